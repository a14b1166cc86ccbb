package unnamed;

/**
 * Moves the animation to the value the target state holds when the effect runs.
 */
public final class EffectBlock implements BinaryFunction {
    public final MutableState target;
    public final AnimatedValue animation;

    public EffectBlock(MutableState target, AnimatedValue animation, Object completion, int arity) {
        this.target = target;
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        this.animation.animateTo(this.target.getValue(), null);
        return Unit.INSTANCE;
    }
}
