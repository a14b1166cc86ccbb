package com.evvelin.xcertplay.transport;

import android.content.Context;

import com.evvelin.xcertplay.AccessoryAuthenticator;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.DeferredTask;
import com.evvelin.xcertplay.fisker.TaskRunnable;
import com.evvelin.xcertplay.hud.BydCallController;
import com.evvelin.xcertplay.hud.CallInfo;
import com.evvelin.xcertplay.hud.CallState;
import com.evvelin.xcertplay.hud.CallStateCache;
import com.evvelin.xcertplay.hud.RouteTracker;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;
import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;
import com.evvelin.xcertplay.iap2.wire.ParameterList;
import com.evvelin.xcertplay.network.VehicleStatusReporter;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.hud.SwitchFunction;
import com.evvelin.xcertplay.telecom.CallKind;
import com.evvelin.xcertplay.telecom.PhoneAudioSession;
import com.evvelin.xcertplay.telecom.TelecomController;
import com.evvelin.xcertplay.telecom.TelecomState;

import java.util.LinkedHashSet;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * The accessory's iAP2 control session with the iPhone, over USB, Bluetooth or the AirPlay
 * tunnel: authentication with the MFi accessory, identification, CarPlay StartSession, then the
 * messages of a running session until the link ends.
 */
public final class Iap2Link {
    public static final long STEP_TIMEOUT_MS = 30_000L;

    public final Iap2Session session;
    public final AccessoryAuthenticator authenticator;
    /** Where outgoing frames are written (WireWriter). */
    public final FramedLink channel;
    /** Wired: asked when the iPhone reports its availability after the start; TRUE sends the start again. */
    public volatile Task startAgain;

    public Iap2Link(Iap2Session session, AccessoryAuthenticator authenticator) {
        this.session = session;
        this.authenticator = authenticator;
        this.channel = session.transport;
    }

