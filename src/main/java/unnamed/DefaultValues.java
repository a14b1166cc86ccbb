package unnamed;

public abstract class DefaultValues {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // The ProgressState instance is discarded; only its construction runs.
        new ProgressState();
    }
}
