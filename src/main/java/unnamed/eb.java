package unnamed;

public final class eb {
}
