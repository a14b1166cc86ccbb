package unnamed;

public final class vn0 {
}
