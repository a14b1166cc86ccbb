package unnamed;

/**
 * A position that operations move on by one step at a time.
 */
public final class Cursor {
    public int position;

    public final void advance() {
        this.position++;
    }
}
