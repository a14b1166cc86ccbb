package unnamed;

import com.evvelin.xcertplay.TouchState;

/**
 * Run when the touch changes: the animation jumps to where the touch now is.
 */
public final class ValueEffect implements BinaryFunction {
    public final TouchState touch;
    public final AnimatedValue animation;

    public ValueEffect(TouchState touch, AnimatedValue animation, Object completion, int arity) {
        this.touch = touch;
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        if (this.touch != null) {
            this.animation.snapTo(new PackedVec2Alt2(this.touch.now));
        }
        return Unit.INSTANCE;
    }
}
