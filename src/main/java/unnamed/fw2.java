package unnamed;

public final class fw2 {
}
