package unnamed;

public final class ob {
}
