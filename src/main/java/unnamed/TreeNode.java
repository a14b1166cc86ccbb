package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A node of a list that threads may add to and remove from at the same time. A removed node is
 * unlinked once it is reclaimable; its neighbours are then joined.
 */
public abstract class TreeNode {
    public final AtomicReference<TreeNode> nextRef = new AtomicReference<>();
    public final AtomicReference<TreeNode> prevRef;

    public TreeNode(TreeNode previous) {
        this.prevRef = new AtomicReference<>(previous);
    }

    public abstract boolean isReclaimable();

    public final TreeNode next() {
        return this.nextRef.get();
    }

    public final boolean trySetNext(TreeNode node) {
        return this.nextRef.compareAndSet(null, node);
    }

    /** Unlinks this node: its previous node is joined to its next one. */
    public final void remove() {
        TreeNode next = next();
        if (next == null) {
            return;
        }
        TreeNode previous = this.prevRef.get();
        while (previous != null && previous.isReclaimable()) {
            previous = previous.prevRef.get();
        }
        next.prevRef.set(previous);
        if (previous != null) {
            previous.nextRef.set(next);
        }
    }
}
