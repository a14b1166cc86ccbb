package unnamed;

public final class CanRegistry {
}
