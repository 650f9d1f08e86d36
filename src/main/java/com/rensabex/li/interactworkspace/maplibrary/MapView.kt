package com.rensabex.li.interactworkspace.maplibrary

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.crashlytics.compare.ClickListener
import app.maplayer.MapLayer
import java.net.URL

/**
 * The floor-plan view: draws the floor image loaded from a URL through [transformMatrix] and then
 * each layer on top of it, lowest zIndex first. One finger pans, two fingers zoom, and a tap is
 * handed to the layers.
 */
class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Maps floor-image coordinates to view coordinates. */
    @JvmField
    val transformMatrix = Matrix()

    /** Zoom factor applied by [transformMatrix]. */
    @JvmField
    var currentZoom = 1f

    /**
     * Kept sorted by ascending zIndex by addLayer, so higher layers draw last and end up on top.
     * sortBy is stable, so layers with equal zIndex keep the order in which they were added.
     */
    val layers: MutableList<MapLayer> = ArrayList()

    private var mapImage: Bitmap? = null
    private var mapViewListener: ClickListener? = null
    private var loadCount = 0
    private var polygons: List<List<PointF>> = emptyList()
    private val imagePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val polygonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.BLUE
    }

    private var lastX = 0f
    private var lastY = 0f
    private var moved = false
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    fun setMapViewListener(listener: ClickListener?) {
        mapViewListener = listener
    }

    /**
     * Downloads the floor image at [url] off the main thread; the listener hears onMapLoaded once it
     * is shown, or onMapLoadFailed. A newer call supersedes a load still running.
     */
    fun loadMap(url: String?) {
        // Each call takes a new number. Only the result of the latest call is applied, so an older
        // download that finishes late is dropped.
        val load = ++loadCount
        Thread {
            val bitmap = try {
                // A null or malformed URL, a network error and undecodable data all end as a null
                // bitmap, and so as onMapLoadFailed.
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            // post runs on the main thread, so mapImage and loadCount are only changed there.
            post {
                if (load != loadCount) return@post
                if (bitmap == null) {
                    mapViewListener?.onMapLoadFailed()
                } else {
                    mapImage = bitmap
                    resetPosition()
                    mapViewListener?.onMapLoaded()
                }
            }
        }.start()
    }

    fun addLayer(layer: MapLayer) {
        layers.add(layer)
        layers.sortBy { it.zIndex }
        refresh()
    }

    fun redraw() {
        postInvalidate()
    }

    fun refresh() {
        postInvalidate()
    }

    fun resume() {
        refresh()
    }

    fun getMapImageHeight(): Float = mapImage?.height?.toFloat() ?: 0f

    fun getCurrentZoom(): Float = currentZoom

    fun getCurrentScale(): Float = currentZoom

    /** Sets the zoom to [zoom], keeping the view's centre in place. */
    fun setCurrentZoom(zoom: Float) {
        // The guard avoids dividing by zero. With currentZoom 0.5, a zoom of 2 scales by 4.
        if (currentZoom > 0f) zoomBy(zoom / currentZoom, width / 2f, height / 2f)
    }

    /** Fits the whole floor image into the view, centred. */
    fun resetPosition() {
        val image = mapImage
        transformMatrix.reset()
        currentZoom = 1f
        // Before the view has a size the matrix stays at identity; onSizeChanged fits the image on
        // the first layout.
        if (image != null && width > 0 && height > 0) {
            // For a 1000x500 view and a 2000x2000 image, the scale is min(0.5, 0.25) = 0.25. The
            // image is drawn at 500x500 and shifted by (250, 0).
            val scale = minOf(width.toFloat() / image.width, height.toFloat() / image.height)
            transformMatrix.postScale(scale, scale)
            transformMatrix.postTranslate((width - image.width * scale) / 2f, (height - image.height * scale) / 2f)
            currentZoom = scale
        }
        refresh()
    }

    /** Moves the map so that the map point (x, y) sits in the middle of the view. */
    fun centerOn(x: Float, y: Float) {
        val point = floatArrayOf(x, y)
        transformMatrix.mapPoints(point)
        // The point is mapped to view coordinates first, so the shift is the distance from it to
        // the view centre.
        transformMatrix.postTranslate(width / 2f - point[0], height / 2f - point[1])
        refresh()
    }

    /** Centres the map on the map point (x, y), zooming in to at least the image's own scale. */
    fun zoomToArea(x: Number, y: Number) {
        // The zoom comes first, so the centring uses the matrix after the zoom.
        if (currentZoom < 1f) setCurrentZoom(1f)
        centerOn(x.toFloat(), y.toFloat())
    }

    /** Centres the map on the middle of the given map points. */
    fun focusOnPoints(points: List<*>) {
        val list = points.filterIsInstance<PointF>()
        if (list.isEmpty()) return
        // This is the centre of the points' bounding box: x from 10 to 30 gives 20.
        centerOn((list.minOf { it.x } + list.maxOf { it.x }) / 2f, (list.minOf { it.y } + list.maxOf { it.y }) / 2f)
    }

    /** Drops the outlines drawn over the plan and shows the whole plan again. */
    fun clear() {
        polygons = emptyList()
        resetPosition()
    }

    /** Outlines drawn over the floor image, in map coordinates. */
    fun notifyPolygonsUpdated(polygons: List<List<PointF>>) {
        this.polygons = polygons
        refresh()
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        transformMatrix.postScale(factor, factor, focusX, focusY)
        // currentZoom tracks the product of all scale factors in the matrix.
        currentZoom *= factor
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first layout fits the image; later size changes keep the user's pan and zoom.
        if (oldw == 0 && oldh == 0) resetPosition()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mapImage?.let { canvas.drawBitmap(it, transformMatrix, imagePaint) }
        for (polygon in polygons) {
            // Fewer than two points cannot form a path.
            if (polygon.size < 2) continue
            val points = FloatArray(polygon.size * 2)
            polygon.forEachIndexed { i, p -> points[2 * i] = p.x; points[2 * i + 1] = p.y }
            transformMatrix.mapPoints(points)
            val path = Path()
            path.moveTo(points[0], points[1])
            for (i in 1 until polygon.size) path.lineTo(points[2 * i], points[2 * i + 1])
            path.close()
            canvas.drawPath(path, polygonPaint)
        }
        // The loop runs over a copy, so a change to layers during the pass does not affect it.
        for (layer in layers.toList()) {
            layer.draw(canvas, transformMatrix)
            layer.dirty = false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                val dx = event.x - lastX
                val dy = event.y - lastY
                // A pan starts only after the finger has moved more than 10 px in total (|dx| +
                // |dy|). lastX and lastY are not updated until then, so the first pan covers the
                // whole distance. After that, every move pans.
                if (moved || Math.abs(dx) + Math.abs(dy) > 10f) {
                    moved = true
                    transformMatrix.postTranslate(dx, dy)
                    lastX = event.x
                    lastY = event.y
                    invalidate()
                }
            }
            // A second finger means the gesture can no longer be a tap.
            MotionEvent.ACTION_POINTER_DOWN -> moved = true
            MotionEvent.ACTION_POINTER_UP -> {
                // Panning continues from the finger that stays, without a jump. If pointer 0
                // lifts, index 1 remains; otherwise index 0 does.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
            MotionEvent.ACTION_UP -> if (!moved) {
                for (layer in layers.toList()) if (layer.clickable) layer.onTouch(event)
                performClick()
            }
        }
        // Always true, so the view receives the rest of every gesture.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
