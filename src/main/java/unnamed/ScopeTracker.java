package unnamed;

public final class ScopeTracker {
    public ScopeRef currentScope;
    public boolean enabled = true;
}
