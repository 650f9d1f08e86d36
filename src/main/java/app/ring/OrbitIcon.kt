/*
 * Places an icon drawable on a circle around centerPosition, at a fraction of the arc from
 * startAngle to 360 minus startAngle. The constructor places it once, and placeAt moves it again.
 */
package app.ring

import android.graphics.PointF
import android.graphics.drawable.Drawable
import kotlin.math.cos
import kotlin.math.sin

class OrbitIcon(
    val centerPosition: PointF,
    indexFraction: Float,
    val startAngle: Float,
    val iconRadius: Float,
    val icon: Drawable
) {

    init {
        placeAt(indexFraction)
    }

    fun placeAt(fraction: Float) {
        // Keeps the whole icon inside the shorter half-extent, with a 20 px margin.
        val orbitRadius = Math.min(centerPosition.x, centerPosition.y) - iconRadius - 20
        // place icon around ring (degrees to radians)
        val angle = (startAngle + fraction * (360 - startAngle * 2)) * 0.0174533
        val x = centerPosition.x - (sin(angle) * orbitRadius)
        val y = centerPosition.y + (cos(angle) * orbitRadius)
        icon.setBounds(
            (x - iconRadius).toInt(),
            (y - iconRadius).toInt(),
            (x + iconRadius).toInt(),
            (y + iconRadius).toInt()
        )
    }

}
