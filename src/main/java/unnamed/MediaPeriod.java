package unnamed;

import java.io.IOException;

/**
 * One period of a media source: it is prepared, then tracks are selected into sample streams that
 * renderers read from.
 */
public interface MediaPeriod extends SequenceableLoader {
    void prepare(MediaPeriodCallback callback, long positionUs);

    void maybeThrowPrepareError() throws IOException;

    TrackGroupArray getTrackGroups();

    long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    long readDiscontinuity();

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);

    void setBufferedPositionUs(long bufferedPositionUs);

    void discardBuffer();
}
