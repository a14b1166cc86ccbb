package unnamed;

public final class RunStack {
}
