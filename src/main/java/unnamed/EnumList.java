/*
 * Exposes an enum array as a read-only random-access list. Membership and index lookups go
 * straight to the element's ordinal slot instead of scanning the array.
 */
package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumList extends BaseList implements EnumValues, RandomAccess, Serializable {
    public final Enum[] values;

    public EnumList(Enum[] values) {
        super(0);
        this.values = values;
    }

    @Override
    public final int getSize() {
        return values.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof Enum) {
            Enum enumElement = (Enum) element;
            Enum[] enumConstants = this.values;
            // The identity check rejects a constant from another enum type that has the same
            // ordinal, and getOrNull covers ordinals past the end of the array.
            return ((Enum) Collections2.getOrNull(enumElement.ordinal(), enumConstants)) == enumElement;
        } else {
            return false;
        }
    }

    @Override
    public final Object get(int index) {
        Enum[] enumConstants = this.values;
        int length = enumConstants.length;
        if (index >= 0 && index < length) {
            return enumConstants[index];
        } else {
            // An out-of-range index is reported with the index and the size. If the logger
            // returns, the result is null.
            Logger.indexOutOfBounds(LogFormat.format(index, length, "index: ", ", size: "));
            return null;
        }
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        } else {
            Enum enumElement = (Enum) element;
            int ordinal = enumElement.ordinal();
            return ((Enum) Collections2.getOrNull(ordinal, this.values)) == enumElement ? ordinal : -1;
        }
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        } else {
            Enum enumElement = (Enum) element;
            int ordinal = enumElement.ordinal();
            return ((Enum) Collections2.getOrNull(ordinal, this.values)) == enumElement ? ordinal : -1;
        }
    }
}
