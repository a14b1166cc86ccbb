package unnamed;

/** A player's collector and its selected track entries, by renderer index. */
public final class PlaybackHolder {
    public final EventCollector player;
    public final TrackEntry[] entries;

    public PlaybackHolder(EventCollector player, TrackEntry[] entries) {
        this.player = player;
        this.entries = entries;
    }
}
