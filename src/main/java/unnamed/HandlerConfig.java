package unnamed;

public final class HandlerConfig {
}
