package unnamed;

public final class InstallerConfig {
}
