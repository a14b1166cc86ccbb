package unnamed;

public final class PrimaryHolder {
}
