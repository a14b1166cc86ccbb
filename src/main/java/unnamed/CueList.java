package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Subtitles made of CueEntry items (or decode's timed groups); the event times are their start and end times. */
public final class CueList implements CueTimeline {
    public final List entries;
    public final long[] eventTimesUs;

    public CueList(List items) {
        ArrayList entries = new ArrayList();
        for (Object item : items) {
            if (item instanceof ValueTriple) {
                // A timed group from FrameDecoder.decode: its cues, start and duration.
                ValueTriple group = (ValueTriple) item;
                long start = (Long) group.second;
                for (Object cue : (List) group.first) {
                    entries.add(new CueEntry((CueItem) cue, start, start + (Long) group.third));
                }
            } else {
                entries.add(item);
            }
        }
        this.entries = entries;
        TreeSet times = new TreeSet();
        for (Object item : entries) {
            CueEntry entry = (CueEntry) item;
            times.add(entry.startTimeUs);
            times.add(entry.endTimeUs);
        }
        eventTimesUs = new long[times.size()];
        int i = 0;
        for (Object time : times) {
            eventTimesUs[i++] = (Long) time;
        }
    }

    @Override
    public int findIndex(long timeUs) {
        int index = Arrays.binarySearch(eventTimesUs, timeUs);
        index = index >= 0 ? index + 1 : -index - 1;
        return index < eventTimesUs.length ? index : -1;
    }

    @Override
    public long getLongAt(int index) {
        return eventTimesUs[index];
    }

    @Override
    public List getCues(long timeUs) {
        ArrayList cues = new ArrayList();
        for (Object item : entries) {
            CueEntry entry = (CueEntry) item;
            if (entry.startTimeUs <= timeUs && timeUs < entry.endTimeUs) {
                cues.add(entry.cue);
            }
        }
        return cues;
    }

    @Override
    public int size2() {
        return eventTimesUs.length;
    }
}
