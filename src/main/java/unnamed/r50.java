package unnamed;

/** Decoder counters, updated under its own lock. */
public final class r50 {
}
