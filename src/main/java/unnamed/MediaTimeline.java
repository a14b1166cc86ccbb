package unnamed;

/**
 * The windows and periods of what a player plays. EMPTY has none. b, f, l, n and o are the names
 * PlaybackPeriodHolder uses for indexOfPeriod, getPeriod, the period uid, getWindow and the window
 * count.
 */
public final class MediaTimeline {
    public static final MediaTimeline EMPTY = new MediaTimeline(new h03[0], new TimelinePeriod[0]);

    public final h03[] windows;
    public final TimelinePeriod[] periods;

    public MediaTimeline(h03[] windows, TimelinePeriod[] periods) {
        this.windows = windows;
        this.periods = periods;
    }

    public boolean isEmpty() {
        return windows.length == 0;
    }

    /** The index of the period with this uid, or -1. */
    public int indexOfPeriod(Object uid) {
        for (int i = 0; i < periods.length; i++) {
            if (ContentEquality.areEqual(periods[i].uid, uid)) {
                return i;
            }
        }
        return -1;
    }

    /** Copies period index into out; its uid only when setIds is true. */
    public TimelinePeriod getPeriod(int index, TimelinePeriod out, boolean setIds) {
        TimelinePeriod period = periods[index];
        out.uid = setIds ? period.uid : null;
        out.windowIndex = period.windowIndex;
        out.durationUs = period.durationUs;
        return out;
    }

    public h03 getWindow(int index, h03 out, long defaultPositionProjectionUs) {
        h03 window = windows[index];
        out.m = window.m;
        out.n = window.n;
        out.manifest = window.manifest;
        out.durationUs = window.durationUs;
        return out;
    }

    public int b(Object uid) {
        return indexOfPeriod(uid);
    }

    public TimelinePeriod f(int index, TimelinePeriod out, boolean setIds) {
        return getPeriod(index, out, setIds);
    }

    public Object l(int index) {
        return periods[index].uid;
    }

    public h03 n(int index, h03 out) {
        return getWindow(index, out, 0L);
    }

    public int o() {
        return windows.length;
    }
}
