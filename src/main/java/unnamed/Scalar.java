package unnamed;

/**
 * One float animated on its own.
 */
public final class Scalar {
    public final float value;

    public Scalar(float value) {
        this.value = value;
    }
}
