package unnamed;

public final class ClassificationMenuItem {
}
