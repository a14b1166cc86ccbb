package unnamed;

/** One entry of a Metadata: a frame or tag read from a container. */
public interface MetadataEntry {
}
