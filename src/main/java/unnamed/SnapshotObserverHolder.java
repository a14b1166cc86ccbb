package unnamed;

public final class SnapshotObserverHolder {
    public final SnapshotObserver observer;

    public SnapshotObserverHolder(SnapshotObserver observer) {
        this.observer = observer;
    }
}
