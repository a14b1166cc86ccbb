package unnamed;

import com.evvelin.xcertplay.HostStateRegistry;

/** Kind 1 removes the host-state listener registered under key. */
public final class RegistrationHandle implements Subscription, Disposable {
    public final int kind;
    public final Object key;

    public RegistrationHandle(int kind, Object key) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final void cancel() {
        synchronized (HostStateRegistry.lock) {
            HostStateRegistry.listeners.remove(this.key);
        }
    }

    @Override
    public final void dispose() {
        cancel();
    }
}
