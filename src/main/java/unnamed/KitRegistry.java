package unnamed;

public final class KitRegistry {
}
