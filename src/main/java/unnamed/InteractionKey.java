package unnamed;

public final class InteractionKey {
}
