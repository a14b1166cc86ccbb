package unnamed;

public final class ListConfig {
}
