package unnamed;

/**
 * Which cues a subtitle decoder hands on: from startTimeUs (-9223372036854775807 for the start),
 * and whether cues before it are handed on too.
 */
public final class DecodeMode {
    public static final DecodeMode DEFAULT = new DecodeMode(TimeValues.UNSET, false);

    public final long startTimeUs;
    public final boolean outputAllCues;

    public DecodeMode(long startTimeUs, boolean outputAllCues) {
        this.startTimeUs = startTimeUs;
        this.outputAllCues = outputAllCues;
    }
}
