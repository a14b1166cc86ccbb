package unnamed;

/**
 * Identifies a media period: the period's uid and, for an ad, its group and index in the group
 * (-1 when it is not an ad). nextGroupIndex is the ad group that follows, or -1.
 */
public final class TaskItem {
    public final Object uid;
    public final int groupIndex;
    public final int indexInGroup;
    public final int nextGroupIndex;

    public TaskItem(Object uid, int groupIndex, int indexInGroup, int nextGroupIndex) {
        this.uid = uid;
        this.groupIndex = groupIndex;
        this.indexInGroup = indexInGroup;
        this.nextGroupIndex = nextGroupIndex;
    }
}
