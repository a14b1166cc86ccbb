package unnamed;

/**
 * Whether an intrinsic size query asks for the minimum or the maximum size.
 */
public enum k31 {
    Min, Max
}
