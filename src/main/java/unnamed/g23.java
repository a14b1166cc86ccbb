package unnamed;

public final class g23 {
}
