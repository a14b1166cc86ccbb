package unnamed;

/** The registry a DeviceFilter made as a Provider hands to each session it gives out. */
public final class SessionRegistry {
    public final int kind;

    public SessionRegistry(int kind) {
        this.kind = kind;
    }
}
