package unnamed;

/** One of the parts of a drag gesture that SessionCoroutine kind 0 hands to PointerScope.trackDrag. */
public interface GestureSink {
}
