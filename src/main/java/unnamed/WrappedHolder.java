package unnamed;

public final class WrappedHolder {
}
