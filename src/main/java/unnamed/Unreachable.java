package unnamed;

/**
 * Throw helper for a switch over a closed set of cases that met a value none of its branches covers.
 */
public final class Unreachable {
    private Unreachable() {
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    // The same operation under the names some callers use.
    public static void fail() {
        noWhenBranchMatched();
    }

    public static void noBranch() {
        noWhenBranchMatched();
    }

    public static void noMatchingBranch() {
        noWhenBranchMatched();
    }

    public static void noBranchMatched() {
        noWhenBranchMatched();
    }

    public static void raise() {
        noWhenBranchMatched();
    }

    public static void unreachable() {
        noWhenBranchMatched();
    }
}
