package unnamed;

/** The track groups a player currently offers. */
public final class TrackSet {
    public final TrackGroupInfo[] groups;

    public TrackSet(TrackGroupInfo... groups) {
        this.groups = groups;
    }
}
