package unnamed;

public final class xv2 {
}
