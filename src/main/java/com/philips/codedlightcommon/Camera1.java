package com.philips.codedlightcommon;

import android.Manifest;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Size;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Camera1 implements PermissionRequest.Callback {
    private static final long CAMERA_TIMEOUT_MS = 3000;
    /**
     * One direct buffer per slot, so at most this many frames can be held by the native layer at
     * once.
     */
    private static final int NR_OF_BUFFERS = 15;
    /**
     * 1/60 s, about 16.67 ms, used as the starting exposure until setExposureIso stores another
     * value.
     */
    private static final long EXPOSURE_TIME_LIMIT_NS = 1_000_000_000L / 60L;
    private static final long FRAME_DURATION_NS = 33333333L;
    private static final int DEFAULT_SENSOR_ISO_SENSITIVITY = 100;

    public static final Size CODED_LIGHT_FRAME_SIZE = new Size(640, 480);
    public static Context context;

    // A SurfaceTexture is required for Camera1 to really operate, but we do nothing with it.
    private static final SurfaceTexture dummy = new SurfaceTexture(0);

    // Passed to the C++ layer with every frame
    private int cameraOrientation;

    // The Camera1-state
    private boolean running;
    private android.hardware.Camera camera;
    private PermissionRequest permission;
    private int positionOfCamera = 1;
    private float horizontalFieldOfView = 460.41968F;
    private long exposureNanos = EXPOSURE_TIME_LIMIT_NS;
    private float iso = DEFAULT_SENSOR_ISO_SENSITIVITY;

    // Used for callbacks into the C++ layer
    private long nativeCameraCookie;

    // Frame data, deliberately not taking any other resolution than CODED_LIGHT_FRAME_SIZE
    private final ByteBuffer[] retainedFrames = new ByteBuffer[NR_OF_BUFFERS];
    /**
     * frameUsed[i] is true while slot i is held by the native layer; guarded by the retainedFrames
     * monitor in releaseImage and waitForFrames.
     */
    private boolean[] frameUsed = new boolean[NR_OF_BUFFERS];

    // The camera-control-commands run on a separate worker thread.
    // cameraLock is used to wait until a posted command has finished.
    private Object cameraLock;
    private HandlerThread worker;
    private Handler workerHandler;

    public Camera1(long nativeCameraCookie) {
        this.nativeCameraCookie = nativeCameraCookie;
        permission = new PermissionRequest(context, Manifest.permission.CAMERA, this);

        cameraLock = new Object();
        worker = new HandlerThread("camera-worker");
        worker.start();
        workerHandler = new Handler(worker.getLooper());
    }

    private boolean allFramesReleased() {
        for (int i = 0; i < retainedFrames.length; i++) {
            if (frameUsed[i])
                return false;
        }
        return true;
    }

    /**
     * Computes the horizontal field of view in degrees from the focal length and the
     * horizontal view angle reported by the camera.
     *
     * @param params The camera parameters
     */
    private void computeFieldOfView(android.hardware.Camera.Parameters params) {
        float F = params.getFocalLength();
        float T = (float) Math.toRadians(params.getHorizontalViewAngle());
        // Hq is the sensor width implied by the view angle, so atan(Hq / 2 / F) gives back T / 2
        // and the focal length cancels out.
        float Hq = (float) Math.abs(2 * Math.tan(T / 2) * F);

        // The result is T converted to degrees; for example T = 1.0 yields about 57.3.
        horizontalFieldOfView = (float) Math.toDegrees(2 * Math.atan(Hq / 2.0 / F));
    }

    /*
     * The image is pushed into the C++ layer through Camera.processCameraFrame().
     * When C++ is done with the frame, it calls cameraFrameProcessed() which calls this method.
     */
    private void releaseImage(int frameId) {
        synchronized (retainedFrames) {
            ((Buffer) retainedFrames[frameId]).clear();
            frameUsed[frameId] = false;
            // Wakes waitForFrames so it can recheck whether every slot is free.
            retainedFrames.notify();
        }
    }

    /**
     * Returns the first free slot after copying data into it, or -1 when all slots are still held.
     */
    private int retainImage(byte[] data) {
        // This scan and claim hold the retainedFrames monitor, as releaseImage does when it
        // clears flags.
        synchronized (retainedFrames) {
            for (int frameIdx = 0; frameIdx < NR_OF_BUFFERS; frameIdx++) {
                if (!frameUsed[frameIdx]) {
                    frameUsed[frameIdx] = true;
                    retainedFrames[frameIdx].put(data);
                    return frameIdx;
                }
            }
        }
        return -1;
    }

    // The camera1-callback version
    private android.hardware.Camera.PreviewCallback previewCallback = new android.hardware.Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
            // Copy the frame into a free slot and hand the buffer back to the camera
            int frameSlot = retainImage(data);
            // The byte array goes straight back to the camera, because the copy in retainedFrames
            // is what gets passed on.
            camera.addCallbackBuffer(data);
            if (frameSlot < 0) {
                return;
            }

            // The row stride passed is the frame width in pixels.
            Camera.processCameraFrame(nativeCameraCookie, frameSlot, SystemClock.elapsedRealtimeNanos(),
                    CODED_LIGHT_FRAME_SIZE.getWidth(), CODED_LIGHT_FRAME_SIZE.getHeight(),
                    retainedFrames[frameSlot], CODED_LIGHT_FRAME_SIZE.getWidth(),
                    cameraOrientation, horizontalFieldOfView);
        }
    };

    public static native void status(long nativeCameraCookie, int cameraStatus);

    /**
     * When the C++-layer is done with the frame, this gets called
     * @param frameSlot the slot of the frame to release
     */
    public void cameraFrameProcessed(int frameSlot) { releaseImage(frameSlot);  }

    /**
     * The result we get when we ask for permission to access the camera.
     * @param result if the permission is given or not.
     */
    @Override public void onPermissionResult(boolean result) {
        workerHandler.post(new Runnable() {
            @Override public void run() {
                // Stopped before the permission result arrived
                if (!running) {
                    return;
                }

                if (result) {
                    camera = android.hardware.Camera.open(positionOfCamera);

                    android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                    android.hardware.Camera.getCameraInfo(positionOfCamera, info);
                    // Orientation is offset by 90 degrees before it is passed with each frame, so
                    // a sensor orientation of 90 gives 0.
                    cameraOrientation = info.orientation - 90;



                    try {
                        camera.setPreviewTexture(dummy);
                        camera.setPreviewCallbackWithBuffer(previewCallback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }




                    android.hardware.Camera.Parameters params = camera.getParameters();

                    // Force a fixed frame rate, to have always the same exposure
                    params.setPreviewFrameRate(24);
                    params.setPreviewFpsRange(24000,
                            24000);

                    params.setPreviewSize(CODED_LIGHT_FRAME_SIZE.getWidth(), CODED_LIGHT_FRAME_SIZE.getHeight());

                    // White balance is locked and auto exposure is left unlocked; exposure is then
                    // set through setExposureIso.
                    params.setAutoWhiteBalanceLock(true);
                    params.setAutoExposureLock(false);

                    camera.setParameters(params);


                    // Uses the parameters after setParameters so the view angle matches the
                    // preview size that was set.
                    computeFieldOfView(params);


                    // Buffer size in bytes, from the bits per pixel of the preview format
                    PixelFormat pixelFormat = new PixelFormat();
                    PixelFormat.getPixelFormatInfo(params.getPreviewFormat(), pixelFormat);

                    // For a 12-bit format at 640x480: 640 * 480 * 12 / 8 = 460800 bytes.
                    int bufferSize = CODED_LIGHT_FRAME_SIZE.getWidth() *
                            CODED_LIGHT_FRAME_SIZE.getHeight() *
                            pixelFormat.bitsPerPixel / 8;

                    // Frame data initialization
                    for (int i = 0; i < NR_OF_BUFFERS; i++) {
                        frameUsed[i] = false;
                        camera.addCallbackBuffer(new byte[bufferSize]);
                        retainedFrames[i] = ByteBuffer.allocateDirect(bufferSize);
                    }

                    // Reapplies stored values; this posts to the worker and runs after the current
                    // task, once camera is set.
                    setExposureIso(exposureNanos, iso);
                    camera.startPreview();
                } else {
                    // Status 0 reports to the native layer that the permission was refused.
                    status(nativeCameraCookie, 0);
                }
            }
        });
    }

    /**
     * The stored position is the inverse of the argument: 0 selects camera 1 and any other value
     * selects camera 0.
     */
    public void setCameraPosition(final int positionOfCamera) {
        workerHandler.post(new Runnable() {
            @Override public void run() {
                Camera1.this.positionOfCamera = positionOfCamera;
                if (positionOfCamera == 0) {
                    Camera1.this.positionOfCamera = 1;
                } else {
                    Camera1.this.positionOfCamera = 0;
                }
            }
        });
    }

    /**
     * Sets exposure and ISO on the running camera, and stores them for when the camera starts.
     */
    public void setExposureIso(final long exposureNanos, final float iso) {
        workerHandler.post(new Runnable() {
            @Override public void run() {
                Camera1.this.exposureNanos = exposureNanos;
                Camera1.this.iso = iso;
                if (!running || camera == null) {
                    return;
                }

                android.hardware.Camera.Parameters params = camera.getParameters();

                // Nanoseconds to seconds, for example 16666666 ns becomes 0.0166 s.
                final float exposureMs = exposureNanos/1000000f;
                final float exposureDecimal = exposureMs / 1000; // shutter is given in seconds

                // Vendor-specific parameter keys passed as strings; a camera that does not know
                // them may ignore them.
                params.set("iso-st", iso + "");
                params.set("shutter", exposureDecimal + "");
                camera.setParameters(params);
            }
        });
    }

    /**
     * Quits the worker-thread, and waits until that is done.
     */
    public void shutdown() {
        // The lock is held while posting so the worker cannot notify before wait starts; wait
        // releases it.
        synchronized (cameraLock) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (cameraLock) {
                        worker.getLooper().quit();
                        cameraLock.notify();
                    }
                }
            });
            try {
                // Returns after at most CAMERA_TIMEOUT_MS even if the worker never responds;
                // interrupts are swallowed.
                cameraLock.wait(CAMERA_TIMEOUT_MS);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Starts running the camera (posts it back in the worker-thread)
     */
    public void start() {
        workerHandler.post(new Runnable() {
            @Override public void run() {
                running = true;
                // The result arrives through onPermissionResult, which posts the camera setup back
                // onto this worker thread.
                permission.request();
            }
        });
    }

    /**
     * Stops running the camera in the worker-thread (posts it back), and waits until it is finished
     * running
     */
    public void stop() {
        synchronized (cameraLock) {
            workerHandler.post(new Runnable() {
                @Override public void run() {
                    synchronized (cameraLock) {
                        running = false;
                        if (camera != null) {
                            camera.stopPreview();
                            // Clears the preview callback so no more frames reach previewCallback
                            // after release.
                            camera.setPreviewCallback(null);
                            camera.release();
                            camera = null;
                        }
                        cameraLock.notify();
                    }

                }
            });
            try {
                // Same handshake as shutdown: the worker notifies after releasing the camera,
                // bounded by the timeout.
                cameraLock.wait(CAMERA_TIMEOUT_MS);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Waits for the frames to be released from the C++ layer
     */
    public void waitForFrames() {
        synchronized (retainedFrames) {
            while (!allFramesReleased()) {
                try {
                    retainedFrames.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
