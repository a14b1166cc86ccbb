package unnamed;

public final class SelectionColors {
}
