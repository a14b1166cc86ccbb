package unnamed;

/**
 * A back-press handler. The constructor argument is non-zero when the handler starts enabled.
 */
public abstract class BackCallback {
    public boolean enabled;

    public BackCallback(int enabled) {
        this.enabled = enabled != 0;
    }

    public abstract void onBackPressed();
}
