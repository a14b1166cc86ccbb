package unnamed;

/**
 * The view that owns a composition's layout nodes.
 */
public interface OwnerView {
    SnapshotObserverHolder getSnapshotObserver();
}
