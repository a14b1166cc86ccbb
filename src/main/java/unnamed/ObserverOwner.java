package unnamed;

public final class ObserverOwner {
    public ScopeMap scopes;
}
