/*
 * Connects a state holder to a scope under a key, once per attachment, and observes a lifecycle so
 * that a destroy event ends the attachment.
 */
package unnamed;

public final class LifecycleAttacher implements LifecycleObserver, AutoCloseable {
    public boolean attached;
    public final String key;
    public final StateHolder viewModel;

    public LifecycleAttacher(String str, StateHolder stateHolder) {
        this.key = str;
        this.viewModel = stateHolder;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void onStateChanged(LifecycleSource lifecycleSource, LifecycleEvent lifecycleEvent) {
        // On destroy, attached is cleared and the observer removed, so attach can run again.
        if (lifecycleEvent == LifecycleEvent.ON_DESTROY) {
            this.attached = false;
            lifecycleSource.getLifecycle().removeObserver(this);
        }
    }

    public final void attach(ConnectionScope connectionScope, HostLifecycle lifecycleRegistrar) {
        // Null-checks both arguments before any state changes.
        connectionScope.getClass();
        lifecycleRegistrar.getClass();
        // A second attach only logs a warning; it neither registers nor connects again.
        if (this.attached) {
            Logger.warn("Already attached to lifecycleOwner");
        } else {
            this.attached = true;
            lifecycleRegistrar.register(this);
            connectionScope.connect(this.key, this.viewModel.quaternary);
        }
    }
}
