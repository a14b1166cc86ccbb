package unnamed;

public final class MenuItemsBuilder {
}
