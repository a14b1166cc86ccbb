package unnamed;

public final class rx2 {
}
