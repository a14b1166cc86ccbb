package unnamed;

public final class vw2 {
}
