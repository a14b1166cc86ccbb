package unnamed;

public final class vn2 {
}
