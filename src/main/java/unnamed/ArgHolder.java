package unnamed;

public final class ArgHolder {
}
