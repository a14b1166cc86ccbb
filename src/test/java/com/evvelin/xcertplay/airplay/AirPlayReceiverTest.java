package com.evvelin.xcertplay.airplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import com.evvelin.xcertplay.network.AirPlayAttachment;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.orchestration.VpnServiceConnection;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.agreement.srp.SRP6Client;
import org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.util.BigIntegers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.MultiStateHolder;

/** The receiver as the session controller attaches it: a phone on loopback asks /info, then pair-setup with PIN 3939. */
@RunWith(RobolectricTestRunner.class)
public class AirPlayReceiverTest {

    @Test
    public void answersInfoAndCompletesPairSetup() throws Exception {
        AirPlayIdentity identity = AirPlayIdentity.generate("02:11:22:33:44:55");
        AirPlayConfig config = config(false);
        MultiStateHolder pairings = new MultiStateHolder(17);
        pairings.primary = new HashMap();
        CarPlayVpnService service = Robolectric.setupService(CarPlayVpnService.class);
        service.attach(new AirPlayAttachment(InetAddress.getLoopbackAddress(), config, identity, pairings, null, listener(),
                new AirPlayMedia(null), new ArrayList(), new UniqueId()));
        try (Socket phone = new Socket(InetAddress.getLoopbackAddress(), ((ServerSocket) service.serverSockets.get(0)).getLocalPort())) {
            assertEquals(identity.deviceId, ((Map) PlistCodec.decode(exchange(phone, "GET /info", new byte[0]))).get("deviceID"));

            HashMap m2 = AirPlayMessages.parseTlv8(exchange(phone, "POST /pair-setup", new byte[]{0, 1, 0, 6, 1, 1}));
            byte[] salt = (byte[]) m2.get(2), user = "Pair-Setup".getBytes();
            BigInteger b = new BigInteger(1, (byte[]) m2.get(3));
            SRP6Client srp = new SRP6Client();
            srp.init(SRP6StandardGroups.rfc5054_3072, new SHA512Digest(), new SecureRandom());
            byte[] a = BigIntegers.asUnsignedByteArray(srp.generateClientCredentials(salt, user, "3939".getBytes()));
            byte[] key = sha(BigIntegers.asUnsignedByteArray(srp.calculateSecret(b)));
            byte[] hn = sha(BigIntegers.asUnsignedByteArray(SRP6StandardGroups.rfc5054_3072.getN())), hg = sha(new byte[]{5});
            for (int i = 0; i < hn.length; i++) hn[i] ^= hg[i];
            byte[] proof = sha(hn, sha(user), salt, a, BigIntegers.asUnsignedByteArray(b), key);
            HashMap m4 = AirPlayMessages.parseTlv8(exchange(phone, "POST /pair-setup", AirPlayMessages.encodeTlv(Arrays.asList(
                    new Tlv8Item(6, new byte[]{3}), new Tlv8Item(3, a), new Tlv8Item(4, proof)))));
            assertArrayEquals(sha(a, proof, key), (byte[]) m4.get(4));
        } finally {
            service.teardownAttachment();
        }
    }

