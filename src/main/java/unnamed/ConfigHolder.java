/*
 * Builds one shared PaintHolder from PaintFactory at class load, calls e(0) on it, then publishes
 * it.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final PaintHolder sharedInstance;

    static {
        PaintHolder instance = PaintFactory.create();
        instance.e(0);
        sharedInstance = instance;
    }
}
