package unnamed;

import java.util.List;

/**
 * The entries of an enum class, in declaration order.
 */
public interface EnumValues extends List {
    default int count() {
        return size();
    }
}
