package unnamed;

public final class nl1 {
}
