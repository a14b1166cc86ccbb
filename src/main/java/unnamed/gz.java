package unnamed;

public final class gz {
}
