package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One load of a manifest or playlist: load() reads everything dataSpec names into result. Each
 * loadable gets its own task id.
 */
public final class ParsingLoadable {
    public static final AtomicLong nextTaskId = new AtomicLong();

    public final long loadTaskId = nextTaskId.getAndIncrement();
    public final StatsDataSource dataSource;
    public final DataSpec dataSpec;
    public final int type;
    public final ResponseParser parser;
    public volatile byte[] result;

    public ParsingLoadable(StatsDataSource dataSource, DataSpec dataSpec, int type, ResponseParser parser) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.parser = parser;
    }

    public void load() throws IOException {
        result = dataSource.read(dataSpec);
    }
}
