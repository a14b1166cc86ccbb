/*
 * Marker interface that adds no members to BaseSource.
 */
package unnamed;

public interface ConcatSource extends BaseSource {}
