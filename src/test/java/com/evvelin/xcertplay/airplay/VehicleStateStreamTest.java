package com.evvelin.xcertplay.airplay;

import static org.junit.Assert.assertEquals;

import com.evvelin.xcertplay.airplay.vehiclestate.VehicleMessages;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.OpackDecoder;
import unnamed.SegmentedCipherStream;

/** The first SETUP starts the vehicle-state session /info offers; a read on the phone's stream is answered there. */
@RunWith(RobolectricTestRunner.class)
public class VehicleStateStreamTest {

    @Test
    public void readRequestOnThePhonesStreamIsAnswered() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        try (ServerSocket control = new ServerSocket(0, 1, lo); Socket phone = new Socket(lo, control.getLocalPort());
             AirPlaySession2 session = new AirPlaySession2(control.accept(), AirPlayReceiverTest.config(true), null, null,
                     AirPlayReceiverTest.listener(), new AirPlayMedia(null))) {
            session.setup(new LinkedHashMap());
            Map stream = AirPlaySession2.map2("type", 150, "name", "vehicleStateProtocol");
            int port = (Integer) session.setupStream(stream).get("dataPort");
            session.vehicleState.answerHeldMessages("picture shown");
            try (Socket data = new Socket(lo, port)) {
                SegmentedCipherStream cipher = new SegmentedCipherStream(new byte[32], new byte[32]);
                LinkedHashMap read = AirPlaySession2.map2("command", "readRequest", "transactionID", 7L);
                data.getOutputStream().write(cipher.encryptChunks(AirPlayMessages.buildFramedPacket(0L, VehicleMessages.encode(read), 0x6173796E, 0x636D6E64)));
                // One sealed chunk: 2-byte LE length, the frame (32-byte header), the tag.
                DataInputStream in = new DataInputStream(data.getInputStream());
                byte[] head = new byte[2];
                in.readFully(head);
                byte[] sealed = Arrays.copyOf(head, 2 + (head[0] & 255 | (head[1] & 255) << 8) + 16);
                in.readFully(sealed, 2, sealed.length - 2);
                byte[] plain = cipher.decryptChunks(sealed).decrypted;
                Map envelope = (Map) new OpackDecoder(Arrays.copyOfRange(plain, 32, plain.length)).readValue();
                Map reply = (Map) new OpackDecoder((byte[]) envelope.get("pluginData")).readValue();
                assertEquals("readResponse", reply.get("command"));
                assertEquals(7L, reply.get("transactionID"));
            }
        }
    }
}
