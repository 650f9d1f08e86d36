package geometry

/**
 * Both sides are Dimension values; ORIGINAL uses UndefinedDimension for each.
 */
data class Size2(
    val width: Dimension,
    val height: Dimension
) {

    /**
     * Printed as "Size" rather than the class name.
     */
    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        @JvmField
        val ORIGINAL = Size2(
            width = UndefinedDimension,
            height = UndefinedDimension
        )
    }

}
