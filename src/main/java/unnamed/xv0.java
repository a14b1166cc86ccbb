package unnamed;

public final class xv0 {
}
