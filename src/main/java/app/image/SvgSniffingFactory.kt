/*
 * Returns an SvgDecoder when the MIME type is image/svg+xml or the content sniffs as SVG, and null
 * otherwise.
 */
package app.image

import app.image.decode.FetchRequest
import app.request.ImageRequest

/**
 * Only use [SvgDecoder] for decoding SVGs.
 */
internal class SvgSniffingFactory : RequestTransformer {

    private val sniffHeader: Boolean = true

    override fun createTransformation(result: FetchRequest, data: ImageRequest): DataProvider? {
        if (result.mimeType != "image/svg+xml" &&
            !result.source.isSvg()) return null
        return SvgDecoder(result.source, data, sniffHeader)
    }

    override fun equals(other: Any?) = this === other || other is SvgSniffingFactory &&
        sniffHeader == other.sniffHeader

    override fun hashCode() = sniffHeader.hashCode()

    private fun ResponseBody2.isSvg(): Boolean {
        val source = source()

        // The content has to start with the tag marker.
        if (!source.rangeEquals(0L, MarkupPatterns.tagMarker)) return false

        // Search the first 1024 bytes for the SVG marker.
        val byteArray = MarkupPatterns.svgMarker
        require(byteArray.size > 0) { "bytes is empty" }
        // Keeps any match inside the first 1024 bytes; a 4-byte marker gives limit 1020.
        val limit = 1024L - byteArray.size

        var i = 0L
        while (i < limit) {
            // Finds the marker's first byte before limit; -1 means none remains.
            val j = source.indexOf(byteArray[0], i, limit)
            if (j == -1L) break
            if (source.rangeEquals(j, byteArray)) return true
            // Resumes one past the candidate, so overlapping matches are found.
            i = j + 1L
        }
        return false
    }
}
