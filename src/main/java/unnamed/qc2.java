package unnamed;

/**
 * The optimizer's merged type: a selection adjustment used by text selection, and a helper that
 * rethrows a runtime exception after it was reported.
 */
public interface qc2 {
    static void i(RuntimeException e) {
        throw e;
    }
}
