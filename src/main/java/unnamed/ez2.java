package unnamed;

public final class ez2 {
}
