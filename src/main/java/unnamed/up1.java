package unnamed;

public final class up1 {
}
