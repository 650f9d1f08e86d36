/*
 * Drives a single Android camera through the camera2 API and hands each YUV luma plane, with a
 * timestamp and lens data, to native code identified by a cookie. start() asks for camera
 * permission on a permission worker thread; the permission callback then runs internalOpen and
 * internalStart, and stop() runs internalStop then internalClose. Each of those holds cameraLock,
 * posts its work to the camera worker thread and waits on cameraCondition until a camera or
 * session callback signals. Captured images are kept in a fixed table of 15 slots until released
 * by index, and exposure changes go through a queue of capture requests.
 */
package com.philips.codedlightcommon

import android.Manifest
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.Surface
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max

/**
 * Bound to one native object through nativeCameraCookie, which is passed back on every frame and
 * status call; the companion context must be set before construction.
 */
class Camera(private val nativeCameraCookie: Long) {
    /**
     * One thread runs all camera2 callbacks, image callbacks and posted camera work; the other
     * runs permission handling and start/stop, so stop() can block without stalling camera
     * callbacks.
     */
    private val worker = HandlerThread("camera-worker")
    private val permissionWorker = HandlerThread("camera-worker-permission")
    /**
     * The lazy getter starts the thread on first use, so the worker thread only exists once a
     * handler is needed, such as the availability callback registered in init.
     */
    private val workerHandler: Handler by lazy {
        worker.start()
        Handler(worker.looper)
    }
    internal val permissionWorkerHandler: Handler by lazy {
        permissionWorker.start()
        Handler(permissionWorker.looper)
    }
    /**
     * Each lock is paired with its condition below: the caller holds the lock while posting work,
     * so the posted task cannot signal until the caller's await has released the lock, and the
     * signal cannot be missed.
     */
    private val cameraLock = ReentrantLock()
    private val permissionLock = ReentrantLock()
    private val retainedLock = ReentrantLock()
    private val cameraCondition = cameraLock.newCondition()
    private val permissionCondition = permissionLock.newCondition()
    private val retainedCondition = retainedLock.newCondition()
    /**
     * Filled by the availability callback on the worker thread and read by setCameraPosition and
     * getUsableCamera; those readers also synchronize on the list so their firstOrNull scans are
     * not interleaved with adds.
     */
    private val usableCameras = Collections.synchronizedList(ArrayList<UsableCamera>())
    /**
     * Last requested exposure and ISO, reapplied by onConfigured when a new session starts.
     */
    private var exposureNanos = 16666666L
    private var iso = 100.0f
    /**
     * Holds each acquired Image until released by index; its size matches the ImageReader's
     * maxImages of 15.
     */
    private val retainedFrames: Array<Image?> = arrayOfNulls(15)
    /**
     * Requests waiting to become the repeating request; only the head has been submitted. Only
     * touched on the worker thread.
     */
    private val pendingRequests: MutableList<CaptureRequest> = ArrayList()
    private var cameraManager: CameraManager
    /**
     * Runs on the worker thread; the first registration reports every camera known at that moment,
     * which fills usableCameras.
     */
    private val cameraAvailabilityCallback = object : CameraManager.AvailabilityCallback() {
        override fun onCameraAvailable(cameraId: String) {
            log("onCameraAvailable")
            Log.d("Camera", "onCameraAvailable (id = $cameraId)")
            try {
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
                // Only cameras that support turning auto-exposure off are kept.
                if (UsableCamera.isUsable(cameraCharacteristics)) {
                    val camera = UsableCamera.get(cameraId, cameraCharacteristics)
                    usableCameras.add(camera)
                }
            } catch (e: CameraAccessException) {
                Log.e("Camera", e.message, e)
            } catch (e: IllegalArgumentException) {
                Log.e("Camera", "IllegalArgumentException while getting cameraCharacteristics -> silently discarding")
            }

        }

        override fun onCameraUnavailable(cameraId: String) {
            log("onCameraUnavailable")
            Log.d("Camera", "onCameraUnavailable (id = $cameraId)")
            if (openedCamera?.id == cameraId) {
                // Nothing is done when the opened camera becomes unavailable.
            }
        }
    }

