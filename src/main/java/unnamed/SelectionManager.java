package unnamed;

public final class SelectionManager {
}
