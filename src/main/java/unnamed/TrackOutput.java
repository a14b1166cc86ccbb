package unnamed;

/** Receives the format and samples of one extracted track. */
public interface TrackOutput {
}
