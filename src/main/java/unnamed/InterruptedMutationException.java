package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancels a mutation that a newer one took over from.
 */
public final class InterruptedMutationException extends CancellationException {
    public InterruptedMutationException(String message) {
        super(message);
    }
}
