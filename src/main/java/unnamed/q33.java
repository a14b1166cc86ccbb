package unnamed;

public final class q33 {
}
