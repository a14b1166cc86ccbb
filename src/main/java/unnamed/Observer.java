package unnamed;

/** Receives the events of what it observes; a failure arrives as its Throwable. */
public interface Observer {
    void handle(Object event);

    default void onError(Throwable error) {
        handle(error);
    }
}
