package unnamed;

/**
 * The HUD cache of one context: when it was last updated, or the failure that left it without an
 * update. Read and written under lock.
 */
public final class HudStore {
    public final Object lock = new Object();
    public Long lastUpdate;
    public Object failure;
}
