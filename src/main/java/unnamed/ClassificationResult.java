package unnamed;

public final class ClassificationResult {
}
