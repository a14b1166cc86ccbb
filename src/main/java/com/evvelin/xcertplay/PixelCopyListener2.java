package com.evvelin.xcertplay;

import android.graphics.Bitmap;
import android.view.PixelCopy;

/**
 * Hands the copied video thumbnail to the first-frame check, or null when the copy failed (the
 * bitmap is then recycled).
 */
public final class PixelCopyListener2 implements PixelCopy.OnPixelCopyFinishedListener {
    public final int kind;
    public final FirstFrameChecker onResult;
    public final Bitmap bitmap;

    public PixelCopyListener2(int kind, FirstFrameChecker onResult, Bitmap bitmap) {
        this.kind = kind;
        this.onResult = onResult;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            this.onResult.invoke(this.bitmap);
            return;
        }
        this.bitmap.recycle();
        this.onResult.invoke(null);
    }
}
