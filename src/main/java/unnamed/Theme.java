package unnamed;

public final class Theme {
}
