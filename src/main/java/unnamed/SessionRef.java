package unnamed;

public final class SessionRef {
}
