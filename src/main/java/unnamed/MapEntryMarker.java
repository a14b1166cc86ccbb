package unnamed;

/**
 * Marks a read-only collection or map entry type.
 */
public interface MapEntryMarker {
}
