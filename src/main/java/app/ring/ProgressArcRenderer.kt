package app.ring

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.SweepGradient

/**
 * Draws the progress arc of the dial. The arc starts startAngle degrees past the bottom of the
 * circle and runs clockwise; sweepAngle is the progress fraction (0..1) of the usable sweep
 * 360 - 2 * startAngle. Several colors are drawn as a sweep gradient over that usable part.
 */
class ProgressArcRenderer(
    val center: PointF,
    var sweepAngle: Float,
    val radius: Float,
    colors: IntArray?,
    val startAngle: Float,
    strokeWidth: Float,
    positions: FloatArray?
) {

    /**
     * This is the bounding square of the circle. The stroke is centred on its outline, so half the
     * stroke width lies outside radius.
     */
    private val oval = RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        this.strokeWidth = strokeWidth
        if (colors != null && colors.size > 1) {
            // Stops are mapped into the usable sweep, as the track does, so they line up with it.
            val gapFactor = startAngle / 360f
            // Example: startAngle 45 gives gapFactor 0.125 and scale 0.75. Stops 0, 0.5 and 1 then
            // become 0.125, 0.5 and 0.875.
            val scale = 1f - 2 * gapFactor
            // Given positions are used only when there is one per color; otherwise the colors are
            // spread evenly.
            val stops = if (positions != null && positions.size == colors.size) positions
            else FloatArray(colors.size) { it.toFloat() / (colors.size - 1) }
            shader = SweepGradient(center.x, center.y, colors,
                FloatArray(colors.size) { gapFactor + stops[it] * scale }
            ).apply {
                // A SweepGradient starts at 3 o'clock. Rotating it by 90 degrees moves position 0
                // to the bottom, where the arc's gap is centred.
                setLocalMatrix(Matrix().apply { preRotate(90f, center.x, center.y) })
            }
        } else if (colors != null && colors.isNotEmpty()) {
            // A single color is drawn plain. With no colors at all, the paint keeps its default
            // color.
            color = colors[0]
        }
    }

    fun draw(canvas: Canvas) {
        val usableSweep = 360f - 2 * startAngle
        // Canvas angles run clockwise from 3 o'clock, so 90 + startAngle is startAngle past the
        // bottom. Example: startAngle 45 with sweepAngle 0.5 draws 135 of the 270 usable degrees.
        canvas.drawArc(oval, 90f + startAngle, usableSweep * sweepAngle, false, paint)
    }
}
