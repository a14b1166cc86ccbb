package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Collection, array and map helpers in the manner of the Kotlin standard library. The join helpers
 * take a default mask: bit 1 separator (", "), 2 prefix, 4 postfix, 32 transform; a set bit means
 * the argument was left out.
 */
public final class Collections2 {
    private Collections2() {
    }

    // Builders

    public static List listOf(Object... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : EmptyIterable.INSTANCE;
    }

    public static List listOfOne(Object element) {
        return Collections.singletonList(element);
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    public static ArrayList mutableListOf(Object... elements) {
        return new ArrayList(Arrays.asList(elements));
    }

    public static List listOfNotNull(Object... elements) {
        return filterNotNull(elements);
    }

    public static Set setOf(Object... elements) {
        return toSet(elements);
    }

    public static Set singletonSet(Object element) {
        return Collections.singleton(element);
    }

    public static Map mapOf(Pair3... pairs) {
        return pairs.length > 0 ? linkedMapOf(pairs) : EmptyMapping.INSTANCE;
    }

    public static LinkedHashMap linkedMapOf(Pair3... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (Pair3 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static Map toMap(Pair3[] pairs) {
        return mapOf(pairs);
    }

    public static Map toMap(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object pair : pairs) {
            map.put(((Pair3) pair).first, ((Pair3) pair).second);
        }
        return map.isEmpty() ? EmptyMapping.INSTANCE : map;
    }

    public static Map toMap(IterableSource pairs) {
        return toMap(SequencesKt.toList(pairs));
    }

    public static Map toMap(Map map) {
        return map.isEmpty() ? EmptyMapping.INSTANCE : new LinkedHashMap(map);
    }

    // Sizes and overflow

    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < 1073741824 ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    public static int lastIndex(List list) {
        return list.size() - 1;
    }

    public static int lastIndex(Object[] array) {
        return array.length - 1;
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static int roundToInt(float value) {
        return MathUtils.roundToInt(value);
    }

    public static int roundToInt(double value) {
        return MathUtils.roundToInt(value);
    }

    public static long roundToLong(double value) {
        return MathUtils.roundToLong(value);
    }

    public static IntRange indices(Collection collection) {
        return new IntRange(0, collection.size() - 1);
    }

    public static IntRange indices(Object[] array) {
        return new IntRange(0, array.length - 1);
    }

    public static IntRange indices(int[] array) {
        return new IntRange(0, array.length - 1);
    }

    public static IntRange indices(byte[] array) {
        return new IntRange(0, array.length - 1);
    }

    // Element access

    public static Object first(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (list.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            return list.get(0);
        }
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    public static Object firstOrNull(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            return list.isEmpty() ? null : list.get(0);
        }
        Iterator iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    public static Object firstOrNull(Object[] array) {
        return array.length == 0 ? null : array[0];
    }

    public static Object last(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (list.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            return list.get(list.size() - 1);
        }
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        Object last = iterator.next();
        while (iterator.hasNext()) {
            last = iterator.next();
        }
        return last;
    }

    public static byte last(byte[] array) {
        if (array.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return array[array.length - 1];
    }

    public static Object lastOrNull(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static Object getOrNull(int index, Object[] array) {
        return index >= 0 && index < array.length ? array[index] : null;
    }

    public static Byte getOrNull(int index, byte[] array) {
        return index >= 0 && index < array.length ? Byte.valueOf(array[index]) : null;
    }

    public static Object elementAt(int index, Iterable iterable) {
        if (iterable instanceof List) {
            return ((List) iterable).get(index);
        }
        int i = 0;
        for (Object element : iterable) {
            if (i++ == index) {
                return element;
            }
        }
        throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
    }

    public static Object singleOrNull(List list) {
        return list.size() == 1 ? list.get(0) : null;
    }

    public static Comparable minOrNull(Iterable iterable) {
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        Comparable min = (Comparable) iterator.next();
        while (iterator.hasNext()) {
            Comparable next = (Comparable) iterator.next();
            if (min.compareTo(next) > 0) {
                min = next;
            }
        }
        return min;
    }

    public static int sum(Iterable numbers) {
        int sum = 0;
        for (Object number : numbers) {
            sum += ((Number) number).intValue();
        }
        return sum;
    }

    public static boolean contains(Iterable iterable, Object element) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).contains(element);
        }
        for (Object item : iterable) {
            if (item == null ? element == null : item.equals(element)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(Object[] array, Object element) {
        return indexOf(array, element) >= 0;
    }

    public static boolean contains(int element, int[] array) {
        for (int item : array) {
            if (item == element) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(char[] array, char element) {
        for (char item : array) {
            if (item == element) {
                return true;
            }
        }
        return false;
    }

    public static int indexOf(Object[] array, Object element) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null ? element == null : array[i].equals(element)) {
                return i;
            }
        }
        return -1;
    }

    // Conversions

    public static List toList(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            switch (collection.size()) {
                case 0:
                    return EmptyIterable.INSTANCE;
                case 1:
                    return Collections.singletonList(first(collection));
                default:
                    return new ArrayList(collection);
            }
        }
        List list = toMutableList(iterable);
        return list.isEmpty() ? EmptyIterable.INSTANCE : list.size() == 1 ? Collections.singletonList(list.get(0)) : list;
    }

    public static List toList(Object[] array) {
        switch (array.length) {
            case 0:
                return EmptyIterable.INSTANCE;
            case 1:
                return Collections.singletonList(array[0]);
            default:
                return new ArrayList(Arrays.asList(array));
        }
    }

    public static List toList(byte[] array) {
        ArrayList list = new ArrayList(array.length);
        for (byte b : array) {
            list.add(Byte.valueOf(b));
        }
        return list;
    }

    public static ArrayList toMutableList(Iterable iterable) {
        if (iterable instanceof Collection) {
            return new ArrayList((Collection) iterable);
        }
        ArrayList list = new ArrayList();
        for (Object element : iterable) {
            list.add(element);
        }
        return list;
    }

    public static Set toSet(Iterable iterable) {
        LinkedHashSet set = toMutableSet(iterable);
        switch (set.size()) {
            case 0:
                return EmptySetValue.INSTANCE;
            case 1:
                return Collections.singleton(set.iterator().next());
            default:
                return set;
        }
    }

    public static Set toSet(Object[] array) {
        switch (array.length) {
            case 0:
                return EmptySetValue.INSTANCE;
            case 1:
                return Collections.singleton(array[0]);
            default:
                return new LinkedHashSet(Arrays.asList(array));
        }
    }

    public static LinkedHashSet toMutableSet(Iterable iterable) {
        if (iterable instanceof Collection) {
            return new LinkedHashSet((Collection) iterable);
        }
        LinkedHashSet set = new LinkedHashSet();
        for (Object element : iterable) {
            set.add(element);
        }
        return set;
    }

    public static HashSet toHashSet(Iterable iterable) {
        return new HashSet(toMutableList(iterable));
    }

    public static Collection toCollection(Iterable iterable, Collection destination) {
        for (Object element : iterable) {
            destination.add(element);
        }
        return destination;
    }

    public static Collection toCollection(Object[] array, Collection destination) {
        destination.addAll(Arrays.asList(array));
        return destination;
    }

    public static int[] toIntArray(Collection collection) {
        int[] result = new int[collection.size()];
        int i = 0;
        for (Object element : collection) {
            result[i++] = ((Number) element).intValue();
        }
        return result;
    }

    public static byte[] toByteArray(Collection collection) {
        byte[] result = new byte[collection.size()];
        int i = 0;
        for (Object element : collection) {
            result[i++] = ((Number) element).byteValue();
        }
        return result;
    }

    public static List asList(Object[] array) {
        return Arrays.asList(array);
    }

    public static List asList(byte[] array) {
        return toList(array);
    }

    public static List toList(int[] array) {
        return asIterable(array);
    }

    public static List asIterable(int[] array) {
        ArrayList list = new ArrayList(array.length);
        for (int value : array) {
            list.add(Integer.valueOf(value));
        }
        return list;
    }

    public static ArrayList filterNotNull(Object[] array) {
        ArrayList list = new ArrayList();
        for (Object element : array) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }

    // Ordering and slicing

    public static List sorted(Iterable iterable) {
        ArrayList list = toMutableList(iterable);
        Collections.sort(list);
        return list;
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        ArrayList list = toMutableList(iterable);
        Collections.sort(list, comparator);
        return list;
    }

    public static List reversed(Iterable iterable) {
        ArrayList list = toMutableList(iterable);
        Collections.reverse(list);
        return list;
    }

    public static List distinct(Iterable iterable) {
        return toList(toMutableSet(iterable));
    }

    public static List take(Iterable iterable, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList list = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (list.size() < n && iterator.hasNext()) {
            list.add(iterator.next());
        }
        return toList(list);
    }

    public static List take(int n, byte[] array) {
        return take(toList(array), n);
    }

    public static List takeLast(int n, List list) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        int size = list.size();
        return toList(list.subList(Math.max(0, size - n), size));
    }

    public static List drop(int n, Iterable iterable) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList list = new ArrayList();
        int i = 0;
        for (Object element : iterable) {
            if (i++ >= n) {
                list.add(element);
            }
        }
        return toList(list);
    }

    public static List drop(int n, Object[] array) {
        return drop(n, Arrays.asList(array));
    }

    // Combining

    public static ArrayList plus(Collection collection, Iterable elements) {
        ArrayList list = new ArrayList(collection);
        toCollection(elements, list);
        return list;
    }

    public static ArrayList plus(Collection collection, Object element) {
        ArrayList list = new ArrayList(collection.size() + 1);
        list.addAll(collection);
        list.add(element);
        return list;
    }

    public static List plus(Iterable iterable, Iterable elements) {
        if (iterable instanceof Collection) {
            return plus((Collection) iterable, elements);
        }
        ArrayList list = toMutableList(iterable);
        toCollection(elements, list);
        return list;
    }

    public static LinkedHashSet plus(Set set, Iterable elements) {
        LinkedHashSet result = new LinkedHashSet(set);
        toCollection(elements, result);
        return result;
    }

    public static LinkedHashSet plus(Set set, Object element) {
        LinkedHashSet result = new LinkedHashSet(set);
        result.add(element);
        return result;
    }

    public static List minus(Iterable iterable, Object element) {
        ArrayList list = toMutableList(iterable);
        list.remove(element);
        return list;
    }

    /** The elements of iterable that are not among elements. */
    public static List minusAll(Iterable elements, Iterable iterable) {
        Collection other = elements instanceof Collection ? (Collection) elements : toMutableList(elements);
        ArrayList list = new ArrayList();
        for (Object element : iterable) {
            if (!other.contains(element)) {
                list.add(element);
            }
        }
        return list;
    }

    public static ArrayList zip(Iterable first, Iterable second) {
        ArrayList list = new ArrayList();
        Iterator a = first.iterator();
        Iterator b = second.iterator();
        while (a.hasNext() && b.hasNext()) {
            list.add(new Pair3(a.next(), b.next()));
        }
        return list;
    }

    public static boolean addAll(Collection collection, Iterable elements) {
        if (elements instanceof Collection) {
            return collection.addAll((Collection) elements);
        }
        boolean changed = false;
        for (Object element : elements) {
            changed |= collection.add(element);
        }
        return changed;
    }

    public static boolean removeAll(List list, UnaryFunction predicate) {
        boolean removed = false;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (((Boolean) predicate.invoke(iterator.next())).booleanValue()) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static Object getValue(Object key, Map map) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    // Arrays

    public static byte[] copyOfRange(byte[] array, int fromIndex, int toIndex) {
        if (toIndex > array.length) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + array.length + ").");
        }
        return Arrays.copyOfRange(array, fromIndex, toIndex);
    }

    /** Copies source[startIndex, endIndex) into destination at destinationOffset. */
    public static void copyInto(int destinationOffset, int startIndex, int endIndex, Object source, Object destination) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    /** copyInto with defaults: mask bit 2 leaves out the offset, 4 the start, 8 the end. */
    public static void copyIntoDefault(int destinationOffset, int startIndex, int mask, byte[] source, byte[] destination) {
        copyInto((mask & 2) != 0 ? 0 : destinationOffset, (mask & 4) != 0 ? 0 : startIndex, source.length, source, destination);
    }

    public static byte[] plus(byte[] array, byte[] elements) {
        byte[] result = Arrays.copyOf(array, array.length + elements.length);
        System.arraycopy(elements, 0, result, array.length, elements.length);
        return result;
    }

    public static int[] plus(int[] array, int[] elements) {
        int[] result = Arrays.copyOf(array, array.length + elements.length);
        System.arraycopy(elements, 0, result, array.length, elements.length);
        return result;
    }

    public static int[] plus(int element, int[] array) {
        int[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = element;
        return result;
    }

    // Joining

    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, UnaryFunction transform, int mask) {
        StringBuilder sb = new StringBuilder((mask & 2) != 0 ? "" : prefix);
        int count = 0;
        for (Object element : iterable) {
            if (++count > 1) {
                sb.append((mask & 1) != 0 ? ", " : separator);
            }
            appendElement(sb, element, (mask & 32) != 0 ? null : transform);
        }
        return sb.append((mask & 4) != 0 ? "" : postfix).toString();
    }

    public static String joinToString(Object[] array, UnaryFunction transform, int mask) {
        return joinToString(Arrays.asList(array), null, null, null, transform, mask | 7);
    }

    public static String joinToString(byte[] array, CharSequence separator, UnaryFunction transform) {
        return joinToString(toList(array), separator, "", "", transform, 0);
    }

    public static String joinToString(int mask, int[] array) {
        return joinToString(asIterable(array), null, null, null, null, mask);
    }

    static void appendElement(StringBuilder sb, Object element, UnaryFunction transform) {
        if (transform != null) {
            sb.append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            sb.append((CharSequence) element);
        } else if (element instanceof Character) {
            sb.append(((Character) element).charValue());
        } else {
            sb.append(element.toString());
        }
    }

    // Other names the callers use for the helpers above

    public static List listOfAll(Object... elements) {
        return listOf(elements);
    }

    public static List singletonOf(Object element) {
        return Collections.singletonList(element);
    }

    public static List singleton(Object element) {
        return Collections.singletonList(element);
    }

    public static List viewKey(Object view) {
        return Collections.singletonList(view);
    }

    public static ArrayList arrayList(Object... elements) {
        return mutableListOf(elements);
    }

    public static ArrayList arrayListOf(Object... elements) {
        return mutableListOf(elements);
    }

    public static ArrayList newMutableList(Object... elements) {
        return mutableListOf(elements);
    }

    public static List asIterable(Object[] array) {
        return Arrays.asList(array);
    }

    public static int sizeOrDefault(Iterable iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int sizeHint(Iterable iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int sizeOf(Iterable iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int size(Iterable iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int copyOf(Iterable iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int collectionSize(Iterable iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int collectionSizeOf(Iterable iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static void throwOverflow() {
        throwIndexOverflow();
    }

    public static double round(double value) {
        return Math.rint(value);
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        Closeables.closeFinally(closeable, cause);
    }

    /** A builder of an immutable list. */
    public static ListBuilder builder() {
        return new ListBuilder();
    }

    /** A list to fill, then hand to build. */
    public static List newListBuilder() {
        return new ArrayList();
    }

    public static List build(List list) {
        return Collections.unmodifiableList(list);
    }

    public static CollectingSet startSet() {
        return new CollectingSet();
    }

    public static Set finishSet(CollectingSet set) {
        return set;
    }

    public static ChannelList newChannelList() {
        return new ChannelList();
    }

    public static ChannelList toChannelList(ChannelList list) {
        return list;
    }
}
