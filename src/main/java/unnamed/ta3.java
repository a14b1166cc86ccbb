package unnamed;

import android.view.View;
import android.view.WindowInsetsAnimation;

/**
 * A window insets animation; a holds its progress.
 */
public final class ta3 {
    public final Progress a = new Progress();

    /** The fraction of the animation done, from 0 to 1. */
    public static final class Progress {
        public float fraction;

        public final void e(float fraction) {
            this.fraction = fraction;
        }
    }

    /** Sets the callback told of insets animations on view. */
    public static void a(View view, WindowInsetsAnimation.Callback callback) {
        view.setWindowInsetsAnimationCallback(callback);
    }
}
