/*
 * Interface that extends BaseInterface and declares nothing further itself.
 */
package unnamed;

public interface ExtendedInterface extends BaseInterface {
}
