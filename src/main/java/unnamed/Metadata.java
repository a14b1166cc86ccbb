package unnamed;

/** The metadata entries attached to a track or a stream, in the order they were read. */
public final class Metadata {
    public final MetadataEntry[] entries;

    public Metadata(MetadataEntry... entries) {
        this.entries = entries;
    }
}
