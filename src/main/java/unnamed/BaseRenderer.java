/*
 * Keeps the state shared by media renderers: the sample stream, the stream offset, the reading
 * position, the timeline-derived duration and the track index. Subclasses supply the rendering
 * itself. enable attaches a stream and offset, start resets positions and calls onPositionReset,
 * and readSource reads from the stream and shifts buffer times and format offsets by streamOffset.
 * createRendererException builds a PlaybackFailure that records how well the failing format is
 * supported, and guards the supportsFormat call against re-entry.
 */
package unnamed;

/**
 * A base class for {@link MediaRenderer} implementations. Handles the
 * boilerplate of renderer state.
 */
public abstract class BaseRenderer implements MediaRenderer {
    public SampleClock sampleClock;
    public int state;
    public SampleStream sampleStream;
    public TrackHolder formatHolder;
    public TrackFormat[] formats;
    public TaskItem position;
    public final TrackHolder decoderInputBuffer;
    public long streamOffset;
    /**
     * Read by readSource to pick the return code for an end-of-stream buffer and checked by enable
     * as a precondition. start sets it to false.
     */
    public boolean enabled;
    public long readingPositionUs;
    public boolean inFallback;
    public MediaTimeline timeline;
    public final int trackType;

    public PlaybackClock playbackClock;
    public RendererCallbacks listener;

    // -9223372036854775807L marks an unknown duration.
    public long durationUs;

    public long positionUs;
    public int trackIndex;
    public final Object lock = new Object();

    /**
     * Bit 0x80 is always set in the combined flags, whatever the other three arguments are.
     */
    public static int combineFlags(
            int ingrainAdapterSupport, int formatSupport, int tunnelingSupport, int accelerated) {
        return ingrainAdapterSupport | formatSupport | tunnelingSupport | 0x80 | accelerated;
    }

