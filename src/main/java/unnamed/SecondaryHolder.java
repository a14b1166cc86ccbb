package unnamed;

public final class SecondaryHolder {
}
