package unnamed;

/**
 * Where a pointer-input block reads the pointer events of its node. Each call suspends until the
 * events it waits for arrive and returns what it waited for.
 */
public interface PointerScope {
    /** The first down (a PointerChange) of the next gesture. */
    Object awaitFirstDown(boolean requireUnconsumed, PointerPassMode pass, Continuation continuation);

    /** The up (a PointerChange) that ends the gesture, or null when it was cancelled. */
    Object awaitRelease(PointerPassMode pass, Continuation continuation);

    /** Follows a drag from down until its pointer goes up. */
    Object trackDrag(PointerChange down, GestureOptions options, GestureSink sink, BinaryFunction onDrag,
            GestureCallback callback, GestureTarget target, Continuation continuation);
}
