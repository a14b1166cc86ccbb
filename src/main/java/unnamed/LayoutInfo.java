package unnamed;

public final class LayoutInfo {
}
