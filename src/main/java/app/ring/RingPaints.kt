/*
 * Builds three paints once, at construction: a gradient fill, a solid white highlight fill and a
 * fill in highlightColor. The getters always return these same instances. With more than one
 * color, the gradient paint uses a radial shader centred on centerPosition, with color stops
 * squeezed by scalePositions.
 */
package app.ring

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader

/**
 *  Holds gradient paint to paint the rings (Tracks)
 */
class RingPaints(
    val centerPosition: PointF,
    val radius: Float,
    val rotationAngle: Float,
    val gradientColors: IntArray,
    highlightColor: Int,
    gradientPositions: FloatArray?,
    val resources: Resources
) {

    private val gradientPaint: Paint
    fun getGradientPaint() = gradientPaint

    private val highlightPaint: Paint
    fun getHighlightPaint() = highlightPaint

    private val ringPaint: Paint

    fun getRingPaint() = ringPaint

    init {
        // With no positions given, the colors are spread evenly before scaling; for three colors
        // this gives 0, 0.5 and 1.
        val gradientPositionsArray = when {
            gradientPositions != null -> scalePositions(gradientPositions)

            else -> {
                scalePositions(
                    (0 until gradientColors.size).map {
                        it.toFloat().div(
                            gradientColors.size - 1
                        )
                    }.toFloatArray()
                )
            }
        }

        // Throws IllegalStateException when a caller passes gradientPositions of a different
        // length than gradientColors.
        check(gradientColors.size == gradientPositionsArray.size) { "gradientArray and gradientPositionsArray sizes must be equal." }
        gradientPaint =
            Paint().apply {
                strokeWidth = 50f
                isAntiAlias = true
                strokeCap = Paint.Cap.SQUARE
                style = Paint.Style.FILL
                if (gradientColors.size > 1) {
                    // The gradient reaches 80 dp beyond radius, and CLAMP repeats the edge colors
                    // past its ends.
                    val shader = RadialGradient(
                        centerPosition.x,
                        centerPosition.y,
                        radius + 80f * resources.displayMetrics.density,
                        gradientColors,
                        gradientPositionsArray,
                        Shader.TileMode.CLAMP
                    )
                    val matrix = Matrix().apply {
                        // Rotates the shader about the centre by rotationAngle plus 90 degrees.
                        preRotate(rotationAngle + 90f, centerPosition.x, centerPosition.y)
                    }
                    shader.setLocalMatrix(matrix)
                    this.shader = shader
                } else
                    color = gradientColors[0]
            }
        highlightPaint = Paint().apply {
            color = Color.WHITE
            // Full opacity.
            alpha = (255 * 1f).toInt()
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        ringPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = highlightColor
        }

    }

    /**
     * Maps positions from 0..1 into d..1−d, where d = rotationAngle/360. For example,
     * rotationAngle 36 gives d 0.1 and factor 0.8, so 0, 0.5 and 1 become 0.1, 0.5 and 0.9.
     */
    private fun scalePositions(positions: FloatArray): FloatArray {
        val positionDeltaForStartAngle = rotationAngle / 360f
        val factorForRemappedValues = 1f - (2 * positionDeltaForStartAngle)
        return FloatArray(positions.size) { index ->
            val currentPosition = positions[index]
            currentPosition * factorForRemappedValues + positionDeltaForStartAngle
        }
    }
}
