package unnamed;

public final class em1 {
}
