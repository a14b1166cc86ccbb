package com.evvelin.xcertplay.airplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

public class RtspCodecTest {

    @Test
    public void pipelinedRequestsAreSplitAndAnIncompleteBodyWaits() throws Exception {
        String wire = "GET /info RTSP/1.0\r\nCSeq: 1\r\n\r\n"
                + "POST /pair-setup RTSP/1.0\r\nCSeq: 2\r\nContent-Length: 3\r\n\r\nabc"
                + "POST /pair-verify RTSP/1.0\r\nContent-Length: 4\r\n\r\nxy";
        ParsedFrame frame = RtspCodec.parseRequests(wire.getBytes(StandardCharsets.UTF_8));
        assertEquals(2, frame.requests.size());
        Request second = (Request) frame.requests.get(1);
        assertEquals("/pair-setup", second.path);
        assertEquals("2", second.headers.get("cseq"));
        assertArrayEquals("abc".getBytes(StandardCharsets.UTF_8), second.body);
        assertEquals("POST /pair-verify RTSP/1.0\r\nContent-Length: 4\r\n\r\nxy", new String(frame.remaining, StandardCharsets.UTF_8));
    }

    @Test
    public void responseEchoesVersionAndCseqAndCountsTheBody() throws Exception {
        Request request = (Request) RtspCodec.parseRequests("SETUP rtsp://x RTSP/1.0\r\nCSeq: 7\r\n\r\n"
                .getBytes(StandardCharsets.UTF_8)).requests.get(0);
        byte[] bytes = RtspCodec.encodeResponse(request, new Response(401, Collections.emptyMap(), new byte[]{1, 2}, 4));
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertEquals("RTSP/1.0 401 OK\r\nCSeq: 7\r\nContent-Length: 2\r\n\r\n\u0001\u0002", text);
    }
}
