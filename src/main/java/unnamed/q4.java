package unnamed;

public final class q4 {
}
