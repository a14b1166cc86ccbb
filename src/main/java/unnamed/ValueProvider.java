package unnamed;

/**
 * Single-method interface returning a value of any type, possibly null.
 */
public interface ValueProvider {
	Object getValue();
}
