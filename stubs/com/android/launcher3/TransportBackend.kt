/*
 * Stand-in for the pieces of Google's data transport upload backend that the launcher's code calls
 * (LauncherSettingsListener.sendRequest): the backend's timeout and JSON encoder, its request and
 * response, its logger and the wait-time reply parser. Written from those calls.
 */
package com.android.launcher3

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonIOException
import java.io.IOException
import java.io.Reader
import java.io.Writer
import java.net.URL

/** Uploads event batches as gzipped JSON; reads time out after readTimeout milliseconds. */
class TransportBackend(@JvmField val readTimeout: Int = 40000) {
    @JvmField val encoder = Encoder()

    class Encoder {
        /** Writes payload as JSON and flushes the writer. */
        @Throws(RequestEncodingException::class)
        fun encode(payload: Any?, writer: Writer) {
            try {
                Gson().toJson(payload, writer)
                writer.flush()
            } catch (e: JsonIOException) {
                throw RequestEncodingException(e)
            } catch (e: IOException) {
                throw RequestEncodingException(e)
            }
        }
    }

    class TransportRequest(@JvmField val url: URL, @JvmField val payload: Any?, @JvmField val apiKey: String?)

    /** code is the HTTP status; redirect is set for 301, 302 and 307. */
    class TransportResponse(@JvmField val code: Int, @JvmField val redirect: URL?,
                            @JvmField val nextRequestWaitMillis: Long)
}

/** The payload could not be written as JSON. */
class RequestEncodingException(cause: Throwable) : IOException(cause)

/** The server's reply: how long to wait before the next upload. */
class WaitTimeResponse(@JvmField val nextRequestWaitMillis: Long = 0L)

object JsonParser {
    @JvmStatic
    fun parse(reader: Reader): Any = Gson().fromJson(reader, WaitTimeResponse::class.java) ?: WaitTimeResponse()
}

object TransportLogger {
    private const val TAG = "TransportRuntime"

    @JvmStatic
    fun debug(tag: String, format: String, arg: Any?) {
        Log.d("$TAG.$tag", String.format(format, arg))
    }

    @JvmStatic
    fun error(tag: String, message: String, e: Throwable) {
        Log.e("$TAG.$tag", message, e)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }
}
