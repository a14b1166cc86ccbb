package unnamed;

public final class ScopeRef {
}
