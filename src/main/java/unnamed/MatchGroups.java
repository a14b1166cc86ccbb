package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/**
 * A read-only list: the group values of a match, or a list read back to front.
 */
public final class MatchGroups extends AbstractList {
    public final MatchResultHolder match;
    public final List list;

    MatchGroups(MatchResultHolder match) {
        this.match = match;
        this.list = null;
    }

    /** list read from its last element to its first. */
    public MatchGroups(List list) {
        this.match = null;
        this.list = list;
    }

    @Override
    public final Object get(int index) {
        if (this.match != null) {
            String group = this.match.matcher.group(index);
            return group == null ? "" : group;
        }
        return this.list.get(this.list.size() - 1 - index);
    }

    @Override
    public final int size() {
        return this.match != null ? this.match.matcher.groupCount() + 1 : this.list.size();
    }

    @Override
    public final Iterator iterator() {
        return this.list != null ? IteratorWrapper.reversed(this.list) : super.iterator();
    }
}
