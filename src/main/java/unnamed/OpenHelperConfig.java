package unnamed;

/**
 * What to open: the database file name and the callback that creates and upgrades it.
 */
public final class OpenHelperConfig {
    public final Object name;
    public final Object callback;

    public OpenHelperConfig(String name, OpenCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
