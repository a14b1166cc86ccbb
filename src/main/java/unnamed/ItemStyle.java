package unnamed;

public final class ItemStyle {
}
