package unnamed;

/** Audio frames at a sample rate (per second), frameCount of them. */
public final class FrameTimeline {
    public final long sampleRate;
    public final long frameCount;

    public FrameTimeline(long sampleRate, long frameCount) {
        this.sampleRate = sampleRate;
        this.frameCount = frameCount;
    }
}
