package app.ring

/**
 * How RingProgressDrawable paints the dial track: ticks or a plain arc, and whether the tick colors
 * split in two halves or blend from the first color to the second.
 */
data class TrackConfig(
    val showTicks: Boolean = false,
    val splitColors: Boolean = false,
    val blendColors: Boolean = false
)
