package unnamed;

/**
 * Takes part in nested scrolling: computeOffset before a child scrolls, awaitResult (a Kotlin
 * suspend function, so it takes a kotlin.coroutines continuation) after a fling.
 */
public interface ScrollHandler {
    /** The part of available (packed x and y floats) taken before the child scrolls. */
    long computeOffset(int source, long consumed, long available);

    /** The velocity (a VelocityValue) taken after the child's fling. */
    Object awaitResult(long consumed, long available, kotlin.coroutines.Continuation<? super Object> continuation);
}
