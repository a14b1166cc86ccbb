package unnamed;

/** A sink that takes events. */
public interface EventChannel {
    void emit(Object event);
}
