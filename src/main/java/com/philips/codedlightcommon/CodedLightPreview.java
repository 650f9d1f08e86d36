/*
 * A SurfaceView that hands its drawing surface and preview settings to a native layer, identified
 * by a long cookie passed on every native call. The surface callbacks create, resize and destroy
 * the native surface as the holder reports changes. Public methods mostly log and then forward to
 * the matching native method. deinit detaches the callback and destroys the native surface once,
 * then zeroes the cookie.
 */
package com.philips.codedlightcommon;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CodedLightPreview extends SurfaceView {
    public enum ScaleMode {
        FILL(0),
        ASPECT_FIT(1),
        ASPECT_FILL(2);

        private final int VALUE;

        ScaleMode(int value) {
            VALUE = value;
        }

        /**
         * Linear scan over values(). An unmatched value throws IllegalArgumentException; for
         * example, 3 throws. This also makes getScaleMode() throw if the native side returns
         * anything outside 0 to 2.
         */
        public static ScaleMode fromValue(int value) {
            for (ScaleMode scaleMode : values())
                if (scaleMode.getValue() == value)
                    return scaleMode;

            throw new IllegalArgumentException();
        }

        public int getValue() {
            return VALUE;
        }
    }

    public enum CodedLightHeadingOrientation {
        PORTRAIT,
        PORTRAIT_UPSIDE_DOWN,
        LANDSCAPE_LEFT,
        LANDSCAPE_RIGHT;

        /**
         * Converts an orientation to degrees. For example, PORTRAIT gives 90 and LANDSCAPE_RIGHT
         * gives 180. A null argument throws NullPointerException at the switch.
         */
        public static int toInteger(CodedLightHeadingOrientation orientation){
            switch (orientation) {
                case PORTRAIT:
                    return 90;
                case PORTRAIT_UPSIDE_DOWN:
                    return 270;
                case LANDSCAPE_LEFT:
                    return 0;
                case LANDSCAPE_RIGHT:
                    return 180;
            }
            return -1;
        }
    }

    private static final String TAG = "CodedLightPreview";

    /**
     * A cookie of 0 marks the native surface as already destroyed by deinit.
     */
    private long nativeCookie;

    public CodedLightPreview(Context context, long nativeCookie) {
        super (context);

        this.nativeCookie = nativeCookie;

        CodedLightLogger.infoPub(TAG, "CodedLightPreview");

        // surfaceCallback is a field initializer, so it is already set when the constructor body
        // registers it here.
        getHolder().addCallback(surfaceCallback);
    }

    /**
     * Removing the callback first stops later holder events from reaching native code. Zeroing the
     * cookie makes a repeated deinit skip destroySurface.
     */
    public void deinit() {
        getHolder().removeCallback(surfaceCallback);
        if (nativeCookie != 0) {
            destroySurface(nativeCookie);
            nativeCookie = 0;
        }
    }

    public boolean isVideoMirrored() {
        CodedLightLogger.infoPub(TAG, "isVideoMirrored");
        return isMirrored(nativeCookie);
    }

    public void setVideoMirrored(boolean isMirrored) {
        CodedLightLogger.infoPub(TAG, "setVideoMirrored");
        setMirrored(nativeCookie, isMirrored);
    }

    public void start() {
        CodedLightLogger.infoPub(TAG, "start");
        startPreview(nativeCookie);
    }

    public void stop() {
        CodedLightLogger.infoPub(TAG, "stop");
        stopPreview(nativeCookie);
    }

    public ScaleMode getScaleMode() {
        CodedLightLogger.infoPub(TAG, "getScaleMode");
        // The native int goes through fromValue, so an unknown value throws rather than returning
        // null.
        return ScaleMode.fromValue(getScaleMode(nativeCookie));
    }

    public void setScaleMode(ScaleMode scaleMode) {
        CodedLightLogger.infoPub(TAG, "setScaleMode");
        setScaleMode(nativeCookie, scaleMode.getValue());
    }

    public void setVideoOrientation(CodedLightHeadingOrientation orientation) {
        CodedLightLogger.infoPub(TAG, "setScaleMode");
        // The enum reaches native code as degrees, e.g. LANDSCAPE_LEFT is sent as 0.
        setVideoOrientation(nativeCookie, CodedLightHeadingOrientation.toInteger(orientation));
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            CodedLightLogger.infoPub(TAG, String.format("surfaceChanged width %d height %d", width, height));
            changeSurface(nativeCookie);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Hands the holder's Surface to native code, which draws the preview into it.
            createSurface(nativeCookie, holder.getSurface());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            CodedLightLogger.infoPub(TAG, "surfaceDestroyed");
            // Skips the native call once deinit has zeroed the cookie.
            if (nativeCookie != 0) {
                destroySurface(nativeCookie);
            }
        }
    };

    private static native void setVideoOrientation(long cookie, int orientation);
    private static native boolean isMirrored(long cookie);
    private static native void setMirrored(long cookie, boolean isMirrored);
    private static native int startPreview(long cookie);
    private static native int stopPreview(long cookie);

    public static native int getScaleMode(long cookie);
    public static native void setScaleMode(long cookie, int scaleMode);

    private static native int createSurface(long cookie, Surface surface);
    private static native int changeSurface(long cookie);
    private static native int destroySurface(long cookie);

}
