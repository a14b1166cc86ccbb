package unnamed;

/**
 * A scroll axis: value reads the current offset, maxValue the largest one.
 */
public final class ScrollRange {
    public final Task value;

    public final Task maxValue;

    public final boolean reverseScrolling;

    public ScrollRange(Task value, Task maxValue, boolean reverseScrolling) {
        this.value = value;
        this.maxValue = maxValue;
        this.reverseScrolling = reverseScrolling;
    }
}
