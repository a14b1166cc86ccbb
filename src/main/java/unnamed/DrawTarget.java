package unnamed;

/**
 * What a backdrop draws into: a draw scope with its draw context.
 */
public interface DrawTarget {
    q40 getDrawContext();
}
