package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates what a block yields. The block is invoked as block.invoke(this, null) on the first
 * hasNext or next and hands each element to yieldValue, which keeps it and lets the block go on.
 */
public final class mj2 implements Iterator {
    public final ArrayList items = new ArrayList();
    public BinaryFunction block;
    public int index;

    public mj2(BinaryFunction block) {
        this.block = block;
    }

    public final Object yieldValue(Object value, Object continuation) {
        this.items.add(value);
        return Unit.INSTANCE;
    }

    private void run() {
        BinaryFunction pending = this.block;
        if (pending != null) {
            this.block = null;
            pending.invoke(this, null);
        }
    }

    @Override
    public final boolean hasNext() {
        run();
        return this.index < this.items.size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.items.get(this.index++);
    }
}
