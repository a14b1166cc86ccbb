/*
 * Fourteen unrelated one-argument callbacks share one UnaryFunction, and caseIndex picks which
 * body invoke runs. Each body reads the objects it was built with from firstCapture and
 * secondCapture and reads its input from the single argument. Branches with no value of their own
 * return the shared pass object. Several branches are tied to SessionStepLambda. Case 2 releases
 * the scan-pause lease that SessionStepLambda case 2 takes on the same StartupGate. Case 0 parses
 * the space-separated "phase timestamp ..." layout that SessionStepLambda case 1 writes. The other
 * cases cover iAP2 log bookkeeping, watchdog timing, USB intent filtering, USB request submission
 * and iAP2 body filling.
 */
package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.Build;

import com.evvelin.xcertplay.ConfirmedConnectionStore;
import com.evvelin.xcertplay.DispatchTask2;
import com.evvelin.xcertplay.ParcelCompat;
import com.evvelin.xcertplay.ProjectionController;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.ReadyAgainNotifier;
import com.evvelin.xcertplay.airplay.SendStatus;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.network.HotspotState;
import com.evvelin.xcertplay.network.HotspotStationMonitor;
import com.evvelin.xcertplay.network.HotspotTracker;
import com.evvelin.xcertplay.network.Iap2Stats;
import com.evvelin.xcertplay.network.Registration;
import com.evvelin.xcertplay.network.StartupGate;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TimeoutScheduler;
import com.evvelin.xcertplay.orchestration.WiredSessionMemory;
import com.evvelin.xcertplay.transport.CarPlayDiscovery;
import com.evvelin.xcertplay.transport.ChannelCloser;
import com.evvelin.xcertplay.transport.Connected;
import com.evvelin.xcertplay.transport.Failed;
import com.evvelin.xcertplay.transport.Iap2IdentificationConfig;
import com.evvelin.xcertplay.transport.PairingConfig;
import com.evvelin.xcertplay.transport.PermissionDenied;
import com.evvelin.xcertplay.transport.Result;
import com.evvelin.xcertplay.transport.TransportLink;
import com.evvelin.xcertplay.transport.UsbPermissionGrant;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Task;
import unnamed.VideoDeliveryGate;
import unnamed.Unit;
import unnamed.ScreenState;
import unnamed.FailureResult;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.MathUtils;
import unnamed.EmptyIterable;
import unnamed.FilesKt;
import unnamed.StringsKt;
import unnamed.BooleanHolder;
import unnamed.Unreachable;
import unnamed.UnaryFunction;
import unnamed.xs1;
import unnamed.q31;
import unnamed.c53;

public final class HostEventLambda implements UnaryFunction {
    /**
     * Selects the switch branch. Values 0 to 13 have their own branch, and any other value runs
     * the default branch, which submits a buffer through a TransportLink request queue.
     */
    public final int caseIndex;
    public final Object firstCapture;
    public final Object secondCapture;

    public HostEventLambda(int idx, Object first, Object second) {
        this.caseIndex = idx;
        this.firstCapture = first;
        this.secondCapture = second;
    }

    /**
     * Always builds case 1. The context goes into secondCapture and the flag into firstCapture,
     * which is the reverse of the argument order and matches how case 1 reads them.
     */
    public HostEventLambda(Context appCtx, BooleanHolder flag) {
        this.caseIndex = 1;
        this.secondCapture = appCtx;
        this.firstCapture = flag;
    }

