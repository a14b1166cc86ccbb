package unnamed;

/** The scratch window (a) and period (b) PlaybackPeriodHolder reads timelines into. */
public final class f80 {
    public final h03 a = new h03();
    public final TimelinePeriod b = new TimelinePeriod();
}
