/*
 * Bundles eight unrelated jobs behind a single Task.invoke, where kind picks the branch and each
 * branch casts receiver and argument to the types it needs. Kind 0 creates a video MediaCodec, 1
 * sends a wired mDNS announcement, 2 reads interface counters from sysfs, and 3 runs a time-boxed
 * clean end of an AirPlay session. Kinds 4 to 6 delegate to the VPN service or session controller,
 * 7 tests whether a connection can take more bytes, and any other value sets a USB configuration.
 * No branch shares state with another. Every Throwable, checked ones included, leaves invoke
 * unchanged through sneakyThrow.
 */
package com.evvelin.xcertplay.media;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDeviceConnection;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.airplay.AirPlayEvent;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.UniqueId;
import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.airplay.vehiclestate.CleanEndReport;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSession;
import com.evvelin.xcertplay.network.AirPlayAttachment;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.network.DnsPacketCodec;
import com.evvelin.xcertplay.network.InterfaceStats;
import com.evvelin.xcertplay.network.WiredBonjourResponder;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.transport.ConnectionState;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Builders;
import unnamed.Collections2;
import unnamed.FailureResult;
import unnamed.LogFormat;
import unnamed.RegexPattern;
import unnamed.StringsKt;
import unnamed.ResultUnwrap;
import unnamed.ScreenState;
import unnamed.Task;
import unnamed.Unit;

/** Runs one of several small jobs, selected by [kind], on a receiver and an argument. */
public final class SwitchedTask implements Task {
    /**
     * Values 0 to 7 have their own branches; every other value runs the USB configuration branch
     * in default.
     */
    public final int kind;
    /**
     * Receiver and argument are untyped, so a pairing that does not match the kind throws
     * ClassCastException from invoke.
     */
    public final Object receiver;
    public final Object argument;

    /**
     * Shortcut for the interface-counter job, with the stats reader as receiver and the interface
     * name as argument.
     */
    public SwitchedTask(String iface, InterfaceStats stats) {
        kind = 2;
        argument = iface;
        receiver = stats;
    }

