package unnamed;

public final class f43 {
}
