package unnamed;

public final class b31 {
}
