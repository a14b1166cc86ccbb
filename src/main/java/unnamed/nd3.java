package unnamed;

public final class nd3 {
}
