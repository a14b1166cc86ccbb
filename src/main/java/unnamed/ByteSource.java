package unnamed;

/** The image data of a subtitle document. */
public interface ByteSource {
}
