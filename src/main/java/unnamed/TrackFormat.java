package unnamed;

/**
 * The format of one track. Formats are immutable: buildUpon gives a builder holding the same
 * values, from which a changed copy is made.
 */
public final class TrackFormat {
    public final int id;
    public final String sampleMimeType;
    public final String containerMimeType;
    // Long.MAX_VALUE means sample times are not offset.
    public final long timeOffsetUs;
    public final DrmInfo keyedData;
    public final Metadata metadata;

    public TrackFormat(TrackFormatBuilder builder) {
        this.id = builder.id;
        this.sampleMimeType = builder.sampleMimeType;
        this.containerMimeType = builder.containerMimeType;
        this.timeOffsetUs = builder.timeOffsetUs;
        this.keyedData = builder.keyedData;
        this.metadata = builder.metadata;
    }

    public TrackFormatBuilder buildUpon() {
        return new TrackFormatBuilder(this);
    }
}
