package unnamed;

/** Marks text of a TTML cue that is removed before the cue is shown. */
public final class CueSpan {
}
