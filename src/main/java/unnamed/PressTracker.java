package unnamed;

/**
 * The state of one press that a tap detector shares with its press handler: reset at each down,
 * then released, or cancelled when the gesture ends without an up.
 */
public final class PressTracker {
    public boolean released;
    public boolean cancelled;

    public final void reset() {
        this.released = false;
        this.cancelled = false;
    }

    public final void release() {
        this.released = true;
    }

    public final void cancel() {
        this.cancelled = true;
    }
}
