package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Work stopped because a constraint was no longer met.
 */
public final class StoppedWorkException extends CancellationException {
    public final int stopReason;

    public StoppedWorkException(int stopReason) {
        this.stopReason = stopReason;
    }
}
