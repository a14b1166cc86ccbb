package unnamed;

/** An ID3 private frame: the owner identifier and the owner's data. */
public final class OwnedEntry implements MetadataEntry {
    public final String owner;
    public final byte[] privateData;

    public OwnedEntry(String owner, byte[] privateData) {
        this.owner = owner;
        this.privateData = privateData;
    }
}
