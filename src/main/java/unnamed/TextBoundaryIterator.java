package unnamed;

public final class TextBoundaryIterator {
}
