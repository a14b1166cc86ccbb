package unnamed;

public final class ItemModel {
}