    /** The board's own I2C chip, before the iAP2 session opened it: the controller's attachment signs with it. */
    @Test
    public void authSetupAnswersWithTheBoardChipsCertificateAndSignature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionController controller = new SessionController(app, new SessionConfig(TransportKind.WIRED, null), null, null, null, null,
                Collections.emptyList(), Collections.emptySet());
        controller.airPlayConfig = config(false);
        controller.airPlayIdentity = AirPlayIdentity.generate("02:11:22:33:44:55");
        controller.airPlayMedia = new AirPlayMedia(null);
        CarPlayVpnService service = Robolectric.setupService(CarPlayVpnService.class);
        controller.vpnConnection = new VpnServiceConnection(controller);
        controller.vpnConnection.onServiceConnected(new ComponentName(app, CarPlayVpnService.class), service.onBind(null));
        controller.attachAirPlay(InetAddress.getLoopbackAddress(), listener(), null);
        try (Socket phone = new Socket(InetAddress.getLoopbackAddress(), ((ServerSocket) service.serverSockets.get(0)).getLocalPort())) {
            byte[] challenge = "the phone's challenge".getBytes();
            ByteBuffer reply = ByteBuffer.wrap(exchange(phone, "POST /auth-setup", challenge));
            byte[] certificate = new byte[reply.getInt()];
            reply.get(certificate);
            byte[] signature = new byte[reply.getInt()];
            reply.get(signature);
            assertArrayEquals(controller.controlChannel.session.certificate(), certificate);
            Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format");
            verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(certificate)));
            verifier.update(challenge);
            assertTrue(verifier.verify(signature));
        } finally {
            controller.close();
        }
    }

    /** Closing the phone's TCP audio stream (as TEARDOWN of its type does) also ends the phone's connection to it. */
    @Test
    public void closingTheBufferedAudioStreamClosesTheSendersConnection() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        try (ServerSocket control = new ServerSocket(0, 1, lo); Socket phone = new Socket(lo, control.getLocalPort());
             AirPlaySession2 session = new AirPlaySession2(control.accept(), config(false), null, null, listener(), new AirPlayMedia(null))) {
            ServerSocket server = new ServerSocket(0, 1, lo);
            AirPlaySession2.AudioStream audio = new AirPlaySession2.AudioStream(session, 103, new byte[32],
                    session.audioFormat(new HashMap(), 103), server);
            session.streams.put(103, audio);
            audio.start();
            try (Socket sender = new Socket(lo, server.getLocalPort())) {
                Thread.sleep(500);
                session.closeStream(103);
                sender.setSoTimeout(5000);
                assertEquals(-1, sender.getInputStream().read());
            }
        }
    }

    /** One failed send of a timing reply does not stop the receiver: the next request is still answered. */
    @Test
    public void timingReceiverAnswersAfterAFailedSend() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        TimingSession timing = new TimingSession();
        timing.socket = new DatagramSocket(0, lo) {
            boolean failed;
            @Override public void send(DatagramPacket packet) throws IOException {
                if (!failed) {
                    failed = true;
                    throw new IOException("transient");
                }
                super.send(packet);
            }
        };
        timing.running.set(true);
        new Thread(new TimingTask(timing, 1)).start();
        try (DatagramSocket phone = new DatagramSocket(0, lo)) {
            byte[] request = new byte[32];
            request[1] = (byte) 210;
            for (int i = 0; i < 2; i++) phone.send(new DatagramPacket(request, 32, lo, timing.socket.getLocalPort()));
            phone.setSoTimeout(5000);
            DatagramPacket reply = new DatagramPacket(new byte[32], 32);
            phone.receive(reply);
            assertEquals((byte) 211, reply.getData()[1]);
        } finally {
            timing.close();
        }
    }

    /** The receiver's config; vehicleState turns on the vehicle-state plugin (climate demo). */
    public static AirPlayConfig config(boolean vehicleState) {
        return new AirPlayConfig("Car", "02:11:22:33:44:55", "", "950.7.1", new ScreenConfig(1280, 720, null, null, 60, 1, null, null, 0),
                null, false, 0, 48000, false, false, true, false, false, "M", "M", "", new ArrayList(), true, false, false, false, false,
                null, null, 0, vehicleState, false, false, false, false, false);
    }

    /** A listener that answers false to isReady and ignores the rest. */
    public static SessionListener listener() {
        return (SessionListener) Proxy.newProxyInstance(SessionListener.class.getClassLoader(), new Class[]{SessionListener.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    static byte[] exchange(Socket socket, String request, byte[] body) throws Exception {
        socket.getOutputStream().write((request + " RTSP/1.0\r\nCSeq: 1\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
        socket.getOutputStream().write(body);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        String head = "";
        while (!head.endsWith("\r\n\r\n")) head += (char) in.readUnsignedByte();
        assertEquals(head, "RTSP/1.0 200", head.substring(0, 12));
        byte[] reply = new byte[Integer.parseInt(head.replaceAll("(?is).*content-length: *(\\d+).*", "$1"))];
        in.readFully(reply);
        return reply;
    }

    static byte[] sha(byte[]... parts) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-512");
        for (byte[] part : parts) digest.update(part);
        return digest.digest();
    }
}
