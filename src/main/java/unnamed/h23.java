package unnamed;

public final class h23 {
}
