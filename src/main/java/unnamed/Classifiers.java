package unnamed;

/**
 * The classifier configurations.
 */
public final class Classifiers {
    public static final ClassifierConfig DEFAULT = new ClassifierConfig();
}
