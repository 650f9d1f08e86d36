package geometry

import app.mapping.MathUtils

/**
 * Both sides are MathUtils values; DEFAULT uses DefaultDimension for each.
 */
data class Size2(
    val width: MathUtils,
    val height: MathUtils
) {

    /**
     * Printed as "Size" rather than the class name.
     */
    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        @JvmField
        val DEFAULT = Size2(
            width = DefaultDimension,
            height = DefaultDimension
        )
    }

}
