package unnamed;

/**
 * A remembered effect: dispose runs its cleanup when the composition forgets it.
 */
public final class ObserverHolder {
    public final Object key;
    public Task onDispose;

    public ObserverHolder(Object key, Task onDispose) {
        this.key = key;
        this.onDispose = onDispose;
    }

    public final void dispose() {
        Task cleanup = this.onDispose;
        this.onDispose = null;
        if (cleanup != null) {
            cleanup.invoke();
        }
    }
}
