/*
 * Supplies a Surface that a video producer can render into while nothing displays it. Frames land
 * in an ImageReader, and ParkingImageListener drops each one on a dedicated HandlerThread. The
 * listener and release() share lock and released, so no image is acquired after the reader is
 * closed.
 */
package com.evvelin.xcertplay.media;

import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

public final class VideoParkingSurface {
    public final Surface surface;
    public final ImageReader imageReader;
    public final HandlerThread handlerThread;
    public final Object lock = new Object();
    public boolean released = false;

    public VideoParkingSurface(int width, int height) {
        HandlerThread handlerThread = new HandlerThread("carplay-video-parking");
        handlerThread.start();
        this.handlerThread = handlerThread;
        // Sizes below 1 are raised to 1 before the reader is created.
        int width2 = width < 1 ? 1 : width;
        int height2 = height < 1 ? 1 : height;
        try {
            ImageReader newInstance = ImageReader.newInstance(width2, height2, 34, 3);
            this.imageReader = newInstance;
            this.imageReader.setOnImageAvailableListener(new ParkingImageListener(this), new Handler(this.handlerThread.getLooper()));
            Surface surface = this.imageReader.getSurface();
            this.surface = surface;
        } catch (Throwable th) {
            // If reader setup fails, the already started thread is quit before the error is
            // rethrown, so no looper thread is left running.
            this.handlerThread.quitSafely();
            throw th;
        }
    }

    /**
     * A repeat call only quits the thread again. The finally block quits the thread even if
     * close() throws.
     */
    public final void release() {
        try {
            synchronized (this.lock) {
                if (!this.released) {
                    this.released = true;
                    this.imageReader.close();
                }
            }
        } finally {
            this.handlerThread.quitSafely();
        }
    }

}
