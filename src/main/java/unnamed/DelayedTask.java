package unnamed;

/**
 * A task to run once its delay has passed; nanoTime is when it falls due.
 */
public abstract class DelayedTask implements Runnable {
    public final long nanoTime;

    public DelayedTask(long delayNanos) {
        this.nanoTime = System.nanoTime() + delayNanos;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + nanoTime + ']';
    }
}
