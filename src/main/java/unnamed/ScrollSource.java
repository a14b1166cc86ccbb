package unnamed;

public final class ScrollSource {
}
