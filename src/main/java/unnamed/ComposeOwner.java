package unnamed;

public final class ComposeOwner {
}
