package unnamed;

public final class yv2 {
}
