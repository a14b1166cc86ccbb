package unnamed;

/**
 * Counts the threads that passed through it.
 */
public final class Gate {
    public int entered;

    public final synchronized void enter() {
        this.entered++;
    }
}
