package unnamed;

/**
 * A running animation: its current value and velocity, whether it still runs, how its values
 * convert, and what cancels it.
 */
public final class AnimationRun {
    public final MutableState current;
    public final MutableState running;
    public final Object velocity;
    public final VectorConverter converter;
    public final Task onCancel;

    public AnimationRun(MutableState current, MutableState running, Object velocity, VectorConverter converter, Task onCancel) {
        this.current = current;
        this.running = running;
        this.velocity = velocity;
        this.converter = converter;
        this.onCancel = onCancel;
    }

    /** The two directions between a value and its vector form. */
    public static final class VectorConverter {
        public final UnaryFunction toVector;
        public final UnaryFunction fromVector;

        public VectorConverter(UnaryFunction toVector, UnaryFunction fromVector) {
            this.toVector = toVector;
            this.fromVector = fromVector;
        }
    }
}
