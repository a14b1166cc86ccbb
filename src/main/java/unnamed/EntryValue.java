package unnamed;

/**
 * The value object a map node holds.
 */
public interface EntryValue {
}
