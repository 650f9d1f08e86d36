/*
 * Runs one static Camera operation chosen by an integer action code. Codes 0 through 6 each map to
 * a single method, and any other value goes to Camera$permissionCallback$1.openAndStart. The
 * camera reference and action are fixed at construction, so running the same instance again
 * repeats the same command.
 */
package com.philips.codedlightcommon;

/**
 * Runs the Camera command selected by action.
 */
final public class CameraCommandRunnable implements Runnable {
    public final Camera camera;
    public final int action;

    public CameraCommandRunnable(Camera camera, int action) {
        this.action = action;
        this.camera = camera;
    }

    @Override
    public final void run() {
        // Every branch returns right after its call. Negative or out-of-range codes fall to the
        // default branch.
        switch (action) {
            case 0:
                Camera.runStart(camera);
                return;
            case 1:
                Camera.abortCaptures(camera);
                return;
            case 2:
                Camera.releaseWorkers(camera);
                return;
            case 3:
                Camera.closeCameraDevice(camera);
                return;
            case 4:
                Camera.stopRunning(camera);
                return;
            case 5:
                Camera.createCaptureSession(camera);
                return;
            case 6:
                Camera.openCameraDevice(camera);
                return;
            default:
                Camera$permissionCallback$1.openAndStart(camera);
                return;
        }
    }

}
