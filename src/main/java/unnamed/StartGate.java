package unnamed;

/** A deferred start that runs at most once; guarded by this object. */
public final class StartGate {
    public final Object context;
    public final Object payload;
    public final Object callback;
    public boolean started;

    public StartGate(Object context, Object payload, Object callback) {
        this.context = context;
        this.payload = payload;
        this.callback = callback;
    }
}
