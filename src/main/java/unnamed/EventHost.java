package unnamed;

/** Owns the sink its events go to; null while nobody listens. */
public interface EventHost {
    EventSink events();
}
