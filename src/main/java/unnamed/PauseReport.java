package unnamed;

/** Outcome of a scan pause: whether it is paused and why. The kind argument is not used. */
public final class PauseReport {
    public final String reason;
    public final boolean paused;

    public PauseReport(int kind, String reason, boolean paused) {
        this.reason = reason;
        this.paused = paused;
    }
}
