package unnamed;

/**
 * Limits the crypto services apply to the keys and algorithms they allow.
 */
public final class ServiceConstraints {
}
