package unnamed;

public final class ScrollableHost {
}
