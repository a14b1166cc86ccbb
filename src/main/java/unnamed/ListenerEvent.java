package unnamed;

/** An event delivered to each registered listener in turn. */
public interface ListenerEvent {
    void invoke(Object listener);
}
