package unnamed;

public final class ExpandedContent {
}
