package unnamed;

public final class ComponentRegistry {
}