    var permissionRequest: PermissionRequest
    /**
     * Each callback takes cameraLock and signals cameraCondition, ending the wait in internalOpen
     * or internalClose.
     */
    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        override fun onClosed(camera: CameraDevice) {
            log("onClosed")
            cameraLock.withLock {
                Log.d("Camera", "onClosed (id = ${camera.id})")
                cameraCondition.signal()
            }
        }

        override fun onDisconnected(camera: CameraDevice) {
            log("onDisconnected")
            cameraLock.withLock {
                Log.d("Camera", "onDisconnected (id = ${camera.id})")
                // The id check leaves a different opened camera untouched.
                if (openedCamera?.id == camera.id) {
                    openedCamera = null
                }
                camera.close()
                cameraCondition.signal()
            }
        }

        override fun onError(camera: CameraDevice, i: Int) {
            log("onError")
            cameraLock.withLock {
                Log.d("Camera", "onError (id = ${camera.id})")
                if (openedCamera?.id == camera.id) {
                    openedCamera = null
                }
                camera.close()
                cameraCondition.signal()

                // Tells native code about the failure through status with value 0.
                status(nativeCameraCookie, 0)
            }
        }

        override fun onOpened(cameraDevice: CameraDevice) {
            cameraLock.withLock {
                log("onOpened")
                Log.d("Camera", "onOpened (id = ${cameraDevice.id})")
                openedCamera = cameraDevice
                cameraCondition.signal()
            }
        }
    }

    /**
     * Ends the wait in internalStart once the session is configured or fails.
     */
    private val stateCallback = object : CameraCaptureSession.StateCallback() {
        override fun onConfigureFailed(session: CameraCaptureSession) {
            log("onConfigureFailed")
            cameraLock.withLock {
                Log.e("Camera", "Failed to configure session!")
                cameraCondition.signal()
            }
        }

        override fun onConfigured(session: CameraCaptureSession) {
            log("onConfigured")
            Log.d("Camera", "onConfigured")
            cameraLock.withLock {
                try {
                    cameraCaptureSession = session
                    // A first request at exposure 16666666 ns and sensitivity 100 starts frames
                    // flowing; the stored exposure and ISO are then posted as a second request
                    // through setExposureIso.
                    val captureRequest = createCaptureRequest(session, 16666666L, 100)
                    setRepeatingRequest(session, captureRequest)
                    setExposureIso(exposureNanos, iso)
                } catch (e: CameraAccessException) {
                    Log.e("Camera", e.message, e)
                } finally {
                    cameraCondition.signal()
                }
            }
        }
    }

    private var cameraCaptureSession: CameraCaptureSession? = null
    /**
     * Serializes exposure changes: a queued request becomes repeating only after the previous one
     * completes. Example: queue [A, B], A completes, A is removed and B is submitted; later
     * completions of A remove nothing.
     */
    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(session: CameraCaptureSession,
                                        request: CaptureRequest,
                                        result: TotalCaptureResult) {
            pendingRequests.remove(request)
            // The head of the list is the next request not yet submitted.
            if (!pendingRequests.isEmpty()) {
                try {
                    session.setRepeatingRequest(pendingRequests[0], this,
                            workerHandler)
                } catch (e: CameraAccessException) {
                    Log.e("Camera", e.message, e)
                }
            }
        }

        override fun onCaptureFailed(session: CameraCaptureSession,
                                     request: CaptureRequest,
                                     failure: CaptureFailure) {
            log("onCaptureFailed")
            pendingRequests.remove(request)
        }

        override fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) {
            log("onCaptureSequenceAborted")
            Log.e("ZZ", "aborted")
        }
    }

    /**
     * Set from getUsableCamera or setCameraPosition and read when opening; it stays set across
     * close and reopen.
     */
    private var cameraInUse: UsableCamera? = null
    /**
     * Camera and system clocks of the first frame after internalStart, used to map sensor
     * timestamps onto elapsedRealtimeNanos.
     */
    private var cameraTimestampFrame0: Long = 0
    private var codedLightFramesReader: ImageReader? = null
    private var openedCamera: CameraDevice? = null
    private var systemTimestampFrame0: Long = 0
    private var timestampsInitialized = false

    /**
     * Runs on the worker thread for each new frame, only while a session exists and a camera is
     * chosen.
     */
    private val onImageAvailableListener: ImageReader.OnImageAvailableListener = ImageReader.OnImageAvailableListener { imageReader ->
        if (cameraCaptureSession != null) {
            val usableCamera = cameraInUse
            if (usableCamera != null) {
                try {
                    val clImage = imageReader.acquireNextImage()
                    // fc is computed once from the first frame's width: for width 640 and a 60°
                    // field of view, 320 / tan(30°) ≈ 554.3. If the field of view is NaN, fc stays
                    // NaN and this repeats on every frame.
                    if (usableCamera.fc.isNaN()) {
                        usableCamera.fc = ((
                                (clImage.width / 2.0
                                        / Math.tan(Math.toRadians(usableCamera.horizontalFieldOfView.toDouble()) / 2.0)))
                                .toFloat())
                    }
                    // The slot index is what native code receives as frameNumber.
                    val retainFrame = retainFrame(clImage)
                    // The flag is cleared in internalStart, so each start re-anchors the clocks.
                    if (!timestampsInitialized) {
                        timestampsInitialized = true
                        cameraTimestampFrame0 = clImage.timestamp
                        systemTimestampFrame0 = SystemClock.elapsedRealtimeNanos()
                    }
                    // Example: first frame camera 5,000,000,000 and system 9,000,000,000; a later
                    // frame at camera 5,033,000,000 gets 9,033,000,000.
                    val timestamp = clImage.timestamp - cameraTimestampFrame0 + systemTimestampFrame0
                    processCameraFrame(nativeCameraCookie,
                            retainFrame,
                            timestamp,
                            clImage.width,
                            clImage.height,
                            clImage.planes[0].buffer,
                            clImage.planes[0].rowStride,
                            usableCamera.orientation,
                            usableCamera.fc)
                } catch (e: IllegalStateException) {
                    // acquireNextImage throws this once all 15 images are held and none has been
                    // closed through releaseFrame.
                    Log.e("Camera", "Dropped camera frame, because no buffers available.")
                }

            }
        }
    }

    init {
        log("init")

        // Construction fails outright without the companion context.
        val ctx = context ?: throw RuntimeException("A context must be set to the camera wrapper " +
                "before it is initialized.")
        cameraManager = ctx.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The id list is read only to surface a CameraAccessException in the log; the result
            // is unused.
            cameraManager.cameraIdList
        } catch (e: CameraAccessException) {
            Log.e("Camera", e.message, e)
        }

        // The result callback opens and starts the camera whenever running is still true, without
        // reading isGranted; without permission openCamera throws SecurityException, reported
        // through status.
        permissionRequest = PermissionRequest(ctx, Manifest.permission.CAMERA,
                object : PermissionRequest.Callback {
                    override fun onPermissionResult(isGranted: Boolean) {
                        log("onPermissionResult")
                        // Posted to the permission thread because internalOpen and internalStart
                        // block until the worker thread signals.
                        permissionWorkerHandler.post {
                            if (running) {
                                internalOpen()
                                internalStart()
                            }
                        }
                    }
                })

        // Registered last, after cameraManager and permissionRequest are set, since the callback
        // uses cameraManager.
        cameraManager.registerAvailabilityCallback(cameraAvailabilityCallback, workerHandler)
    }

    /**
     * Releases the slot whose index was passed to processCameraFrame.
     */
    private fun cameraFrameProcessed(index: Int) {
        releaseFrame(index)
    }

    /**
     * Builds a manual request targeting the ImageReader surface, so a reader must already exist.
     */
    @Throws(CameraAccessException::class)
    private fun createCaptureRequest(session: CameraCaptureSession, exposureNanos: Long, sensitivity: Int): CaptureRequest {
        log("createCaptureRequest")
        val surface = (codedLightFramesReader?.surface)
                ?: throw CameraAccessException(CameraAccessException.CAMERA_ERROR,
                        "Error while creating CL capture surface.")

        // Auto exposure, white balance and focus are all turned off so the sensor settings below
        // take effect unchanged.
        val builder = session.device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        builder.addTarget(surface)
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
        builder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF)
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
        if (Build.MODEL in fpsFixDevices) {
            builder.set(CaptureRequest.CONTROL_CAPTURE_INTENT,
                    CaptureRequest.CONTROL_CAPTURE_INTENT_VIDEO_RECORD)
        }
        // Models in expFixDevices always get 50000 ns; others are capped: a request of 20000000 ns
        // becomes 16666666 ns.
        if (Build.MODEL in expFixDevices) {
            builder.set<Long>(CaptureRequest.SENSOR_EXPOSURE_TIME, 50000L)
        } else {
            builder.set<Long>(CaptureRequest.SENSOR_EXPOSURE_TIME,
                    minOf(exposureNanos, 16666666L))
        }
        // The frame duration is fixed at 33333333 ns whatever exposure is set.
        builder.set<Long>(CaptureRequest.SENSOR_FRAME_DURATION,
                33333333L)

        // The Nexus 6P gets a minimum sensitivity of 1000.
        val ISO = if (Build.MODEL == "Nexus 6P") max(1000, sensitivity) else sensitivity
        builder.set(CaptureRequest.SENSOR_SENSITIVITY, ISO)
        return builder.build()
    }

    /**
     * The maxImages value of 15 equals the retainedFrames size, so every acquired image has a free
     * slot.
     */
    private fun createImageReader(): ImageReader {
        return ImageReader.newInstance(codedLightFrameSize.width, codedLightFrameSize.height,
                ImageFormat.YUV_420_888,
                15)
    }

    /**
     * Prefers the first front-facing camera, then the first back-facing one, in the order they
     * were reported; null when neither exists.
     */
    private fun getUsableCamera(): UsableCamera? {
        synchronized(usableCameras) {
            val front = usableCameras.firstOrNull { it.lensFacing == CameraCharacteristics.LENS_FACING_FRONT }
            if (front != null) {
                return front
            }

            val back = usableCameras.firstOrNull { it.lensFacing == CameraCharacteristics.LENS_FACING_BACK }
            if (back != null) {
                return back
            }

            return null
        }
    }

    /**
     * Blocks the caller until the device is closed: the posted task closes it and onClosed
     * signals; with no camera open, the task signals itself.
     */
    private fun internalClose() {
        log("internalClose")
        cameraLock.withLock {
            workerHandler.post {
                cameraLock.withLock {
                    val camera = openedCamera
                    if (camera != null) {
                        camera.close()
                        openedCamera = null
                    } else {
                        cameraCondition.signal()
                    }
                }
            }
            // await releases cameraLock, which lets the posted task acquire it.
            awaitSafe(cameraCondition)
        }
    }

    /**
     * Blocks until onOpened, onError or onDisconnected signals, or until the posted task signals
     * after an exception or when no camera is chosen.
     */
    internal fun internalOpen() {
        log("internalOpen")
        cameraLock.withLock {
            workerHandler.post {
                cameraLock.withLock {
                    try {
                        // A camera chosen by setCameraPosition is kept; otherwise the front camera
                        // is preferred.
                        if (cameraInUse == null) {
                            cameraInUse = getUsableCamera()
                        }
                        val camera = cameraInUse
                        if (camera != null) {
                            cameraManager.openCamera(camera.id, cameraStateCallback, workerHandler)
                        } else {
                            cameraCondition.signal()
                        }
                    } catch (e: SecurityException) {
                        status(nativeCameraCookie, 0)
                        Log.e("Camera", e.message, e)
                        cameraCondition.signal()
                    } catch (e: CameraAccessException) {
                        status(nativeCameraCookie, 0)
                        Log.e("Camera", e.message, e)
                        cameraCondition.signal()
                    }
                }
            }
            awaitSafe(cameraCondition)
        }
    }

    /**
     * Needs an opened camera; without one the posted task signals straight away and nothing
     * starts.
     */
    internal fun internalStart() {
        log("internalStart")
        cameraLock.withLock {
            timestampsInitialized = false
            workerHandler.post {
                cameraLock.withLock {
                    val camera = openedCamera
                    if (camera != null) {
                        try {
                            val surfaces = ArrayList<Surface>()
                            val reader = createImageReader()
                            // Image callbacks run on the same worker thread as the capture
                            // callbacks and posted work.
                            reader.setOnImageAvailableListener(onImageAvailableListener, workerHandler)
                            val surface = reader.surface
                            surfaces.add(surface)
                            // Stored before createCaptureSession because onConfigured calls
                            // createCaptureRequest, which reads this reader's surface.
                            codedLightFramesReader = reader
                            camera.createCaptureSession(surfaces, stateCallback, workerHandler)
                        } catch (e: CameraAccessException) {
                            Log.e("Camera", e.message, e)
                            cameraCondition.signal()
                        }
                    } else {
                        cameraCondition.signal()
                    }
                }
            }
            awaitSafe(cameraCondition)
        }
    }

    /**
     * Aborts captures and drops the session reference, so the image listener ignores later
     * callbacks; pending requests are cleared so a new session starts with an empty queue.
     */
    private fun internalStop() {
        log("internalStop")
        cameraLock.withLock {
            workerHandler.post {
                // This part runs on the worker without cameraLock; only the signal below takes it.
                val session = cameraCaptureSession
                if (session != null) {
                    try {
                        session.abortCaptures()
                        cameraCaptureSession = null
                        pendingRequests.clear()
                    } catch (e: CameraAccessException) {
                        Log.e("Camera", e.message, e)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Camera", e.message, e)
                    } catch (e: IllegalStateException) {
                        // The session reference is dropped here as well when abortCaptures throws
                        // IllegalStateException.
                        cameraCaptureSession = null
                        Log.e("Camera", e.message, e)
                    }
                }
                cameraLock.withLock {
                    cameraCondition.signal()
                }
            }
            awaitSafe(cameraCondition)
        }
    }

    /**
     * Waits for [condition] while the caller holds cameraLock; an interrupt ends the wait and is
     * kept on the thread.
     */
    private fun awaitSafe(condition: java.util.concurrent.locks.Condition) {
        try {
            condition.await()
        } catch (e: InterruptedException) {
            log("awaitSafe interrupted")
            Thread.currentThread().interrupt()
        }
    }

    internal fun log(s: String) {
        Log.d("hehe", s)
    }

    /**
     * Posted to the worker so that closing and clearing the slot cannot overlap retainFrame, which
     * runs there too; the signal wakes waitForFrames.
     */
    private fun releaseFrame(index: Int) {
        workerHandler.post {
            retainedLock.withLock {
                retainedFrames[index]?.close()
                retainedFrames[index] = null
                retainedCondition.signal()
            }
        }
    }

    /**
     * Takes the lowest free slot: with slots 0 and 1 held, the image goes to 2. Returns -1 when
     * all 15 are taken.
     */
    private fun retainFrame(image: Image): Int {
        for (i in 0 until 15) {
            if (retainedFrames[i] == null) {
                retainedFrames[i] = image
                return i
            }
        }
        return -1
    }

    /**
     * Submits at once only when nothing is queued; otherwise captureCallback submits it after the
     * earlier requests complete.
     */
    @Throws(CameraAccessException::class)
    private fun setRepeatingRequest(session: CameraCaptureSession, captureRequest: CaptureRequest) {
        log("setRepeatingRequest")
        if (pendingRequests.isEmpty()) {
            session.setRepeatingRequest(captureRequest, captureCallback, workerHandler)
        }
        pendingRequests.add(captureRequest)
    }

    /**
     * Blocks until every retained frame has been released.
     */
    private fun waitForFrames() {
        log("waitForFrames")
        retainedLock.withLock {
            while (!retainedFrames.filterNotNull().isEmpty()) {
                try {
                    retainedCondition.await()
                } catch (e: InterruptedException) {
                }
            }
        }
    }

    fun lockExposure() {
        log("lockExposure")
        Log.d("Camera", "lockExposure() called")
    }

    /**
     * Only picks which camera is used; it takes effect at the next internalOpen, and no matching
     * camera leaves cameraInUse null, so internalOpen falls back to getUsableCamera.
     */
    @Throws(CameraAccessException::class)
    fun setCameraPosition(inPosition: Int) {
        log("setCameraPosition")
        synchronized(usableCameras) {
            val position = CameraPosition.fromValue(inPosition)
            val lensFacing = when (position) {
                CameraPosition.BACK -> CameraCharacteristics.LENS_FACING_BACK
                CameraPosition.FRONT -> CameraCharacteristics.LENS_FACING_FRONT
                else -> throw CameraAccessException(CameraAccessException.CAMERA_ERROR,
                        "Unknown requested camera position.")
            }
            cameraInUse = usableCameras.firstOrNull { it.lensFacing == lensFacing }
        }
    }

    /**
     * The values are stored even without a session, so onConfigured applies them later. ISO is
     * truncated to Int, so 100.7 becomes 100.
     */
    fun setExposureIso(exposureNanos: Long, iso: Float) {
        log("setExposureIso")
        Log.d("Camera", "setExposureIso() called (exposure: $exposureNanos iso: $iso)")
        // Posted so that pendingRequests is only touched on the worker thread, alongside the
        // capture callbacks.
        workerHandler.post {
            this.exposureNanos = exposureNanos
            this.iso = iso
            val session = cameraCaptureSession
            if (session != null) {
                try {
                    val captureRequest = createCaptureRequest(session, exposureNanos, iso.toInt())
                    setRepeatingRequest(session, captureRequest)
                } catch (e: CameraAccessException) {
                    Log.e("Camera", e.message, e)
                }
            } else {
                this.exposureNanos = exposureNanos
                this.iso = iso
            }
        }
    }

    /**
     * Unregisters the availability callback and quits both loopers on the worker, then waits; work
     * posted to either thread afterwards does not run.
     */
    fun shutdown() {
        log("shutdown")
        Log.d("Camera", "Camera shutting down...")
        cameraLock.withLock {
            workerHandler.post {
                cameraLock.withLock {
                    cameraManager.unregisterAvailabilityCallback(cameraAvailabilityCallback)
                    worker.looper?.quit()
                    permissionWorker.looper?.quit()
                    cameraCondition.signal()
                }
            }
            awaitSafe(cameraCondition)
        }
    }

    /**
     * Sets running and asks for permission on the permission thread; the camera opens from the
     * permission callback.
     */
    fun start() {
        log("start")
        permissionWorkerHandler.post {
            running = true
            permissionRequest.request()
        }
    }

    /**
     * Blocks the calling thread until the permission thread has stopped and closed the camera;
     * without running set nothing is torn down, but the wait still ends.
     */
    fun stop() {
        log("stop")
        permissionLock.withLock {
            permissionWorkerHandler.post {
                permissionLock.withLock {
                    if (running) {
                        running = false
                        // Session first, then device, each waiting for its own signal on
                        // cameraCondition.
                        internalStop()
                        internalClose()
                    }
                    permissionCondition.signal()
                }
            }
            awaitSafe(permissionCondition)
        }
    }

    fun unlockExposure() {
        log("unlockExposure")
        Log.d("Camera", "unlockExposure() called")
        // Returns to the same exposure and ISO that onConfigured uses for its first request.
        setExposureIso(16666666L, 100.0f)
    }

    /**
     * Read and written on the permission thread by start, stop and the permission callback.
     */
    internal var running = false

    companion object {
        @JvmField
        var context: Context? = null
        /**
         * The YUV_420_888 reader delivers frames at this fixed size.
         */
        private val codedLightFrameSize: Size = Size(640, 480)
        // Devices that get the video-record capture intent
        private val fpsFixDevices = listOf("EVA-L09", "EVA-L19", "EVA-DL00", "EVA-AL00",
                "EVA-AL10", "EVA-L29", "EVA-TL00", "EVA-CL00")
        // Devices that always get a fixed exposure time of 50000 ns
        private val expFixDevices = listOf("SM-A356B", "SM-A356N", "SM-A356W",
                "SM-A356U", "SM-A356U1", "SM-A3560", "SM-A356E",
                "SM-A556B", "SM-A556V", "SM-A5560", "SM-A556E", "SM-A556D", "SM-A556U",
                "SM-A556U1", "SM-A556M", "SM-A556J")

        /**
         * Receives the luma plane (plane 0) with its row stride; the buffer stays valid until the
         * slot given as frameNumber is released.
         */
        @JvmStatic external fun processCameraFrame(cookie: Long, frameNumber: Int, timestamp: Long, width: Int, height: Int,
                                                   buf: ByteBuffer, rowStride: Int, screenOrientation: Int, fc: Float)

        /**
         * Used with status 0 on device error and on open failure.
         */
        @JvmStatic external fun status(cookie: Long, status: Int)
    }

    /**
     * Built only through get, which fills id, lens facing, orientation and field of view from the
     * characteristics.
     */
    class UsableCamera private constructor() {
        var id: String = "0"
        var lensFacing: Int = 0
        var orientation: Int = 0
        var horizontalFieldOfView: Float = Float.NaN
        /**
         * NaN until the first frame computes it in the image listener.
         */
        var fc: Float = Float.NaN

        companion object {
            /**
             * Needs exactly one focal length and a physical sensor size; otherwise NaN.
             */
            private fun getHorizontalFieldOfView(characteristics: CameraCharacteristics): Float {
                val focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                if (focalLengths == null || focalLengths.size != 1) {
                    Log.e("Camera", "Focal length can't be determined")
                    return Float.NaN
                }
                val sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                if (sensorSize == null) {
                    Log.e("Camera", "Sensor size can't be determined")
                    return Float.NaN
                }
                // Example: sensor width 4.8 mm and focal length 4.0 mm give atan(0.6) × 2 ≈ 61.9°.
                return Math.toDegrees(Math.atan(sensorSize.width / 2.0 / focalLengths[0]) * 2.0).toFloat()
            }

            @Throws(CameraAccessException::class)
            private fun getOrientationAdjustedToIOS(characteristics: CameraCharacteristics): Int {
                // A sensor orientation of 270 gives 180 and 0 gives -90, so the result can be
                // negative.
                val cameraOrientationDegrees = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
                        ?: throw CameraAccessException(CameraAccessException.CAMERA_ERROR, "Couldn't fetch orientation data.")

                // Sensor orientation shifted by 90 degrees
                return cameraOrientationDegrees - 90
            }

            /**
             * Throws when lens facing or sensor orientation is missing; the availability callback
             * logs such errors and skips the camera.
             */
            @Throws(CameraAccessException::class)
            fun get(cameraId: String, cameraCharacteristics: CameraCharacteristics): UsableCamera {
                val camera = UsableCamera()
                camera.id = cameraId
                val lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                 ?: throw CameraAccessException(CameraAccessException.CAMERA_ERROR, "Couldn't fetch lens facing data for the cameraId $cameraId")
                camera.lensFacing = lensFacing
                camera.orientation = getOrientationAdjustedToIOS(cameraCharacteristics)
                camera.horizontalFieldOfView = getHorizontalFieldOfView(cameraCharacteristics)
                return camera
            }

            /**
             * Usable only if the auto-exposure modes include OFF; a missing list counts as
             * unusable.
             */
            fun isUsable(cameraCharacteristics: CameraCharacteristics): Boolean {
                val aeModesInts = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)
                if (aeModesInts != null) {
                    if (aeModesInts.size > 1) {
                        // Sorts the array in place because binarySearch needs sorted input; a
                        // single entry is already sorted.
                        Arrays.sort(aeModesInts)
                    }
                    return Arrays.binarySearch(aeModesInts, 0, aeModesInts.size, CaptureRequest.CONTROL_AE_MODE_OFF) >= 0
                }

                return false
            }
        }
    }
}
