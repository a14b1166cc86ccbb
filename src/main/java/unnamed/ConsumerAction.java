/*
 * Deferred call that hands one change to a sink cast to EventSink. Kind 0 reads the source as a
 * state snapshot and reports its state, and any other kind reports the source as an item. The
 * index is passed through unchanged either way.
 */
package unnamed;

public final class ConsumerAction implements Listener {

    public final int kind;
    public final Object source;
    public final int index;

    public ConsumerAction(Object source, int index, int kind) {
        this.kind = kind;
        this.source = source;
        this.index = index;
    }

    @Override
    public final void accept(Object sink) {
        switch (this.kind) {
            case 0:
                StateSnapshot snapshot = (StateSnapshot) this.source;
                ((EventSink) sink).onStateChanged(snapshot.state, this.index);
                return;

            default:
                ItemInfo item = (ItemInfo) this.source;
                ((EventSink) sink).onItemChanged(item, this.index);
        }
    }
}
