package unnamed;

/** Holds the settings activity a background report hands its result back to. */
public final class ActivityRef {
    public Object activity;

    public ActivityRef(Object activity) {
        this.activity = activity;
    }
}
