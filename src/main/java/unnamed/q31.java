package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The optimizer's merged helper class: equality and lateinit checks (which hand on to
 * ContentEquality), a new worker job and its launch, and drawing a drawable into a bitmap.
 */
public final class q31 {
    private q31() {
    }

    public static boolean i(Object first, Object second) {
        return ContentEquality.areEqual(first, second);
    }

    public static void a0(String propertyName) {
        ContentEquality.throwUninitialized(propertyName);
    }

    /** A new job for a worker's coroutine. */
    public static z41 b() {
        return new z41();
    }

    /** The context a worker's coroutine runs in: its dispatcher and its job. */
    public static Pair3 S(w00 dispatcher, z41 job) {
        return new Pair3(dispatcher, job);
    }

    /**
     * Launches block in context as a future of its outcome. This runtime has no dispatchers, so the
     * block runs at once on the calling thread.
     */
    public static mn N(Object context, BinaryFunction block) {
        mn future = new mn();
        try {
            Object outcome = block.invoke(context, null);
            if (outcome instanceof FailureResult) {
                future.p.completeExceptionally(((FailureResult) outcome).exception);
            } else {
                future.p.complete(outcome);
            }
        } catch (Throwable th) {
            future.p.completeExceptionally(th);
        }
        return future;
    }

    /**
     * The drawable as a width x height bitmap: a bitmap drawable's own bitmap when it already has
     * that size and config, otherwise a new bitmap the drawable is drawn into.
     */
    public static Bitmap b0(Drawable drawable, int width, int height, Bitmap.Config config) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap == null) {
                throw new IllegalArgumentException("bitmap is null");
            }
            if (config == null || bitmap.getConfig() == config) {
                if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
                    return bitmap;
                }
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }
        Rect oldBounds = new Rect(drawable.getBounds());
        Bitmap bitmap = Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);
        return bitmap;
    }
}
