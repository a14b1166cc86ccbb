package unnamed;

public final class xd {
}
