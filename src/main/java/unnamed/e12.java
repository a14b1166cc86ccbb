package unnamed;

public final class e12 {
}
