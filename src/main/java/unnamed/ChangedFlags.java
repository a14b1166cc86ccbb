package unnamed;

/**
 * The changed flags a restarted group passes on: bit 0 (force) and the per-parameter bits stay as
 * they are.
 */
public final class ChangedFlags {
    public static int update(int flags) {
        return flags;
    }
}
