package unnamed;

/**
 * One observed scope of an owner; dirty once a state it read changed.
 */
public final class ScopeEntry {
    public final ObserverOwner owner;
    public boolean dirty;

    public ScopeEntry(ObserverOwner owner) {
        this.owner = owner;
    }
}
