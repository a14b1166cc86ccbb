package unnamed;

public final class PlatformTextClassifier {
}
