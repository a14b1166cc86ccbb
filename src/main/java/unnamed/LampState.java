package unnamed;

public final class LampState {
}
