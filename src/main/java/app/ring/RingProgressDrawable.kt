/*
 * Draws a ring whose opening of 2 * gapAngle degrees is centred at the bottom. Depending on the
 * track config, the ring is drawn as short radial ticks or, when ticks are off, as a plain light
 * gray arc. The constructor works out the angle between ticks and builds one shared Paint, adding
 * a sweep gradient when several colors are given. draw then recolors that paint for each tick in
 * blend or split mode.
 */
package app.ring

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.SweepGradient

internal class RingProgressDrawable(
    position: PointF,
    private val radius: Float,
    private val trackWidth: Float,
    private val colors: IntArray,
    private val gapAngle: Float,
    private val tickLength: Float,
    private val segmentCount: Int,
    private val trackConfig: TrackConfig,
    private val resources: Resources
) : CircleDrawable(position) {

    /**
     * Ticks per segment; the ring draws segmentCount * 10 + 1 ticks in all.
     */
    private val ticksPerSegment = 10

    private val angleStep: Float

    private val paint: Paint

    private val gradientPositions: FloatArray

    init {
        val density = resources.displayMetrics.density
        // For example, gapAngle 30 and segmentCount 3 give (360 - 60) / 30 = 10 degrees per tick.
        angleStep = (360 - 2 * gapAngle) / (segmentCount * ticksPerSegment)
        // Even fractions starting from 0: four colors give 0, 0.25, 0.5 and 0.75.
        gradientPositions = FloatArray(colors.size) { it.toFloat() / colors.size }

        if (colors.size != gradientPositions.size) {
            throw IllegalStateException("gradientArray and gradientPositionsArray sizes must be equal.")
        }
        // Both modes read colors[1] in draw, so two colors are needed.
        if (trackConfig.splitColors || trackConfig.blendColors) {
            if (colors.size < 2) {
                throw IllegalStateException("gradientArray size must be 2.")
            }
        }

        paint = Paint().apply {
            strokeWidth = 1.5f
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            if (colors.size > 1) {
                val pos = position
                // Stops are mapped to gapOffset + p * gapScale. For example, gapAngle 36 gives 0.1
                // + p * 0.8, which places two colors at 0.1 and 0.5.
                val gapFactor = gapAngle / 360f
                val gapOffset = gapFactor
                val gapScale = 1f - 2 * gapFactor

                val sweepShader = SweepGradient(pos.x, pos.y, colors,
                    FloatArray(colors.size) { (gapOffset + gradientPositions[it] * gapScale) }
                ).apply {
                    setLocalMatrix(Matrix().apply {
                        // Turns the gradient's start from 3 o'clock toward the ring's start,
                        // pulled back by 5 * density degrees.
                        preRotate(90 + gapAngle - 5 * density, pos.x, pos.y)
                    })
                }
                shader = sweepShader
            } else {
                color = colors[0]
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        // no-op
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // no-op
    }

    override fun draw(canvas: Canvas) {

        if (trackConfig.showTicks) {
            var angle: Double
            val pos = centerPosition

            // The range is inclusive, so ticks sit at both ends of the arc.
            for (iterator in 0..segmentCount * ticksPerSegment) {
                angle = Math.toRadians(90 + gapAngle + (iterator * angleStep).toDouble())

                if (trackConfig.blendColors) {
                    val progress = iterator.toFloat() / (segmentCount * ticksPerSegment).toFloat()

                    // Interpolate hue, saturation and value between the first two colors
                    val startHsv = FloatArray(3)
                    Color.colorToHSV(colors[0], startHsv)
                    val endHsv = FloatArray(3)
                    Color.colorToHSV(colors[1], endHsv)
                    // Channels blend linearly with no hue wrap-around: hues 0 and 240 at progress
                    // 0.5 give 120.
                    endHsv[0] = (endHsv[0] - startHsv[0]) * progress + startHsv[0]
                    endHsv[1] = (endHsv[1] - startHsv[1]) * progress + startHsv[1]
                    endHsv[2] = (endHsv[2] - startHsv[2]) * progress + startHsv[2]
                    paint.color = Color.HSVToColor(endHsv)
                } else {
                    paint.shader = null
                    if (trackConfig.splitColors) {
                        // With segmentCount 3 the midpoint is 15, so ticks 0 to 14 take the first
                        // color and ticks 15 to 30 take the second.
                        val progressMidPoint = segmentCount / 2f * ticksPerSegment
                        paint.color =
                            if (iterator < progressMidPoint) colors[0] else colors[1]
                    } else {
                        paint.color = colors[0]
                    }
                }

                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 1.5f

                // Each tick runs inward by tickLength; because y grows downward, rising angles
                // move clockwise.
                canvas.drawLine(
                    pos.x + (radius * Math.cos(angle)).toFloat(),
                    pos.y + (radius * Math.sin(angle)).toFloat(),
                    pos.x + ((radius - tickLength) * Math.cos(angle)).toFloat(),
                    pos.y + ((radius - tickLength) * Math.sin(angle)).toFloat(),
                    paint
                )
            }
        } else {
            paint.shader = null
            paint.color = Color.LTGRAY

            val pos = centerPosition

            // The oval is inset by trackWidth on each side, so the arc's radius is radius minus
            // trackWidth.
            canvas.drawArc(
                RectF(pos.x - radius + trackWidth, pos.y - radius + trackWidth,
                    pos.x + radius - trackWidth, pos.y + radius - trackWidth),
                90 + gapAngle,
                360 - 2 * gapAngle,
                false,
                paint
            )
        }
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
