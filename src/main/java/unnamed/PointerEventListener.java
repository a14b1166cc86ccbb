/*
 * Single-method callback invoked with one pointer event per call.
 */
package unnamed;

public interface PointerEventListener {

    void onEvent(oj2 pointerEvent);
}
