package unnamed;

public final class po0 {
}