    /**
     * Runs the control session. Bits of mask mark the arguments left at their defaults: 0x40
     * wifiRequest (no answer to Wi-Fi requests), 0x80 stopped (never), 0x200 started (nothing to
     * tell).
     */
    public static WirelessControlResult connect(Iap2Link link, Iap2IdentificationConfig identification, OutgoingMessage start,
            long timeoutMillis, VehicleStatusSource statusSource, TransportHandle location, Task ready, UnaryFunction wifiRequest,
            Task stopped, UnaryFunction routeFrame, UnaryFunction started, UnaryFunction log, int mask) throws Exception {
        if ((mask & 0x40) != 0) wifiRequest = null;
        if ((mask & 0x80) != 0) stopped = null;
        if ((mask & 0x200) != 0) started = null;
        Iap2Session session = link.session;
        long stepTimeout = Math.max(1L, Math.min(STEP_TIMEOUT_MS, timeoutMillis));
        new CarPlayBridge(link.authenticator.accessory).authenticateMfi(session, stepTimeout, log);
        log.invoke("iap2 authentication accepted");
        new Iap2IdentifyFlow(session).identify(identification, stepTimeout, log);
        log.invoke("iap2 identification accepted");
        if (start != null) {
            session.send(start.build(), stepTimeout);
            log.invoke("iap2 tx=0x4301 carplay-start-session");
            if (started != null) started.invoke(start);
        }
        // Turn-by-turn for the cluster and HUD: StartRouteGuidanceUpdates for display component 42, as identified.
        session.send(new Iap2Frame(0x5200, new byte[]{0, 6, 0, 0, 0, 42}), stepTimeout);
        log.invoke("iap2 tx=0x5200 start-route-guidance");
        // Now-playing for the car's media keys and media UI: StartNowPlayingUpdates, as identified (album recovery sends it again).
        BodyBuilder nowPlaying = new BodyBuilder(Catalogs.albumSubscription, null, Catalogs.albumSubscription.fields, true);
        nowPlaying.set(0, new SwitchFunction(1));
        nowPlaying.set(1, new SwitchFunction(2));
        session.send(nowPlaying.build(), stepTimeout);
        log.invoke("iap2 tx=0x5000 start-now-playing");
        // Calls for the phone audio route and the car's call display: StartCallStateUpdates for RemoteID, DisplayName,
        // Status and CallUUID, as identified.
        session.send(new Iap2Frame(0x4154, new byte[]{0, 4, 0, 0, 0, 4, 0, 1, 0, 4, 0, 2, 0, 4, 0, 4}), stepTimeout);
        log.invoke("iap2 tx=0x4154 start-call-state");
        if (ready != null) ready.invoke();
        VehicleStatusReporter reporter = new VehicleStatusReporter(statusSource, log);
        boolean locating = false;
        long deadline = timeoutMillis == Long.MAX_VALUE ? Long.MAX_VALUE : System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            if (stopped != null && (Boolean) stopped.invoke()) {
                return new WirelessControlResult(CloseReason.CHANNEL_CLOSED);
            }
            if (System.nanoTime() - deadline >= 0 && deadline != Long.MAX_VALUE) {
                return new WirelessControlResult(CloseReason.TIMED_OUT);
            }
            Iap2Frame frame;
            try {
                frame = session.receive(1000L);
            } catch (Throwable failure) {
                if (link.channel.connection.isStopped()) {
                    log.invoke("iap2 link ended: " + failure);
                    return new WirelessControlResult(CloseReason.CHANNEL_CLOSED);
                }
                throw failure;
            }
            UnaryFunction sink = new WireWriter(link, new ControlStep(5000L), 0);
            reporter.sendStatusIfDue(sink);
            if (locating && location != null) {
                String sentences = location.nextSentence();
                if (sentences != null) sink.invoke(locationFrame(sentences));
            }
            if (frame == null) continue;
            switch (frame.messageId) {
                case 0x4300:
                    log.invoke(Iap2Messages.describeWiredStatus(frame.getPayload()));
                    if (start != null && link.startAgain != null && Boolean.TRUE.equals(link.startAgain.invoke())) {
                        session.send(start.build(), stepTimeout);
                        log.invoke("iap2 tx=0x4301 carplay-start-session again: no AirPlay connection since the USB network opened");
                    }
                    break;
                case 0x4E0D:
                case 0x4E0E:
                    log.invoke(Iap2Messages.describeTransportIdentifier(frame));
                    break;
                case 0x4155:
                    log.invoke(callStateUpdate(frame));
                    break;
                case 0x5702:
                    Object reply = wifiRequest != null ? wifiRequest.invoke(frame) : null;
                    if (reply != null) {
                        sink.invoke(reply);
                        log.invoke("iap2 tx=0x5703 accessory-wifi-configuration");
                    }
                    break;
                case 0xA100:
                case 0xA102:
                    reporter.handleMessage(frame, sink);
                    break;
                case 0xFFFA:
                    if (location != null) {
                        LinkedHashSet<Integer> requested = new LinkedHashSet<>();
                        for (Object parameter : CarPlayCompat.parseParameters(frame.getPayload()).parameters) {
                            requested.add(((Iap2Parameter) parameter).id);
                        }
                        location.updateRequests(requested);
                        locating = location.start();
                        log.invoke("iap2 rx=0xfffa start-location requested=" + requested + " started=" + locating);
                    }
                    break;
                case 0xFFFC:
                    locating = false;
                    if (location != null) location.release();
                    log.invoke("iap2 rx=0xfffc stop-location");
                    break;
                default:
                    if (routeFrame != null) routeFrame.invoke(frame);
            }
        }
    }

    /**
     * A CallStateUpdate: the call, by its UUID, goes into the BYD call slot (status 2 ringing, 1 or 3 dialing, 4 or 5
     * active) or leaves it (disconnected); the newest call left is the one the car shows. CARPLAY_CALL stays among
     * the phone audio route's sources while any call is left.
     */
    public static String callStateUpdate(Iap2Frame frame) throws Iap2ProtocolException {
        ParameterList fields = CarPlayCompat.parseParameters(frame.getPayload());
        Iap2Parameter status = fields.findParameter(2);
        int code = status != null && status.payload.length > 0 ? status.payload[0] & 0xff : 0;
        CallState state = code == 2 ? CallState.RINGING : code == 1 || code == 3 ? CallState.DIALING
                : code == 4 || code == 5 ? CallState.ACTIVE : null;
        String name = text(fields.findParameter(1));
        String uuid = text(fields.findParameter(4));
        CallStateCache slot = BydCallController.callSlot;
        CallInfo shown = null;
        int calls;
        synchronized (slot) {
            CallInfo previous = slot.entries.remove(uuid);
            if (state != null) {
                // The time the call became active is kept across its later updates.
                Long since = state != CallState.ACTIVE ? null : previous != null && previous.timeMillis != null
                        ? previous.timeMillis : System.currentTimeMillis();
                slot.entries.put(uuid, new CallInfo(name.isEmpty() ? text(fields.findParameter(0)) : name, state, since));
            }
            for (CallInfo call : slot.entries.values()) shown = call;
            slot.current = shown;
            calls = slot.entries.size();
        }
        Context context = BydCallController.appContext;
        if (context != null) {
            BydCallController.scheduler.execute(new DeferredTask(shown, context, true, 7));
        }
        TelecomController telecom = TelecomState.controller;
        if (telecom != null) {
            synchronized (telecom.lock) {
                if (calls > 0) {
                    telecom.activeSources.add(CallKind.CARPLAY_CALL);
                } else {
                    telecom.activeSources.remove(CallKind.CARPLAY_CALL);
                }
            }
            ((ScheduledExecutorService) TelecomState.executor.getValue()).execute(new TaskRunnable(12, new PhoneAudioSession(telecom, 0)));
        }
        return "iap2 rx=0x4155 call-state status=" + code + " calls=" + calls;
    }

    /** A UTF-8 parameter up to its NUL; an absent one is empty. */
    private static String text(Iap2Parameter parameter) {
        return parameter != null ? RouteTracker.readCString(parameter.payload, 0, parameter.payload.length) : "";
    }

    /** One LocationInformation message carrying each NMEA sentence as its own parameter. */
    public static Iap2Frame locationFrame(String sentences) {
        BodyBuilder body = new BodyBuilder(Catalogs.locationInformation, null, Catalogs.locationInformation.fields, true);
        for (String line : sentences.split("\r\n")) {
            if (!line.isEmpty()) body.putString(0, line);
        }
        return body.build();
    }
}
