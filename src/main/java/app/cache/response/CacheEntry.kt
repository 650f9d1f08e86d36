/*
 * Holds the metadata kept beside a cached HTTP response: request and response times, whether a TLS
 * handshake took place, and the response headers. An entry is built from a live OkHttp Response or
 * by reading back text that writeTo produced, so the two must agree on a line-based format: send
 * time, receive time, handshake flag, header count, then one "name: value" line per header.
 * contentType and cacheControl are parsed from headers on first access and then reused.
 */
package app.cache.response

import okio.BufferedSink
import okio.BufferedSource
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

class CacheEntry {

    /**
     * Parsed once on first read with no locking, so first use should be on one thread; null when
     * there is no Content-Type header or it cannot be parsed.
     */
    val contentType: MediaType? by lazy(LazyThreadSafetyMode.NONE) {
        val contentType = headers["Content-Type"]
        contentType?.toMediaTypeOrNull()
    }

    /**
     * Parses the cache directives in headers once, on first read, with the same unlocked lazy
     * mode.
     */
    val cacheControl: CacheControl by lazy(LazyThreadSafetyMode.NONE) { CacheControl.parse(headers) }

    val headers: Headers
    val sentRequestAtMillis: Long
    val receivedResponseAtMillis: Long
    val hasHandshake: Boolean

    constructor(rawSource: BufferedSource) {
        // readUtf8LineStrict throws EOFException if the source ends before a newline, and toLong
        // throws on a non-numeric line, so truncated or corrupt input fails here.
        sentRequestAtMillis = rawSource.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        receivedResponseAtMillis = rawSource.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        // Any positive number counts as true; writeTo only ever writes 1 or 0.
        hasHandshake = rawSource.readUtf8LineStrict(Long.MAX_VALUE).toInt() > 0
        // This count decides how many of the following lines are read as headers.
        val headerCount = rawSource.readUtf8LineStrict(Long.MAX_VALUE).toInt()
        val builder = Headers.Builder()
        for (i in 0 until headerCount) {
            // Each header line has the form "name: value"
            val line = rawSource.readUtf8LineStrict(Long.MAX_VALUE)
            // Splits at the first colon only, so a value may contain colons: "X-A: b:c" gives name
            // "X-A" and value " b:c".
            val index = line.indexOf(':')
            require(index != -1) { "Unexpected header: $line" }
            // Only the name is trimmed here; the value is passed on with the leading space that
            // writeTo put after the colon. The unsafe variant accepts non-ASCII values without
            // rejecting them.
            builder.addUnsafeNonAscii(line.substring(0, index).trim(), line.substring(index + 1))
        }
        val responseHeaders = builder.build()
        headers = responseHeaders
    }

    /**
     * Takes only whether a handshake happened, not its details, since that flag is all writeTo
     * stores.
     */
    constructor(response: Response) {
        sentRequestAtMillis = response.sentRequestAtMillis
        receivedResponseAtMillis = response.receivedResponseAtMillis
        hasHandshake = response.handshake != null
        headers = response.headers
    }

    /**
     * Field order here must stay in step with the BufferedSource constructor, or reading back misaligns
     * every line.
     */
    fun writeTo(sink: BufferedSink) {
        sink.writeDecimalLong(sentRequestAtMillis)
        sink.writeByte('\n'.code)
        sink.writeDecimalLong(receivedResponseAtMillis)
        sink.writeByte('\n'.code)
        // Stored as 1 or 0 so the reader's greater-than-zero test restores it.
        sink.writeDecimalLong(if (hasHandshake) 1L else 0L)
        sink.writeByte('\n'.code)
        // The count goes before the headers so the reader knows how many lines to take, for
        // example 2 here and then two header lines.
        sink.writeDecimalLong(headers.size.toLong())
        sink.writeByte('\n'.code)
        for (i in 0 until headers.size) {
            sink.writeUtf8(headers.name(i))
            // The reader splits on this colon and trims the name, so the pair round-trips.
            sink.writeUtf8(": ")
            sink.writeUtf8(headers.value(i))
            sink.writeByte('\n'.code)
        }
    }

}
