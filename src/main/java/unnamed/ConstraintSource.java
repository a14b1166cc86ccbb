package unnamed;

/**
 * Follows the constraints of work while it runs.
 */
public interface ConstraintSource {
    /** Suspends until a constraint of spec is no longer met and returns the stop reason (an Integer). */
    Object awaitConstraintsNotMet(WorkRecord spec, Continuation continuation);
}
