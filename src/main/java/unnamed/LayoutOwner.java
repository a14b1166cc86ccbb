package unnamed;

public final class LayoutOwner {
}
