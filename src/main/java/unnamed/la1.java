package unnamed;

/**
 * Outcome of a worker run: ka1 success, ja1 retry, ia1 failure.
 */
public abstract class la1 {
}
