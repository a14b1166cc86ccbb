/*
 * Holds one playback period's window index, its end position taken from a start position, and an
 * optional next position kept only when that position's c() holds. canContinueFrom compares a
 * playback state's current position against these, and resolveTimelineChange remaps the window
 * index when the timeline is replaced.
 */
package unnamed;

public final class PlaybackPeriodHolder {
    public final f80 periodInfo;
    public final String periodUid;
    public ch1 nextPosition;
    public int windowIndex;
    public boolean prepared;
    public boolean endOfStream;
    public long endPositionUs;

    public PlaybackPeriodHolder(f80 positionInfo, String periodUid, int windowIndex, ch1 nextPosition) {
        this.periodInfo = positionInfo;
        this.periodUid = periodUid;
        this.windowIndex = windowIndex;
        // -1 marks an end position that is not known.
        long startPositionUs = nextPosition == null ? -1L : nextPosition.d;
        this.endPositionUs = startPositionUs;
        if (nextPosition != null && nextPosition.c()) {
            this.nextPosition = nextPosition;
        }
    }

    /**
     * Without a current position, the result depends only on the window index differing from
     * playbackInfo.c. Otherwise an unknown end gives false, and a current position past the end
     * gives true.
     */
    public final boolean canContinueFrom(j5 playbackInfo) {
        ch1 current = playbackInfo.d;
        MediaTimeline timeline = playbackInfo.b;
        boolean isFirst = current == null;
        if (isFirst) {
            return this.windowIndex != playbackInfo.c;
        }
        if (this.endPositionUs == -1) {
            return false;
        }
        if (current.d > this.endPositionUs) {
            return true;
        }
        if (this.nextPosition == null) {
            return false;
        }
        ch1 next = this.nextPosition;
        int currentWindowIndex = timeline.b(current.a);
        int nextWindowIndex = timeline.b(next.a);
        // The current position must be at or after nextPosition both in d and in timeline index.
        // At the same index, the c() case compares the b indices and then the c indices, and a set
        // current.e at or below next.b gives false.
        if (current.d >= next.d && currentWindowIndex >= nextWindowIndex) {
            if (currentWindowIndex <= nextWindowIndex) {
                if (current.c()) {
                    int currentPeriodIndex = current.b;
                    int currentAdGroupIndex = current.c;
                    int nextPeriodIndex = next.b;
                    return currentPeriodIndex > nextPeriodIndex || (currentPeriodIndex == nextPeriodIndex && currentAdGroupIndex > next.c);
                }
                int currentNextAdGroupIndex = current.e;
                if (currentNextAdGroupIndex != -1 && currentNextAdGroupIndex <= next.b) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Looks through the old window's range m..n for the first uid that the new timeline knows and
     * takes the window index found there. No match, or an index past both timelines, gives -1 and
     * false.
     */
    public final boolean resolveTimelineChange(MediaTimeline oldTimeline, MediaTimeline newTimeline) {
        int newIndex = this.windowIndex;
        resolve: {
            if (newIndex < oldTimeline.o()) {
                f80 info = this.periodInfo;
                h03 window = info.a;
                oldTimeline.n(newIndex, window);
                for (int iNext = window.m; iNext <= window.n; iNext++) {
                    int newWindowIndex = newTimeline.b(oldTimeline.l(iNext));
                    if (newWindowIndex != -1) {
                        newIndex = newTimeline.f(newWindowIndex, info.b, false).windowIndex;
                        break resolve;
                    }
                }
                newIndex = -1;
            } else if (newIndex >= newTimeline.o()) {
                newIndex = -1;
            }
        }
        this.windowIndex = newIndex;
        if (newIndex == -1) {
            return false;
        }
        // Still true only if nextPosition, when present, survives in the new timeline.
        return this.nextPosition == null || newTimeline.b(this.nextPosition.a) != -1;
    }
}
