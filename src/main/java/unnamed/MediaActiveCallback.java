package unnamed;

/** Told (with a Boolean) whether media is active. */
public interface MediaActiveCallback extends UnaryFunction {
}
