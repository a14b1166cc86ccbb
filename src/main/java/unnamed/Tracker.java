package unnamed;

/** Tracks the positions a stream can be seeked to. */
public interface Tracker {
}
