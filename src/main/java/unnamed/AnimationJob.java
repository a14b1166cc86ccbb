package unnamed;

import android.animation.ValueAnimator;

/**
 * Runs value from 0 to 1 over duration milliseconds.
 */
public final class AnimationJob implements BinaryFunction {
    public final ScreenState state;
    public final Long duration;
    public final MutableState value;

    public AnimationJob(ScreenState state, Long duration, MutableState value, Object completion, int arity) {
        this.state = state;
        this.duration = duration;
        this.value = value;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(this.duration);
        animator.addUpdateListener(update -> this.value.setValue(update.getAnimatedValue()));
        this.state.value = animator;
        animator.start();
        return Unit.INSTANCE;
    }
}
