package unnamed;

public final class TextLayoutNode {
}
