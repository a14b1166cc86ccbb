package unnamed;

public final class tw {
}
