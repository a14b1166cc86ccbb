package unnamed;

public final class oj2 {
}
