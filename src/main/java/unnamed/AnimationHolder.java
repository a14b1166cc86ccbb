package unnamed;

/**
 * An animation read through task, which gives its current value.
 */
public final class AnimationHolder {
    public final Object task;

    public AnimationHolder(Object task) {
        this.task = task;
    }
}
