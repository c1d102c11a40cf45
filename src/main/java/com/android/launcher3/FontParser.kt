/*
 * Reads the whole stream into memory and takes big-endian fields at fixed offsets. It checks the
 * version tag, then finds the name table in the table directory, then scans its records, and
 * returns the family name, else the full name, else null.
 */
package com.android.launcher3

import java.io.IOException
import java.io.InputStream

/**
 * Reads the name table of a TrueType or OpenType font. A stream that is not a font throws
 * IOException; the stream is closed either way.
 */
object FontParser {
    class Font(@JvmField val name: String?)

    @Throws(IOException::class)
    fun parse(input: InputStream): Font = input.use {
        val data = it.readBytes()
        fun u16(at: Int): Int {
            if (at < 0 || at + 2 > data.size) throw IOException("Truncated font")
            // Each byte is masked with 0xff before shifting so that negative Java bytes do not
            // sign-extend: 0xAB and 0xCD give 43981.
            return (data[at].toInt() and 0xff shl 8) or (data[at + 1].toInt() and 0xff)
        }
        /**
         * Built as a Long and then narrowed to Int, so values above 0x7FFFFFFF come out negative;
         * the checks here only compare for equality.
         */
        fun u32(at: Int) = (u16(at).toLong() shl 16 or u16(at + 2).toLong()).toInt()
        val version = u32(0)
        // 0x00010000 and 'true' are TrueType outlines, 'OTTO' is OpenType with CFF outlines.
        if (version != 0x00010000 && version != 0x74727565 && version != 0x4F54544F) {
            throw IOException("Not a font file")
        }
        val tables = u16(4)
        /**
         * Directory entries start at 12 and are 16 bytes long, so entry i's tag is at 12 + 16i and
         * its table offset 8 bytes further on; the entry whose tag matches the constant is taken
         * as the name table.
         */
        val name = (0 until tables).map { 12 + 16 * it }
            .firstOrNull { u32(it) == 0x6E616D65 } ?: throw IOException("No name table")
        val table = u32(name + 8)
        val strings = table + u16(table + 4)
        // Records of name id 1 (family) first, then 4 (full name); Windows and Unicode entries
        // are UTF-16BE, Macintosh ones single-byte.
        val records = (0 until u16(table + 2)).map { table + 6 + 12 * it }
        val record = records.firstOrNull { u16(it + 6) == 1 } ?: records.firstOrNull { u16(it + 6) == 4 }
        Font(record?.let {
            val start = strings + u16(it + 10)
            val length = u16(it + 8)
            if (start + length > data.size) throw IOException("Truncated font")
            val charset = if (u16(it) == 1) Charsets.ISO_8859_1 else Charsets.UTF_16BE
            String(data, start, length, charset)
        })
    }
}
