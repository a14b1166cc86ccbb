package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import java.util.Objects;

/**
 * A value that moves to its target over time. It animates floats and offsets (PackedVec2Alt2);
 * internalState holds the current value, so readers recompose as it moves.
 */
public final class AnimatedValue {
    public final MutableState internalState;
    public final Object converter;
    public Object target;
    public ValueAnimator animator;

    public AnimatedValue(Object initial, Object converter, Object visibilityThreshold, int defaults) {
        this.internalState = new MutableState(initial);
        this.converter = converter;
        this.target = initial;
    }

    public final Object current() {
        return this.internalState.getValue();
    }

    public final void snapTo(Object value) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.target = value;
        this.internalState.setValue(value);
    }

    public final void animateTo(Object target, SpringSpecs spec) {
        if (Objects.equals(target, this.target)) {
            return;
        }
        if (this.animator != null) {
            this.animator.cancel();
        }
        Object from = current();
        this.target = target;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(spec != null ? spec.duration() : 300L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(update -> this.internalState.setValue(between(from, target, update.getAnimatedFraction())));
        this.animator = animator;
        animator.start();
    }

    public static Object between(Object from, Object to, float fraction) {
        if (from instanceof Number && to instanceof Number) {
            float a = ((Number) from).floatValue();
            return a + (((Number) to).floatValue() - a) * fraction;
        }
        if (from instanceof PackedVec2Alt2 && to instanceof PackedVec2Alt2) {
            long a = ((PackedVec2Alt2) from).packed;
            long b = ((PackedVec2Alt2) to).packed;
            float x = (float) between(Float.intBitsToFloat((int) (a >> 32)), Float.intBitsToFloat((int) (b >> 32)), fraction);
            float y = (float) between(Float.intBitsToFloat((int) a), Float.intBitsToFloat((int) b), fraction);
            return new PackedVec2Alt2(((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL));
        }
        return fraction < 1.0F ? from : to;
    }
}
