/*
 * Wraps a sample stream and moves it by a fixed time offset in microseconds. Samples read through
 * it come out later by the offset, and a position passed in is moved back by the same amount, so
 * callers work in shifted time while the wrapped stream keeps its own.
 */
package unnamed;

public final class OffsetSampleStream implements bc2 {
    public final bc2 delegate;
    public final long offsetUs;

    public OffsetSampleStream(bc2 sampleStream, long offsetUs) {
        this.delegate = sampleStream;
        this.offsetUs = offsetUs;
    }

    @Override
    public final boolean a() {
        return this.delegate.a();
    }

    @Override
    public final int f() {
        return this.delegate.f();
    }

    @Override
    public final int i(TrackHolder trackHolder, SampleBuffer sampleBuffer, int flags) {
        int readData;
        readData = this.delegate.i(trackHolder, sampleBuffer, flags);
        // Only the -4 result has its timestamp changed; other results pass through as returned.
        if (readData != -4) {
            return readData;
        }
        // A sample was read: shift its time by the offset
        sampleBuffer.timeUs = this.offsetUs + sampleBuffer.timeUs;
        return readData;
    }

    @Override
    public final void j() {
        this.delegate.j();
    }

    @Override
    public final int l(long positionUs) {
        // The position goes back to the wrapped stream's time: 1,500,000 with that offset becomes
        // 500,000.
        return this.delegate.l(positionUs - this.offsetUs);
    }
}
