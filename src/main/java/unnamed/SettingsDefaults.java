package unnamed;

public final class SettingsDefaults {
}
