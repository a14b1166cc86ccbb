package unnamed;

public final class ScrollScope {
}
