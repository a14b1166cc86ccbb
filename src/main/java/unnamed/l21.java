package unnamed;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import java.util.List;

/**
 * Keeps an sb3's insets current: while an insets animation is prepared (r) or runs (s) new
 * insets are saved (t) and applied when it ends.
 */
public final class l21 extends WindowInsetsAnimation.Callback implements View.OnAttachStateChangeListener, Notifier {
    public final sb3 holder;
    public boolean r;
    public boolean s;
    public WindowInsetsCompat t;

    public l21(sb3 holder) {
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.holder = holder;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (this.r || this.s) {
            this.t = insets;
        } else {
            this.holder.insets = insets;
        }
        return insets;
    }

    @Override
    public final void onPrepare(WindowInsetsAnimation animation) {
        this.r = true;
    }

    @Override
    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        this.r = false;
        this.s = true;
        return bounds;
    }

    @Override
    public final WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> animations) {
        return insets;
    }

    @Override
    public final void onEnd(WindowInsetsAnimation animation) {
        this.r = false;
        this.s = false;
        if (this.t != null) {
            this.holder.insets = this.t;
            this.t = null;
        }
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        view.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
