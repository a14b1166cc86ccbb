package unnamed;

/** Runs the action taken when audio is about to become noisy. */
public interface NoisyTarget {
    void execute(Runnable action);
}
