package unnamed;

/** The Pulse command in flight and until when Pulse is busy with it; guarded by this object. */
public final class PulseWindow {
    public long busyUntil;
    public String command;
}
