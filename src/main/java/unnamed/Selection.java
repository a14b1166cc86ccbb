package unnamed;

/** A track the user can pick: its source id, its label, and the request whose config it enables. */
public final class Selection {
    public final Object sourceId;
    public final String label;
    public final Request request;

    public Selection(Object sourceId, String label, Request request) {
        this.sourceId = sourceId;
        this.label = label;
        this.request = request;
    }

    public static final class Request {
        public final Config config;

        public Request(Config config) {
            this.config = config;
        }
    }

    public static final class Config {
        public final int enabled;

        public Config(int enabled) {
            this.enabled = enabled;
        }
    }
}
