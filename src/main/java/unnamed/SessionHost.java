package unnamed;

/**
 * Starts an action-mode session for a layout, suspending until it ends.
 */
public interface SessionHost {
    Object startSession(LayoutSource layoutSource, SuspendContinuation continuation);
}
