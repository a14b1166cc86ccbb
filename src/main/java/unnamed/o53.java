package unnamed;

/**
 * A scroll offset gathered between frames (e).
 */
public final class o53 {
    public float e;
}
