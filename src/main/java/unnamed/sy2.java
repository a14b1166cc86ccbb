package unnamed;

public final class sy2 {
}
