package unnamed;

public final class ClassifierConfig {
}
