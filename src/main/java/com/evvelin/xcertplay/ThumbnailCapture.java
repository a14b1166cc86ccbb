/*
 * Checks, for one connection generation, whether the host's video output shows a picture yet. A
 * run whose generation, device or host state no longer match does nothing. If the host already
 * displays this device, the device is told its picture is shown. Otherwise the run takes a 27x45
 * sample from the SurfaceView or TextureView and passes it to a FirstFrameChecker built with this
 * runnable, passing null on failure.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.evvelin.xcertplay.airplay.AirPlaySession2;

import unnamed.FailureResult;
import unnamed.Unit;

// Samples a small bitmap of the current video output and hands it to a FirstFrameChecker
public final class ThumbnailCapture implements Runnable {
    public final int generation;
    public final CarPlayHostActivity host;
    public final AirPlaySession2 device;
    public final boolean retry;
    public final long startedAt;
    @Override
    public final void run() {
        CarPlayHostActivity parentActivity = host;
        // Compares against the host's current generation and connection, so a task queued for an
        // earlier connection, or one run after destruction, stops silently.
        if (generation == parentActivity.retryCount3 && device == parentActivity.airPlayConnection && !parentActivity.destroyed.get()) {
            if (parentActivity.displayState == device) {
                device.onPictureShown();
                return;
            }
            // A retry keeps sampling only within 20 seconds of startedAt: 19,999 ms elapsed still
            // counts, 20,000 does not.
            boolean isLive = retry && SystemClock.elapsedRealtime() - startedAt < 20000L;
            if (parentActivity.shouldHoldUntilPicture() || isLive) {
                final FirstFrameChecker onResult = new FirstFrameChecker(generation, parentActivity, device, startedAt, this);
                Object obj = parentActivity.surfaceView;
                if (obj != null) {
                    SurfaceView surfaceView2 = (SurfaceView) obj;
                    // An invalid surface cannot be copied, so the checker gets null at once.
                    if (!surfaceView2.getHolder().getSurface().isValid()) {
                        onResult.invoke(null);
                        return;
                    }
                    final Bitmap bitmap = Bitmap.createBitmap(27, 45, Bitmap.Config.ARGB_8888);
                    try {
                        // PixelCopy reports its result later on mainHandler. Only a throw from
                        // request itself reaches the catch.
                        PixelCopy.request(surfaceView2, bitmap, new PixelCopyListener2(0, onResult, bitmap), parentActivity.mainHandler);
                        obj = Unit.INSTANCE;
                    } catch (Throwable th) {
                        obj = new FailureResult(th);
                    }
                    if (obj instanceof FailureResult) {
                        onResult.invoke(null);
                    }
                    return;
                }
                Object bitmap;
                try {
                    View mVideoFrame = parentActivity.rootView;
                    TextureView textureView;
                    // If the root view is not a TextureView, null is passed as the sample.
                    if (mVideoFrame instanceof TextureView) {
                        textureView = (TextureView) mVideoFrame;
                    } else {
                        textureView = null;
                    }
                    if (textureView != null) {
                        bitmap = textureView.getBitmap(27, 45);
                    } else {
                        bitmap = null;
                    }
                } catch (Throwable th2) {
                    bitmap = new FailureResult(th2);
                }
                // A throw from getBitmap also results in null being passed.
                onResult.invoke(!(bitmap instanceof FailureResult) ? bitmap : null);
            }
        }
    }
    public ThumbnailCapture(int generation, CarPlayHostActivity host, AirPlaySession2 device, boolean retry, long startedAt) {
        this.generation = generation;
        this.host = host;
        this.device = device;
        this.retry = retry;
        this.startedAt = startedAt;
    }
}