    @Override
    public final Object invoke(Object arg) {
        int sw = this.caseIndex;
        // Returned by every branch that has no result of its own, so callers get the same object
        // for plain completion.
        Unit pass = c53.a;
        Object extra = this.secondCapture;
        Object anchor = this.firstCapture;

        switch (sw) {
            case 0:
                BooleanHolder finished = (BooleanHolder) anchor;
                MediaToolHandle handle = (MediaToolHandle) extra;
                File record = (File) arg;
                record.getClass();

                Object parsed;
                try {
                    // The record is read as UTF-8, trimmed and split on spaces. A read failure is
                    // caught below, so a missing or unreadable file never throws out of invoke.
                    String raw = FilesKt.readText(record, Charsets.UTF_8);
                    parsed = StringsKt.split(StringsKt.trim(raw).toString(), new char[]{' '}, 0, 6);
                } catch (Throwable t) {
                    parsed = new FailureResult(t);
                }
                // A failed read becomes an empty list, which yields a null first field and a zero
                // timestamp, so no time fields are set.
                List parts = (List) (parsed instanceof FailureResult ? EmptyIterable.INSTANCE : parsed);

                // The second field is a start time in Unix seconds. A missing or non-numeric value
                // gives 0, and the check below requires a value above 0.
                String tsField = (String) Collections2.getOrNull(1, parts);
                Long tsVal = tsField == null ? null : StringsKt.toLongOrNull(10, tsField);
                long callStart = tsVal == null ? 0L : tsVal;

                if (q31.i(Collections2.firstOrNull(parts), "cleanup")) {
                    // The flag is never cleared here, so once it is set, later invocations sharing
                    // this holder skip the time update.
                    finished.value = true;
                }
                if (!finished.value && q31.i(Collections2.firstOrNull(parts), "active") && callStart > 0) {
                    // The elapsed seconds are clamped to 0..359999, which is at most 99:59:59, so
                    // the hour field stays within two digits. For example, 3725 seconds gives hour
                    // 1, minute 2 and second 5.
                    long sec = System.currentTimeMillis() / 1000 - callStart;
                    long mins = MathUtils.clamp(sec, 0L, 359999L);
                    handle.set((int) (mins / 3600L), "INSTRUMENT_CALL_TIME_HOUR_SET");
                    handle.set((int) ((mins / 60L) % 60L), "INSTRUMENT_CALL_TIME_MINUTE_SET");
                    handle.set((int) (mins % 60L), "INSTRUMENT_CALL_TIME_SECOND_SET");
                }
                return pass;

            case 1:
                Context callCtx = (Context) extra;
                BooleanHolder gotCode = (BooleanHolder) anchor;
                String cmd = (String) arg;
                cmd.getClass();

                // The reply is returned unchanged. The flag is raised only for a non-null reply
                // that does not contain "Parcel(", and it is never lowered here.
                String reply = AdbLink.instance.query(callCtx, cmd);
                if (reply != null && !StringsKt.contains(reply, "Parcel(", false)) {
                    gotCode.value = true;
                }
                return reply;

            case 2:
                ActionDispatcher releaseHook = (ActionDispatcher) anchor;
                Object leaseToken = extra;
                StartupGate gate = (StartupGate) arg;
                gate.getClass();
                // Drops the lease key that SessionStepLambda case 2 added to pendingKeys, then
                // logs the gate's isComplete result.
                gate.pendingKeys.remove(leaseToken);
                boolean cleanupOk = gate.isComplete();
                releaseHook.a("Wi-Fi scan pause lease released; cleanup ok=" + cleanupOk);
                return pass;

            case 3:
                Registration reg = (Registration) anchor;
                Map prevMap = (Map) extra;
                Map.Entry entry = (Map.Entry) arg;
                entry.getClass();
                String tag = (String) entry.getKey();
                long v = ((Number) entry.getValue()).longValue();
                // The base comes from the earlier snapshot map under the same tag. For example,
                // name "wifi", tag "Rx", current 150 and base 100 give "wifiRxDelta=50".
                long base = ((Number) Collections2.getValue(tag, prevMap)).longValue();
                long d = v - base;
                return new StringBuilder(reg.name).append(tag).append("Delta=").append(d).toString();

            case 4:
                SessionController owner = (SessionController) this.firstCapture;
                ProjectionController onResult = (ProjectionController) this.secondCapture;
                Boolean allow = (Boolean) arg;
                boolean allowed = allow;
                SendStatus delivery;
                AirPlaySession2 sink = owner.activeSession;
                // With no active session nothing is stored, and the delivery is reported as
                // QUEUED.
                if (sink == null) {
                    delivery = SendStatus.QUEUED;
                } else {
                    VideoDeliveryGate gate2 = sink.videoGate;
                    // The flag is written and resolved under the gate's own lock, so the resolved
                    // status matches the value just written. A null status is reported as QUEUED.
                    synchronized (gate2) {
                        gate2.allowed = allow;
                        SendStatus s = gate2.resolve();
                        delivery = s != null ? s : SendStatus.QUEUED;
                    }
                }
                owner.log("video in car allowed=" + allowed + " delivery=" + delivery);
                onResult.getClass();
                // Only a refusal posts DispatchTask2(3) to the main handler. An allowed value is
                // only logged.
                if (!allowed) {
                    ProjectionController.mainHandler.post(new DispatchTask2(3));
                }
                return pass;

            case 5:
                Iap2Stats recorder = (Iap2Stats) this.firstCapture;
                SessionController writer = (SessionController) this.secondCapture;
                String line = (String) arg;
                line.getClass();

                // Counters are changed under the recorder's lock, and the switch matches exact
                // strings only. Both 0x5703 wording variants count as one Wi-Fi configuration
                // send.
                synchronized (recorder) {
                    switch (line) {
                        case "iap2 tx=0x4301 carplay-start-session":
                            recorder.startSessionSends++;
                            // Only the first start-session send stores a clock reading. Later
                            // sends only increase the count.
                            if (recorder.firstStartSessionAt == null) {
                                recorder.firstStartSessionAt = (Long) recorder.clock.b();
                            }
                            break;
                        case "iap2 tx=0x5703 post-transport accessory-wifi-configuration":
                        case "iap2 tx=0x5703 accessory-wifi-configuration":
                            recorder.wifiConfigurationSends++;
                            break;
                        case "iap2 authentication accepted":
                            recorder.authenticated = true;
                            break;
                        default:
                    }
                }

                writer.log(line);

                HotspotStationMonitor hotspot = writer.stationMonitor;
                // Only the first 0x5703 send stamps detailsAt and moves the tracker to
                // WAITING_FOR_JOIN. Later sends leave state null, yet publish is still called with
                // it, outside the tracker lock.
                if (hotspot != null && StringsKt.startsWith(line, "iap2 tx=0x5703", false)) {
                    HotspotTracker tracker = hotspot.tracker;
                    long ts = ((Number) hotspot.clock.b()).longValue();
                    HotspotState state = null;
                    synchronized (tracker) {
                        if (tracker.detailsAt == null) {
                            tracker.detailsAt = ts;
                            state = tracker.setState(HotspotState.WAITING_FOR_JOIN);
                        }
                    }
                    hotspot.publish(state);
                }

                // Returns an extra line for some messages and null otherwise. The extra line is
                // logged after the original one.
                String readyLine = ReadyAgainNotifier.instance.formatReadyMessage(line);
                if (readyLine != null) {
                    writer.log(readyLine);
                }
                return pass;

            case 6:
                SessionController host = (SessionController) this.firstCapture;
                UsbDevice started = (UsbDevice) this.secondCapture;
                Result connected = (Result) arg;
                connected.getClass();

                // On Connected, the transport for the captured device is opened and the session
                // started. If either step throws, the session is closed before the failure is
                // reported, so it does not stay open.
                if (connected instanceof Connected) {
                    try {
                        TransportLink opened = host.openTransport(started);
                        host.startSession(((Connected) connected).session, opened);
                    } catch (Throwable t) {
                        ((Connected) connected).session.close();
                        host.reportFailure(t, null);
                    }
                } else if (connected instanceof Failed) {
                    host.reportFailure(((Failed) connected).error, null);
                } else {
                    // The result type is sealed to Connected or Failed, so any other type ends the
                    // branch here with null.
                    Unreachable.noWhenBranchMatched();
                    return null;
                }
                return pass;

            case 7:
                SessionController svc = (SessionController) this.firstCapture;
                AtomicInteger signCount = (AtomicInteger) this.secondCapture;
                int bytes = (Integer) arg;
                // The captured counter is shared by every invocation of this instance, so the
                // logged count is the running total of signatures, while the argument is the
                // digest length in bytes.
                int total = signCount.incrementAndGet();
                svc.log("mfi local signature count=" + total + " digestBytes=" + bytes);
                return pass;

            case 8:
                ScreenState t2 = (ScreenState) this.firstCapture;
                SessionController hostForLogs = (SessionController) this.secondCapture;
                String logLine = (String) arg;
                logLine.getClass();
                // This "again" message also starts with iap2 tx=0x4301. The exact match comes
                // first, so it never counts as a first send in the else branch.
                if (logLine.equals("iap2 tx=0x4301 carplay-start-session again: no AirPlay connection since the USB network opened")) {
                    Object tObj = t2.value;
                    // The watchdog must be stored in t2 before this log line arrives. Otherwise
                    // the branch throws rather than continuing.
                    if (tObj == null) {
                        q31.a0("startWatchdog");
                        throw null;
                    }
                    TimeoutScheduler wd = (TimeoutScheduler) tObj;
                    synchronized (wd) {
                        // Only an armed watchdog that is not cancelled or already running is
                        // fired. Its pending task runs once and is cleared, and the watchdog is
                        // rescheduled for 30000 ms.
                        if (wd.scheduled && !wd.cancelled && !wd.running) {
                            wd.running = true;
                            Task pending = wd.pending;
                            if (pending != null) pending.invoke();
                            wd.pending = null;
                            wd.schedule(30000L);
                        }
                    }
                } else if (StringsKt.startsWith(logLine, "iap2 tx=0x4301", false)) {
                    // Keeps the nanoTime of the first 0x4301 send only. Repeated sends do not move
                    // it.
                    if (hostForLogs.startSessionSentAt == null) {
                        hostForLogs.startSessionSentAt = System.nanoTime();
                    }

                    String accessory = hostForLogs.accessoryName;
                    if (accessory != null) {
                        WiredSessionMemory.sessionStartedOn = accessory;
                        String prev = (String) WiredSessionMemory.bootIdReader.invoke();
                        // A combined value is built only from a boot id that is non-empty after
                        // trimming and contains no '|'. Otherwise next is null and the stored
                        // started_on key is removed.
                        String next = prev == null ? null : (StringsKt.trim((CharSequence) prev) instanceof String trimmed && trimmed.length() > 0 && !StringsKt.contains(trimmed, '|')) ? xs1.j(trimmed, "|", accessory) : null;
                        try {
                            ConfirmedConnectionStore store = WiredSessionMemory.store;
                            if (store != null) {
                                if (next == null) {
                                    SharedPreferences p = store.preferences;
                                    p.edit().remove("started_on").apply();
                                } else {
                                    store.preferences.edit().putString("started_on", next).apply();
                                }
                            }
                        } catch (Throwable ignored) { }
                    }

                    Object tObj2 = t2.value;
                    if (tObj2 == null) {
                        q31.a0("startWatchdog");
                        throw null;
                    }
                    TimeoutScheduler wd2 = (TimeoutScheduler) tObj2;
                    synchronized (wd2) {
                        // The first send arms the watchdog for 30000 ms. A watchdog that is
                        // already scheduled or cancelled is left alone.
                        if (!wd2.scheduled && !wd2.cancelled) {
                            wd2.scheduled = true;
                            wd2.schedule(30000L);
                        }
                    }
                }

                // Every line is logged with the "wired " prefix, whichever branch ran above.
                hostForLogs.log("wired " + logLine);
                String askLine = ReadyAgainNotifier.instance.formatReadyMessage(logLine);
                if (askLine != null) {
                    hostForLogs.log(askLine);
                }
                return pass;

            case 9:
                PairingConfig pair = (PairingConfig) anchor;
                Iap2IdentificationConfig ident = (Iap2IdentificationConfig) extra;
                BodyBuilder poll = (BodyBuilder) arg;
                poll.getClass();
                // Fields 0 to 5 are always written in order. Field 6 is added only when the
                // identification config has a theme asset identifier.
                poll.putEnum(0, 1);
                poll.putString(1, pair.wirelessSsid);
                poll.putEmpty(2);
                poll.putEnum(3, 1);
                poll.putEmpty(4);
                poll.putEmpty(5);
                String iconSrc = ident.themeAssetIdentifier;
                if (iconSrc != null) {
                    poll.putString(6, iconSrc);
                }
                return pass;

            case 10:
                ChannelCloser writeLoop = (ChannelCloser) anchor;
                UsbRequest postLock = (UsbRequest) extra;
                ByteBuffer ok = (ByteBuffer) arg;
                ok.getClass();
                // Queues the buffer on the captured UsbRequest through the ChannelCloser's queue
                // and returns the submit result to the caller.
                return writeLoop.requestQueue.submit(postLock, ok);

            case 11:
                CarPlayDiscovery watcher = (CarPlayDiscovery) anchor;
                ActionDispatcher pending = (ActionDispatcher) extra;
                Intent delivered = (Intent) arg;
                delivered.getClass();
                Object event = null;
                // Only intents with the watcher's permission action are handled. The device extra
                // is read through ParcelCompat on API 33 and above, and through getParcelableExtra
                // below that.
                if (q31.i(delivered.getAction(), watcher.permissionAction)) {
                    UsbDevice dev = Build.VERSION.SDK_INT >= 33 ? ParcelCompat.getUsbDevice(delivered) : (UsbDevice) delivered.getParcelableExtra("device");
                    if (dev != null && watcher.deviceFilter.matches(dev.getVendorId(), dev.getProductId())) {
                        // A missing "permission" extra defaults to false, so it produces
                        // PermissionDenied. Devices that fail the vendor/product filter produce no
                        // event at all.
                        if (delivered.getBooleanExtra("permission", false)) {
                            event = new UsbPermissionGrant(dev);
                        } else {
                            event = new PermissionDenied(dev);
                        }
                    }
                }
                if (event != null) {
                    pending.a(event);
                }
                return pass;

            case 12:
                CarPlayDiscovery scan2 = (CarPlayDiscovery) anchor;
                UnaryFunction report = (UnaryFunction) extra;
                Intent evt = (Intent) arg;
                evt.getClass();
                UsbDevice matched = null;
                // Only attach broadcasts for devices that pass the vendor/product filter are
                // forwarded to the report callback. Everything else is dropped.
                if (q31.i(evt.getAction(), "android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                    UsbDevice dev2 = Build.VERSION.SDK_INT >= 33 ? ParcelCompat.getUsbDevice(evt) : (UsbDevice) evt.getParcelableExtra("device");
                    if (dev2 != null && scan2.deviceFilter.matches(dev2.getVendorId(), dev2.getProductId())) {
                        matched = dev2;
                    }
                }
                if (matched != null) {
                    report.a(matched);
                }
                return pass;

            case 13:
                ScreenState t3 = (ScreenState) anchor;
                LinkedHashMap ifaceTable = (LinkedHashMap) extra;
                Integer ifaceId = (Integer) arg;
                ifaceId.getClass();
                // t3 must already hold the open connection. With force set to true, Android
                // detaches any kernel driver before claiming the interface, and the Boolean result
                // is returned.
                UsbDeviceConnection con = (UsbDeviceConnection) t3.value;
                UsbInterface ifc = (UsbInterface) Collections2.getValue(ifaceId, ifaceTable);
                return con.claimInterface(ifc, true);

            default:
                TransportLink txLink = (TransportLink) anchor;
                UsbRequest postBus = (UsbRequest) extra;
                ByteBuffer b = (ByteBuffer) arg;
                b.getClass();
                return txLink.requestQueue.submit(postBus, b);
        }
    }
}
