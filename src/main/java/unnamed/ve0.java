package unnamed;

/**
 * A sequence that drops or takes a number of elements and can combine with a further drop.
 */
public interface ve0 extends IterableSource {
    IterableSource b();
}
