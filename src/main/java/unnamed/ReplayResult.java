package unnamed;

import java.util.List;

/** Outcome of replaying vehicle properties, and the connections that were open for it. */
public final class ReplayResult {
    public final int total;
    public final int sent;
    public final int failed;
    public final List connections;

    public ReplayResult(int total, int sent, int failed, List connections) {
        this.total = total;
        this.sent = sent;
        this.failed = failed;
        this.connections = connections;
    }
}
