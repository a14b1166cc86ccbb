package unnamed;

/**
 * How a text field classifies its selection; DEFAULT uses the platform classifier.
 */
public final class ClassifierConfig {
}
