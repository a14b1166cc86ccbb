package unnamed;

public final class pi {
}
