package unnamed;

/** Time constants of the media code. */
public final class TimeValues {
    /** An unset time or duration. */
    public static final long UNSET = -9223372036854775807L;
}
