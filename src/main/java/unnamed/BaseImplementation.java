/*
 * Abstract base that implements Capability and adds no members of its own.
 */
package unnamed;

public abstract class BaseImplementation
        implements Capability {

}
