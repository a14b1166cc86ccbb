package unnamed;

/**
 * Kind 12 is the callback an event registration is made with: it carries the session's tracks,
 * their execution context and the ref that receives the registration once it exists.
 */
public final class BoundCallback {
    public final Object tracks;
    public final Object context;
    public final ScreenState registrationRef;
    public final int kind;

    public BoundCallback(Object tracks, Object context, ScreenState registrationRef, int kind) {
        this.tracks = tracks;
        this.context = context;
        this.registrationRef = registrationRef;
        this.kind = kind;
    }
}
