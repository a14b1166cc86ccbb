package unnamed;

/** The configuration an audio track was opened with. */
public final class as {
}
