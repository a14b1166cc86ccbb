package unnamed;

public final class jv1 {
}
