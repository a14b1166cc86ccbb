package unnamed;

public final class sb3 {
}
