package unnamed;

public final class om2 {
}
