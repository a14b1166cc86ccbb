package com.evvelin.xcertplay.backup;

import android.content.Context;
import android.hardware.usb.UsbEndpoint;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.DisplaySettingsHandler;
import com.evvelin.xcertplay.SerialTaskRunner;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.fisker.Bus;
import com.evvelin.xcertplay.fisker.CanSignals;
import com.evvelin.xcertplay.fisker.CanSniffLogger;
import com.evvelin.xcertplay.fisker.ConnectionState;
import com.evvelin.xcertplay.fisker.DebugLog;
import com.evvelin.xcertplay.fisker.FiskerCanLogger;
import com.evvelin.xcertplay.fisker.FiskerCanNative;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerCanTx;
import com.evvelin.xcertplay.fisker.FiskerNotice;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.FrameCache;
import com.evvelin.xcertplay.media.ArtworkSource;
import com.evvelin.xcertplay.media.MediaLampSync;
import com.evvelin.xcertplay.media.StabilityTracker;
import com.evvelin.xcertplay.network.WirelessStartupException;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.WiredLinkEndpoint;
import com.evvelin.xcertplay.transport.ElementFormatter;
import com.evvelin.xcertplay.transport.PacketChannel;
import com.evvelin.xcertplay.transport.TransportLink;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.evvelin.xcertplay.update.DownloadTracker;
import com.evvelin.xcertplay.update.NetworkCandidate;
import com.evvelin.xcertplay.update.NetworkSelector;
import com.evvelin.xcertplay.update.NoUpdate;
import com.evvelin.xcertplay.update.PendingReportScheduler;
import com.evvelin.xcertplay.update.RankedCandidate;
import com.evvelin.xcertplay.update.ReportComparator;
import com.evvelin.xcertplay.update.SendStatus;
import com.evvelin.xcertplay.update.TransferState;
import com.evvelin.xcertplay.update.UpdateLogger;
import com.evvelin.xcertplay.update.UpdateNotifier;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import unnamed.Charsets;
import unnamed.Closeables;
import unnamed.Collections2;
import unnamed.FilesKt;
import unnamed.ContentEquality;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.StringsKt;
import unnamed.UnaryFunction;
import unnamed.LogFormat;
import unnamed.Unreachable;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public BackgroundTask(NetworkCapabilities capabilities, LinkProperties linkProperties) {
        this.kind = 5;
        this.target = capabilities;
        this.payload = linkProperties;
    }

    public BackgroundTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SettingsHttpServer owner = (SettingsHttpServer) this.target;
                Socket socket = (Socket) this.payload;
                owner.activeSockets.add(socket);
                if (owner.stopped) {
                    try {
                        socket.close();
                    } catch (Throwable ignored) {
                    }
                    owner.activeSockets.remove(socket);
                    return;
                }
                try {
                    owner.handleClient(socket);
                    return;
                } finally {
                    owner.activeSockets.remove(socket);
                }
            }
            case 1: {
                ((View) this.target).setLayoutParams((ViewGroup.MarginLayoutParams) this.payload);
                return;
            }
            case 2: {
                Bus bus = (Bus) this.target;
                String channel = (String) this.payload;
                FiskerCanReader reader = FiskerCanReader.INSTANCE;
                byte[] buf = new byte[8];
                int[] ids;
                switch (bus) {
                    case IBUS1: {
                        int[] all = Collections2.plus(Collections2.plus(Collections2.plus(
                            new int[]{1329, 564, 757, 1364, 883, 819, 835, 1137, 1298, 1304, 821, 902, 1287, 684, 1757},
                            FiskerSupport.knownIbusIds
                        ), CanSignals.climateIds), FrameCache.frameIds);
                        Collection<Integer> unique = new LinkedHashSet<>(Collections2.mapCapacity(all.length));
                        for (int id : all) {
                            unique.add(id);
                        }
                        ids = Collections2.toIntArray(Collections2.toList(unique));
                        break;
                    }
                    case IBUS2: {
                        int[] all2 = Collections2.plus(
                            new int[]{1284, 566, 1408, 1444, 1584, 1436},
                            CanSignals.seatIds
                        );
                        Collection<Integer> unique = new LinkedHashSet<>(Collections2.mapCapacity(all2.length));
                        for (int id : all2) {
                            unique.add(id);
                        }
                        ids = Collections2.toIntArray(Collections2.toList(unique));
                        break;
                    }
                    default:
                        Unreachable.noWhenBranchMatched();
                        return;
                }

                while (FiskerCanReader.running) {
                    int fd = FiskerCanNative.INSTANCE.open(channel, ids);
                    if (fd < 0) {
                        String err = channel + " open failed errno=" + (-fd);
                        if (!err.equals(FiskerCanReader.lastError)) {
                            Log.w("CarPlay-Fisker-CAN", err);
                        }
                        FiskerCanReader.lastError = err;
                        SystemClock.sleep(2000L);
                        continue;
                    }
                    try {
                        while (FiskerCanReader.running) {
                            int ret = FiskerCanNative.INSTANCE.read(fd, buf);
                            if (ret == -11) continue;
                            if (ret < 0) {
                                String err2 = channel + " read failed errno=" + (-ret);
                                if (!err2.equals(FiskerCanReader.lastError)) {
                                    Log.w("CarPlay-Fisker-CAN", err2);
                                }
                                FiskerCanReader.lastError = err2;
                                break;
                            }
                            FiskerCanReader.frameCounts[bus.ordinal()]++;
                            // Low 11 bits hold the frame id, the upper half the payload length.
                            int raw = ret & 2047;
                            int dlc = ret >>> 16;
                            byte[] payload = Arrays.copyOf(buf, dlc);

                            FiskerCanTx.onFrameReceived(bus, raw, payload);
                            CanSniffLogger.INSTANCE.onFrame(bus, raw, payload);
                            FiskerCanLogger.INSTANCE.handleFrame(bus, raw, payload);
                            FrameCache.putFrame(bus, raw, payload, SystemClock.elapsedRealtime());

                            List<ConnectionState> result = FiskerSupport.decodeIbusMessage(bus, raw, payload);
                            for (ConnectionState entry : result) {
                                FiskerCanReader.reader.submit(entry);
                            }
                        }
                    } finally {
                        FiskerCanNative.INSTANCE.close(fd);
                    }
                    if (FiskerCanReader.running) {
                        SystemClock.sleep(2000L);
                    }
                }
                return;
            }
            case 3: {
                Context ctx = (Context) this.target;
                FiskerNotice notice = (FiskerNotice) this.payload;
                try {
                    ctx.getClass();
                    String msg = ctx.getString(notice.stringResId);
                    msg.getClass();
                    FiskerSupport.showToast(ctx, msg, false);
                } catch (Throwable ignored) {
                }
                return;
            }
            case 4: {
                StringBuilder buf = (StringBuilder) this.target;
                Process process = (Process) this.payload;
                InputStream ins = process.getInputStream();
                ins.getClass();
                Charset cs = Charsets.UTF_8;
                InputStreamReader r = new InputStreamReader(ins, cs);
                BufferedReader br = new BufferedReader(r, 8192);
                try {
                    buf.append(FilesKt.readText(br));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                return;
            }
            case 5: {
                DebugLog log = DebugLog.INSTANCE;
                NetworkCapabilities nc = (NetworkCapabilities) this.target;
                LinkProperties lp = (LinkProperties) this.payload;
                String iface = lp != null ? lp.getInterfaceName() : null;
                String type;
                if (nc.hasTransport(4)) type = "vpn";
                else if (nc.hasTransport(1)) type = "wifi";
                else if (nc.hasTransport(0)) type = "cellular";
                else if (nc.hasTransport(3)) type = "ethernet";
                else if (nc.hasTransport(2)) type = "bluetooth";
                else type = "other";

                boolean hasIface = iface != null;
                if (hasIface) {
                    boolean blank = StringsKt.isBlank(iface);
                    if (!blank) {
                        type = LogFormat.concat(type, "(", iface, ")");
                    }
                }

                DebugLog.record(type);
                return;
            }
            case 6: {
                CompletableFuture f = (CompletableFuture) this.target;
                Task task = (Task) this.payload;
                try {
                    Object result = task.invoke();
                    f.complete(result);
                } catch (Throwable t) {
                    f.completeExceptionally(t);
                }
                return;
            }
            case 7: {
                SerialTaskRunner runner = (SerialTaskRunner) this.target;
                Task task = (Task) this.payload;
                try {
                    ((Task) runner.callback).invoke();
                    task.invoke();
                } catch (Throwable ignored) {
                }
                return;
            }
            case 8: {
                Object src = this.target;
                Integer idx = (Integer) this.payload;
                if (MediaLampSync.currentSource != src) return;
                Integer effective = null;
                if (idx != null) {
                    int v = idx.intValue();
                    if (1 <= v && v < 32) effective = idx;
                }
                if (!ContentEquality.areEqual(MediaLampSync.selectedIndex, effective)) {
                    MediaLampSync.selectedIndex = effective;
                    if (MediaLampSync.settings.artworkSource == ArtworkSource.ALBUM) {
                        MediaLampSync.updatePresets(true);
                    }
                }
                return;
            }
            case 9: {
                Closeable resource = (Closeable) this.target;
                CarPlayBridge bridge = (CarPlayBridge) this.payload;
                ConcurrentHashMap.KeySetView registry = (ConcurrentHashMap.KeySetView) bridge.state;
                try {
                    resource.close();
                } catch (Throwable error) {
                    try {
                        Log.w("xcertplay-close", "carplay-bonjour close failed", error);
                    } catch (Throwable logError) {
                        registry.remove(Thread.currentThread());
                        throw logError;
                    }
                }
                registry.remove(Thread.currentThread());
                return;
            }
            case 10: {
                SessionController controller = (SessionController) this.target;
                StabilityTracker tracker = (StabilityTracker) this.payload;
                try {
                    Thread.sleep(12000L);
                } catch (InterruptedException e) {
                    return;
                }
                int gen = tracker.count;
                boolean superseded = controller.isSuperseded(gen);
                if (!superseded) {
                    WirelessStartupException err = controller.detectStartupFailure(tracker, "silence");
                    if (err == null) return;
                    boolean superseded2 = controller.isSuperseded(gen);
                    if (!superseded2) {
                        controller.reportStartupFailure(err, gen);
                        SessionController.stopSession(controller, null, gen, 1);
                    }
                }
                return;
            }
            case 11: {
                SessionController controller = (SessionController) this.target;
                AirPlaySession2 sender = (AirPlaySession2) this.payload;
                synchronized (controller.lock) {
                    if (!controller.closed && controller.activeSession == sender) {
                        String widthHeightFps = controller.videoFormat;
                        if (widthHeightFps != null) {
                            int selected = sender.generation;
                            boolean hdr = controller.hdrEnabled;
                            boolean shape;
                            if (!hdr) {
                                Pair3 pk = new Pair3(sender, selected);
                                shape = !ContentEquality.areEqual(controller.lastConfigKey, pk);
                            } else {
                                shape = true;
                            }
                            boolean success = sender.configureStream(widthHeightFps, shape);
                            if (success && !controller.closed && controller.activeSession == sender && sender.generation == selected && selected > 0) {
                                controller.configureCount.incrementAndGet();
                            }
                        }
                    }
                }
                return;
            }
            case 12: {
                ((AirPlaySession2) this.target).handleList((List) this.payload);
                return;
            }
            case 13: {
                WiredLinkEndpoint endpoint = (WiredLinkEndpoint) this.target;
                SessionController controller = (SessionController) this.payload;
                try {
                    try {
                        long deadline = System.nanoTime() + 120000000000L;
                        StringBuilder lineBuffer = new StringBuilder();
                        Pattern pattern = Pattern.compile(" (accessoryd|ACCCarPlayService|iap2d|CarPlay)([\\[(])", 66);
                        pattern.getClass();
                        while (!controller.closed && System.nanoTime() < deadline) {
                            byte[] chunk = endpoint.receive(8192, 1000L);
                            if (chunk == null) continue;
                            if (chunk.length == 0) break;
                            String text = new String(chunk, Charsets.UTF_8).replace('\u0000', '\n');
                            text.getClass();
                            lineBuffer.append(text);
                            while (true) {
                                int nl = lineBuffer.indexOf("\n");
                                if (nl < 0) break;
                                String line = lineBuffer.substring(0, nl);
                                lineBuffer.delete(0, nl + 1);
                                line.getClass();
                                if (pattern.matcher(line).find()) {
                                    controller.logEvent("PHONE " + StringsKt.take(2000, line));
                                }
                            }
                            if (lineBuffer.length() > 65536) {
                                lineBuffer.setLength(0);
                            }
                        }
                    } catch (Throwable t0) {
                        // Close the endpoint before passing the failure on.
                        Closeables.closeFinally(endpoint, t0);
                        throw t0;
                    }
                    endpoint.close();
                    controller.logEvent("phone authentication diagnostic capture ended");
                } catch (Exception e) {
                    controller.logEvent("phone authentication diagnostic capture ended: " + e.getClass().getSimpleName());
                }
                return;
            }
            case 14: {
                TransportLink link = (TransportLink) this.target;
                UsbEndpoint ep = (UsbEndpoint) this.payload;
                int packetSize = ep.getMaxPacketSize();
                if (packetSize < 64) packetSize = 64;

                byte[] buf = new byte[packetSize];
                // Only the first status notification is logged.
                boolean logged = false;
                while (link.active.get()) {
                    int count;
                    try {
                        count = link.connection.bulkTransfer(ep, buf, packetSize, 20);
                    } catch (RuntimeException ignored2) {
                        break;
                    }
                    if (count > 0) {
                        if (!logged) {
                            String dataHex = Collections2.joinToString(
                                Collections2.take(32, Arrays.copyOf(buf, count)),
                                "", null, null, new ElementFormatter(4), 30);
                            String msg = "ncm status notification bytes=" + count + " data=" + dataHex;
                            Log.i("xcertplay-usb", msg);
                            logged = true;
                        }
                        continue;
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException ignored) {
                        break;
                    }
                }
                return;
            }
            case 15: {
                PendingReportScheduler scheduler = (PendingReportScheduler) this.target;
                Context branch = (Context) this.payload;
                ConnectivityManager connectivityManager = branch.getSystemService(ConnectivityManager.class);
                if (connectivityManager == null) return;

                Object collectedRaw;
                try {
                    NetworkSelector networkSelector = NetworkSelector.INSTANCE;
                    ArrayList targets = NetworkSelector.collectNetworks(connectivityManager);
                    ArrayList mapped = new ArrayList(Collections2.collectionSizeOrDefault(targets));
                    for (Object entry : targets) {
                        mapped.add((NetworkCandidate) ((Pair3) entry).second);
                    }
                    collectedRaw = mapped;
                } catch (Throwable t) {
                    collectedRaw = new FailureResult(t);
                }
                List collected = (List) (collectedRaw instanceof FailureResult ? EmptyIterable.INSTANCE : collectedRaw);
                String messageKey = Collections2.joinToString(
                    Collections2.sortedWith(collected, new ReportComparator(4)),
                    ";", null, null, new ElementFormatter(13), 30);

                boolean scheduledBefore = PendingReportScheduler.hasPendingReports(branch);
                if (!messageKey.equals(PendingReportScheduler.pendingTag) || (!PendingReportScheduler.networkAvailable && scheduledBefore)) {
                    boolean changed = !messageKey.equals(PendingReportScheduler.pendingTag);
                    PendingReportScheduler.pendingTag = messageKey;

                    NetworkSelector networkSelector = NetworkSelector.INSTANCE;
                    ArrayList ordered = NetworkSelector.orderCandidates(collected);
                    RankedCandidate primary = ordered.isEmpty() ? null : (RankedCandidate) Collections2.first(ordered);
                    boolean primaryReachable;
                    if (primary == null) {
                        primaryReachable = false;
                    } else if (primary.needsProbe && scheduledBefore) {
                        Object usable;
                        try {
                            usable = NetworkSelector.selectUsableNetwork(connectivityManager);
                        } catch (Throwable t) {
                            usable = new FailureResult(t);
                        }
                        if (usable instanceof FailureResult) {
                            usable = null;
                        }
                        primaryReachable = usable != null;
                    } else {
                        primaryReachable = true;
                    }

                    boolean previousOnline = PendingReportScheduler.networkAvailable;
                    PendingReportScheduler.networkAvailable = primaryReachable;
                    if (changed || previousOnline != primaryReachable) {
                        UpdateLogger logger = UpdateLogger.INSTANCE;
                        String online = primaryReachable ? "yes" : "no";
                        String summary = collected.isEmpty() ? "none" :
                            Collections2.joinToString(collected, " | ", null, null,
                                new ElementFormatter(12), 30);
                        UpdateLogger.log("networks changed: online=" + online + "; " + summary);

                        try {
                            DisplaySettingsHandler listener = UpdateNotifier.listener;
                            if (listener != null) listener.invoke(NoUpdate.INSTANCE);
                        } catch (Throwable ignored) {
                        }
                    }

                    if (!primaryReachable || !scheduledBefore) {
                        return;
                    }
                    if (PendingReportScheduler.scheduling.get()) return;

                    if (TransportUtils.runUpdateCheck(0, branch, "network change") == SendStatus.AGAIN) {
                        PendingReportScheduler.schedulePending(scheduler, branch);
                    }
                }
                return;
            }
            default: {
                DownloadTracker tracker = (DownloadTracker) this.target;
                TransferState snapshot = (TransferState) this.payload;
                @SuppressWarnings("unchecked")
                CopyOnWriteArrayList<UnaryFunction> listeners = (CopyOnWriteArrayList<UnaryFunction>) tracker.listeners;
                for (UnaryFunction f : listeners) {
                    try {
                        f.invoke(snapshot);
                    } catch (Throwable ignored) {
                    }
                }
                return;
            }
        }
    }
}
