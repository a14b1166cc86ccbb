package unnamed;

/**
 * State of the host activity's CarPlay session: the connection state and error shown, the
 * connection that delivered the first frame and when, and the retry budget. tracks, the two
 * contexts and registration serve the pointer-event registration that runs while the session is
 * active.
 */
public final class SessionState {
    public int state;
    public Object error;
    public Object activeSession;
    public long firstFrameAt;
    public int retryBudget;
    public TrackHolder tracks;
    public ExecutionContext primaryContext;
    public ExecutionContext secondaryContext;
    public Object registration;

    public boolean isActive() {
        return activeSession != null;
    }
}
