package com.evvelin.xcertplay.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.evvelin.xcertplay.AccessoryAuthenticator;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.DiPlayActivity;
import com.evvelin.xcertplay.hud.BydCallController;
import com.evvelin.xcertplay.TunnelTask;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;
import com.evvelin.xcertplay.mfi.CoprocessorSession;
import com.evvelin.xcertplay.orchestration.CarPlayStatus;
import com.evvelin.xcertplay.orchestration.ConnectionStage;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.telecom.CallKind;
import com.evvelin.xcertplay.telecom.TelecomController;
import com.evvelin.xcertplay.telecom.TelecomState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wired iAP2 start over the real link layer against a phone made of the same codec: link sync, MFi authentication, identification. */
@RunWith(RobolectricTestRunner.class)
public class Iap2LinkTest {
    private final LinkedBlockingQueue<byte[]> toPhone = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<byte[]> toCar = new LinkedBlockingQueue<>();
    private final LinkNegotiator phone = new LinkNegotiator(ConnectionState.DEFAULT_OPTIONS);
    private byte[] control = new byte[0];

    @Test(timeout = 20000)
    public void authenticatesAndIdentifiesOverTheLink() throws Exception {
        Iap2Session session = session("wired");
        boolean[] done = new boolean[1];
        Thread car = connect(session, 10000L, done);
        Iap2Frame[] answers = authenticateAndIdentify();
        assertEquals(64, CarPlayCompat.parseParameters(answers[0].payload).findParameter(0).getPayload().length);
        byte[] name = CarPlayCompat.parseParameters(answers[1].payload).findParameter(0).getPayload();
        assertEquals("Test Car\0", new String(name));
        done[0] = true;
        car.join(5000);
        assertFalse(car.isAlive());
        session.close();
    }

