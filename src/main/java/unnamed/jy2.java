package unnamed;

public final class jy2 {
}
