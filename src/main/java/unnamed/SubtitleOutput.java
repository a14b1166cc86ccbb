package unnamed;

import java.util.List;

/**
 * Hands decoded subtitles on as timed groups: for each span between two event times, a
 * ValueTriple of the cues shown, the start and the duration in microseconds. Spans ending
 * before the mode's start time are left out unless it asks for all cues.
 */
public final class SubtitleOutput {
    public static void output(CueTimeline subtitle, DecodeMode mode, FrameConsumer output) {
        int count = subtitle.size2();
        for (int i = 0; i + 1 < count; i++) {
            long start = subtitle.getLongAt(i);
            long end = subtitle.getLongAt(i + 1);
            if (!mode.outputAllCues && mode.startTimeUs != TimeValues.UNSET && end <= mode.startTimeUs) {
                continue;
            }
            List cues = subtitle.getCues(start);
            if (!cues.isEmpty()) {
                output.accept(new ValueTriple(cues, start, end - start));
            }
        }
    }
}
