package unnamed;

/**
 * A registration or resource released by dispose.
 */
public interface Disposable {
    void dispose();
}
