package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A running coroutine's job; cancelling it with a null cause uses a default cancellation.
 */
public interface ChannelHandle {
    void cancel(CancellationException cause);
}
