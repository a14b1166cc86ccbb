package unnamed;

public final class TertiaryHolder {
}
