package com.evvelin.xcertplay.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evvelin.xcertplay.AccessoryAuthenticator;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.mfi.CoprocessorSession;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wired iAP2 start over the real link layer against a phone made of the same codec: link sync, MFi authentication, identification. */
@RunWith(RobolectricTestRunner.class)
public class Iap2LinkTest {
    private final LinkedBlockingQueue<byte[]> toPhone = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<byte[]> toCar = new LinkedBlockingQueue<>();
    private final LinkNegotiator phone = new LinkNegotiator(ConnectionState.DEFAULT_OPTIONS);
    private byte[] control = new byte[0];

    @Test(timeout = 20000)
    public void authenticatesAndIdentifiesOverTheLink() throws Exception {
        ConnectionState state = new ConnectionState(new PacketChannel() {
            public byte[] receive(int maxBytes, long timeoutMs) {
                try {
                    return toCar.poll(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    return new byte[0];
                }
            }
            public void send(byte[] bytes) { toPhone.add(bytes); }
            public void close() { }
        }, ConnectionState.DEFAULT_OPTIONS, false, null);
        state.thread.start();
        Iap2Session session = new Iap2Session(new FramedLink(state), "wired", line -> line);
        Iap2IdentificationConfig identity = new Iap2IdentificationConfig("Test Car", "M1", "Maker", "S1", "1", "1", "en",
                "com.coastplay", null, false, false, new HashSet<>(), null, false, false, "", false, true);
        boolean[] done = new boolean[1];
        Thread car = new Thread(() -> {
            try {
                Iap2Link.connect(new Iap2Link(session, new AccessoryAuthenticator(new CoprocessorSession(I2cBusFactory.open("/dev/i2c-1"), 0x10))),
                        identity, null, 10000L, null, null, null, null, () -> done[0], null, null, line -> line, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        car.start();
        phone.state = LinkState.NEGOTIATING;
        send(new Iap2Frame(0xAA00, new byte[0]));
        next(0xAA01);
        BodyBuilder challenge = new BodyBuilder(Catalogs.REQUEST_CHALLENGE_RESPONSE, null, Catalogs.REQUEST_CHALLENGE_RESPONSE.fields, true);
        challenge.putBytes(0, new byte[20]);
        send(challenge.build());
        assertEquals(64, CarPlayCompat.parseParameters(next(0xAA03).payload).findParameter(0).getPayload().length);
        send(new Iap2Frame(0xAA05, new byte[0]));
        send(new Iap2Frame(0x1D00, new byte[0]));
        byte[] name = CarPlayCompat.parseParameters(next(0x1D01).payload).findParameter(0).getPayload();
        assertEquals("Test Car\0", new String(name));
        send(new Iap2Frame(0x1D02, new byte[0]));
        done[0] = true;
        car.join(5000);
        assertFalse(car.isAlive());
        session.close();
    }

    // The phone echoes the detect sequence and hands packets to its link; control payloads collect in control.
    private void pump() throws InterruptedException {
        byte[] bytes = toPhone.poll(50, TimeUnit.MILLISECONDS);
        if (bytes != null && Arrays.equals(bytes, LinkNegotiator.PROBE)) toCar.add(bytes);
        else if (bytes != null) phone.onData(bytes, 0);
        for (Packet packet : phone.received) {
            control = Arrays.copyOf(control, control.length + packet.payload.length);
            System.arraycopy(packet.payload, 0, control, control.length - packet.payload.length, packet.payload.length);
        }
        phone.received.clear();
        if (phone.output.size() > 0) toCar.add(phone.output.toByteArray());
        phone.output.reset();
    }

    private void send(Iap2Frame frame) throws InterruptedException {
        while (!phone.canSend()) pump();
        phone.queue(ConnectionState.COMPANION.controlSession, frame.encode());
        pump();
    }

    private Iap2Frame next(int messageId) throws InterruptedException {
        while (control.length < 6 || control.length < ((control[2] & 0xff) << 8 | (control[3] & 0xff))) pump();
        int length = (control[2] & 0xff) << 8 | (control[3] & 0xff);
        Iap2Frame frame = new Iap2Frame((control[4] & 0xff) << 8 | (control[5] & 0xff), Arrays.copyOfRange(control, 6, length));
        control = Arrays.copyOfRange(control, length, control.length);
        assertEquals(messageId, frame.messageId);
        return frame;
    }
}