    public SwitchedTask(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        try {
            switch (kind) {
                case 0:
                    VideoDecoder settings = (VideoDecoder) receiver;
                    String mime = (String) argument;
                    MediaCodec decoder = null;
                    // Prefer a software-only HEVC decoder when the settings ask for it.
                    if (Build.VERSION.SDK_INT >= 29
                            && mime.equals("video/hevc")
                            && settings.preferSoftwareHevc) {
                        // Flag 0 is MediaCodecList.REGULAR_CODECS. isSoftwareOnly exists only from
                        // API 29, which is why the SDK check guards this block.
                        MediaCodecInfo[] infos = new MediaCodecList(0)
                                .getCodecInfos();
                        MediaCodecInfo soft = null;
                        // The first non-encoder, software-only codec in list order that lists this
                        // exact MIME string is chosen, and the search stops there.
                        for (MediaCodecInfo info : infos) {
                            if (!info.isEncoder() && info.isSoftwareOnly()) {
                                String[] types = info.getSupportedTypes();
                                if (Collections2.indexOf(types, mime) >= 0) {
                                    soft = info;
                                    break;
                                }
                            }
                        }
                        if (soft != null) {
                            try {
                                decoder = MediaCodec
                                        .createByCodecName(soft.getName());
                                return decoder;
                            } catch (Exception e) {
                                // A failed creation is only logged, and control falls through to
                                // the by-type decoder below.
                                Log.w("xcertplay-usb",
                                    "software HEVC decoder unavailable name="
                                        + soft.getName(), e);
                            }
                        }
                    }
                    // Reached when the MIME type is not HEVC, the API level is below 29, the
                    // preference is off, no software codec matched, or creating it failed.
                    decoder = MediaCodec.createDecoderByType(mime);
                    return decoder;
                case 1:
                    WiredBonjourResponder responder =
                            (WiredBonjourResponder) receiver;
                    String name = (String) argument;
                    // A closed responder does nothing and returns Unit.
                    if (!responder.closed) {
                        if (!((Boolean) responder.linkReady.compute()).booleanValue()) {
                            Object obj = responder.lock;
                            boolean local;
                            // Reading and setting holdLogged under the lock lets only the first
                            // caller log the hold message until the flag is cleared, even with
                            // concurrent callers.
                            synchronized (obj) {
                                local = responder.holdLogged;
                                responder.holdLogged = true;
                            }
                            if (!local) {
                                responder.log.log(
                                    "wired bonjour: announcement held until the NCM link opens");
                            }
                        } else {
                            // 5353 is the standard mDNS port.
                            boolean ok = responder.sendFrame(
                                    DnsPacketCodec.PACKET_TEMPLATE, 5353,
                                    WiredBonjourResponder.ANNOUNCE_HEADER,
                                    responder.ourMac);
                            Object obj2 = responder.lock;
                            int number;
                            // The count rises only when sendFrame reports success, and it is read
                            // under the same lock, so the log shows this call's number. For
                            // example, after three earlier successes, a successful send logs #4.
                            synchronized (obj2) {
                                int n = responder.announcedCount;
                                if (ok) {
                                    n++;
                                    responder.announcedCount = n;
                                }
                                number = n;
                            }
                            // A failed send logs the interface name without any count.
                            responder.log.log(ok
                                    ? Builders.appendAndFinish(
                                            LogFormat.indexed(
                                                    responder.config.o,
                                                    "wired bonjour: announced _airplay._tcp port=",
                                                    " on NCM (", name, ", #"),
                                            number, ")")
                                    : LogFormat.concat(
                                            "wired bonjour: announcement not taken by the NCM link (",
                                            name, ")"));
                        }
                    }
                    return Unit.INSTANCE;
                case 2:
                    String iface = (String) argument;
                    InterfaceStats stats = (InterfaceStats) receiver;
                    // A null name, or one that does not match namePattern, throws IOException
                    // before any file is read.
                    if (iface == null
                            || !InterfaceStats.namePattern.matches(iface)) {
                        throw new IOException();
                    }
                    // A LinkedHashMap keeps the result in counterFiles iteration order. Each
                    // entry's key names the file and its value names the counter.
                    Map<String, Number> counters = new LinkedHashMap<>();
                    for (Map.Entry<?, ?> entry :
                            ((Map<?, ?>) InterfaceStats.counterFiles).entrySet()) {
                        String file = (String) entry.getKey();
                        String key = (String) entry.getValue();
                        RegexPattern regex = InterfaceStats.namePattern;
                        // For interface "usb0" the path is "/sys/class/net/usb0/statistics/"
                        // followed by the entry's file name.
                        String raw = (String) stats.files.invoke(
                                LogFormat.concat("/sys/class/net/", iface, "/statistics/", file), 32);
                        // The read text is trimmed first, so a trailing newline does not break the
                        // parse.
                        Number value = StringsKt.toLongOrNull(StringsKt.trim(raw).toString());
                        // One unreadable or negative counter fails the whole call, so a partial
                        // map is never returned.
                        if (value == null || value.longValue() < 0L) {
                            throw new IOException();
                        }
                        counters.put(key, value);
                    }
                    return counters;
                case 3: {
                    AirPlaySession2 session2 = (AirPlaySession2) receiver;
                    SessionController controller =
                            (SessionController) argument;
                    // With pendingFlag clear, this branch returns Unit without logging anything.
                    if (AirPlayMessages.pendingFlag) {
                        CarPlayBridge bridge = null;
                        // A bridge is created only while the session has not ended. Otherwise the
                        // "already ended" message below is logged.
                        if (!session2.ended.get()) {
                            bridge = new CarPlayBridge(session2);
                        }
                        if (bridge != null) {
                            VehicleStateTask task =
                                    new VehicleStateTask(0);
                            // All timing reads come from task.compute, and the shared deadline is
                            // 1400 ms after start.
                            long start = ((Number) task.compute()).longValue();
                            long deadline = start
                                    + 1400L;
                            boolean iphoneEnded = false;
                            int streams = 0;
                            // Every stage shares one deadline; the summary and the
                            // teardown run even when a stage fails.
                            try {
                                Object quiesced;
                                try {
                                    quiesced = bridge.resendVehicleProperties();
                                } catch (Throwable e) {
                                    // A failure is captured as a FailureResult instead of being
                                    // thrown, so the stages after it still run.
                                    quiesced = new FailureResult(e);
                                }
                                Throwable quiesceFailure = ResultUnwrap.exceptionOrNull(quiesced);
                                if (quiesceFailure != null) {
                                    controller.log(
                                        "Clean end: quiesce failed: "
                                            + quiesceFailure.getMessage());
                                }
                                long wait =
                                        deadline
                                    - ((Number) task.compute()).longValue();
                                long section = wait < 0L ? 0L : wait;
                                // The pause is capped at 200 ms and at the time left before the
                                // deadline. A resend that took 100 ms gives a 200 ms sleep, one
                                // that took 1350 ms gives 50 ms, and past the deadline the sleep
                                // is skipped.
                                long sleep = Math.min(
                                        200L, section);
                                if (sleep > 0L) {
                                    try {
                                        Thread.sleep(sleep);
                                    } catch (InterruptedException e) {
                                        // Restoring the interrupt flag lets later blocking calls
                                        // see the interrupt. The sleep itself simply ends early.
                                        Thread.currentThread().interrupt();
                                    }
                                }
                                Object closedStreams;
                                try {
                                    closedStreams = bridge.shutdownTransport();
                                } catch (Throwable e) {
                                    closedStreams = new FailureResult(e);
                                }
                                // A failed shutdown counts as zero streams closed.
                                streams = ((Number) (closedStreams instanceof FailureResult
                                        ? Integer.valueOf(0) : closedStreams)).intValue();
                                long iphoneDeadline =
                                        start
                                    + 900L;
                                long budgetStreams =
                                        iphoneDeadline
                                    - ((Number) task.compute()).longValue();
                                long wait2 =
                                        ((Number) task.compute()).longValue();
                                long section2 = deadline - wait2;
                                if (section2 < 0L) {
                                    section2 = 0L;
                                }
                                // The wait for the peer is the smaller of the time left until
                                // start+900 and the time left to the deadline, clamped at zero. At
                                // start+300 that is min(600, 1100) = 600 ms.
                                long sleep2 = Math.min(budgetStreams,
                                        section2);
                                Object peerEnded;
                                try {
                                    // Once start+900 has passed, the budget is negative and is
                                    // passed as 0.
                                    peerEnded = bridge.waitForReady(sleep2 < 0L ? 0L : sleep2);
                                } catch (Throwable e) {
                                    peerEnded = new FailureResult(e);
                                }
                                // A failed wait counts as the iPhone not having ended its side.
                                iphoneEnded = (Boolean) (peerEnded instanceof FailureResult
                                        ? Boolean.FALSE : peerEnded);
                                long iphoneDeadline2 =
                                        start
                                    + 600L;
                                long budgetStreams2 =
                                        iphoneDeadline2
                                    - ((Number) task.compute()).longValue();
                                long wait3 =
                                        ((Number) task.compute()).longValue();
                                long section3 = deadline - wait3;
                                if (section3 < 0L) {
                                    section3 = 0L;
                                }
                                // This final pause runs until start+600, still capped by the
                                // deadline. If waitForReady returned at start+450 it sleeps 150
                                // ms, and if start+600 has already passed, sleep3 is not positive
                                // and no sleep happens.
                                long sleep3 = Math.min(budgetStreams2,
                                        section3);
                                if (sleep3 > 0L) {
                                    try {
                                        Thread.sleep(sleep3);
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            } finally {
                                // The finally block runs even when a stage throws outside its own
                                // catch. The measured duration covers every stage, including the
                                // sleeps.
                                long duration =
                                        ((Number) task.compute()).longValue() - start;
                                Object answeredResult;
                                try {
                                    VehicleStateSession tracker =
                                            ((AirPlaySession2) bridge.state).vehicleState;
                                    CleanEndReport counts;
                                    int count;
                                    // The answered and late counts each take a fresh snapshot. A
                                    // null tracker, a null snapshot or an exception makes that
                                    // count 0.
                                    if (tracker != null && (counts = tracker.snapshot()) != null) {
                                        count = counts.answered;
                                    } else {
                                        count = 0;
                                    }
                                    answeredResult = count;
                                } catch (Throwable e) {
                                    answeredResult = new FailureResult(e);
                                }
                                int answered = ((Number) (answeredResult instanceof FailureResult
                                        ? Integer.valueOf(0) : answeredResult)).intValue();
                                Object lateResult;
                                try {
                                    VehicleStateSession tracker =
                                            ((AirPlaySession2) bridge.state).vehicleState;
                                    CleanEndReport counts;
                                    int count;
                                    if (tracker != null && (counts = tracker.snapshot()) != null) {
                                        count = counts.late;
                                    } else {
                                        count = 0;
                                    }
                                    lateResult = count;
                                } catch (Throwable e) {
                                    lateResult = new FailureResult(e);
                                }
                                int late = ((Number) (lateResult instanceof FailureResult
                                        ? Integer.valueOf(0) : lateResult)).intValue();
                                // The note reports that the iPhone ended its side, or else that it
                                // had not when at least one stream was closed. With no streams
                                // closed and no end seen, there is no note.
                                String note = iphoneEnded
                                    ? " (the iPhone ended its side)"
                                    : streams > 0
                                        ? " (the iPhone had not "
                                        + "ended its side)"
                                        : "";
                                // The late-request note is added only when the late count is
                                // positive.
                                String lateNote = late > 0
                                    ? LogFormat.surround(
                                            late, ", ",
                                            " late requests not answered")
                                    : "";
                                // The summary is logged before teardown, so it appears even if the
                                // close below fails.
                                controller.log(
                                    LogFormat.startBuilder(
                                            "Clean end: ", answered,
                                            " pending vehicle-state "
                                            + "replies answered, ",
                                            streams, " streams closed")
                                        .append(note).append(lateNote)
                                        .append(", waited ")
                                        .append(duration)
                                        .append(" ms, tearing down")
                                        .toString());
                                // Teardown is always attempted last, and a failure here is only
                                // logged.
                                Object closed;
                                try {
                                    ((AirPlaySession2) bridge.state).close();
                                    closed = Unit.INSTANCE;
                                } catch (Throwable e) {
                                    closed = new FailureResult(e);
                                }
                                Throwable teardownFailure = ResultUnwrap.exceptionOrNull(closed);
                                if (teardownFailure != null) {
                                    controller.log(
                                        "Clean end: teardown failed: "
                                            + teardownFailure.getMessage());
                                }
                            }
                            // The branch returns Unit whatever the individual stages reported.
                            return Unit.INSTANCE;
                        }
                        // Logged only when pendingFlag is set but the session had already ended.
                        controller.log("Clean end: the AirPlay session had "
                                + "already ended, nothing to quiesce");
                    }
                    return Unit.INSTANCE;
                }
                case 4:
                    // Delegates to the controller's static attachVpn and adds nothing beyond
                    // returning Unit.
                    SessionController.attachVpn((SessionController) receiver,
                            (CarPlayVpnService) argument, null, 2);
                    return Unit.INSTANCE;
                case 5:
                    CarPlayVpnService service = (CarPlayVpnService) receiver;
                    UniqueId id = (UniqueId) argument;
                    // Locking the service makes the identity check and the teardown one step for
                    // other code that locks the same service.
                    synchronized (service) {
                        AirPlayAttachment attachment =
                                service.airPlayAttachment;
                        // The comparison is by reference, so teardown happens only for the very id
                        // object of the current attachment, and a stale id leaves it alone. With
                        // no attachment the left side is null, so teardown then runs only if id is
                        // null too.
                        if ((attachment != null ? attachment.listenerIdentity : null) == id) {
                            service.teardownAttachment();
                        }
                    }
                    return Unit.INSTANCE;
                case 6:
                    SessionController controller2 =
                            (SessionController) receiver;
                    AirPlayEvent event2 = (AirPlayEvent) argument;
                    // Returns whatever handleEvent returns, with false passed as its second
                    // argument.
                    return controller2.handleEvent(event2, false);
                case 7:
                    ConnectionState state2 = (ConnectionState) receiver;
                    byte[] bytes = (byte[]) argument;
                    // Returns true when the connection is closed or failed. It also returns true
                    // when fewer than 64 items are pending and the bytes fit in 1048576 minus
                    // pendingBytes. With pendingBytes 1,000,000 the room is 48,576, so 40,000
                    // bytes gives true and 50,000 gives false.
                    return Boolean.valueOf(
                            state2.closed || state2.failed
                            || !(state2.pending.size() >= 64
                                    || bytes.length > 1048576
                                            - state2.pendingBytes));
                default:
                    // Every kind above 7, or below 0, ends up here.
                    ScreenState screen = (ScreenState) receiver;
                    UsbConfiguration configuration = (UsbConfiguration) argument;
                    // The setConfiguration result is returned boxed as a Boolean.
                    return Boolean.valueOf(((UsbDeviceConnection) screen.value)
                            .setConfiguration(configuration));
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, and the throw keyword is there only for the compiler. The
            // original Throwable leaves unchanged, including checked exceptions such as the
            // IOException from kind 2.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no cast check occurs and the caught object is
        // thrown as is.
        throw (T) thrown;
    }
}
