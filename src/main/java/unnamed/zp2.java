package unnamed;

public final class zp2 {
}
