package unnamed;

/**
 * A suspending body that is re-entered with its continuation on each resume.
 */
public interface SuspendBody {
    Object onEvent(SuspendContinuation continuation);
}
