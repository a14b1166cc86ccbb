package unnamed;

/**
 * A suspending action without arguments, run under a mutex or session gate.
 */
public interface SuspendAction {
    Object run(Continuation continuation);
}
