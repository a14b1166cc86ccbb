package unnamed;

import java.io.IOException;

/**
 * A stream of samples for one track. readData returns -5 when it put a format into the holder, -4
 * when it filled the buffer and -3 when nothing was read; skipData returns how many samples it
 * skipped.
 */
public interface SampleStream {
    boolean isReady();

    void maybeThrowError() throws IOException;

    int readData(TrackHolder formatHolder, SampleBuffer buffer, int readFlags);

    int skipData(long positionUs);
}
