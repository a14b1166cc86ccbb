package unnamed;

public final class MenuBuilder {
}
