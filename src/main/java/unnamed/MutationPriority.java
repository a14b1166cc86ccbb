package unnamed;

/**
 * The priority of a mutation of a SessionGate.
 */
public enum MutationPriority {
    Default
}