    @Test(timeout = 20000)
    public void permissionAnswersStartAgainAndWatchdogOfTheWiredStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> statuses = Collections.synchronizedList(new ArrayList<>());
        List<Object> lines = Collections.synchronizedList(new ArrayList<>());
        // The system's answer to the permission request: a denial fails at once, a grant goes on at once.
        SessionController usb = new SessionController(app, new SessionConfig(TransportKind.WIRED, null), null, null, statuses::add, null,
                Collections.emptyList(), Collections.emptySet());
        usb.stage = ConnectionStage.IPHONE;
        UsbDevice iphone = new UsbDevice.Builder("/dev/bus/usb/001/002", 1452, 0x12a8, 0, 0, 0, "Apple", "iPhone", "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) { return "serial"; }
                });
        Intent answer = new Intent(usb.usbDeviceList().permissionAction).setPackage(app.getPackageName()).putExtra(UsbManager.EXTRA_DEVICE, iphone);
        app.sendBroadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("iPhone USB permission was not granted; tap Reconnect iPhone to retry", ((CarPlayStatus.Failed) usb.status).message);
        app.sendBroadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        while (!statuses.contains(CarPlayStatus.SelectingConfiguration.INSTANCE)) Thread.sleep(10);
        usb.close();

        // The wired control: the start goes out, the iPhone's availability report gets it again, the watchdog ends the start.
        SessionController controller = new SessionController(app, new SessionConfig(TransportKind.WIRED, null), identity(false, true), null,
                statuses::add, lines::add, Collections.emptyList(), Collections.emptySet());
        controller.outgoing = new OutgoingMessage(new TransportConfig(7000, "00", "950.7.1", "Car", new ArrayList(), false, null, null, null), null);
        Thread car = new Thread(() -> {
            try {
                new TransportLink(app, null, controller, null, null).run(new Wire(), controller);
            } catch (Exception ended) {
            }
        });
        car.setDaemon(true);
        car.start();
        authenticateAndIdentify(0x4301, 0x5200, 0x5000, 0x4154);
        assertTrue(controller.timeoutScheduler.scheduled);
        send(new Iap2Frame(0x4300, new byte[]{0, 15, 0, 0, 0, 5, 0, 0, 1, 0, 6, 0, 1, 'u', 0}));
        next(0x4301);
        while (!lines.contains("wired iap2 tx=0x4301 carplay-start-session again: no AirPlay connection since the USB network opened")) Thread.sleep(10);
        assertTrue(controller.timeoutScheduler.running);
        controller.timeoutScheduler.onFire.invoke();
        assertEquals("The iPhone did not open CarPlay over USB in time", ((CarPlayStatus.Failed) controller.status).message);
    }

    @Test(timeout = 20000)
    public void locationRequestGetsTheFixesUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("location_reporting_enabled", true).commit();
        List<Object> lines = Collections.synchronizedList(new ArrayList<>());
        Iap2IdentificationConfig identity = identity(true, false);
        SessionController controller = new SessionController(app, new SessionConfig(TransportKind.WIRELESS, null), identity, null, null,
                lines::add, Collections.emptyList(), Collections.emptySet());
        Iap2Session session = session("wireless-tunnel");
        // The tunnel start as the AirPlay stream opens it, with the session's location source.
        Thread car = new Thread(new TunnelTask(session, new CoprocessorSession(I2cBusFactory.open("/dev/i2c-1"), 0x10), identity, null,
                controller, controller.generation.get()));
        car.setDaemon(true);
        car.start();
        authenticateAndIdentify(0x5200, 0x5000, 0x4154);
        // StartLocationInformation for GPGGA (1) and GPRMC (2); each fix then goes out as its NMEA sentences.
        send(new Iap2Frame(0xFFFA, new byte[]{0, 4, 0, 1, 0, 4, 0, 2}));
        while (!lines.contains("iap2 rx=0xfffa start-location requested=[1, 2] started=true")) Thread.sleep(10);
        LocationManager manager = app.getSystemService(LocationManager.class);
        double[][] fixes = {{48.5, -12.25}, {-33.75, 151.5}};
        String[][] expected = {{"4830.0000,N,01215.0000,W"}, {"3345.0000,S,15130.0000,E"}};
        for (int i = 0; i < fixes.length; i++) {
            Location fix = new Location("gps");
            fix.setLatitude(fixes[i][0]);
            fix.setLongitude(fixes[i][1]);
            fix.setTime(1700000000000L + i * 1000L);
            // A second apart, as the source asks for.
            fix.setElapsedRealtimeNanos((i + 1) * 1_000_000_000L);
            shadowOf(manager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> sentences = new ArrayList<>();
            for (Object parameter : CarPlayCompat.parseParameters(next(0xFFFB).payload).parameters) {
                sentences.add(new String(((Iap2Parameter) parameter).payload).replace("\0", ""));
            }
            assertEquals(2, sentences.size());
            assertTrue(sentences.get(0), sentences.get(0).startsWith("$GPGGA,") && sentences.get(0).contains(expected[i][0]));
            assertTrue(sentences.get(1), sentences.get(1).startsWith("$GPRMC,") && sentences.get(1).contains(expected[i][0]));
        }
        // StopLocationInformation: a later fix goes nowhere.
        send(new Iap2Frame(0xFFFC, new byte[0]));
        while (!lines.contains("iap2 rx=0xfffc stop-location")) Thread.sleep(10);
        Location late = new Location("gps");
        late.setLatitude(1.0);
        late.setLongitude(2.0);
        late.setElapsedRealtimeNanos(3_000_000_000L);
        shadowOf(manager).simulateLocation(late);
        shadowOf(Looper.getMainLooper()).idle();
        long until = System.currentTimeMillis() + 2500L;
        while (System.currentTimeMillis() < until) pump();
        assertEquals(0, control.length);
        session.close();
    }

    @Test(timeout = 30000)
    public void headUnitAndPhoneCallsSwitchTheCallRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("diplay_byd_outputs", 0).edit().putBoolean("phone_audio_route_experimental", true)
                .putBoolean("phone_audio_route_apps_experimental", true).commit();
        // A fresh process: no route state left from an earlier test's application.
        TelecomState.controller = null;
        // The host opens a page over its window; the overlay start starts the call watcher.
        Robolectric.buildActivity(CarPlayHostActivity.class).setup();
        Robolectric.buildActivity(DiPlayActivity.class, new Intent().putExtra("page", "connection")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        TelecomController route = TelecomState.controller;
        AudioManager audio = app.getSystemService(AudioManager.class);

        // A VoIP call on the head unit.
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        settle();
        assertEquals(Collections.singleton(CallKind.VOIP_APP), new HashSet<>(route.activeSources));
        assertTrue(route.state);
        audio.setMode(AudioManager.MODE_NORMAL);
        settle();
        assertTrue(route.activeSources.isEmpty());
        assertFalse(route.state);

        // A call on the phone, reported over the link after the start.
        Iap2Session session = session("wired");
        boolean[] done = new boolean[1];
        Thread car = connect(session, 20000L, done);
        authenticateAndIdentify(0x5200, 0x5000, 0x4154);
        // CallStateUpdate: RemoteID, DisplayName "Ann", Status 4 (active), CallUUID.
        send(new Iap2Frame(0x4155, new byte[]{0, 8, 0, 0, '1', '2', '3', 0, 0, 8, 0, 1, 'A', 'n', 'n', 0, 0, 5, 0, 2, 4, 0, 7, 0, 4, 'c', '1', 0}));
        while (!route.activeSources.contains(CallKind.CARPLAY_CALL)) Thread.sleep(10);
        settle();
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals("Ann", BydCallController.currentCall().label);
        // Status 0: disconnected.
        send(new Iap2Frame(0x4155, new byte[]{0, 5, 0, 2, 0, 0, 7, 0, 4, 'c', '1', 0}));
        while (route.activeSources.contains(CallKind.CARPLAY_CALL)) Thread.sleep(10);
        settle();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(null, BydCallController.currentCall());
        done[0] = true;
        car.join(5000);
        session.close();
    }

    // The car's end of the wire: it reads what the phone's link writes and writes to the phone's link.
    private final class Wire implements PacketChannel, ChannelOwner {
        public byte[] receive(int maxBytes, long timeoutMs) {
            try {
                return toCar.poll(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return new byte[0];
            }
        }
        public void send(byte[] bytes) { toPhone.add(bytes); }
        public void close() { }
    }

    private static Iap2IdentificationConfig identity(boolean locationInformationEnabled, boolean usbHost) {
        return new Iap2IdentificationConfig("Test Car", "M1", "Maker", "S1", "1", "1", "en", "com.coastplay", null,
                locationInformationEnabled, false, new HashSet<>(), null, false, false, "", false, usbHost);
    }

    // The car's iAP2 session over the real link layer on the wire.
    private Iap2Session session(String transport) {
        ConnectionState state = new ConnectionState(new Wire(), ConnectionState.DEFAULT_OPTIONS, false, null);
        state.thread.start();
        return new Iap2Session(new FramedLink(state), transport, line -> line);
    }

    // The wired iAP2 start on its own thread, until done[0] is set.
    private static Thread connect(Iap2Session session, long timeoutMs, boolean[] done) {
        Thread car = new Thread(() -> {
            try {
                Iap2Link.connect(new Iap2Link(session, new AccessoryAuthenticator(new CoprocessorSession(I2cBusFactory.open("/dev/i2c-1"), 0x10))),
                        identity(false, true), null, timeoutMs, null, null, null, null, () -> done[0], null, null, line -> line, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        car.start();
        return car;
    }

    // The phone's side of link sync, MFi authentication and identification, then the car's next messages in order;
    // returns the car's challenge response and identification.
    private Iap2Frame[] authenticateAndIdentify(int... then) throws InterruptedException {
        phone.state = LinkState.NEGOTIATING;
        send(new Iap2Frame(0xAA00, new byte[0]));
        next(0xAA01);
        BodyBuilder challenge = new BodyBuilder(Catalogs.REQUEST_CHALLENGE_RESPONSE, null, Catalogs.REQUEST_CHALLENGE_RESPONSE.fields, true);
        challenge.putBytes(0, new byte[20]);
        send(challenge.build());
        Iap2Frame response = next(0xAA03);
        send(new Iap2Frame(0xAA05, new byte[0]));
        send(new Iap2Frame(0x1D00, new byte[0]));
        Iap2Frame identification = next(0x1D01);
        send(new Iap2Frame(0x1D02, new byte[0]));
        for (int messageId : then) next(messageId);
        return new Iap2Frame[]{response, identification};
    }

    // The route's steps and the mode listener run one at a time on the telecom executor.
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) ((ScheduledExecutorService) TelecomState.executor.getValue()).submit(() -> { }).get();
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
