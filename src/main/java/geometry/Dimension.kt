package geometry

/** One side of a [Size2]: a pixel count ([ScaleValue]) or [UndefinedDimension]. */
sealed class Dimension

/** A side of [value] pixels. */
data class ScaleValue(val value: Int) : Dimension()

/** A side that is not fixed, so the source's own size is used. */
object UndefinedDimension : Dimension() {
    /**
     * Readable name for logs, since a plain object has no data-class toString.
     */
    override fun toString() = "Dimension.Undefined"
}
