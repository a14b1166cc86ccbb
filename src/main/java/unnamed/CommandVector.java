package unnamed;

/** Queued text input commands in a growing array; content[0 until size] are the live ones. */
public final class CommandVector {
    public Object[] content = new Object[16];
    public int size;

    public void clear() {
        java.util.Arrays.fill(content, 0, size, null);
        size = 0;
    }
}
