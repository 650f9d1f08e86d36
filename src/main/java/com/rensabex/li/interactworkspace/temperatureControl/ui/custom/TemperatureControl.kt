package com.rensabex.li.interactworkspace.temperatureControl.ui.custom

import app.ring.OrbitIcon
import app.ring.ProgressArcRenderer
import app.ring.RingPaints
import app.ring.RingProgressDrawable
import app.ring.SolidCircleDrawable
import app.ring.SweepRingDrawable
import app.ring.TrackConfig
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import com.rensabex.li.interactworkspace.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * A custom view that displays a circular track with a draggable progress arc.
 * @constructor Initializes the view and applies attributes from the XML layout.
 * @param context The current context.
 * @param attrs The attribute set specified in the XML layout.
 */
class TemperatureControl(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    // Drawable component to manage the knob
    private var knob: RingPaints? = null

    // The center point of the custom view
    private lateinit var centerPosition: PointF

    // Drawable component to manage the start and end buttons in the track
    private var trackButtons: SweepRingDrawable? = null

    // Drawable component to manage the different states of the rings
    private var track: RingProgressDrawable? = null

    // Drawable component to manage the progressArcColor
    private var progressArc: ProgressArcRenderer? = null

    // Drawable component to manage the thumb (handle icon)
    private var thumb: OrbitIcon? = null

    /** The inset (scaled by density) of the outer edge of the color track
     * from the edge of the view */
    private val knobInset = 30f

    /** The offset of the outer edge of the knob inner ring (Initial White Ring)
     * from the outer edge of the color track */
    private val progressInset = 30f

    // Store the list of progresses mapped to corresponding track values
    val allValues = arrayListOf<Float>()

    // Stores start and end intervals to track angles.
    private val angleRanges = mutableListOf<Pair<Float, Float>>()

    // Defines whether snapping to discrete values is enabled
    /**
     * Enables the feature to snap to specific values along the arc
     */
    private val snapToValues = true

    // Indicates the step angle for each track value
    private var angleStep = 30f

    // The size of the thumb (handle)
    private var thumbSize: Float = 11f * context.resources.displayMetrics.density

    // The width of the arc track in pixels
    private var trackWidth: Float = 4f

    // The width of the progress arc track in pixels
    private var progressStrokeWidth: Float = 4f

    // The color used to draw the full ring around the UI
    private var ringColors: IntArray = context.resources.getIntArray(R.array.blue_teal)

    // The gradient color used specifically in a progress ring by passing proper config
    private var progressColors: IntArray? =
        context.resources.getIntArray(R.array.red_orange)

    // Gradient stops defining where each progress color is positioned
    private var progressStops: FloatArray? = null

    // Flag indicating whether the progress arc is visible
    private var showProgress: Boolean = true

    // Flag to enable or disable user interaction with the control (clicks, gestures, etc.)
    private var interactive: Boolean = true

    // The base color used to fill the thumb
    private var thumbColor: Int = ContextCompat.getColor(context, R.color.robin_egg_blue)

    // The start angle (in degrees) from where the arc begins
    private var startAngle: Float = 36f

    // The color used to fill the knob (center of the dial)
    private var knobColor: Int = ContextCompat.getColor(context, R.color.white)

    // Gradient colors for the knob's radial gradient
    private var knobColors = context.resources.getIntArray(R.array.white_pearl_white)

    // Gradient stops defining where each knob color is positioned
    private var knobStops = floatArrayOf(0.55f, 0.7f)

    // An array of ARGB colors used for the track buttons
    private var trackButtonColors: IntArray = context.resources.getIntArray(R.array.blue_teal)

    // The number of buttons placed along the arc
    private var numberOfTrackButtons = 9

    // Flag to control whether the start/end track buttons are visible
    private var showTrackButton: Boolean = true

    // Resource ID (in @drawable) for the image used as the thumb
    private var thumbDrawableId: Int = 0

    // Controls whether the thumb (handle) is shown
    private var showThumb: Boolean = false

    // Controls whether the knob (center circle) is shown
    private var showKnob: Boolean = true

    // The arc segmentation strategy (boundary padding and sweep behavior for start/end caps)
    private var trackConfig = TrackConfig(
        showTicks = false,
        splitColors = false,
        blendColors = false
    )

    // Callbacks notified of progress changes and of the computed track values
    var progressChangedCallback: (ArrayList<Float>, Float?) -> Unit = { _, _ -> }
    var allProgressValuesCallback: (ArrayList<Float>) -> Unit = {}

    /**
     * Gets the current progress value of the arc.
     * @return the progress value as a normalized brush value (0.0 to 1.0).
     */
    var progress: Float = 0f
        private set

    init {
        // Draws the view in a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Restore and apply XML attributes to programmatic properties
        val brushArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.circularBrush, 0, 0
        )

        /**
         * Use try-finally to guarantee recycle() is called.
         */
        try {
            startAngle = brushArray.getFloat(R.styleable.circularBrush_brushStartAngle, startAngle)
            thumbSize = brushArray.getDimension(R.styleable.circularBrush_brushIconSize, thumbSize)
            thumbColor = brushArray.getColor(R.styleable.circularBrush_brushIconColor, thumbColor)

            // GradientColor
            var colorArrayId =
                brushArray.getResourceId(R.styleable.circularBrush_brushGradientColor, 0)
            if (colorArrayId != 0)
                ringColors = context.resources.getIntArray(colorArrayId)

            // GradientPosition
            var gradientPositionId =
                brushArray.getResourceId(R.styleable.circularBrush_brushGradientPosition, 0)
            if (gradientPositionId != 0)
                // Integer stops are read as percentages, for example 55 becomes 0.55. Any
                // brushPosition attribute later overrides this.
                progressStops = context.resources.getIntArray(gradientPositionId).map {
                    it / 100f
                }.toFloatArray()

            // KnobColor
            knobColor = brushArray.getColor(R.styleable.circularBrush_brushKnobColor, knobColor)

            // KnobGradientColor
            colorArrayId =
                brushArray.getResourceId(R.styleable.circularBrush_brushKnobGradientColor, 0)
            if (colorArrayId != 0)
                knobColors = context.resources.getIntArray(colorArrayId)

            // KnobGradientPosition
            gradientPositionId =
                brushArray.getResourceId(R.styleable.circularBrush_brushKnobGradientPosition, 0)
            if (gradientPositionId != 0)
                knobStops = context.resources.getIntArray(gradientPositionId).map {
                    it / 100f
                }.toFloatArray()

            // TrackIconColor
            colorArrayId =
                brushArray.getResourceId(R.styleable.circularBrush_brushTrackIconColor, 0)
            if (colorArrayId != 0)
                trackButtonColors = context.resources.getIntArray(colorArrayId)

            // TrackIconGradientPosition
            gradientPositionId =
                brushArray.getResourceId(R.styleable.circularBrush_brushTrackIconGradientPosition, 0)
            if (gradientPositionId != 0)
                // The converted list is discarded, so track-icon gradient positions have no
                // effect.
                context.resources.getIntArray(gradientPositionId).map {
                    it / 100f
                }.toFloatArray()

            // ShowThumbKnob
            showThumb = brushArray.getBoolean(R.styleable.circularBrush_showThumbKnob, showThumb)
            showKnob = brushArray.getBoolean(R.styleable.circularBrush_showKnob, showKnob)

            // ShowTrackButton
            showTrackButton =
                brushArray.getBoolean(R.styleable.circularBrush_showTrackButton, showTrackButton)
            // BrushThickness
            progressStrokeWidth = brushArray.getDimension(
                R.styleable.circularBrush_brushThickness,
                progressStrokeWidth
            )

            // DiscThickness
            trackWidth = brushArray.getDimension(
                R.styleable.circularBrush_discThickness,
                trackWidth * context.resources.displayMetrics.density
            )

            // BrushIndicator
            progress = brushArray.getFloat(R.styleable.circularBrush_brushIndicator, 0f)

            // BrushColor
            colorArrayId = brushArray.getResourceId(R.styleable.circularBrush_brushColor, 0)
            if (colorArrayId != 0)
                progressColors = context.resources.getIntArray(colorArrayId)

            // BrushPosition
            gradientPositionId =
                brushArray.getResourceId(R.styleable.circularBrush_brushPosition, 0)
            if (gradientPositionId != 0)
                progressStops = context.resources.getIntArray(gradientPositionId).map {
                    it / 100f
                }.toFloatArray()

            // BrushClickable
            interactive = brushArray.getBoolean(R.styleable.circularBrush_brushClickable, interactive)

            // ThumbKnob
            thumbDrawableId = brushArray.getResourceId(R.styleable.circularBrush_thumbKnob, 0)

            // ShowProgress
            showProgress = brushArray.getBoolean(R.styleable.circularBrush_showProgress, showProgress)

            // Buttons
            numberOfTrackButtons = brushArray.getInt(R.styleable.circularBrush_track_buttons, 9)

            // The attribute names do not line up with the fields: add_on_last_slice feeds
            // dropLastFromSegment and removeFirstSlice feeds addFirstToLast.
            trackConfig = TrackConfig(
                showTicks = brushArray.getBoolean(R.styleable.circularBrush_round_edge, false),
                splitColors = brushArray.getBoolean(R.styleable.circularBrush_add_on_last_slice, false),
                blendColors = brushArray.getBoolean(R.styleable.circularBrush_removeFirstSlice, false),

            )
        } finally {
            // Always recycle the typed array to free memory.
            brushArray.recycle()
        }
    }

    /**
     *
     * Calculates the angle from the touch point and updates the progress.
     * @param event The MotionEvent containing the touch event data.
     */
    fun updateAngleFromTouch(event: MotionEvent) {

        // Compute angle in degrees based on the touch location
        var angle = Math.toDegrees(
            atan2(
                (measuredWidth / 2f - event.x).toDouble(),
                (event.y - measuredHeight / 2f).toDouble()
            )
        ).let {
            // With snapping off, the raw atan2 angle measured from the bottom of the view is used
            // unchanged.
            if (snapToValues.not()) return@let it
            val x = event.x - centerPosition.x
            val y = event.y - centerPosition.y
            // This angle is measured from the view center stored in onMeasure, rotated so that 0
            // degrees points down, matching the atan2 argument order used above.
            val mCurAngle = Math.toDegrees(atan2(y.toDouble(), x.toDouble())) - 90f

            // atan2 minus 90 yields -270..90 degrees; adding 360 to negatives maps it into 0..360.
            val modifiedAngle =
                if (mCurAngle < 0) (mCurAngle + 360).toFloat() else mCurAngle.toFloat()

            // Take the last range of the first run of ranges containing the angle,
            // or the last range when none contains it
            var matchingRange =
                if (modifiedAngle < angleRanges.first().first) angleRanges.first() else angleRanges.last()
            var found = false
            for (range in angleRanges) {
                // Ranges share endpoints, so an angle exactly on a boundary matches two adjacent
                // ranges. The loop keeps the later one.
                if (modifiedAngle <= range.second && range.first <= modifiedAngle) {
                    matchingRange = range
                    found = true
                } else if (found) {
                    break
                }
            }
            val (startAngle: Float, endAngle: Float) = matchingRange
            val valuesSet = listOf<Float>(startAngle, endAngle)
            // Snap to the closer bound of the range
            valuesSet.minByOrNull {
                if (modifiedAngle > it) (modifiedAngle - it)
                else (it - modifiedAngle)
            }!!.toDouble()
        }

        // Maps zero and negative angles into positive degrees so that subtracting startAngle works
        // on the 0..360 scale.
        if ((angle > 0).not())
            angle += 360f


        Log.d("MyTAG", "angleToProgress :: angle = $angle")

        // Compute the range of the arc from 0° to (360 - 2 * startAngle)
        val sweepRange = (360 - 2 * startAngle)

        // Offset the angle relative to the start angle
        val angleRelativeToStart = angle - startAngle

        // Normalize to a percentage value between 0 and 1
        val percentage = angleRelativeToStart / sweepRange

        // Update the progress bar with the computed percentage
        setProgress(percentage.toFloat())

        // Fires after the clamp in setProgress, so listeners always see progress within 0..1.
        // allValues is passed as the live list, not a copy.
        progressChangedCallback.invoke(allValues, progress)
    }

    /**
     * Handles the rendering of the view's visual components.
     * @param canvas The Canvas object used for drawing the custom graphics.
     */
    override fun onDraw(canvas: Canvas) {
        // Draw the base dial ring (track)
        track?.draw(canvas)

        // Draw the progress arc based on current user input or state
        progressArc?.let { renderer ->
            // Set the sweep angle based on current progress value
            renderer.sweepAngle = progress
            // Delegate drawing to the renderer
            renderer.draw(canvas)
        }

        // Draw the knob with its gradient, white ring, and directional indicator
        knob?.let { knob ->
            // Normalized progress value (0.0 to 1.0) represents how far the thumb has been dragged
            val normalizedProgress = progress
            // Retrieve the shared circle center for all dial components
            val center = knob.centerPosition
            // Get screen density for scaling visual elements consistently across devices
            val density = knob.resources.displayMetrics.density
            // Radius of the white ring
            val knobWhiteRingRadius = knob.radius
            // Radius for the gradient-colored ring, drawn underneath the white ring
            val knobGrayRingRadius = knobWhiteRingRadius + (40f * density)

            // Draw gray ring (with app-defined gradient colors) underneath
            canvas.drawCircle(
                center.x,
                center.y,
                knobGrayRingRadius,
                knob.getGradientPaint()
            )

            // Draw white color ring
            knob.getHighlightPaint().apply {
                // The paint is shared with RingPaints and mutated on every draw, so it stays FILL
                // even if something else changes its style.
                style = Paint.Style.FILL
            }
            canvas.drawCircle(
                center.x,
                center.y,
                knobWhiteRingRadius,
                knob.getHighlightPaint()
            )

            // Start angle for the dial, in degrees (e.g., 36)
            val startAngleDeg = knob.rotationAngle
            // The total angular span of the arc, calculated as 360 - 2 * startAngle (e.g., 360 - 2 * 36 = 288 deg)
            val sweepAngleDeg = 360 - 2 * startAngleDeg

            // Total angle from start to current thumb position
            val currentAngleDeg = startAngleDeg + (sweepAngleDeg * normalizedProgress)
            // Convert to radians for trigonometric functions (sin, cos)
            val currentAngleRad = currentAngleDeg * 0.0174533
            // Distance from the center to the indicator dot
            val shiftDistance = knobWhiteRingRadius - 30f * density
            // Compute position for the moving directional indicator dot based on thumb angle
            val x = (center.x - shiftDistance * sin(currentAngleRad)).toInt().toFloat()
            // Negating cos puts the dot below center at angle 0, so the dial's zero is at the
            // bottom, matching the touch mapping.
            val y = (center.y - shiftDistance * -cos(currentAngleRad)).toFloat()



            // Radius 5dp. The dot sits 30dp inside the white ring, at the angle of the current
            // progress.
            canvas.drawCircle(
                x,
                y,
                5f * density,
                knob.getRingPaint()
            )

        }

        // Draw the icon thumb (indicator on the dial)
        thumb?.let { thumb ->
            thumb.placeAt(progress)
            // placeAt(progress) runs before drawing so the icon bounds follow the current
            // progress.
            thumb.icon.draw(canvas)
        }

        // Draw the sweep gradient and it's buttons
        trackButtons?.let { trackButtons ->
            // Update the selected fraction
            trackButtons.selectedFraction = progress
            // Draw the buttons
            trackButtons.draw(canvas)
        }
    }

    /**
     * Measures and calculates the layout for the ring dial, including the track, thumb and elements.
     * Handels inset and overall sizing.
     *
     * @param widthMeasureSpec The MeasureSpec for the width, determining how much space is available.
     * @param heightMeasureSpec The MeasureSpec for the height, determining how much space is available.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sizing is left to the default, and everything below is rebuilt from the measured size.
        // Drawables therefore only pick up setter changes on the next measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Find the center position of the custom view
        val cx = measuredWidth / 2f
        val cy = measuredHeight / 2f
        centerPosition = PointF(cx, cy)

        // Largest radius of the dial that fits in the view
        val dialMeasuredSize = min(cx, cy)
        // Example: a 300x400 px view at density 2 gives min(150, 200) - 60 = 90 px.
        val rawRadius = dialMeasuredSize - knobInset * resources.displayMetrics.density
        // Maximum offset for the thumb based on its size and track width
        val thumbOffset = max(thumbSize, trackWidth / 2f)

        // Compute the sweep angle (360 minus twice the start angle) to define how much of the circle is covered
        val sweepAngle = 360 - 2 * startAngle

        // Angle between each track button (divides the sweep evenly)
        /*
        * With n track buttons, you end up with n−1 equal gaps i.e. 5-1 = 4
        * */
        angleStep = (sweepAngle / (numberOfTrackButtons - 1).toFloat())

        // Generate segmented values based on track buttons
        angleRanges.clear()
        allValues.clear()

        // Percentage step between buttons (0, 0.25, 0.5, ...)
        val buttonStep = 1f / (numberOfTrackButtons - 1)

        var startAngleThatChanges = startAngle
        var endAngleThatChanges = startAngle
        // Runs numberOfTrackButtons + 1 times, so angleRanges gets one more entry than allValues.
        // The first range is degenerate (startAngle, startAngle), and each later one spans one
        // angleStep. Example: startAngle 36 and 9 buttons give angleStep 36 and ranges (36,36),
        // (36,72) up to (288,324).
        for (parentIndex in 0..numberOfTrackButtons) {
            // The ranges store absolute degrees starting at startAngle, the same frame as
            // modifiedAngle in updateAngleFromTouch.
            angleRanges.add(Pair(startAngleThatChanges, endAngleThatChanges))

            val nextEndAngle = angleStep + endAngleThatChanges

            // The last pass adds a range but no value, so allValues holds exactly
            // numberOfTrackButtons entries from 0 to 1. With 9 buttons these are 0, 0.125, ..., 1.
            if (parentIndex != numberOfTrackButtons)
                allValues.add(parentIndex * buttonStep)

            startAngleThatChanges = endAngleThatChanges
            endAngleThatChanges = nextEndAngle
        }

        // Called on every measure pass, so listeners can receive the values more than once.
        allProgressValuesCallback.invoke(allValues)
        // Load drawable icons for the start and end buttons
        val context = context
        val startIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_temperate_c)
        val endIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_temperate_f)

        // Thickness of the ring
        val ringThickness = trackWidth

        // Both icons are force-unwrapped, so a missing drawable resource throws here whenever
        // track buttons are shown.
        trackButtons = if (showTrackButton) {
            SweepRingDrawable(
                centerPosition,
                dialMeasuredSize,
                trackButtonColors,
                startAngle,
                numberOfTrackButtons,
                startIcon!!,
                endIcon!!,
                context.resources
            )
        } else null
        // Initialize the dial's ring (track) using the provided parameters

        val gapBetweenRings = thumbOffset * resources.displayMetrics.density

        track = RingProgressDrawable(
            centerPosition,
            rawRadius,
            gapBetweenRings,
            ringColors,
            startAngle,
            ringThickness,
            numberOfTrackButtons,
            trackConfig,
            context.resources
        )

        // Subtract half the thickness to align outer radius correctly with stroke
        val progressOuterRadius = rawRadius - (ringThickness / 2f)

        // Initialize the progress border
        progressArc = if (showProgress) {
            // Receives the current progress so that the first frame matches the initial or XML
            // value.
            ProgressArcRenderer(
                center = centerPosition,
                sweepAngle = progress,
                radius = progressOuterRadius,
                colors = progressColors,
                startAngle = startAngle,
                strokeWidth = ringThickness,
                positions = progressStops
            )
        } else null

        thumb = if (showThumb) {
            /**
             * Create an OrbitIcon that represents the thumb.
             * If a drawable resource is provided, it is used as is.
             * Otherwise, a solid circular drawable is generated dynamically.
             */
            val thumbDrawable: Drawable = when {
                // Throws if the resource id resolves to no drawable.
                thumbDrawableId != 0 -> ContextCompat.getDrawable(context, thumbDrawableId)!!
                else -> SolidCircleDrawable(thumbColor)
            }

            // Initialize the icon / thumb for the progress border
            OrbitIcon(
                centerPosition,
                progress,
                startAngle,
                thumbSize,
                thumbDrawable
            )
        } else null

        // Radius example: rawRadius 90 px at density 2 gives 90 - 60 = 30 px.
        knob = if (showKnob) {
            // The offset of the inner edge of the knob (WhiteRingRadius) from the color track
            val knobWhiteRingRadius =
                rawRadius - (progressInset * resources.displayMetrics.density)

            RingPaints(
                centerPosition,
                knobWhiteRingRadius,
                startAngle,
                knobColors,
                knobColor,
                knobStops,
                context.resources
            )
        } else null
    }

    /**
     * Handles touch interaction on the custom rotary dial view.
     * On touch (ACTION_DOWN) and movement (ACTION_MOVE), it updates the progress
     * based on the angle from the center.
     *
     * @param event The MotionEvent which contains touch coordinates and action.
     * @return True if the touch event is handled, false if not, or if super.onTouchEvent(event) is unhandled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when {
            // When not interactive, touches go to the default View handling and progress never
            // changes.
            interactive.not() -> super.onTouchEvent(event)

            else -> when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Calling performClick on down keeps click and accessibility handling intact
                    // while this view consumes the gesture.
                    performClick()
                    updateAngleFromTouch(event)
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    updateAngleFromTouch(event)
                    true
                }

                else -> true
            }
        }
    }

    /**
     * Sets the number of buttons placed along the arc.
     */
    fun setNumberOfTrackButtons(numberOfTrackButtons: Int) {
        // Takes effect only after the next measure. Values below 2 break the step division in
        // onMeasure.
        this.numberOfTrackButtons = numberOfTrackButtons
    }

    /**
     * Sets the progress of the arc.
     *
     * @param progress The new progress value as brush value (0 to 1).
     */
    fun setProgress(@FloatRange(from = 0.0, to = 1.0) progress: Float) {
        Log.d("MyTag", "************* setProgress = $progress")
        // Clamp this value if the user sets a number greater than 1 or less than 0
        val newProgress = if (progress in (0f..1f))
            progress
        else if (progress > 1f)
            1f
        else 0f

        this.progress = newProgress

        invalidate()
    }

    /**
     * Sets whether the knob is shown.
     */
    fun setShowKnob(showKnob: Boolean) {
        this.showKnob = showKnob
    }

    /**
     * Sets whether the progress arc is shown.
     */
    fun setShowProgress(showProgress: Boolean) {
        this.showProgress = showProgress
    }

    /**
     * Sets whether the thumb is shown.
     */
    fun setShowThumb(showThumb: Boolean) {
        this.showThumb = showThumb
    }

    /**
     * Sets whether the track buttons are shown.
     */
    fun setShowTrackButton(showTrackButton: Boolean) {
        this.showTrackButton = showTrackButton
    }

    /**
     * Sets the start angle (in degrees) of the arc.
     */
    fun setStartAngle(startAngle: Float) {
        // Applied only on the next measure, except in updateAngleFromTouch, which uses the new
        // value at once.
        this.startAngle = startAngle
    }

    /**
     * Sets the initial progress value without redrawing.
     */
    fun setStartProgress(progress: Float) {
        // Skips the clamp and invalidate in setProgress, so values outside 0..1 are stored as
        // given.
        this.progress = progress
    }

    /**
     * Sets the arc segmentation strategy.
     */
    fun setTrackConfig(trackConfig: TrackConfig) {
        this.trackConfig = trackConfig
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
