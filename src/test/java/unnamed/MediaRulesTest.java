package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

public class MediaRulesTest {
    /** DataSourceException.fromIOException: timeouts 2002, interruptions 1004, cleartext refusals 2007, else 2001. */
    @Test
    public void ioFailuresMapToErrorCodes() {
        assertEquals(2002, DataSourceException.fromIOException(new SocketTimeoutException(), 1).errorCode);
        assertEquals(1004, DataSourceException.fromIOException(new InterruptedIOException(), 1).errorCode);
        DataSourceException cleartext = DataSourceException.fromIOException(new IOException("Cleartext HTTP traffic to x NOT permitted"), 1);
        assertTrue(cleartext instanceof CleartextException);
        assertEquals(2007, cleartext.errorCode);
        assertEquals(2001, DataSourceException.fromIOException(new IOException("reset"), 1).errorCode);
    }

    /** TimestampStrippingFilter drops the transport stream timestamp entry; dropping the only entry leaves no metadata. */
    @Test
    public void transportStreamTimestampIsStripped() {
        TimestampStrippingFilter filter = new TimestampStrippingFilter(null, null, null, new HashMap());
        TrackFormatBuilder builder = new TrackFormatBuilder();
        OwnedEntry timestamp = new OwnedEntry("com.apple.streaming.transportStreamTimestamp", new byte[8]);
        OwnedEntry other = new OwnedEntry("other", new byte[0]);
        builder.metadata = new Metadata(other, timestamp);
        TrackFormat stripped = filter.rewriteSpan(new TrackFormat(builder));
        assertEquals(1, stripped.metadata.entries.length);
        assertSame(other, stripped.metadata.entries[0]);

        builder.metadata = new Metadata(timestamp);
        assertNull(filter.rewriteSpan(new TrackFormat(builder)).metadata);
    }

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
}
