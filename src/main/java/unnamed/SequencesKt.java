package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Sequence helpers in the manner of the Kotlin standard library.
 */
public final class SequencesKt {
    private SequencesKt() {
    }

    public static MappedSequence map(IterableSource source, UnaryFunction transform) {
        return new MappedSequence(source, transform);
    }

    /** The non-null results of transform. */
    public static FilteringSequence mapNotNull(IterableSource source, UnaryFunction transform) {
        return new FilteringSequence(new MappedSequence(source, transform), false, item -> Boolean.valueOf(item == null));
    }

    public static IterableSource take(IterableSource source, int n) {
        return new ue0(source, n, 1);
    }

    public static Object firstOrNull(IterableSource source) {
        Iterator iterator = source.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    public static List toList(IterableSource source) {
        Iterator iterator = source.iterator();
        if (!iterator.hasNext()) {
            return EmptyIterable.INSTANCE;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return Collections.singletonList(first);
        }
        ArrayList list = new ArrayList();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    /** joinToString with the default mask of Collections2.joinToString; prefix and postfix are empty. */
    public static String joinToString(IterableSource source, CharSequence separator, UnaryFunction transform, int mask) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (++count > 1) {
                sb.append((mask & 1) != 0 ? ", " : separator);
            }
            Collections2.appendElement(sb, element, (mask & 32) != 0 ? null : transform);
        }
        return sb.toString();
    }

    /** seed, next(seed), next(next(seed)), ... up to the first null; each next is computed when asked for. */
    public static IterableSource generate(final Object seed, final UnaryFunction next) {
        return () -> new Iterator() {
            Object nextItem;
            int state = -2;

            @Override
            public boolean hasNext() {
                if (state < 0) {
                    nextItem = state == -2 ? seed : next.invoke(nextItem);
                    state = nextItem == null ? 0 : 1;
                }
                return state == 1;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                state = -1;
                return nextItem;
            }
        };
    }

    /** Iterates what block yields (see mj2). */
    public static mj2 iterator(BinaryFunction block) {
        return new mj2(block);
    }
}
