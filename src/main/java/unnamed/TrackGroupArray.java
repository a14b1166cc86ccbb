package unnamed;

/** The track groups a media period exposes, in order. */
public final class TrackGroupArray {
    public final TrackGroupInfo[] groups;

    public TrackGroupArray(TrackGroupInfo... groups) {
        this.groups = groups;
    }
}
