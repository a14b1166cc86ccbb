package unnamed;

public final class dz2 {
}
