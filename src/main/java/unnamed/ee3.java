package unnamed;

/**
 * A composition kept in step with its host's lifecycle: p is the composition, q is set once it
 * is disposed, r is the lifecycle it observes and s the content last set.
 */
public final class ee3 implements LifecycleObserver {
    public tw p;
    public boolean q;
    public HostLifecycleRegistry r;
    public Object s;

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        // A destroyed host ends the composition: empty content releases what it remembered, and
        // later content is ignored.
        if (event == LifecycleEvent.ON_DESTROY && !q) {
            q = true;
            if (r != null) {
                r.removeObserver(this);
            }
            p.z(null);
        }
    }
}
