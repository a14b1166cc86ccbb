package unnamed;

public final class SourceData {
}
