package unnamed;

/**
 * Lets one action-mode session run at a time; a newer session takes over from the running one.
 */
public final class SessionGate {
}
