package unnamed;

public final class ShellWriter {
}
