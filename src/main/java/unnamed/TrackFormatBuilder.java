package unnamed;

/** Collects the values of a TrackFormat; new TrackFormat(builder) makes the format. */
public final class TrackFormatBuilder {
    public int id;
    public String sampleMimeType;
    public String containerMimeType;
    public long timeOffsetUs = Long.MAX_VALUE;
    public DrmInfo keyedData;
    public Metadata metadata;

    public TrackFormatBuilder() {
    }

    public TrackFormatBuilder(TrackFormat format) {
        this.id = format.id;
        this.sampleMimeType = format.sampleMimeType;
        this.containerMimeType = format.containerMimeType;
        this.timeOffsetUs = format.timeOffsetUs;
        this.keyedData = format.keyedData;
        this.metadata = format.metadata;
    }
}
