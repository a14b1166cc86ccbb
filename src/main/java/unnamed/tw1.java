package unnamed;

import java.util.UUID;

/**
 * A request that repeats every spec interval.
 */
public final class tw1 extends OneTimeRequest {
    public tw1(UUID id, WorkRecord workSpec) {
        super(id, workSpec);
    }
}
