package unnamed;

public final class j71 {
}
