package unnamed;

/** One track of a group offered to a renderer: track is its format. */
public final class TrackEntry {
    public final TrackFormat track;

    public TrackEntry(int rendererIndex, TrackGroupInfo group, int trackIndex, SelectionParams params, int support) {
        this.track = group.formats[trackIndex];
    }
}
