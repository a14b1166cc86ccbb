package unnamed;

/** The ad groups inserted in a period; NONE has none. */
public final class AdPlayback {
    public static final AdPlayback NONE = new AdPlayback();

    public final Group[] groups;

    public AdPlayback(Group... groups) {
        this.groups = groups;
    }

    public Group getGroup(int index) {
        return groups[index];
    }

    /** One ad group: the duration of each of its ads (-9223372036854775807 when unknown). */
    public static final class Group {
        public final long[] durationsUs;

        public Group(long... durationsUs) {
            this.durationsUs = durationsUs;
        }
    }
}
