package unnamed;

public final class ay2 {
}
