package unnamed;

public final class sb0 {
}
