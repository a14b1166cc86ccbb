package com.evvelin.xcertplay.airplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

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

    @Test
    public void headerLinesAreTrimmedAndANonNumericLengthMeansNoBody() throws Exception {
        ParsedFrame frame = RtspCodec.parseRequests(("OPTIONS\r\n Apple-Challenge :\tx y \r\nnot a header\r\nContent-Length: 2x\r\n\r\n"
                + "GET /info RTSP/1.0\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        Request options = (Request) frame.requests.get(0);
        assertEquals("", options.path);
        assertEquals(Map.of("apple-challenge", "x y", "content-length", "2x"), options.headers);
        assertEquals(0, options.body.length);
        assertEquals("/info", ((Request) frame.requests.get(1)).path);
    }

    @Test
    public void anEmptyHeaderBlockIsSkipped() throws Exception {
        ParsedFrame frame = RtspCodec.parseRequests("\r\n\r\nGET /info RTSP/1.0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, frame.requests.size());
        assertEquals("/info", ((Request) frame.requests.get(0)).path);
    }

    @Test
    public void oversizedHeaderOrBodyIsRefused() throws Exception {
        byte[] header = new byte[16385];
        Arrays.fill(header, (byte) 'a');
        assertEquals(16384, RtspCodec.parseRequests(Arrays.copyOf(header, 16384)).remaining.length);
        assertThrows(ProtocolException.class, () -> RtspCodec.parseRequests(header));
        assertThrows(ProtocolException.class, () -> RtspCodec.parseRequests(
                "POST /x RTSP/1.0\r\nContent-Length: 1048577\r\n\r\n".getBytes(StandardCharsets.UTF_8)));
    }
}
