package unnamed;

/**
 * Something waiting to be told it is complete.
 */
public interface Completable {
    void complete();
}
