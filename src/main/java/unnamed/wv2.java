package unnamed;

public final class wv2 {
}
