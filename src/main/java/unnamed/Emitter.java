package unnamed;

/** Passes on the value it is given, or what it maps it to (null drops it). */
public interface Emitter {
    Object apply(Object value);
}
