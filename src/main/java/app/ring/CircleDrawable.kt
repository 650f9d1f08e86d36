/*
 * Base drawable that fixes a centre point for its subclasses.
 */
package app.ring

import android.graphics.PointF
import android.graphics.drawable.Drawable

abstract class CircleDrawable(
    val centerPosition: PointF
) : Drawable()
