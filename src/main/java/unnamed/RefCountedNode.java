/*
 * Reference-counted list node whose lifetime is tracked in one atomic int that packs a pointer
 * count and a cleaned count. tryAcquirePointer adds a pointer, tryRelease drops one, and
 * markCleaned adds to the cleaned count. The node counts as reclaimable once the packed int equals
 * expectedPointerCount() and next() is non-null. The same field is reached both through an
 * AtomicIntegerFieldUpdater and through raw Unsafe volatile reads and CAS at a fixed offset.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import sun.misc.Unsafe;

public abstract class RefCountedNode extends TreeNode implements Disposable {

    public static final AtomicIntegerFieldUpdater cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater(RefCountedNode.class, "cleanedAndPointers$volatile");
    public static final long cleanedAndPointersOffset;
    public final long address;
    // pointer count in the bits from 16 up, cleaned count in the low 16 bits
    private volatile int cleanedAndPointers$volatile;

    static {
        long offset;
        try {
            // A failed field lookup is rethrown unchecked, so class initialization fails instead
            // of leaving the offset unset.
            offset = UnsafeAccess.unsafe.objectFieldOffset(RefCountedNode.class.getDeclaredField("cleanedAndPointers$volatile"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

        cleanedAndPointersOffset = offset;
    }

    public RefCountedNode(long address, RefCountedNode previous, int pointers) {
        super(previous);
        this.address = address;
        this.cleanedAndPointers$volatile = pointers << 16;
    }

    public abstract int expectedPointerCount();

    @Override
    public final boolean isReclaimable() {
        boolean reclaimable;
        if (UnsafeAccess.unsafe.getIntVolatile(this, cleanedAndPointersOffset) == this.expectedPointerCount() && this.next() != null) {
            reclaimable = true;
        } else {
            reclaimable = false;
        }

        return reclaimable;
    }
    public abstract void visitChild(int index, CoroutineContext visitor);

    public final boolean tryRelease() {
        boolean reclaimable;
        // Subtracting 65536 removes one pointer. Example: a node built with 1 pointer starts at
        // 65536, and after three markCleaned calls it holds 65539. This release then leaves 3,
        // which equals an expected count of 3.
        if (cleanedAndPointersUpdater.addAndGet(this, -65536) == this.expectedPointerCount() && this.next() != null) {
            reclaimable = true;
        } else {
            reclaimable = false;
        }

        return reclaimable;
    }

    public final void markCleaned() {
        // While any pointer is held the packed value stays at least 65536. So with an expected
        // count below that, removal cannot fire until every pointer is gone.
        if (cleanedAndPointersUpdater.incrementAndGet(this) == this.expectedPointerCount()) {
            this.remove();
        }
    }

    public final boolean tryAcquirePointer() {
        Unsafe unsafe;
        long offset;
        int current;
        do {
            unsafe = UnsafeAccess.unsafe;
            offset = cleanedAndPointersOffset;
            current = unsafe.getIntVolatile(this, offset);
            // Once reclaimable, the node refuses new pointers. Otherwise the CAS adds one pointer,
            // and it retries if another thread changed the value in between.
            if (current == this.expectedPointerCount() && this.next() != null) {
                return false;
            }
        } while (!unsafe.compareAndSwapInt(this, offset, current, current + 65536));

        return true;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
