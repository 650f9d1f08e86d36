/*
 * Ties a scrolling view to a bottom sheet in a CoordinatorLayout. Any sibling whose behavior is a
 * BottomSheetBehavior becomes a dependency. Each time that sibling moves, the child fades and
 * slides upward in proportion to how far the sheet has risen above its peek height. The child's
 * first observed y is kept as its resting position, and Float.MAX_VALUE marks it as not yet
 * captured.
 */
package com.rensabex.li.interactworkspace.gui.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class HidingViewWithBottomSheetBehavior(context: Context?, attrs: AttributeSet?) : AppBarLayout.ScrollingViewBehavior(context, attrs) {
    private var initialY = Float.MAX_VALUE
    private val unsetValue = Float.MAX_VALUE

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return (dependency.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        (dependency.layoutParams as CoordinatorLayout.LayoutParams).behavior?.let {
            (it as? BottomSheetBehavior<*>)?.let { mcbs ->
                // fade out and shift up the child as the bottom sheet rises above its peek height
                val parentHeight = parent.measuredHeight
                val top = dependency.y
                val peekHeight = mcbs.peekHeight
                val height = dependency.height

                // The denominator reduces to height minus peekHeight. With parent 2000, peek 200
                // and sheet 1000, top 1800 (at peek) gives 0 and top 1000 (fully raised) gives 1.
                val alpha = (parentHeight - peekHeight - top) / ((parentHeight - peekHeight) - (parentHeight - height))
                // The child is opaque with the sheet at its peek and transparent with the sheet
                // fully raised.
                child.alpha = 1 - alpha

                if (initialY == unsetValue)
                    initialY = child.y

                // Offsets are measured from initialY rather than the current y, so repeated
                // callbacks do not add up.
                val translationY = (initialY - (child.measuredHeight * alpha))
                child.y = translationY
            }

        }
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true
    }
}
