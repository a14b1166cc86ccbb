package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MediaRulesTest {
    /** The WebVTT decoder skips NOTE blocks, takes cues with or without an identifier, and needs the WEBVTT header. */
    @Test
    public void webvttCuesDecode() {
        byte[] vtt = ("WEBVTT\n\nNOTE a note\n\n00:01.000 --> 00:02.500\nHello\n\nid\n01:00:00.000 --> 01:00:01.000 align:start\nTwo\nlines\n")
                .getBytes(StandardCharsets.UTF_8);
        CueTimeline cues = new MultiStateHolder(7).decode(vtt, 0, vtt.length);
        assertEquals(4, cues.size2());
        assertEquals(2_500_000L, cues.getLongAt(1));
        assertEquals("Hello", ((CueItem) cues.getCues(2_000_000L).get(0)).text.toString());
        assertEquals("Two\nlines", ((CueItem) cues.getCues(3_600_000_000L).get(0)).text.toString());
        try {
            new MultiStateHolder(7).decode("WEBVT\n".getBytes(StandardCharsets.UTF_8), 0, 6);
            fail("bad header");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** The WebVTT body is read from the given offset of the buffer. */
    @Test
    public void webvttDecodesFromOffset() {
        byte[] vtt = "xxWEBVTT\n\n00:01.000 --> 00:02.000\nHi\n".getBytes(StandardCharsets.UTF_8);
        CueTimeline cues = new MultiStateHolder(7).decode(vtt, 2, vtt.length - 2);
        assertEquals("Hi", ((CueItem) cues.getCues(1_500_000L).get(0)).text.toString());
    }
}
