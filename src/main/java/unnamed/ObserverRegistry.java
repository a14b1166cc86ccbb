package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

/** Registered observers by key, guarded by lock. */
public final class ObserverRegistry {
    public final ReentrantLock lock = new ReentrantLock();
    public final LinkedHashMap observers = new LinkedHashMap();
}
