package unnamed;

/**
 * The drag step of SessionCoroutine kind 0.
 */
public final class GestureHandling {
    private GestureHandling() {
    }

    public static Object track(PointerScope scope, PointerChange down, GestureOptions options, GestureSink sink,
            BinaryFunction onDrag, GestureCallback callback, GestureTarget target, Continuation continuation) {
        return scope.trackDrag(down, options, sink, onDrag, callback, target, continuation);
    }
}
