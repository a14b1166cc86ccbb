package unnamed;

/** A selection of one track: getFormat is the format currently chosen. */
public interface ExoTrackSelection {
    TrackFormat getFormat();
}
