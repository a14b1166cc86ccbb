package unnamed;

/** One sample read from a stream: its time and flags (4 marks the end of the stream). */
public final class SampleBuffer {
    public long timeUs;
    public int flags;

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }
}
