package unnamed;

public final class SelectionCallback {
}
