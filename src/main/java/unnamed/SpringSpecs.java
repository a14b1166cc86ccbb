package unnamed;

/**
 * How a value animates to its target: a spring (damping ratio and stiffness) or a tween of
 * durationMillis.
 */
public final class SpringSpecs {
    public final boolean spring;
    public final float dampingRatio;
    public final float stiffness;
    public final int durationMillis;

    public SpringSpecs(boolean spring, float dampingRatio, float stiffness, int durationMillis) {
        this.spring = spring;
        this.dampingRatio = dampingRatio;
        this.stiffness = stiffness;
        this.durationMillis = durationMillis;
    }

    /** How long the animation runs: a spring settles in about four time constants. */
    public final long duration() {
        if (!this.spring) {
            return this.durationMillis;
        }
        return Math.round(4000.0 / (this.dampingRatio * Math.sqrt(this.stiffness)));
    }
}
