package unnamed;

public final class jx2 {
}