    /**
     * Only the low three bits count. A value of 4 is always accepted, and 3 only when allowSecure
     * is true. For example, support 0x83 masks to 3 and passes only with allowSecure.
     */
    public static boolean isFormatHandled(int support, boolean allowSecure) {
        int supportStartFlags = support & 7;
        return supportStartFlags == 4 || (allowSecure && supportStartFlags == 3);
    }

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
        decoderInputBuffer = new TrackHolder(28, false);
        // Long.MIN_VALUE means the stream has been read to its end, as hasReadStreamToEnd checks.
        readingPositionUs = Long.MIN_VALUE;
        timeline = MediaTimeline.EMPTY;
        durationUs = TimeValues.UNSET;
    }

    public void setOperatingRate(float currentPlaybackSpeed, float targetPlaybackSpeed) {}

    public int getCapabilities() {
        return 0;
    }

    public final void enable(
            TrackFormat[] formats,
            SampleStream stream,
            long positionUs,
            long offsetUs,
            TaskItem selectedTrack) {
        // Requires enabled to be false when called.
        Logger.check(!enabled);
        this.sampleStream = stream;
        this.position = selectedTrack;
        updateDurationUs();
        // The reading position is set from positionUs only if it is still at its Long.MIN_VALUE
        // marker. An existing reading position is kept.
        if (readingPositionUs == Long.MIN_VALUE) {
            readingPositionUs = positionUs;
        }
        this.formats = formats;
        this.streamOffset = offsetUs;
        onStreamChanged(formats, positionUs, offsetUs, selectedTrack);
    }

    public final void start(long positionUs, boolean joining, boolean mayRenderStartOfStream) {
        enabled = false;
        this.positionUs = positionUs;
        readingPositionUs = positionUs;
        // When starting from the beginning of the stream is not allowed, the stream skips to the
        // position in stream time, positionUs minus streamOffset. A nonzero skip result counts as
        // having reset the sample stream.
        if (!mayRenderStartOfStream) {
            mayRenderStartOfStream = sampleStream.skipData(positionUs - streamOffset) != 0;
        }
        onPositionReset(positionUs, joining, mayRenderStartOfStream);
    }

    public void onStarted() {}

    public void onReset() {}

    public void onStopped() {}

    public void onEnabled(boolean joining, boolean mayRenderStartOfStream) {}

    public abstract void onPositionReset(long position, boolean joining, boolean sampleStreamIsReset);

    public void onRelease() {}

    public void onStreamChanged(TrackFormat[] formats, long startPositionUs, long offsetUs, TaskItem mediaPeriod) {}

    public void onStreamEnded() {}

    public abstract String getName();

    public abstract int supportsFormat(TrackFormat format);

    public abstract void render(long positionUs, long elapsedRealtimeUs);

    public abstract boolean isReady();

    @SuppressWarnings("unused")
    public boolean supportsPosition(long positionUs) {
        return false;
    }

    public abstract boolean isSourceReady();

    public abstract void onDisabled();

    public long getDurationToProgressUs(long positionUs, long elapsedRealtimeUs) {
        // In state 1, a renderer that is ready or whose source is ready waits 1,000,000 µs before
        // the next progress check. Every other case waits 10,000 µs.
        return state == 1 && (isReady() || isSourceReady())
                ? 1000000L
                : 10000L;
    }

    public MediaClockSource getMediaClock() {
        return null;
    }

    public void onInit() {}

    /**
     * The duration stays unset when the timeline is empty, no track is selected or the selected
     * period is not in the timeline.
     */
    public final void updateDurationUs() {
        if (timeline.isEmpty() || position == null) {
            durationUs = TimeValues.UNSET;
            return;
        }

        int periodIndex = timeline.indexOfPeriod(position.uid);
        if (periodIndex == -1) {
            durationUs = TimeValues.UNSET;
            return;
        }

        durationUs = timeline.getPeriod(periodIndex, new TimelinePeriod(), false).durationUs;
        // Inside an ad group, the period duration is replaced by that ad's own duration. Before a
        // next ad group, the duration becomes 0.
        if (position.groupIndex != -1) {
            durationUs = AdPlayback.NONE.getGroup(position.groupIndex).durationsUs[position.indexInGroup];
        } else if (position.nextGroupIndex != -1) {
            AdPlayback.NONE.getGroup(position.nextGroupIndex).getClass();
            durationUs = 0L;
        }
    }

    @Override
    public void handleMessage(int messageType, Object message) {}

    public final PlaybackFailure createRendererException(
            Exception cause,
            TrackFormat format,
            boolean isRecoverable,
            int errorCode) {
        int formatSupport = 4;
        // inFallback blocks re-entry: if supportsFormat itself fails into this method, the inner
        // call keeps the default support of 4 instead of recursing.
        if (format != null && !inFallback) {
            inFallback = true;
            try {
                // Lets the compiler accept the catch below.
                if (false) {
                    throw (PlaybackFailure) null;
                }
                formatSupport = supportsFormat(format) & 7;
            } catch (PlaybackFailure ignored) {
            } finally {
                inFallback = false;
            }
        }
        return new PlaybackFailure(
                1,
                cause,
                errorCode,
                getName(),
                trackIndex,
                format,
                formatSupport,
                position,
                isRecoverable);
    }

    public final boolean hasReadStreamToEnd() {
        return readingPositionUs == Long.MIN_VALUE;
    }

    /**
     * A result of -4 means a buffer was read and -5 means a format was read. Any other result is
     * returned unchanged.
     */
    public final int readSource(
            TrackHolder trackHolder, SampleBuffer buffer, int readFlags) {
        boolean formatRequired = (readFlags & 1) != 0;
        int result = sampleStream.readData(trackHolder, buffer, readFlags);
        if (result == -4) {
            if (buffer.hasFlag(4)) {
                // An end-of-stream buffer marks the stream as read to its end, unless the read
                // only asked for the format (flag bit 1). The return code is -4 when enabled is
                // true and -3 otherwise.
                if (!formatRequired) {
                    readingPositionUs = Long.MIN_VALUE;
                }
                return enabled
                        ? -4
                        : -3;
            }

            // Buffer times move from stream time to renderer time. For example, timeUs 1000 with
            // streamOffset 500 becomes 1500, and the reading position keeps the largest such time.
            buffer.timeUs += streamOffset;
            if (!formatRequired) {
                readingPositionUs = Math.max(readingPositionUs, buffer.timeUs);
            }
        } else if (result == -5) {
            TrackFormat format = (TrackFormat) trackHolder.format;
            // A format's time offset is shifted by the same stream offset, unless it is
            // Long.MAX_VALUE, which is left as it is.
            if (format.timeOffsetUs != Long.MAX_VALUE) {
                TrackFormatBuilder formatBuilder = format.buildUpon();
                formatBuilder.timeOffsetUs = format.timeOffsetUs + streamOffset;
                trackHolder.format = new TrackFormat(formatBuilder);
            }
        }
        return result;
    }
}
