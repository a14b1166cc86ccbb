package unnamed;

public final class SourceNode {
}
