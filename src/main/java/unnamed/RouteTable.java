package unnamed;

public final class RouteTable {
}
