package unnamed;

public final class g43 {
}
