/*
 * Draws a centred outer disc, an inner filled circle and an optional centred title. onDraw does
 * not call the superclass, so only this drawing appears. Colours, title text and size, inner
 * radius ratio and font come from styled attributes at construction and are copied into the
 * paints. The property setters update the matching paint and invalidate. onMeasure fixes the
 * diameter as the smaller side, and onDraw uses it to centre the drawing bounds.
 */
package com.rensabex.li.interactworkspace.gui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.withStyledAttributes
import com.rensabex.li.interactworkspace.R
import kotlin.math.min
import res.ResIds

class CircularTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private val titlePaint: TextPaint = TextPaint()
    private val strokePaint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()
    private val fillPaint: Paint = Paint()
    private val bounds: RectF = RectF()

    var titleColor: Int = Color.CYAN
        set(value) {
            field = value
            titlePaint.color = value
            // The size is applied together with the colour. In init, titleColor is set before
            // titleSize, so for a moment this applies the default 25 until the later assignment
            // replaces it.
            titlePaint.textSize = titleSize
            invalidate()
        }

    /**
     * Kept here rather than as a view background; it tints only the outer disc.
     */
    private var backgroundColor: Int = Color.WHITE

    private var titleFontRes = R.font.roboto_regular

    var fillColor: Int = Color.DKGRAY
        set(value) {
            field = value
            // Also copies backgroundColor into its paint. Because init sets fillColor after
            // backgroundColor, that assignment already carries the styled background into the
            // paint.
            backgroundPaint.color = backgroundColor
            fillPaint.color = value
            invalidate()
        }

    var titleText = ""
        set(value) {
            field = value
            invalidate()
        }

    var titleSize: Float = 25f
        set(value) {
            field = value
            titlePaint.color = titleColor
            titlePaint.textSize = value
            invalidate()
        }

    /**
     * The inner circle's radius as a fraction of half the diameter; 0.9 with a 96-pixel diameter
     * gives 43.2 plus the stroke width.
     */
    var fillRadius = 0.9f
        set(value) {
            field = value
            invalidate()
        }

    var showTitle = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Set only in onMeasure. Until the first measure it stays 0, and onDraw shrinks the bounds to
     * a point.
     */
    private var diameter = 0

    init {
        context.withStyledAttributes(attrs,
                ResIds.circularTextView) {
            if (hasValue(6))
                // The title is taken only when the attribute is present; otherwise it keeps its
                // default.
                titleText = getString(6)!!

            titleColor = getColor(4, Color.CYAN)
            backgroundColor = getColor(0, Color.WHITE)
            fillColor = getColor(1, Color.DKGRAY)
            titleSize = getDimension(5, 25f)
            fillRadius = getFloat(2, 0.9f)
            // The font is applied to titlePaint only in the block below and has no setter, so it
            // takes effect only at construction.
            titleFontRes = getResourceId(3, R.font.roboto_regular)

        }

        titlePaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            typeface = ResourcesCompat.getFont(context, titleFontRes)
            textAlign = Paint.Align.CENTER
            isLinearText = true
            color = titleColor
            textSize = titleSize
        }

        strokePaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
        }

        backgroundPaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            color = backgroundColor
        }

        fillPaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            color = fillColor
        }
    }
    fun getBackgroundColor(): Int {
        return backgroundColor
    }

    public override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, diameter.toFloat(), diameter.toFloat())
        // Centres the square along the longer side: width 200 and height 96 give diameter 96 and
        // an x offset of 52.
        bounds.offset(((width - diameter) / 2).toFloat(), ((height - diameter) / 2).toFloat())

        // Half the stroke width, rounded to the nearest int. strokePaint's width is never set, so
        // it keeps Paint's default of 0 and padding is 0.
        val padding = ((strokePaint.strokeWidth / 2f) + .5f).toInt()
        bounds.inset(padding.toFloat(), padding.toFloat())

        val centerX = bounds.centerX()
        val centerY = bounds.centerY()

        // A full 360-degree arc with useCenter draws the solid outer disc.
        canvas.drawArc(bounds, 0f, 360f, true, backgroundPaint)

        // diameter / 2 is integer division before scaling, so a diameter of 97 gives 48 * 0.9 =
        // 43.2.
        val fillRadius = (diameter / 2) * fillRadius
        canvas.drawCircle(centerX, centerY, fillRadius + strokePaint.strokeWidth, fillPaint)

        val textX = centerX.toInt()

        // Ascent is negative and descent positive. With ascent -20 and descent 5 the sum is -15,
        // so the baseline moves 7.5 below centerY and the text's middle sits on the centre.
        val fontMetrics = titlePaint.run { descent() + ascent() }
        val textY: Int = (centerY - fontMetrics / 2).toInt()

        if (showTitle)
            canvas.drawText(titleText, textX.toFloat(), textY.toFloat(), titlePaint)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Asks for 96 pixels. An exact spec wins, an at-most spec caps it, and an unspecified spec
        // gives 96. The result replaces whatever super.onMeasure set.
        val width = View.resolveSize(96, widthMeasureSpec)
        val height = View.resolveSize(96, heightMeasureSpec)

        diameter = min(width, height)
        setMeasuredDimension(width, height)
    }

    /**
     * Sends the view's background colour to the outer disc paint instead of a view background, and
     * also reapplies fillColor to its paint.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        backgroundPaint.color = backgroundColor
        fillPaint.color = fillColor
        invalidate()
    }
}
