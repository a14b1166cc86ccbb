package unnamed;

/** Maps times to byte positions of a stream whose duration is known (or -1). */
public interface PositionSeeker {
    long getDurationUs();

    long getSeekPosition(long timeUs);

    int getFirstWindowIndex();
}
