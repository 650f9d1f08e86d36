/*
 * Draws buttonCount dots spread evenly over the arc from startAngle to 360 minus startAngle, with
 * startIcon and endIcon placed just beyond the two ends of the arc. Each draw reads
 * selectedFraction, fills the dot whose angle matches it and outlines the others. Every dot uses
 * the one sweep-gradient paint built in init. Angles follow the same convention as OrbitIcon: 0°
 * lies below the centre and larger angles run clockwise on screen.
 */
package app.ring

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.Log

class SweepRingDrawable(
    position: PointF,
    val ringRadius: Float,
    val gradientColors: IntArray,
    val startAngle: Float,
    val buttonCount: Int,
    val startIcon: Drawable,
    val endIcon: Drawable,
    val resources: Resources
) : CircleDrawable(position) {

    private val strokeWidth = 2.0f
    private val dotRadius = 5 * resources.displayMetrics.density
    private val dotOffset = 7 * resources.displayMetrics.density

    /**
     * Spaces the stops at index/size, so four colors give 0, 0.25, 0.5 and 0.75, and the last stop
     * never reaches 1.
     */
    private val gradientPositionsArray = FloatArray(gradientColors.size) { index ->
        index.toFloat().div(gradientColors.size)
    }

    private val iconOffset = 7 * resources.displayMetrics.density
    private val iconSize = 15 * resources.displayMetrics.density

    private val dotPaint: Paint
    /**
     * The arc is divided into buttonCount − 1 gaps; for example, startAngle 30 with 5 buttons
     * gives 300 / 4 = 75° per step.
     */
    private val stepAngle = (360 - startAngle * 2) / (buttonCount - 1)
    /**
     * By default, with 300° of arc, 0.25 selects 75°, which is the second dot in the example
     * above.
     */
    var selectedFraction = 0.25f

    init {
        // Always passes, because the positions array is built with gradientColors.size entries.
        check(gradientColors.size == gradientPositionsArray.size) { "gradientArray and gradientPositionsArray sizes must be equal." }
        dotPaint = Paint().apply {
            strokeWidth = this@SweepRingDrawable.strokeWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            if (gradientColors.size > 1) {
                val shader =
                    SweepGradient(
                        centerPosition.x,
                        centerPosition.y,
                        gradientColors,
                        gradientPositionsArray.scale(startAngle)
                    )
                val matrix = Matrix().apply {
                    // A SweepGradient starts at the 3 o'clock direction; this matrix turns it
                    // about the centre by startAngle + 90 degrees, less 2.5 dp worth of degrees.
                    preRotate(startAngle + 90 - (2.5f * resources.displayMetrics.density), centerPosition.x, centerPosition.y)
                }
                shader.setLocalMatrix(matrix)
                this.shader = shader
            } else
                color = gradientColors[0]
        }
    }

    override fun draw(canvas: Canvas) {
        val selectedButtonAngle: Float = (360 - startAngle * 2) * selectedFraction
        // The two end icons sit 30 dp inside the shorter half-extent.
        val buttonSelectedIconDistance = (Math.min(centerPosition.x, centerPosition.y) - (30 * resources.displayMetrics.density))
        // Degrees are converted to radians with a fixed factor
        val startAngleDegrees = (startAngle - iconOffset)
        val startAngleRadian = startAngleDegrees * 0.0174533
        val centerX = centerPosition.x - buttonSelectedIconDistance.toDouble() * kotlin.math.sin(startAngleRadian)
        val centerY = centerPosition.y + buttonSelectedIconDistance.toDouble() * kotlin.math.cos(startAngleRadian)
        startIcon.setBounds((centerX - iconSize).toInt(), (centerY - iconSize).toInt(), (centerX + iconSize).toInt(), (centerY + iconSize).toInt())
        startIcon.draw(canvas)
        // The end icon sits iconOffset past the last dot, which lies at 360 − startAngle.
        val endAngleDegrees = (360 + iconOffset - startAngle)
        val endAngleRadian = endAngleDegrees * 0.0174533
        val centerXEnd = centerPosition.x - buttonSelectedIconDistance.toDouble() * kotlin.math.sin(endAngleRadian)
        val centerYEnd = centerPosition.y + buttonSelectedIconDistance.toDouble() * kotlin.math.cos(endAngleRadian)
        endIcon.setBounds((centerXEnd - iconSize).toInt(), (centerYEnd - iconSize).toInt(), (centerXEnd + iconSize).toInt(), (centerYEnd + iconSize).toInt())
        endIcon.draw(canvas)
        // withIndex over 0 until buttonCount yields indexes equal to the values, so index runs
        // from 0 to buttonCount − 1.
        for ((index) in (0 until buttonCount).withIndex()) {
            // Shadows the property, pulling the dots dotOffset inside the ring.
            val ringRadius = ringRadius - dotOffset
            val buttonAngle: Float = stepAngle * index
            // Adding 90° turns the cos/sin form so that 0° lies below the centre; for example,
            // startAngle 30 at index 0 gives 120°, which is lower left.
            val angleRadian = Math.toRadians((90.0f + startAngle).toDouble() + buttonAngle)
            // Start and end are computed identically, so the midpoint drawn below is that same
            // point.
            val xStart = centerPosition.x + (ringRadius * kotlin.math.cos(angleRadian)).toFloat()
            val yStart = centerPosition.y + (ringRadius * kotlin.math.sin(angleRadian)).toFloat()
            val xEnd = centerPosition.x + (ringRadius * kotlin.math.cos(angleRadian)).toFloat()
            val yEnd = centerPosition.y + (ringRadius * kotlin.math.sin(angleRadian)).toFloat()
            Log.d("MyTAG", "************* selectedButtonAngle = " + selectedButtonAngle + " :: buttonAngle = " + buttonAngle)
            Log.d("MyTAG", "************* selectedButtonAngle = " + String.format("%.2f", selectedButtonAngle) + " :: buttonAngle = " + String.format("%.2f", buttonAngle))
            // The dot matching the selected angle is filled
            if (selectedButtonAngle.toInt() == buttonAngle.toInt()) {
                // dotPaint is shared by all dots, so its style must be reset on each pass.
                dotPaint.style = Paint.Style.FILL
            } else {
                dotPaint.style = Paint.Style.STROKE
            }
            canvas.drawCircle((xStart + xEnd) / 2, (yStart + yEnd) / 2, dotRadius, dotPaint)
        }
    }

    private fun FloatArray.scale(startAngle: Float): FloatArray {
        val positionDeltaForStartAngle = startAngle / 360f
        val factorForRemappedValues = 1f - (2 * positionDeltaForStartAngle)
        return FloatArray(size) { index ->
            val currentPosition = this[index]
            currentPosition * factorForRemappedValues + positionDeltaForStartAngle
        }
    }

    /**
     * Alpha and color filter calls are ignored.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
