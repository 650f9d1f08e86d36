/*
 * Works out an SVG document's viewport size, resolves "#id" references to elements, and reads a
 * plain or gzip-compressed SVG stream into a document. Both instance methods read the document
 * held in first. resolveReference also uses third as an id-to-element cache and, when an id is not
 * cached, searches the element tree with checkDuplicateId. load resets an SvgBuilder, checks the
 * first two bytes for gzip, then parses and closes the stream.
 */
package E5

import C1.AttributeOperator
import java.io.BufferedInputStream
import java.util.zip.GZIPInputStream
import u.SvgBuilder
import u.SvgDocument
import u.SvgElement
import u.SvgParent
import u.SvgParseException
import u.ViewBox

/**
 * SVG parsing members of [FlowCollector] (AndroidSVG library internals pasted as source), moved
 * here unchanged: nothing in the app calls them, and the library classes they use are not served
 * (AndroidSVG keeps them package-private). Not built (see not-built.txt).
 */
internal class FlowCollectorSvg(private val first: Any?, second: Any?, kind: Int, private val third: Any?) {
    constructor(attributeName: String, operator: AttributeOperator?, attributeValue: String) : this(attributeName, operator, 8, attributeValue)

    /** Returns the document size, or a box of -1 values when it cannot be determined. */
    fun calculateViewPort(): ViewBox {
        val document = first as SvgDocument
        val width = document.width
        val height = document.height
        // A missing or zero width gives the -1 box straight away.
        if (width != null && !width.isZero()) {
            val widthUnit = width.unit
            // Units 9, 2 and 3 are relative and cannot give an absolute size
            if (widthUnit != 9 && widthUnit != 2 && widthUnit != 3) {
                val widthValue = width.floatValue()
                val heightValue: Float
                if (height != null) {
                    val heightUnit = height.unit
                    // A zero or relative height makes the whole size unknown, even though the
                    // width was usable.
                    if (height.isZero() || heightUnit == 9 || heightUnit == 2 || heightUnit == 3) {
                        return ViewBox(-1f, -1f, -1f, -1f)
                    }
                    heightValue = height.floatValue()
                } else {
                    val viewBox = document.viewBox
                    // With no height, the viewBox ratio supplies it. For example, width 200 with a
                    // viewBox 100 wide and 50 high gives 50 * 200 / 100 = 100, so the result is
                    // (0, 0, 200, 100). With no viewBox either, the height equals the width.
                    heightValue = if (viewBox != null) viewBox.height * widthValue / viewBox.width else widthValue
                }
                return ViewBox(0f, 0f, widthValue, heightValue)
            }
        }
        return ViewBox(-1f, -1f, -1f, -1f)
    }

    /** Resolves a "#id" reference to an element of the document, caching lookups by id. */
    fun resolveReference(reference: String?): SvgElement? {
        var element: SvgElement? = null
        if (reference == null) {
            return null
        }
        var value: String = reference
        // One pair of matching outer quotes is stripped and escaped quotes of that kind are
        // unescaped, so '#logo' becomes #logo.
        if (value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length - 1).replace("\\\"", "\"")
        } else if (value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length - 1).replace("\\'", "'")
        }
        // Backslash-newline continuations are dropped and the \A escape becomes a newline.
        val unescaped = value.replace("\\\n", "").replace("\\A", "\n")
        // Only a # followed by at least one character is looked up; a bare # or a value without
        // the #, such as logo, returns null.
        if (unescaped.length > 1 && unescaped.startsWith("#")) {
            val id = unescaped.substring(1)
            if (id.isNotEmpty()) {
                val document = first as SvgDocument
                // The root's own id is matched directly and never enters the cache.
                if (id == document.id) {
                    element = document
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val cache = third as HashMap<String, SvgElement?>
                    // containsKey is used instead of a null check, so an id found nowhere is
                    // cached as null and the tree is not searched for it again.
                    if (cache.containsKey(id)) {
                        element = cache[id]
                    } else {
                        element = checkDuplicateId(document, id)
                        cache[id] = element
                    }
                }
            }
        }
        return element
    }


    companion object {
        @JvmStatic
        fun checkDuplicateId(svgParent: SvgParent, element: String): SvgElement? {
            if (element == (svgParent as SvgElement).id) {
                return svgParent
            }
            for (child in svgParent.children) {
                if (child !is SvgElement) continue
                val svgElement = child
                if (element == svgElement.id) {
                    return svgElement
                }
                if (child !is SvgParent) continue
                val found = checkDuplicateId(child, element)
                if (found != null) {
                    return found
                }
            }
            return null
        }

        @JvmStatic
        @Throws(SvgParseException::class)
        fun load(svgInputStream: InputStream): FlowCollector? {
            var svgInputStream = svgInputStream
            val svgBuilder = SvgBuilder()
            svgBuilder.document = null
            svgBuilder.currentElement = null
            svgBuilder.ignoring = false
            svgBuilder.inMetadata = false
            svgBuilder.metadataTag = null
            svgBuilder.metadataContents = null
            svgBuilder.inStyle = false
            svgBuilder.styleContents = null
            // Peeking at the header needs mark and reset, so a stream without them is wrapped in a
            // buffer; the two bytes read below are then rewound so the parser still sees them.
            if (!svgInputStream.markSupported()) {
                svgInputStream = BufferedInputStream(svgInputStream)
            }
            try {
                svgInputStream.mark(3)
                val magic = svgInputStream.read() + (svgInputStream.read() shl 8)
                svgInputStream.reset()
                // 35615 is the gzip header 0x1f 0x8b read little-endian
                if (magic == 35615) {
                    // Compressed input is decompressed as it is read and buffered again, so the
                    // later mark call still works.
                    svgInputStream = BufferedInputStream(GZIPInputStream(svgInputStream))
                }
            } catch (ignored: IOException) {
            }
            try {
                svgInputStream.mark(4096)
                svgBuilder.parse(svgInputStream)
            } finally {
                // The stream is closed whether parsing succeeds or throws; a failure to close is
                // only logged, so it never replaces a parse error or the result.
                try {
                    svgInputStream.close()
                } catch (ignored: IOException) {
                    Log.e("SVGParser", "Exception thrown closing input stream")
                }
            }
            return svgBuilder.document
        }
    }
}
