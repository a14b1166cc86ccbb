package unnamed;

import java.io.IOException;

/** A media period that cannot be prepared (for example clipping bounds it cannot honour). */
public final class PeriodPrepareException extends IOException {
    public PeriodPrepareException(String message) {
        super(message);
    }
}
