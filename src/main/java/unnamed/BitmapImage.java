package unnamed;

import android.graphics.Bitmap;

/**
 * An image held in a Bitmap.
 */
public final class BitmapImage implements ImageHandle {
    public final Bitmap bitmap;

    public BitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.bitmap.getHeight();
    }
}
