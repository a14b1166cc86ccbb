package unnamed;

public final class sx1 {
}
