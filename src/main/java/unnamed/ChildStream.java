package unnamed;

import java.io.IOException;

/**
 * Wraps a child period's sample stream for PeriodWrapper: nothing is read while the wrapper has a
 * discontinuity pending, and once sentEos is set the stream reports its end.
 */
public final class ChildStream implements SampleStream {
    public final PeriodWrapper parent;
    public final SampleStream childStream;
    public boolean sentEos;

    public ChildStream(PeriodWrapper parent, SampleStream childStream, boolean sentEos) {
        this.parent = parent;
        this.childStream = childStream;
        this.sentEos = sentEos;
    }

    @Override
    public boolean isReady() {
        return !parent.isSeekPending() && childStream.isReady();
    }

    @Override
    public void maybeThrowError() throws IOException {
        childStream.maybeThrowError();
    }

    @Override
    public int readData(TrackHolder formatHolder, SampleBuffer buffer, int readFlags) {
        if (parent.isSeekPending()) {
            return -3;
        }
        if (sentEos) {
            buffer.flags = 4;
            return -4;
        }
        int result = childStream.readData(formatHolder, buffer, readFlags);
        // A sample at or past the end bound ends the stream in its place.
        long endUs = parent.endUs;
        if (result == -4 && endUs != Long.MIN_VALUE && !buffer.hasFlag(4) && buffer.timeUs >= endUs) {
            buffer.flags = 4;
            sentEos = true;
        }
        return result;
    }

    @Override
    public int skipData(long positionUs) {
        return parent.isSeekPending() ? -3 : childStream.skipData(positionUs);
    }
}
