package unnamed;

import java.util.concurrent.Callable;

/** Kind 1 runs a probe block on a thread of its own; its result is the future's value. */
public final class ProbeCallable implements Callable {
    public final int kind;
    public final Task block;

    public ProbeCallable(int kind, Task block) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object call() {
        return this.block.invoke();
    }
}
