/*
 * Runs one background job picked by an integer kind, with a payload object cast to the type that
 * kind expects. run() switches on kind. Some cases do a single step: querying Wi-Fi state through
 * a root shell, logging a lost network, preparing a cluster display, or one phone-audio step. The
 * others are worker loops that run until a stop flag, close flag, end of stream or interrupt ends
 * them: hotspot polling, RFCOMM reads, link negotiation, audio rendering, discovery handling,
 * sampling, resource probing, frame reading and a gated producer. The loops share state with other
 * threads only through fields of their payload, which they read under the payload's lock where one
 * exists.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Network;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.ActivityActions;
import com.evvelin.xcertplay.AppTask;
import com.evvelin.xcertplay.SerialTaskRunner;
import com.evvelin.xcertplay.airplay.AirPlayUtils;
import com.evvelin.xcertplay.airplay.AudioCodec;
import com.evvelin.xcertplay.airplay.AudioFormat2;
import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.hud.BydCallPopupTool;
import com.evvelin.xcertplay.hud.CallPopupState;
import com.evvelin.xcertplay.hud.ClockSource;
import com.evvelin.xcertplay.hud.DiLinkClusterDisplay;
import com.evvelin.xcertplay.media.AudioPacket;
import com.evvelin.xcertplay.media.AudioPlayer;
import com.evvelin.xcertplay.network.BonjourCounters;
import com.evvelin.xcertplay.network.Discovery;
import com.evvelin.xcertplay.network.DnsPacketCodec;
import com.evvelin.xcertplay.network.HotspotState;
import com.evvelin.xcertplay.network.HotspotStationMonitor;
import com.evvelin.xcertplay.network.HotspotStationRead;
import com.evvelin.xcertplay.network.HotspotTracker;
import com.evvelin.xcertplay.network.InterfaceEvent;
import com.evvelin.xcertplay.network.InterfaceTarget;
import com.evvelin.xcertplay.network.ResolvedEndpoint;
import com.evvelin.xcertplay.network.SamplingMonitor;
import com.evvelin.xcertplay.network.VehicleStatusReporter;
import com.evvelin.xcertplay.orchestration.ResourceSession;
import com.evvelin.xcertplay.telecom.PhoneAudioSession;
import com.evvelin.xcertplay.transport.BluetoothRfcommStream;
import com.evvelin.xcertplay.transport.BluetoothRfcommStreamException;
import com.evvelin.xcertplay.transport.CloseableGate;
import com.evvelin.xcertplay.transport.ConnectionState;
import com.evvelin.xcertplay.transport.ConnectionStateCompanion;
import com.evvelin.xcertplay.transport.IphoneUsbException;
import com.evvelin.xcertplay.transport.LinkNegotiator;
import com.evvelin.xcertplay.transport.LinkState;
import com.evvelin.xcertplay.transport.PacketChannel;
import com.evvelin.xcertplay.transport.StreamFailure;
import com.evvelin.xcertplay.transport.StreamOp;
import com.evvelin.xcertplay.transport.TransportState;
import com.evvelin.xcertplay.transport.UsbmuxFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.SequencesKt;
import unnamed.ContentEquality;
import unnamed.RegexPattern;
import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.LineIterator;
import unnamed.MatchResultHolder;
import unnamed.NoWhenBranchMatchedException;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.RegexKt;
import unnamed.ResultUnwrap;
import unnamed.StringsKt;
import unnamed.Unit;
import unnamed.UnaryFunction;

/**
 * Instances are immutable: kind and payload are fixed at construction, so running one instance
 * twice repeats the same job on the same payload.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 16 have their own cases, and every other value runs
     * the gated worker in the default branch.
     */
    public final int kind;
    /**
     * Cast inside run() to the type the chosen kind expects, so a mismatched pair fails with
     * ClassCastException when the job runs, not when it is built.
     */
    public final Object payload;

    public TaskDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 9 worker. It polls hotspot stations every 1.5 s, for up to 120000 ms measured from
     * monitor.startedAt, which is at most about 80 passes. It returns early on the stop flag, on
     * interrupt, or once the tracker reaches the state checked at the end of each pass.
     */
    private final void monitorHotspot() {
        HotspotStationMonitor monitor = (HotspotStationMonitor) this.payload;
        try {
            // Poll the hotspot stations for at most two minutes after the monitor started.
            while (!monitor.stopped.get() && ((Number) monitor.clock.b()).longValue() - monitor.startedAt < 120000) {
                Object result;
                // A throwing reader is caught and its result turned into null, so one bad poll
                // does not end monitoring.
                try {
                    result = (HotspotStationRead) monitor.reader.b();
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                if (result instanceof FailureResult) {
                    result = null;
                }
                HotspotStationRead stationRead = (HotspotStationRead) result;
                // Rechecked after the read, which may block, so a stop issued meanwhile publishes
                // nothing.
                if (monitor.stopped.get()) {
                    return;
                }
                // The shared snapshot is replaced only on a successful read; a failed read leaves
                // the previous snapshot in place.
                if (stationRead != null) {
                    String interfaceName = monitor.interfaceName;
                    HotspotTracker hotspotTracker = monitor.tracker;
                    long currentTimeMillis = System.currentTimeMillis();
                    String ssid;
                    // Each tracker field is read in its own block under the tracker's monitor, so
                    // this thread sees the latest values.
                    synchronized (hotspotTracker) {
                        ssid = hotspotTracker.iphoneStation;
                    }
                    boolean probable;
                    synchronized (hotspotTracker) {
                        probable = hotspotTracker.probableJoin;
                    }
                    DnsPacketCodec.hotspotSnapshot = new VehicleStatusReporter(currentTimeMillis, interfaceName, stationRead, ssid, probable);
                }
                HotspotTracker hotspotTracker2 = monitor.tracker;
                // Runs even when the read failed, passing null stations, so the tracker still
                // receives the current time on every pass.
                monitor.publish(hotspotTracker2.onStations(((Number) monitor.clock.b()).longValue(), stationRead != null ? stationRead.stations : null));
                HotspotTracker hotspotTracker3 = monitor.tracker;
                HotspotState state;
                synchronized (hotspotTracker3) {
                    state = hotspotTracker3.state;
                }
                // Reaching this state ends monitoring before the two-minute window runs out.
                if (state == HotspotState.AIRPLAY) {
                    return;
                }
                // An interrupt during this sleep lands in the catch below and ends the worker
                // silently.
                Thread.sleep(1500);
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * Kind 14 worker. It moves bytes from the RFCOMM input into stream.chunks, keeping at most 64
     * KiB buffered, and notifies stream.lock after each chunk and at end of stream. Consumers that
     * drain chunks and lower buffered wake it from its wait.
     */
    private final void pumpRfcommReads() {
        BluetoothRfcommStream stream = (BluetoothRfcommStream) this.payload;
        // Set only for failures that are not part of a shutdown; the finally block reports it.
        IOException failure = null;
        try {
            while (true) {
                boolean stopped;
                int size;
                synchronized (stream.lock) {
                    // Wait while the buffered data is at its 64 KiB limit.
                    while (true) {
                        stopped = stream.stopped;
                        // Leaves the wait when the stream is stopped, has an error, or has room
                        // below 65536 bytes; otherwise it waits for a notify on stream.lock.
                        if (stopped || stream.error != null || stream.buffered < 65536) {
                            break;
                        }
                        stream.lock.wait();
                    }
                    if (stopped || stream.error != null) {
                        break;
                    }
                    // At most 8 KiB per read and never past the limit. For example, with 60000
                    // bytes buffered the size is min(8192, 5536) = 5536.
                    size = Math.min(8192, 65536 - stream.buffered);
                }
                byte[] buffer = new byte[size];
                stream.readCalls++;
                // The blocking read happens outside the lock, so consumers can take chunks while
                // it waits.
                int read = stream.input.read(buffer);
                // -1 is end of stream. State ENDED is set only when not shutting down, but ended
                // is always set and waiters are always woken.
                if (read == -1) {
                    if (!stream.isShuttingDown()) {
                        stream.setState("ENDED");
                    }
                    synchronized (stream.lock) {
                        stream.ended = true;
                        stream.lock.notifyAll();
                    }
                    break;
                } else if (read != 0) {
                    synchronized (stream.lock) {
                        // If a stop happened while the read blocked, the bytes are dropped and the
                        // worker returns without touching the buffer.
                        if (stream.stopped) {
                            return;
                        }
                        stream.bytesRead += (long) read;
                        // A short read is trimmed to its length, so every chunk holds only bytes
                        // actually read; a full read keeps the buffer as it is.
                        stream.chunks.addLast(size != read ? Arrays.copyOf(buffer, read) : buffer);
                        stream.buffered += read;
                        stream.lock.notifyAll();
                    }
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the throw cleared, so code further up can see the
            // interrupt.
            Thread.currentThread().interrupt();
            if (!stream.isShuttingDown()) {
                failure = new IOException("Bluetooth RFCOMM reader was interrupted", e);
            }
        } catch (IOException e) {
            if (!stream.isShuttingDown()) {
                failure = new BluetoothRfcommStreamException(StreamOp.READ, StreamFailure.READ_FAILED, e);
            }
        } catch (Throwable th) {
            if (!stream.isShuttingDown()) {
                failure = new BluetoothRfcommStreamException(StreamOp.READ, StreamFailure.READ_FAILED, th);
            }
            // Errors are first recorded as a read failure, then rethrown after the finally block
            // has run.
            if (th instanceof Error) {
                throw (Error) th;
            }
        } finally {
            // Only a failure caught in this method moves the stream to FAILED.
            if (failure != null) {
                stream.setState("FAILED");
                stream.fail(failure);
            }
            // When the loop ended without its own failure, an error already pending on the stream
            // is passed to fail, unless the stream is closed or failed already.
            IOException pending = stream.pendingError();
            if (failure == null && pending != null && !stream.isClosed() && !stream.isFailed()) {
                stream.fail(pending);
            }
        }
    }

    /**
     * Kind 15 worker that drives a LinkNegotiator over session.channel. Each pass queues outgoing
     * data, lets the negotiator act on the current time, sends whatever it wrote, then waits for
     * incoming bytes no longer than the nearest deadline. session.finish runs when the loop exits
     * or throws; the two early returns inside the loop skip it.
     */
    private final void runLinkLoop() {
        ConnectionState session = (ConnectionState) this.payload;
        PacketChannel packetChannel = session.channel;
        ConnectionStateCompanion companion = ConnectionState.COMPANION;
        LinkNegotiator negotiator = new LinkNegotiator(session.options);
        try {
            boolean negotiateImmediately = session.negotiateImmediately;
            long now = CarPlayCompat.monotonicMillis();
            // The probe is sent only from IDLE. If sendFrame fails, no deadline is set and the
            // loop starts in whatever state sendFrame left.
            if (negotiator.state == LinkState.IDLE) {
                negotiator.state = LinkState.DETECTING;
                if (negotiator.sendFrame(LinkNegotiator.PROBE)) {
                    // Detection gets 1000 ms. With negotiateImmediately, that deadline is dropped
                    // and negotiation gets 500 ms instead, unless startNegotiation left the link
                    // DEAD.
                    negotiator.detectionDeadline = Long.valueOf(now + 1000L);
                    if (negotiateImmediately && negotiator.state != LinkState.DEAD) {
                        negotiator.state = LinkState.NEGOTIATING;
                        negotiator.detectionDeadline = null;
                        negotiator.startNegotiation();
                        if (negotiator.state != LinkState.DEAD) {
                            negotiator.negotiationDeadline = Long.valueOf(now + 500);
                        }
                    }
                }
            }
            while (!session.isStopped()) {
                session.pumpOutgoing(negotiator);
                negotiator.tick(CarPlayCompat.monotonicMillis());
                ByteArrayOutputStream byteArrayOutputStream = negotiator.output;
                // The negotiator's output is copied and reset on every pass, so each written byte
                // is sent once and an empty pass sends nothing.
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.reset();
                if (byteArray.length != 0) {
                    packetChannel.send(byteArray);
                }
                // Checked after sending, so frames written on this pass still go out before the
                // loop returns.
                if (!session.shouldContinue(negotiator) || session.isStopped()) {
                    return;
                }
                // Wait until the nearest pending deadline, between 1 and 100 ms.
                Long deadline = (Long) Collections2.minOrNull(Collections2.filterNotNull(new Long[]{negotiator.detectionDeadline, negotiator.negotiationDeadline, negotiator.retryDeadline, negotiator.keepAliveDeadline}));
                long remaining;
                if (deadline != null) {
                    remaining = deadline.longValue() - CarPlayCompat.monotonicMillis();
                    if (remaining < 0) {
                        remaining = 0;
                    }
                } else {
                    remaining = 100;
                }
                // For example, a deadline 30 ms ahead waits 30 ms, one 250 ms ahead waits 100 ms,
                // an overdue one is raised from 0 to 1 ms, and no deadline at all waits 100 ms.
                long timeout = Math.min(100L, remaining);
                if (timeout < 1) {
                    timeout = 1;
                }
                // null means nothing arrived within the timeout; an empty array means the channel
                // closed.
                byte[] receive = packetChannel.receive(8192, timeout);
                if (session.isStopped()) {
                    return;
                }
                if (receive != null) {
                    // After onClosed the loop goes on, so shouldContinue and the stop flag decide
                    // when it leaves.
                    if (receive.length == 0) {
                        negotiator.onClosed((Throwable) null);
                        continue;
                    }
                    negotiator.onData(receive, CarPlayCompat.monotonicMillis());
                }
            }
            session.finish((Throwable) null);
        } catch (Throwable th) {
            // Errors are reported and rethrown. Other failures count as a clean finish when the
            // session had already stopped, and as a failure otherwise.
            if (th instanceof Error) {
                session.finish(th);
                throw (Error) th;
            } else if (session.isStopped()) {
                session.finish((Throwable) null);
            } else {
                session.finish(th);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ActivityActions actions = (ActivityActions) this.payload;
                // Kind 0 asks a root shell, with a 5000 ms limit, for the Wi-Fi channel list and
                // reduces it to one flag. The flag is true when every value mapped from the
                // "(\d+)=" entries is 1, and false when any is not. It is null when the command
                // fails, the list is missing or it has no entries.
                String runRootCommand = FiskerSupport.runRootCommand(5000, "dumpsys wifi | grep -m1 -o 'Channels = {[^}]*}'");
                if (runRootCommand != null) {
                    Boolean bool = null;
                    Pattern pattern = Pattern.compile("Channels = \\{([^}]*)\\}");
                    Matcher matcher = pattern.matcher(runRootCommand);
                    MatchResultHolder match = RegexKt.findNext(matcher, 0, runRootCommand);
                    if (match != null) {
                        String channels = (String) match.groupValues().get(1);
                        if (channels != null) {
                            List values = SequencesKt.toList(SequencesKt.map(RegexPattern.findAll(new RegexPattern("(\\d+)="), channels), new FiskerDispatcher(9)));
                            if (!values.isEmpty()) {
                                boolean z = true;
                                if (!values.isEmpty()) {
                                    Iterator it = values.iterator();
                                    while (it.hasNext()) {
                                        if (((Number) it.next()).intValue() != 1) {
                                            z = false;
                                            break;
                                        }
                                    }
                                }
                                bool = Boolean.valueOf(z);
                            }
                        }
                    }
                    // actions runs only when a non-null flag differs from the cached one. Repeated
                    // identical results do no work, and a null result leaves the cache untouched.
                    if (bool != null && !bool.equals(Scheduler.cachedFlag)) {
                        Scheduler.cachedFlag = bool;
                        actions.invoke();
                    }
                }
                return;
            }
            case 1:
                // Kind 1 passes the notice straight to scheduleOff on the shared HotspotController
                // instance.
                HotspotController.instance.scheduleOff((FiskerNotice) this.payload);
                return;
            case 2: {
                UnaryFunction unaryFunction = (UnaryFunction) this.payload;
                // Kind 2 reads the wlan0 interface info and goes on only if the output contains
                // "type AP".
                String runRootCommand2 = FiskerSupport.runRootCommand(5000, "iw dev wlan0 info");
                if (runRootCommand2 != null) {
                    WifiChannel wifiChannel = null;
                    if (StringsKt.contains(runRootCommand2, "type AP", false)) {
                        MatchResultHolder match = RegexPattern.find(WifiInfoUtil.channelPattern, runRootCommand2);
                        if (match != null) {
                            // Group 1 becomes the frequency and group 2 the width. For example, 80
                            // maps to 4 and 160 to 5, any width other than 20, 40, 80 or 160 gives
                            // a null width code, and the standard code starts out null.
                            int parseInt = Integer.parseInt((String) match.groupValues().get(2));
                            // Channel width in MHz mapped to its width code.
                            wifiChannel = new WifiChannel(Integer.parseInt((String) match.groupValues().get(1)), parseInt != 20 ? parseInt != 40 ? parseInt != 80 ? parseInt != 160 ? null : Integer.valueOf(5) : Integer.valueOf(4) : Integer.valueOf(3) : Integer.valueOf(1), (Integer) null);
                        }
                    }
                    WifiChannel softApChannel = null;
                    // The soft AP dump is read only when FiskerSupport.isHeartbeatAlive() is
                    // false; otherwise softApChannel stays null.
                    if (!FiskerSupport.isHeartbeatAlive()) {
                        String runRootCommand3 = FiskerSupport.runRootCommand(5000, "dumpsys wifi | grep -E 'mCurrentSoftApInfoMap|SoftApInfo\\{'");
                        // A failed command is treated as empty output, which yields no lines and
                        // no match.
                        if (runRootCommand3 == null) {
                            runRootCommand3 = "";
                        }
                        // The lines are collected so they can be both scanned and, when needed,
                        // joined back together.
                        LineIterator lineIterator = new LineIterator(runRootCommand3);
                        Iterable lines;
                        if (!lineIterator.hasNext()) {
                            lines = EmptyIterable.INSTANCE;
                        } else {
                            Object first = lineIterator.next();
                            if (!lineIterator.hasNext()) {
                                lines = Collections2.listOf(first);
                            } else {
                                ArrayList<Object> list = new ArrayList<>();
                                list.add(first);
                                while (lineIterator.hasNext()) {
                                    list.add(lineIterator.next());
                                }
                                lines = list;
                            }
                        }
                        Object next;
                        Iterator it2 = lines.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                next = null;
                                break;
                            }
                            next = it2.next();
                            // The first line containing mCurrentSoftApInfoMap is preferred.
                            // Without one, all lines are rejoined with newlines and searched as a
                            // whole.
                            if (StringsKt.contains((String) next, "mCurrentSoftApInfoMap", false)) {
                                break;
                            }
                        }
                        String str = (String) next;
                        if (str == null) {
                            str = Collections2.joinToString(lines, "\n", null, null, null, 62);
                        }
                        // Only the first softApPattern match is used.
                        softApChannel = (WifiChannel) SequencesKt.firstOrNull(SequencesKt.map(RegexPattern.findAll(WifiInfoUtil.softApPattern, str), new FiskerDispatcher(11)));
                    }
                    // The "iw phy" check runs until it succeeds once and is then cached. A failed
                    // command leaves the cache null, so the check is tried again on the next run.
                    if (WifiInfoUtil.cachedFlag == null) {
                        String runRootCommand4 = FiskerSupport.runRootCommand(5000, "iw phy");
                        // HE support counts as present if the output mentions either "HE Iftypes"
                        // or "HE PHY".
                        WifiInfoUtil.cachedFlag = runRootCommand4 != null ? Boolean.valueOf(StringsKt.contains(runRootCommand4, "HE Iftypes", false) || StringsKt.contains(runRootCommand4, "HE PHY", false)) : null;
                    }
                    // Frequency and width from iw take priority when present, and only the
                    // standard code comes from the soft AP info. If iw gave nothing, the soft AP
                    // result is used whole.
                    WifiChannel wifiChannel2 = wifiChannel != null ? new WifiChannel(wifiChannel.frequencyMhz, wifiChannel.widthCode, softApChannel != null ? softApChannel.standardCode : null) : softApChannel;
                    // Without HE support a reported Wi-Fi 6+ radio is downgraded by band.
                    WifiChannel wifiChannel3 = wifiChannel2 != null ? new WifiChannel(wifiChannel2.frequencyMhz, wifiChannel2.widthCode, wifiChannel2.standardCode != null ? (!ContentEquality.areEqual(WifiInfoUtil.cachedFlag, Boolean.FALSE) || wifiChannel2.standardCode.intValue() < 6) ? wifiChannel2.standardCode : wifiChannel2.frequencyMhz < 2500 ? Integer.valueOf(4) : Integer.valueOf(5) : null) : null;
                    // The downgrade applies only when the cached check is FALSE; null keeps the
                    // code. For example, code 6 at 2437 MHz becomes 4 and at 5180 MHz becomes 5,
                    // while codes below 6 are kept. The log and callback run only when the result
                    // differs from the cached one, including a change to or from null.
                    if (!ContentEquality.areEqual(wifiChannel3, WifiInfoUtil.cachedInfo)) {
                        WifiInfoUtil.cachedInfo = wifiChannel3;
                        StringBuilder message = new StringBuilder("hotspot radio: ");
                        message.append(wifiChannel3 != null ? (Object) wifiChannel3 : "none");
                        Log.i("CarPlay-Fisker-Wifi", message.toString());
                        unaryFunction.invoke(wifiChannel3);
                    }
                }
                return;
            }
            case 3: {
                DebugLog debugLog = DebugLog.INSTANCE;
                Network network = (Network) this.payload;
                // Removing the entry makes this job run once per recorded network: a network that
                // was never recorded, or was already removed, logs nothing.
                JoinedNetwork joinedNetwork = (JoinedNetwork) DebugLog.joinedNetworks.remove(network);
                if (joinedNetwork != null) {
                    String label = joinedNetwork.hotspot;
                    // A network with no hotspot label is reported as "left Wi-Fi".
                    DebugLog.lastChange = new Change(SystemClock.elapsedRealtime(), "left ".concat(label == null ? "Wi-Fi" : label));
                    String str2 = DebugLog.details.get();
                    StringBuilder sb = new StringBuilder("Wi-Fi: left");
                    String str3 = joinedNetwork.ssid;
                    if (str3 != null) {
                        sb.append(" ssid=\"" + str3 + '\"');
                    }
                    String str4 = joinedNetwork.hotspot;
                    if (str4 != null) {
                        sb.append(" (" + str4 + ')');
                    }
                    sb.append(DebugLog.formatDetails(str2));
                    DebugLog.log(sb.toString());
                }
                return;
            }
            case 4: {
                BydCallPopupTool bydCallPopupTool = (BydCallPopupTool) this.payload;
                // Kind 4 requests the popup once, then retries every 100 ms until it reports shown
                // or 10 s pass, which is at most about 100 retries.
                bydCallPopupTool.popup.requestShow();
                long elapsedRealtime = SystemClock.elapsedRealtime() + 10000;
                while (true) {
                    CallPopupState popupState = bydCallPopupTool.popup;
                    boolean shown;
                    // shown is read under the popup's monitor so each check sees its latest value.
                    synchronized (popupState) {
                        shown = popupState.shown;
                    }
                    if (shown || SystemClock.elapsedRealtime() >= elapsedRealtime) {
                        return;
                    }
                    SystemClock.sleep(100);
                    bydCallPopupTool.popup.retryShow();
                }
            }
            case 5: {
                AppTask appTask = (AppTask) this.payload;
                // Kind 5 prepares the cluster display only when an app context is set and the
                // display is not prepared yet.
                Context context = DiLinkClusterDisplay.appContext;
                if (context != null && !DiLinkClusterDisplay.isPrepared(context)) {
                    Object call;
                    try {
                        call = DiLinkClusterDisplay.open(context).prepare(appTask, new ClockSource(0), new AppTask(context, 14), new VehicleStateTask(29));
                    } catch (Throwable th) {
                        call = new FailureResult(th);
                    }
                    // A thrown failure is logged as a warning and reported as prepared=false;
                    // otherwise the Boolean that prepare returned is logged.
                    Throwable error = ResultUnwrap.exceptionOrNull(call);
                    if (error != null) {
                        Log.w("DiPlay-BYD-DiLink3", "Cluster preparation will recover", error);
                    }
                    Log.i("DiPlay-BYD-DiLink3", "DiLink 3 cluster display prepared=" + ((Boolean) (call instanceof FailureResult ? Boolean.FALSE : call)).booleanValue());
                }
                return;
            }
            case 6: {
                // Kind 6 runs the runner's callback and discards any Throwable it throws, so a
                // failing callback ends only this job.
                Task task = (Task) ((SerialTaskRunner) this.payload).callback;
                try {
                    task.invoke();
                } catch (Throwable th) {
                }
                return;
            }
            case 7: {
                AudioPlayer player = (AudioPlayer) this.payload;
                try {
                    // -16 is the platform's audio thread priority. If it cannot be set, the
                    // failure is ignored and playback goes on at the current priority.
                    android.os.Process.setThreadPriority(-16);
                } catch (Throwable th) {
                }
                try {
                    // The start-up log line is wrapped so that a failing logger cannot stop
                    // playback.
                    UnaryFunction logger = player.logger;
                    int i = Build.VERSION.SDK_INT;
                    AudioFormat2 audioFormat2 = player.format;
                    String audioType = audioFormat2.audioType;
                    AudioCodec audioCodec = audioFormat2.codec;
                    int sampleRate = audioFormat2.sampleRate;
                    int channels = audioFormat2.channels;
                    String mapping = player.automotive ? "automotive" : "mobile";
                    int mediaChannel = player.mediaChannel;
                    int navigationChannel = player.navigationChannel;
                    boolean focus = player.focus;
                    logger.invoke("Audio: starting api=" + i + " audioType=" + audioType + " codec=" + audioCodec + " rate=" + sampleRate + " channels=" + channels + " mapping=" + mapping + " mediaChannel=" + mediaChannel + " navigationChannel=" + navigationChannel + " focus=" + focus);
                } catch (Throwable th) {
                }
                try {
                    AudioCodec audioCodec2 = player.format.codec;
                    // AAC-LC and Opus create a MediaCodec decoder and LPCM creates none. Decoder
                    // output is drained only when player.codec is non-null.
                    switch (audioCodec2) {
                        case AAC_LC:
                            player.createDecoder("audio/mp4a-latm");
                            break;
                        case OPUS:
                            player.createDecoder("audio/opus");
                            break;
                        case LPCM:
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // Focus is requested before playback starts, and updateFocus runs again at the
                    // top of every pass.
                    player.requestFocus();
                    player.stage = "focus";
                    player.startPlayback();
                    while (player.running) {
                        player.updateFocus();
                        // stage names the phase the loop is in and is set before each phase.
                        player.stage = "packet";
                        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                        // Waiting at most 10 ms for a packet keeps draining, buffer maintenance,
                        // stats and health checks running even when no audio arrives.
                        AudioPacket audioPacket = (AudioPacket) player.packets.poll(10, timeUnit);
                        player.dropStalePackets();
                        if (audioPacket != null && audioPacket.generation != player.generation.get()) {
                            player.dropStalePackets();
                        }
                        // Only packets of the current generation are queued. For example, a packet
                        // tagged 3 that is polled after the generation moved to 4 is dropped.
                        if (audioPacket != null && audioPacket.generation == player.generation.get()) {
                            player.queuePacket(audioPacket);
                        }
                        player.stage = "decoder-output";
                        MediaCodec mediaCodec = player.codec;
                        if (mediaCodec != null) {
                            player.drainOutput(mediaCodec);
                        }
                        player.stage = "buffer-maintenance";
                        player.maintainBuffer();
                        player.stage = "stats";
                        player.reportStats(false);
                        player.checkHealth();
                    }
                } catch (InterruptedException e) {
                } catch (Exception e) {
                    // Failures are passed to fail only while running, so errors raised by stopping
                    // the player are not reported.
                    if (player.running) {
                        Log.e("xcertplay-usb", "audio renderer worker failed", e);
                        player.fail((Throwable) e);
                    }
                } catch (LinkageError e) {
                    // Linkage errors are reported the same way and then rethrown to the thread.
                    if (player.running) {
                        player.fail((Throwable) e);
                    }
                    throw e;
                } finally {
                    try {
                        // The final stats report passes true. Its failure is ignored so that
                        // release always runs.
                        player.reportStats(true);
                    } catch (Throwable th) {
                    }
                    player.release();
                }
                return;
            }
            case 8: {
                BonjourCounters bonjourCounters = (BonjourCounters) this.payload;
                TimeUnit timeUnit2 = TimeUnit.MILLISECONDS;
                // Kind 8: each pass first handles every queued Discovery without waiting, then
                // waits up to 500 ms for one (target, address) pair, so when idle stopped is
                // rechecked about twice a second.
                while (!bonjourCounters.stopped) {
                    try {
                        Discovery discovery;
                        while ((discovery = (Discovery) bonjourCounters.pending.poll()) != null) {
                            bonjourCounters.handle(discovery);
                        }
                        Pair3 pair = (Pair3) bonjourCounters.interfaceQueue.poll(500, timeUnit2);
                        if (pair != null) {
                            InterfaceTarget target = (InterfaceTarget) pair.first;
                            InetAddress inetAddress = (InetAddress) pair.second;
                            // The interface event is handled before resolution. The resolved
                            // endpoint is handled only when resolve returns non-null.
                            bonjourCounters.handle(new InterfaceEvent(target));
                            ResolvedEndpoint resolved = bonjourCounters.resolve(target, inetAddress);
                            if (resolved != null) {
                                bonjourCounters.handle(resolved);
                            }
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        // A failure in one pass is logged unless stopping, and the loop continues;
                        // only an interrupt ends it early.
                        if (!bonjourCounters.stopped) {
                            Log.w("xcertplay-bonjour", "Interface CarPlay service handling failed", e);
                        }
                    }
                }
                return;
            }
            case 9:
                monitorHotspot();
                return;
            case 10: {
                SamplingMonitor samplingMonitor = (SamplingMonitor) this.payload;
                // Kind 10 takes a sample, stores and publishes it, records it, then sleeps
                // intervalMs, until stopped or interrupted.
                while (!samplingMonitor.stopped.get()) {
                    String sample;
                    try {
                        sample = (String) samplingMonitor.sampler.get();
                    } catch (Exception e) {
                        // A throwing sampler still yields a sample naming the exception's simple
                        // class, such as "sampling=unavailable failureClass=IOException".
                        sample = "sampling=unavailable failureClass=" + e.getClass().getSimpleName();
                    }
                    try {
                        // Rechecked after sampling so nothing is stored, published or recorded
                        // after a stop.
                        if (!samplingMonitor.stopped.get()) {
                            samplingMonitor.lastSample = sample;
                            String summary = samplingMonitor.describe();
                            try {
                                // A listener's RuntimeException is ignored so the sample is still
                                // recorded and the loop goes on.
                                samplingMonitor.listener.invoke(summary);
                            } catch (RuntimeException e) {
                            }
                            samplingMonitor.record(sample, false);
                            Thread.sleep(samplingMonitor.intervalMs);
                        } else {
                            return;
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                return;
            }
            case 11: {
                ResourceSession resourceSession = (ResourceSession) this.payload;
                // Kind 11 polls the availability and name probes once per second and forwards only
                // changes to the listeners, until stopped or interrupted.
                while (!resourceSession.stopped) {
                    Task availabilityProbe = resourceSession.availabilityProbe;
                    Object availability;
                    try {
                        // A probe that throws counts the same as one that returns null.
                        availability = availabilityProbe.invoke();
                    } catch (Throwable th) {
                        availability = new FailureResult(th);
                    }
                    if (availability instanceof FailureResult) {
                        availability = null;
                    }
                    Boolean bool3 = (Boolean) availability;
                    Task nameProbe = resourceSession.nameProbe;
                    Object name;
                    try {
                        name = nameProbe.invoke();
                    } catch (Throwable th) {
                        name = new FailureResult(th);
                    }
                    if (name instanceof FailureResult) {
                        name = null;
                    }
                    String str9 = (String) name;
                    // A null name never replaces the last one, and the listener fires only on
                    // change. For example, names "A", "A", null, "B" fire it twice.
                    if (str9 != null && !str9.equals(resourceSession.lastName)) {
                        resourceSession.lastName = str9;
                        resourceSession.nameListener.invoke(str9);
                    }
                    // The first pass always reports availability, even null. Later passes report
                    // only changes, including a change to or from null.
                    if (!resourceSession.availabilityReported || !ContentEquality.areEqual(bool3, resourceSession.lastAvailability)) {
                        resourceSession.availabilityReported = true;
                        resourceSession.lastAvailability = bool3;
                        resourceSession.availabilityListener.invoke(bool3);
                    }
                    // active is true only for Boolean.TRUE; null and false both count as inactive.
                    // The previous value is kept in the static AirPlayUtils.debugEnabled, so the
                    // listener sees only transitions and none after a stop.
                    boolean active = ContentEquality.areEqual(bool3, Boolean.TRUE);
                    Set sessions = AirPlayUtils.KNOWN_UUIDS;
                    if (active != AirPlayUtils.debugEnabled && !resourceSession.stopped) {
                        AirPlayUtils.debugEnabled = active;
                        resourceSession.activeListener.invoke(Boolean.valueOf(active));
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                return;
            }
            case 12: {
                PhoneAudioSession phoneAudioSession = (PhoneAudioSession) this.payload;
                Object result;
                try {
                    // Kind 12 runs one step; any Throwable is logged as a warning and not
                    // rethrown.
                    phoneAudioSession.step();
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                Throwable error = ResultUnwrap.exceptionOrNull(result);
                if (error != null) {
                    Log.w("DiPlay-PhoneAudio", "phone audio step failed", error);
                }
                return;
            }
            case 13: {
                PhoneAudioSession phoneAudioSession2 = (PhoneAudioSession) this.payload;
                Object result2;
                try {
                    // Kind 13 runs one step the same way, logging and swallowing any Throwable.
                    phoneAudioSession2.step();
                    result2 = Unit.INSTANCE;
                } catch (Throwable th) {
                    result2 = new FailureResult(th);
                }
                Throwable error2 = ResultUnwrap.exceptionOrNull(result2);
                if (error2 != null) {
                    Log.w("DiPlay-PhoneAudio", "phone audio step failed", error2);
                }
                return;
            }
            case 14:
                // Blocks in the RFCOMM read loop until end of stream, stop, failure or interrupt.
                pumpRfcommReads();
                return;
            case 15:
                // Runs link negotiation until the session stops, shouldContinue returns false, or
                // a failure ends it.
                runLinkLoop();
                return;
            case 16: {
                TransportState transportState = (TransportState) this.payload;
                while (true) {
                    try {
                        // Kind 16 checks closed under transportState.lock before every read. A
                        // null frame from readFrame(1000) just leads back to that check.
                        synchronized (transportState.lock) {
                            if (transportState.closed) {
                                return;
                            }
                        }
                        UsbmuxFrame frame = transportState.readFrame(1000);
                        // Only frames of type 6 are dispatched; other frames are read and
                        // discarded.
                        if (frame != null && frame.type == 6) {
                            transportState.dispatch(frame.data);
                        }
                    } catch (IphoneUsbException e) {
                        // Any failure ends the reader after fail. Runtime exceptions are wrapped
                        // as DeviceUnavailable, so fail always receives an IphoneUsbException.
                        transportState.fail(e);
                        return;
                    } catch (RuntimeException e) {
                        transportState.fail(new IphoneUsbException.DeviceUnavailable("USBMUX reader failed", e));
                        return;
                    }
                }
            }
            default: {
                // The default branch is a gated worker. Each unit of wakeCount lets the callback
                // run once, non-null results are queued on pendingQueue for waiters, and worker is
                // cleared whenever this loop returns normally.
                CloseableGate closeableGate = (CloseableGate) this.payload;
                while (true) {
                    Object obj = null;
                    synchronized (closeableGate.monitor) {
                        int remaining;
                        while (true) {
                            // Waits while wakeCount is zero and the gate is open. Closing with
                            // wakes left still lets them run, and closing with none ends the
                            // worker.
                            remaining = closeableGate.wakeCount;
                            if (remaining != 0 || closeableGate.closed) {
                                break;
                            }
                            try {
                                closeableGate.monitor.wait();
                            } catch (InterruptedException e) {
                                // An interrupt while waiting is rethrown unchecked through
                                // sneakyThrow and leaves run.
                                throw sneakyThrow(e);
                            }
                        }
                        if (remaining == 0) {
                            closeableGate.worker = null;
                            return;
                        }
                    }
                    try {
                        // The callback runs outside the monitor, so other threads can add wakes or
                        // take results while it works.
                        obj = closeableGate.callback.invoke();
                    } catch (RuntimeException e) {
                    }
                    synchronized (closeableGate.monitor) {
                        // A non-null result uses up one wake and is queued, and waiters are woken.
                        // For example, wakeCount 2 runs the callback twice before the worker waits
                        // again.
                        if (obj != null) {
                            closeableGate.wakeCount--;
                            closeableGate.pendingQueue.addLast(obj);
                            closeableGate.monitor.notifyAll();
                            continue;
                        }
                        // A null result, including one caused by a RuntimeException in the
                        // callback, marks the gate exhausted without using up a wake, and ends the
                        // worker.
                        closeableGate.exhausted = true;
                        closeableGate.worker = null;
                        closeableGate.monitor.notifyAll();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Builds a kind 3 job, whose run() removes this network from DebugLog.joinedNetworks and logs
     * that it was left.
     */
    public TaskDispatcher(Network network) {
        this.kind = 3;
        DebugLog debugLog = DebugLog.INSTANCE;
        this.payload = network;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
