package unnamed;

/** A source of the media period queue: f() is the queue. */
public interface xz0 {
    j72 f();
}
