package unnamed;

public final class g00 {
}
