package unnamed;

import java.util.ArrayDeque;
import java.util.NoSuchElementException;

/**
 * Runs content with composition locals provided; channels and launches for the runtime.
 */
public final class ComposeRuntime {
    public static void provideLocals(ProvidedValue[] values, ComposableContent content, Composer composer, int changed) {
        LocalMap outer = composer.locals;
        LocalMap inner = new LocalMap(outer);
        for (ProvidedValue provided : values) {
            inner.put(provided.local, provided.value);
        }
        composer.locals = inner;
        content.invoke(composer, changed);
        composer.locals = outer;
    }

    /**
     * A channel that keeps at most capacity elements, dropping the oldest when full (the defaults
     * mask is not read). A reader waiting in hasNext is resumed by the next element.
     */
    public static EventChannel createChannel(int capacity, int mask, UnaryFunction onUndeliveredElement) {
        ArrayDeque<Object> buffer = new ArrayDeque<>();
        Continuation[] waiting = new Continuation[1];
        return new EventChannel() {
            @Override
            public void emit(Object event) {
                Continuation reader;
                synchronized (buffer) {
                    if (buffer.size() >= Math.max(1, capacity)) {
                        buffer.pollFirst();
                    }
                    buffer.addLast(event);
                    reader = waiting[0];
                    waiting[0] = null;
                }
                if (reader != null) {
                    reader.resumeWith(Boolean.TRUE);
                }
            }

            @Override
            public Object poll() {
                synchronized (buffer) {
                    return buffer.isEmpty() ? new FailureResult(new NoSuchElementException()) : buffer.pollFirst();
                }
            }

            @Override
            public EventIterator iterator() {
                return new EventIterator() {
                    @Override
                    public Object hasNext(Continuation continuation) {
                        synchronized (buffer) {
                            if (!buffer.isEmpty()) {
                                return Boolean.TRUE;
                            }
                            waiting[0] = continuation;
                            return CoroutineState.COROUTINE_SUSPENDED;
                        }
                    }

                    @Override
                    public Object next() {
                        synchronized (buffer) {
                            return buffer.pollFirst();
                        }
                    }
                };
            }
        };
    }

    /** The coroutine scope of a context. */
    public static ResultProvider scopeOf(CoroutineContext context) {
        return () -> context;
    }

    public static Launcher launch(ResultProvider scope, CoroutineContext context, StartMode start, BinaryFunction block, int mask) {
        return Launcher.launch(scope, context, start, block, mask);
    }
}
