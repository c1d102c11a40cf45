/*
 * Forwards to FontParser.parse, so the same rules apply: the stream is read to the end and closed,
 * and input that is not a font throws IOException.
 */
package com.android.launcher3

import java.io.IOException
import java.io.InputStream

/** The name of a font file, for the typography summaries. */
object FontMetadata {
    @JvmStatic
    @Throws(IOException::class)
    fun read(input: InputStream): FontParser.Font = FontParser.parse(input)
}
