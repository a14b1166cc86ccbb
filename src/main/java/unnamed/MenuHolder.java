package unnamed;

/**
 * The floating toolbar menu of a text action mode: the callback that fills it, and a holder
 * waiting to be registered.
 */
public final class MenuHolder {
    public final ControllerCallback callback;
    public ValueHolder pending;

    public MenuHolder(ControllerCallback callback) {
        this.callback = callback;
    }

    public final void clear() {
        this.pending = null;
    }
}
