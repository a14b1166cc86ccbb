package unnamed;

public final class MenuData {
}
