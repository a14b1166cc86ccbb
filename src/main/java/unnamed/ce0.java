package unnamed;

public final class ce0 {
}
