package unnamed;

/** Maps seek times to positions in a stream. */
public interface SeekMap {
}
