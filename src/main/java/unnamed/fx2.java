package unnamed;

public final class fx2 {
}
