package unnamed;

public final class Tag {
}
