package unnamed;

public final class v8 {
}
