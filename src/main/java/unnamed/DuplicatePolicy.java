package unnamed;

/**
 * What enqueueing under a unique name does when unfinished work already holds the name: KEEP
 * leaves the existing work and drops the new request.
 */
public enum DuplicatePolicy {
    KEEP
}
