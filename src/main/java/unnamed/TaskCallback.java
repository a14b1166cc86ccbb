package unnamed;

/** The steps of a wheel-key task and the key they act on. */
public final class TaskCallback {
    public Object key;
    public Object onStep;
    public Object onAction;
    public Object onCancel;
}
