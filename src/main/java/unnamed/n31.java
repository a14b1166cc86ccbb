package unnamed;

/**
 * Which side an intrinsic size query measures.
 */
public enum n31 {
    Width, Height
}
