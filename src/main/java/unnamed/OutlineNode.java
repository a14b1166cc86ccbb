package unnamed;

public final class OutlineNode {
}
