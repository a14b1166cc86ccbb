package unnamed;

/** Converts 90 kHz transport stream timestamps to microseconds from the stream's start (offsetUs). */
public final class n03 {
    public final long offsetUs;

    public n03(long offsetUs) {
        this.offsetUs = offsetUs;
    }

    public long b(long pts90kHz) {
        return pts90kHz * 1000000L / 90000L - offsetUs;
    }
}
