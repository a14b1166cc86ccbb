package unnamed;

/** Looks for a timestamp in a stream for a binary search seek: h(..) searches from the input's position, y() ends a seek. */
public interface oj {
    nj h(lk0 input, long targetTimestamp);

    void y();
}
