package unnamed;

import java.util.ArrayList;

/**
 * Slot table and node stack helpers: the key path of a group, and popping a stack of nodes.
 */
public final class p31 {
    /**
     * The keys of the group and of every group it sits in, innermost first. Groups take five ints:
     * key, flags, parent, size and data start.
     */
    public static ArrayList l0(SlotCursor cursor, int group, Integer slot) {
        ArrayList path = new ArrayList();
        int[] groups = cursor.groups;
        for (int current = group; current >= 0 && current < cursor.groupCount; current = groups[current * 5 + 2]) {
            path.add(groups[current * 5]);
            if (groups[current * 5 + 2] == current) {
                break;
            }
        }
        return path;
    }

    /** Takes the last node off the stack; null when it is missing or empty. */
    public static ModifierNode O(ReferenceArray stack) {
        if (stack == null || stack.size == 0) {
            return null;
        }
        stack.size--;
        ModifierNode node = (ModifierNode) stack.content[stack.size];
        stack.content[stack.size] = null;
        return node;
    }
}
