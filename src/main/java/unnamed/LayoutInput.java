package unnamed;

public final class LayoutInput {
}
