/*
 * Wraps a child media period and clips what it reports to a window from startUs to endUs, where an
 * endUs of Long.MIN_VALUE means no upper bound. Calls go to the child, positions are clamped into
 * the window, and selectTracks exchanges sample streams for ChildStream wrappers. The child's
 * callbacks come back here, and this object passes itself to the outer callback stored by prepare,
 * so prepare must run first. A pending initial discontinuity, set in the constructor or by
 * selectTracks, is consumed by getBufferedPositionUs and cleared by seekToUs.
 */
package unnamed;

import java.util.Objects;

public final class PeriodWrapper implements MediaPeriod, MediaPeriodCallback {
    public long endUs;
    public final MediaPeriod mediaPeriod;
    public MediaPeriodCallback callback;
    public ChildStream[] childTrackStreams;
    public long startUs;
    public boolean seekPending;
    public boolean released;
    public PeriodPrepareException prepareError;
    public long pendingInitialDiscontinuityPositionUs;
    public long lastSeekPositionUs;

    public PeriodWrapper(MediaPeriod mediaPeriod, boolean enableInitialDiscontinuity, long startUs, long endUs, int mode) {
        this.mediaPeriod = mediaPeriod;
        childTrackStreams = new ChildStream[0];
        // When enabled, the window start is the first pending discontinuity; TimeValues.UNSET
        // marks none.
        pendingInitialDiscontinuityPositionUs = enableInitialDiscontinuity ? startUs : TimeValues.UNSET;
        lastSeekPositionUs = TimeValues.UNSET;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    @Override
    public void prepare(MediaPeriodCallback callback, long positionUs) {
        this.callback = callback;
        mediaPeriod.prepare(this, positionUs);
    }

    @Override
    public void maybeThrowPrepareError() {
        try {
            // A stored prepare error takes precedence over the child's own check.
            PeriodPrepareException prepareError = this.prepareError;
            if (prepareError != null) {
                throw prepareError;
            }
            mediaPeriod.maybeThrowPrepareError();
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves through sneakyThrow without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return mediaPeriod.getTrackGroups();
    }

    @Override
    public long selectTracks(
            ExoTrackSelection[] trackSelections,
            boolean[] mayRetainStreamFlags,
            SampleStream[] streams,
            boolean[] streamResetFlags,
            long positionUs) {
        // Caller streams must be ChildStream wrappers or null; the child period sees only their
        // inner streams.
        childTrackStreams = new ChildStream[streams.length];
        SampleStream[] childStreams = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; ++i) {
            childTrackStreams[i] = (ChildStream) streams[i];
            childStreams[i] = childTrackStreams[i] != null ? childTrackStreams[i].childStream : null;
        }
        long selectPositionUs =
                mediaPeriod.selectTracks(
                        trackSelections, mayRetainStreamFlags, childStreams, streamResetFlags, positionUs);
        long endUs = this.endUs;
        // The enable position is at least the requested one and no later than endUs: positionUs
        // 5000, a child result of 4000 and endUs 4500 give 4500.
        long enablePositionUs = Math.max(selectPositionUs, positionUs);
        if (endUs != Long.MIN_VALUE) {
            enablePositionUs = Math.min(enablePositionUs, endUs);
        }
        boolean needsNewStream = false;
        for (int i = 0; i < streams.length; ++i) {
            // A slot the child cleared drops its wrapper; a wrapper is rebuilt only when the child
            // stream is new or replaced, and otherwise reused.
            if (childStreams[i] == null) {
                childTrackStreams[i] = null;
            } else if (childTrackStreams[i] == null || childTrackStreams[i].childStream != childStreams[i]) {
                boolean sentEos;
                // The flag is set only while a seek is pending: when the child moved back before
                // positionUs, or for a nonzero start with a selection whose sample and container
                // MIME types differ.
                if (!isSeekPending()) {
                    sentEos = false;
                } else if (selectPositionUs < positionUs) {
                    sentEos = true;
                } else if (selectPositionUs != 0L && trackSelections[i] != null) {
                    TrackFormat format = trackSelections[i].getFormat();
                    sentEos = !ContentEquality.areEqual(format.sampleMimeType, format.containerMimeType);
                } else {
                    sentEos = false;
                }
                childTrackStreams[i] =
                        new ChildStream(this, Objects.requireNonNull(childStreams[i]), sentEos);
                needsNewStream |= sentEos;
            }
            streams[i] = childTrackStreams[i];
        }
        // A new wrapper with the flag keeps a discontinuity pending at the clipped enable
        // position; otherwise the pending value is cleared.
        pendingInitialDiscontinuityPositionUs = needsNewStream ? enablePositionUs : TimeValues.UNSET;
        // Once discardBuffer has run, seekPending is set so isSeekPending reports false.
        if (released) {
            seekPending = true;
        }
        return enablePositionUs;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        mediaPeriod.reevaluateBuffer(positionUs);
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        return mediaPeriod.continueLoading(loadingInfo);
    }

    @Override
    public boolean isLoading() {
        return mediaPeriod.isLoading();
    }

    @Override
    public long getNextLoadPositionUs() {
        long nextLoadPositionUs = mediaPeriod.getNextLoadPositionUs();
        // Long.MIN_VALUE is returned when the child has none or its position reaches endUs: with
        // endUs 10000, a next position of 10000 yields Long.MIN_VALUE.
        if (nextLoadPositionUs != Long.MIN_VALUE) {
            long endUs = this.endUs;
            if (endUs == Long.MIN_VALUE || nextLoadPositionUs < endUs) {
                return nextLoadPositionUs;
            }
        }
        return Long.MIN_VALUE;
    }

    @Override
    public long readDiscontinuity() {
        long discontinuityUs = mediaPeriod.readDiscontinuity();
        // Same cut-off as getNextLoadPositionUs, applied to the child's discontinuity.
        if (discontinuityUs != Long.MIN_VALUE) {
            long endUs = this.endUs;
            if (endUs == Long.MIN_VALUE || discontinuityUs < endUs) {
                return discontinuityUs;
            }
        }
        return Long.MIN_VALUE;
    }

    @Override
    public long getBufferedPositionUs() {
        // Setting seekPending first makes isSeekPending false, so the recursive call takes the
        // other branch exactly once. The pending value becomes lastSeekPositionUs, so if the
        // child's clamped position equals it, the inner call gives UNSET and the pending value is
        // returned.
        if (isSeekPending()) {
            seekPending = true;
            long result = pendingInitialDiscontinuityPositionUs;
            pendingInitialDiscontinuityPositionUs = TimeValues.UNSET;
            lastSeekPositionUs = result;
            long nextResult = getBufferedPositionUs();
            return nextResult != TimeValues.UNSET ? nextResult : result;
        } else {
            long bufferedPositionUs = mediaPeriod.getBufferedPositionUs();
            if (bufferedPositionUs != TimeValues.UNSET) {
                long startUs = this.startUs;
                long endUs = this.endUs;
                // A child position of 3000 with startUs 5000 is raised to 5000.
                bufferedPositionUs = Math.max(bufferedPositionUs, startUs);
                if (endUs != Long.MIN_VALUE) {
                    bufferedPositionUs = Math.min(bufferedPositionUs, endUs);
                }
                // A position equal to the last one handed out returns UNSET, so repeated calls at
                // an unchanged position report it only once.
                if (bufferedPositionUs != lastSeekPositionUs) {
                    lastSeekPositionUs = bufferedPositionUs;
                    return bufferedPositionUs;
                }
            }
            return TimeValues.UNSET;
        }
    }

    @Override
    public long seekToUs(long positionUs) {
        // A seek drops any pending discontinuity and clears sentEos on each wrapper before the
        // child seeks.
        pendingInitialDiscontinuityPositionUs = TimeValues.UNSET;
        for (ChildStream trackStream : childTrackStreams) {
            if (trackStream != null) {
                trackStream.sentEos = false;
            }
        }
        long seekUs = mediaPeriod.seekToUs(positionUs);
        long startUs = this.startUs;
        long endUs = this.endUs;
        // The child's result is clamped into the window the same way as the buffered position.
        seekUs = Math.max(seekUs, startUs);
        if (endUs != Long.MIN_VALUE) {
            seekUs = Math.min(seekUs, endUs);
        }
        return seekUs;
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        long startUs = this.startUs;
        // At the window start no adjustment is possible, so the child is not asked.
        if (positionUs == startUs) {
            return startUs;
        }
        // Tolerances are limited to the room inside the window: startUs 1000, positionUs 3000 and
        // a before-tolerance of 5000 give 2000; with no endUs the after-tolerance is unlimited.
        long toleranceBeforeUs = PlatformUtil.constrainValue(seekParameters.toleranceBeforeUs, 0L, positionUs - startUs);
        long endUs = this.endUs;
        long toleranceAfterUs = PlatformUtil.constrainValue(
                seekParameters.toleranceAfterUs, 0L, endUs == Long.MIN_VALUE ? Long.MAX_VALUE : endUs - positionUs);
        // The given parameters are reused when neither tolerance changed.
        SeekParameters adjustedSeekParameters =
                toleranceBeforeUs != seekParameters.toleranceBeforeUs || toleranceAfterUs != seekParameters.toleranceAfterUs
                        ? new SeekParameters(toleranceBeforeUs, toleranceAfterUs)
                        : seekParameters;
        return mediaPeriod.getAdjustedSeekPositionUs(positionUs, adjustedSeekParameters);
    }

    @Override
    public void setBufferedPositionUs(long bufferedPositionUs) {
        mediaPeriod.setBufferedPositionUs(bufferedPositionUs);
    }

    @Override
    public void discardBuffer() {
        // released is read by selectTracks to set seekPending.
        released = true;
        mediaPeriod.discardBuffer();
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        // With a stored prepare error, the outer callback is not told the period is prepared.
        if (prepareError != null) {
            return;
        }
        callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(SequenceableLoader source) {
        callback.onContinueLoadingRequested(this);
    }

    public boolean isSeekPending() {
        // Pending means a discontinuity position is stored and seekPending has not been set.
        return pendingInitialDiscontinuityPositionUs != TimeValues.UNSET && !seekPending;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
