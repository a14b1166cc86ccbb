package unnamed;

public final class ContentScope {
}
