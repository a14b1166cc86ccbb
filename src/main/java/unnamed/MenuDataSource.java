package unnamed;

public final class MenuDataSource {
}
