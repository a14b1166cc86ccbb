/*
 * Drains the parking ImageReader by acquiring the newest frame and closing it at once, while
 * holding the owner's lock.
 */
package com.evvelin.xcertplay.media;

import android.media.Image;
import android.media.ImageReader;

public final class ParkingImageListener implements ImageReader.OnImageAvailableListener {
    public final VideoParkingSurface owner;

    public ParkingImageListener(VideoParkingSurface owner) {
        this.owner = owner;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        VideoParkingSurface videoParkingSurface = this.owner;
        synchronized (videoParkingSurface.lock) {
            // Checking released under the lock keeps this from touching a reader that release()
            // has closed. Closing each image frees its buffer, so the producer is not left waiting
            // for a free one.
            if (!videoParkingSurface.released) {
                Image image = imageReader.acquireLatestImage();
                if (image != null) {
                    image.close();
                }
            }
        }
    }
}
