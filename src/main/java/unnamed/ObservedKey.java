package unnamed;

public final class ObservedKey {
}
