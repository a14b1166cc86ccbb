package unnamed;

/** A cue and the time it is shown, from startTimeUs up to (not including) endTimeUs. */
public final class CueEntry {
    public final CueItem cue;
    public final long startTimeUs;
    public final long endTimeUs;

    public CueEntry(CueItem cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
