package unnamed;

public final class LogRules {
}
