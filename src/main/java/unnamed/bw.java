package unnamed;

public final class bw {
}
