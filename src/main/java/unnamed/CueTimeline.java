package unnamed;

import java.util.List;

/**
 * Subtitles over time: the times at which the cues shown change (size2 of them, getLongAt each,
 * ascending), findIndex the first such time after a given time (or -1), and getCues those shown
 * at a time.
 */
public interface CueTimeline {
    int findIndex(long timeUs);

    long getLongAt(int index);

    List getCues(long timeUs);

    int size2();
}
