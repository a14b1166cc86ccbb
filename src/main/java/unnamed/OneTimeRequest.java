package unnamed;

import java.util.UUID;

/**
 * A work request: its id and spec. tw1 is the repeating kind.
 */
public class OneTimeRequest {
    public final UUID id;
    public final WorkRecord workSpec;

    public OneTimeRequest(UUID id, WorkRecord workSpec) {
        this.id = id;
        this.workSpec = workSpec;
    }
}
