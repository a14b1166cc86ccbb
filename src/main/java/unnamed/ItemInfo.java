package unnamed;

/**
 * An item handed to an EventSink.
 */
public interface ItemInfo {
}
