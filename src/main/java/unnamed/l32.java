package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads the spec of id for the processor; tags collects its tags.
 */
public final class l32 implements Callable<Object> {
    public final m32 processor;
    public final ArrayList tags;
    public final String specId;

    public l32(m32 processor, ArrayList tags, String id) {
        this.processor = processor;
        this.tags = tags;
        this.specId = id;
    }

    @Override
    public final Object call() {
        tags.addAll((ArrayList) new WorkSpecDatabaseTask(specId, 20).invoke(processor.e.connection));
        return processor.e.w().getWorkSpec(specId);
    }
}
