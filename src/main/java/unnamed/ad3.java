package unnamed;

public final class ad3 {
}
