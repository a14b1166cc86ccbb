package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.evvelin.xcertplay.BubbleView;

/**
 * Applies an animated float to a view. Kind 3 sets the bubble's hold ring progress, kind 4 the
 * view's vertical translation.
 */
public final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int kind;

    public ViewUpdateListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        if (this.kind == 3) {
            ((BubbleView) this.view).progress = value;
            this.view.invalidate();
        } else {
            this.view.setTranslationY(value);
        }
    }
}
