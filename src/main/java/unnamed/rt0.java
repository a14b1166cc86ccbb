package unnamed;

public final class rt0 {
}
