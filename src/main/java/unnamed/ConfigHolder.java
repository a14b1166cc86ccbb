package unnamed;

public abstract class ConfigHolder {
    public static final o8 sharedInstance;

    static {
        // e(0) is called before the instance is published.
        o8 instance = p31.b();
        instance.e(0);
        sharedInstance = instance;
    }
}
