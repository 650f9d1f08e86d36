/*
 * Draws a scrollable 24-hour day column and turns touches into listener calls.
 * notifyDatasetChanged pulls the current month's events from the EventProvider. onDraw places each
 * event by its start and end minutes through yOf and records its rectangle in eventRects, which
 * tap and long-press handling later hit-test. Scrolling and goToHour both go through scrollTo,
 * which keeps scrollOffset inside the day. All vertical positions derive from scaledSize, the
 * current hour height.
 */
package com.rensabex.li.interactworkspace.schedule.ui.weekview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.calendar2.CalendarEvent
import app.calendar2.DateSelectionListener
import app.calendar2.DragEndListener
import app.calendar2.DragStartListener
import app.calendar2.EventProvider
import app.calendar2.WeekViewScaleListener
import java.util.Calendar

/**
 * Day timeline of the schedule screens: one row per hour with its label, the events of the
 * current month drawn by their time of day, and a line at the current time. Events come from the
 * month change listener; a tap on an event, a long press on it and a tap on free space are
 * reported to the listeners set on the view.
 */
class WeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    // Hour height: baseSize, scaledSize while pinched (app.calendar2.WeekViewScaleListener sets them).
    @JvmField var baseSize = (60 * density).toInt()
    /**
     * yOf, timeAt, scrollTo and goToHour all read scaledSize rather than baseSize, so changing it
     * rescales the whole day on the next draw.
     */
    @JvmField var scaledSize = baseSize
    /**
     * onTouchEvent reads this flag: while it is true the scale detector swallows each event, and
     * taps and scrolls are not reported.
     */
    @JvmField var isScaling = false
    private val scaleGestures = ScaleGestureDetector(context, WeekViewScaleListener(this))

    /** A pinch has begun: the parent must not take the gesture over as a scroll. */
    fun onScalingStarted() {
        parent?.requestDisallowInterceptTouchEvent(true)
    }
    var showNowLine = false
        /**
         * The setter gets another JVM name so it does not clash with the explicit setShowNowLine
         * below; both paths store the value and redraw.
         */
        @JvmName("updateShowNowLine") set(value) { field = value; invalidate() }

    fun setShowNowLine(show: Boolean) { showNowLine = show }

    private var columnGap = 0
    private val labelWidth = 56 * density
    private val linePaint = Paint().apply { color = Color.LTGRAY; strokeWidth = density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 12 * density }
    private val eventTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 12 * density }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2 * density }
    private val nowPaint = Paint().apply { color = Color.RED; strokeWidth = 2 * density }

    /**
     * eventClickListener receives single taps on an event through onDragStart, and
     * longPressListener receives long presses through onDragEnd, as the gesture listener below
     * wires them.
     */
    private var eventClickListener: DragStartListener? = null
    private var longPressListener: DragEndListener? = null
    private var emptyViewClickListener: DateSelectionListener? = null
    private var monthChangeListener: EventProvider? = null
    private var events: List<CalendarEvent> = emptyList()
    /**
     * Rebuilt in draw order on every onDraw, so hit-testing matches the last frame; before the
     * first draw it is empty and every tap counts as free space.
     */
    private val eventRects = ArrayList<Pair<RectF, CalendarEvent>>()
    /**
     * Pixels of the day scrolled above the top edge, held between 0 and 24 * scaledSize - height
     * by scrollTo.
     */
    private var scrollOffset = 0f

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true from onDown is what lets the detector go on to report scroll, tap and
        // long press for this gesture.
        override fun onDown(e: MotionEvent) = true

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // dy is positive when the finger moves up, so adding it brings later hours into view.
            scrollTo(scrollOffset + dy)
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val hit = eventAt(e)
            if (hit != null) {
                eventClickListener?.onDragStart(hit)
            } else {
                // Only hour and minute come from the tap height; the date is today's.
                emptyViewClickListener?.onDateSelected(timeAt(e.y))
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // A long press on free space does nothing.
            eventAt(e)?.let { longPressListener?.onDragEnd(it) }
        }
    })

    fun setColumnGap(gap: Int) { columnGap = gap; invalidate() }

    fun setTextSize(size: Int) { textPaint.textSize = size.toFloat(); invalidate() }

    fun setEventTextSize(size: Int) { eventTextPaint.textSize = size.toFloat(); invalidate() }

    fun setOnEventClickListener(listener: DragStartListener?) { eventClickListener = listener }

    fun setEventLongPressListener(listener: DragEndListener?) { longPressListener = listener }

    fun setEmptyViewClickListener(listener: DateSelectionListener?) { emptyViewClickListener = listener }

    fun setMonthChangeListener(listener: EventProvider?) { monthChangeListener = listener; notifyDatasetChanged() }

    /** Asks the month change listener again for the events of the current month and redraws. */
    fun notifyDatasetChanged() {
        val now = Calendar.getInstance()
        @Suppress("UNCHECKED_CAST")
        events = (monthChangeListener?.getEventsForMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
            as List<CalendarEvent>?) ?: emptyList()
        invalidate()
    }

    fun refresh() = notifyDatasetChanged()

    /** Scrolls so that the given hour (8.5 is 08:30) is at the top. */
    fun goToHour(hour: Double) {
        // With scaledSize 150 px, goToHour(8.5) asks for offset 1275, which scrollTo may still
        // clamp.
        scrollTo((hour * scaledSize).toFloat())
    }

    private fun scrollTo(offset: Float) {
        // With scaledSize 150 and height 1000 the limit is 2600. A view taller than the whole day
        // gives a negative value, raised to 0, so it cannot scroll.
        val max = (24 * scaledSize - height).toFloat().coerceAtLeast(0f)
        scrollOffset = offset.coerceIn(0f, max)
        invalidate()
    }

    private fun minutesOf(calendar: Calendar) =
        calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)

    /**
     * For 510 minutes (08:30), with scaledSize 150 and scrollOffset 900, this gives y = 8.5 * 150
     * - 900 = 375.
     */
    private fun yOf(minutes: Int) = minutes / 60f * scaledSize - scrollOffset

    private fun timeAt(y: Float): Calendar = Calendar.getInstance().apply {
        // This is the inverse of yOf, clamped to 00:00–23:59 so a tap below the last row still
        // yields a valid time; seconds and milliseconds keep the current clock's values.
        val minutes = ((y + scrollOffset) / scaledSize * 60).toInt().coerceIn(0, 24 * 60 - 1)
        set(Calendar.HOUR_OF_DAY, minutes / 60)
        set(Calendar.MINUTE, minutes % 60)
    }

    /**
     * Where events overlap, lastOrNull picks the one drawn last, which is the one on top.
     */
    private fun eventAt(e: MotionEvent) = eventRects.lastOrNull { it.first.contains(e.x, e.y) }?.second

    override fun onTouchEvent(event: MotionEvent): Boolean =
        scaleGestures.onTouchEvent(event) && isScaling || gestures.onTouchEvent(event) || super.onTouchEvent(event)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val is24Hour = DateFormat.is24HourFormat(context)
        // The range 0..24 gives 25 lines, so the bottom of the 23:00 row also gets a line and a
        // label.
        for (hour in 0..24) {
            val y = yOf(hour * 60)
            canvas.drawLine(labelWidth, y, width.toFloat(), y, linePaint)
            val label = if (is24Hour) String.format("%02d:00", hour) else
                String.format("%02d %s", if (hour % 12 == 0) 12 else hour % 12, if (hour < 12 || hour == 24) "AM" else "PM")
            // A baseline half a text size below the line roughly centres the label on it.
            canvas.drawText(label, 4 * density, y + textPaint.textSize / 2, textPaint)
        }
        eventRects.clear()
        val left = labelWidth + columnGap
        for (event in events) {
            val top = yOf(minutesOf(event.startTime))
            // An end that rolled over to the next day (hour 24) closes the block at midnight.
            val endsNextDay = event.endTime.get(Calendar.DAY_OF_YEAR) != event.startTime.get(Calendar.DAY_OF_YEAR)
            var bottom = yOf(if (endsNextDay) 24 * 60 else minutesOf(event.endTime))
            // An event with zero or negative length still gets a quarter-hour block (scaledSize /
            // 4), so it stays visible and tappable.
            if (bottom <= top) bottom = top + scaledSize / 4f
            // Every event spans the full width between the label column and the right edge, so
            // overlapping events are drawn over each other.
            val rect = RectF(left, top, width.toFloat() - columnGap, bottom)
            fillPaint.color = event.color
            strokePaint.color = event.strokeColor
            canvas.drawRect(rect, fillPaint)
            canvas.drawRect(rect, strokePaint)
            canvas.drawText(event.name ?: "", rect.left + 4 * density, rect.top + eventTextPaint.textSize + 2 * density, eventTextPaint)
            event.subName?.let {
                canvas.drawText(it, rect.left + 4 * density, rect.top + 2 * eventTextPaint.textSize + 4 * density, eventTextPaint)
            }
            eventRects.add(rect to event)
        }
        if (showNowLine) {
            val y = yOf(minutesOf(Calendar.getInstance()))
            canvas.drawLine(labelWidth, y, width.toFloat(), y, nowPaint)
        }
    }
}
