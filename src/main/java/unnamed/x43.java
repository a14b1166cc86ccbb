package unnamed;

public final class x43 {
}
