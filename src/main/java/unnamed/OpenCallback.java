package unnamed;

/**
 * Creates a database at its version and upgrades an older one.
 */
public abstract class OpenCallback {
    public final int version;

    public OpenCallback(int version) {
        this.version = version;
    }

    public abstract void onCreate(nb2 db);

    public abstract void onUpgrade(nb2 db, int oldVersion, int newVersion);
}
