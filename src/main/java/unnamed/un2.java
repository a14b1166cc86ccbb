package unnamed;

public final class un2 {
}
