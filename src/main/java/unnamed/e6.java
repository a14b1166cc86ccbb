package unnamed;

public final class e6 {
}
