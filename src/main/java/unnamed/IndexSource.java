package unnamed;

/** The regions of a subtitle document, by id. */
public interface IndexSource {
}
