package unnamed;

/**
 * A float value a spring animation drives when it animates no view.
 */
public final class SpringForce {
    public float value;
}
