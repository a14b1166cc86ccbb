/*
 * Bundles unrelated helpers behind one public state object, and each method casts that object to
 * the one type it needs: an iAP2 RingBuffer for frame parsing, a queue of media messages, a theme
 * directory, an I2C bus or MFi accessory for authentication, an AudioManager, a HUD device, an
 * IapTunnel, or a SessionController for AirPlay session callbacks. Calling a method on an instance
 * whose state holds another type fails with a ClassCastException. The data paths chain through
 * shared members: receive feeds parseIap2Messages, enqueue and discardQueuedFrames share the queue
 * under this instance's monitor, resolveTheme reads through readCatalog and loadThemeConfig, and
 * waitForReady reads the statistics that resendVehicleProperties records. The static helpers for
 * splitting properties, writing files and joining threads need no state.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.MotionEvent;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.SessionListener;
import com.evvelin.xcertplay.airplay.AirPlayUtils;
import com.evvelin.xcertplay.airplay.DeviceInfo;
import com.evvelin.xcertplay.airplay.IapTunnel;
import com.evvelin.xcertplay.airplay.IapTunnelListener;
import com.evvelin.xcertplay.airplay.VideoDelivery;
import com.evvelin.xcertplay.airplay.ultra.CatalogTheme;
import com.evvelin.xcertplay.airplay.ultra.DataStreamSession;
import com.evvelin.xcertplay.airplay.ultra.ThemeConfig;
import com.evvelin.xcertplay.airplay.ultra.SortComparator;
import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;
import com.evvelin.xcertplay.airplay.ultra.UiSyncConnection;
import com.evvelin.xcertplay.airplay.vehiclestate.Packet;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateConnection;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSession;
import com.evvelin.xcertplay.backup.BackgroundTask;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.compat.ProtocolReadOutcome;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.HotspotController;
import com.evvelin.xcertplay.fisker.PerformanceGovernor;
import com.evvelin.xcertplay.glance.GlanceState;
import com.evvelin.xcertplay.hud.BluetoothPauseController;
import com.evvelin.xcertplay.hud.BydCallController;
import com.evvelin.xcertplay.hud.HudDevice;
import com.evvelin.xcertplay.hud.HudLayout;
import com.evvelin.xcertplay.hud.HudLayoutData;
import com.evvelin.xcertplay.hud.HudManager;
import com.evvelin.xcertplay.hud.HudValidator;
import com.evvelin.xcertplay.hud.ResizeTask;
import com.evvelin.xcertplay.hud.SwitchFunction;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.body.ParameterReader;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.catalog.Endpoint;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;
import com.evvelin.xcertplay.iap2.wire.ParameterList;
import com.evvelin.xcertplay.iap2.wire.RingBuffer;
import com.evvelin.xcertplay.media.ConstantResultFunction;
import com.evvelin.xcertplay.media.DiscontinuityMarker;
import com.evvelin.xcertplay.media.Frame;
import com.evvelin.xcertplay.media.FrameBacklog;
import unnamed.EntryPredicate;
import com.evvelin.xcertplay.media.ParkingCallback;
import com.evvelin.xcertplay.media.NowPlayingHolder;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.media.NowPlayingTracker;
import com.evvelin.xcertplay.media.DispatchFunction;
import com.evvelin.xcertplay.mfi.ProtocolMajorValue;
import com.evvelin.xcertplay.mfi.CertificateLoader;
import com.evvelin.xcertplay.mfi.ProtocolReadError;
import com.evvelin.xcertplay.mfi.ChipAddress;
import com.evvelin.xcertplay.mfi.ChipScan;
import com.evvelin.xcertplay.mfi.ChipScanner;
import com.evvelin.xcertplay.mfi.Iap2MfiAuthenticationException;
import com.evvelin.xcertplay.mfi.ProtocolReadFailure;
import com.evvelin.xcertplay.mfi.MfiAuthenticationFailedException;
import com.evvelin.xcertplay.mfi.MfiAccessory;
import com.evvelin.xcertplay.mfi.MfiChip;
import com.evvelin.xcertplay.mfi.MfiException;
import com.evvelin.xcertplay.mfi.MfiInvalidDataException;
import com.evvelin.xcertplay.mfi.MfiProbeResult;
import com.evvelin.xcertplay.mfi.MfiType;
import com.evvelin.xcertplay.orchestration.HandoffTimeoutTask;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.SessionCornerMask;
import com.evvelin.xcertplay.orchestration.TimeoutScheduler;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.transport.I2cBus;
import com.evvelin.xcertplay.transport.I2cTransportException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import unnamed.ActionTask2;
import unnamed.BluetoothSuspendState;
import unnamed.LogFormat;
import com.evvelin.xcertplay.DeferredTask;
import unnamed.DispatchRunnable;
import unnamed.Logger;
import unnamed.Provider;
import unnamed.SessionStatistics;
import unnamed.Source;
import unnamed.TrackHolder;
import unnamed.Unreachable;
import unnamed.VideoDeliveryState;
import unnamed.ValueTriple;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FilesKt;
import unnamed.StringsKt;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.q31;
import unnamed.Unreachable;

/**
 * Multi-purpose bridge; what each method does depends on what {@code state} holds.
 */
public final class CarPlayBridge implements Provider, IapTunnelListener, SessionListener {
    /**
     * The single object every instance method casts and works on. Only the constructors,
     * setHeadUnitProperty (which caches or clears a binder) and clearOnTouchEnd (which nulls it)
     * assign it; every other method only reads it, so its type stays fixed for an instance's life
     * apart from those two cases.
     */
    public Object state;

    // The kind selects which shared object this instance wraps.
    public CarPlayBridge(int kind, boolean ignored) {
        // Kind 3 gives an insertion-ordered set, 9 a RingBuffer built with 0, 12 an unbounded
        // blocking queue, 16 a one-thread scheduled executor and 17 a concurrent key set; any
        // other kind falls through to a Handler on the main looper.
        switch (kind) {
            case 3:
                state = new LinkedHashSet<>();
                return;
            case 9:
                state = new RingBuffer(0);
                return;
            case 12:
                state = new LinkedBlockingQueue<>();
                return;
            case 16: {
                // One core thread runs scheduled work in order. With remove-on-cancel set, a
                // cancelled task leaves the work queue at once instead of staying there until its
                // delay runs out.
                final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1,
                        new NamedThreadFactory(25));
                executor.setRemoveOnCancelPolicy(true);
                state = executor;
                return;
            }
            case 17:
                state = ConcurrentHashMap.newKeySet();
                return;
            default:
                state = new Handler(Looper.getMainLooper());
                return;
        }
    }

    /**
     * Any state type can come in here, including ones the kind constructor never creates, such as
     * a directory, an AudioManager, an AirPlaySession2 or a SessionController.
     */
    public CarPlayBridge(Object initialState) {
        state = initialState;
    }

    /**
     * Leaves state null; setHeadUnitProperty reads null as "binder not looked up yet".
     */
    public CarPlayBridge() {
    }

    // Splits a '|' separated property into its non-empty parts.
    public static final ArrayList readListProperty(Properties properties, String key) {
        // A missing key is treated as an empty string, so it yields an empty list rather than
        // null.
        String value = properties.getProperty(key);
        Iterable parts = StringsKt.split(value == null ? "" : value, new char[]{'|'}, 0, 6);
        ArrayList list = new ArrayList<>();
        for (Object part : parts) {
            // Empty pieces are dropped, so "a||b|" keeps only "a" and "b", and a blank value gives
            // an empty list.
            if (((String) part).length() > 0) {
                list.add(part);
            }
        }
        return list;
    }

    public static void writeFileAtomically(final File file, final byte[] array) throws IOException {
        // The temporary sibling lives in the same directory with ".tmp" appended, so the rename
        // below stays within one directory.
        final File file2 = new File(file.getParentFile(), LogFormat.concat(file.getName(), ".tmp"));
        FilesKt.writeBytes(file2, array);
        // renameTo can fail when the target already exists, so the target is deleted and the
        // rename is tried once more. Between that delete and the retry the target file does not
        // exist. If the retry also fails, the temporary file is removed and the failure is
        // reported through Logger.ioFailure.
        if (!file2.renameTo(file)) {
            file.delete();
            if (!file2.renameTo(file)) {
                file2.delete();
                Logger.ioFailure(LogFormat.concat("cannot write ", file.getName()));
            }
        }
    }

    /**
     * Joins each Thread in the list in turn against one shared deadline of millis from now, so the
     * whole call, not each thread, is bounded. Joins run in slices of at most 100 ms so the b()
     * result of isAborted is checked between slices. Returns false on an expired deadline, a true
     * b(), or an interrupt, and true only when every thread has ended. Threads that are already
     * dead cost nothing, so with millis 0 the result is true only if none is alive. Every element
     * must be a Thread or the cast fails.
     */
    public static boolean joinThreads(final List list, long millis, final Task isAborted) {
        final long deadline = millis * 1000000L + System.nanoTime();
        for (Thread thread : (List<Thread>) list) {
            while (thread.isAlive()) {
                // Integer division rounds down, so less than one whole millisecond left counts as
                // expired.
                final long remaining = (deadline - System.nanoTime()) / 1000000L;
                if (remaining <= 0L || (Boolean) isAborted.b()) {
                    return false;
                }
                try {
                    thread.join(Math.min(remaining, 100L));
                } catch (final InterruptedException ex) {
                    // Catching InterruptedException clears the interrupt flag, so it is set again
                    // for callers further up before giving up.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return true;
    }

    // Resends pending vehicle properties when at least one connection can take them.
    public int resendVehicleProperties() {
        ((AirPlaySession2) state).paused = true;
        ((AirPlaySession2) state).pendingCommand = null;
        ((AirPlaySession2) state).closeStreams();
        ((AirPlaySession2) state).cancelTimers();
        // By this point the session is paused, its pending command is dropped and its streams and
        // timers are stopped; the held vehicle properties are then replayed. The return value is
        // the number of packets handed on, and it is 0 with no vehicle session or nothing held.
        VehicleStateSession vehicleState = ((AirPlaySession2) state).vehicleState;
        if (vehicleState != null) {
            // takeHeld can return null, and then no statistics are written and 0 is returned.
            List properties = vehicleState.takeHeld();
            if (properties != null) {
                int sent = 0;
                int failed = 0;
                for (Packet property : (List<Packet>) properties) {
                    boolean connected = false;
                    // A connection counts as usable only if it is not closed and still has an
                    // output stream, read under the connection's own lock. The check is repeated
                    // for every packet, so if the last connection drops partway through, the
                    // remaining packets are counted as failed.
                    synchronized (vehicleState) {
                        for (Object item : vehicleState.connections.values()) {
                            VehicleStateConnection connection = (VehicleStateConnection) item;
                            boolean open = false;
                            if (!connection.closed.get()) {
                                synchronized (connection.lock) {
                                    open = connection.outputStream != null;
                                }
                            }
                            if (open) {
                                connected = true;
                                break;
                            }
                        }
                    }
                    if (connected) {
                        // Any Throwable from handleMessage is swallowed and the packet is counted
                        // as failed, so one bad packet does not stop the rest.
                        try {
                            vehicleState.handleMessage(property.lane, property.payload);
                            sent++;
                            continue;
                        } catch (Throwable ignored) {
                        }
                    }
                    failed++;
                }
                synchronized (vehicleState) {
                    // Records the total, sent and failed counts with a copy of the connection list
                    // taken under the session lock. waitForReady later reads its streams from
                    // these statistics.
                    vehicleState.statistics = new SessionStatistics(properties.size(), sent, failed, new ArrayList(vehicleState.connections.values()));
                }
                return sent;
            }
        }
        return 0;
    }

    /**
     * Reads catalog.jwt from the state directory as UTF-8 and parses it with
     * AirPlayMessages.parseAssetList. A missing file or any read error gives null, but a parse
     * error is outside the try and propagates to the caller.
     */
    public ArrayList readCatalog() {
        String text;
        try {
            File file = new File((File) state, "catalog.jwt");
            if (!file.isFile()) {
                file = null;
            }
            text = file != null ? FilesKt.readText(file, Charsets.UTF_8) : null;
        } catch (Throwable cause) {
            text = null;
        }
        return text != null ? AirPlayMessages.parseAssetList(text) : null;
    }

    /**
     * getCommunicationDevice exists from API 31, so older releases get null. A missing device or
     * any thrown error also gives null rather than an exception.
     */
    public final Integer getCommunicationDeviceId() {
        if (Build.VERSION.SDK_INT < 31) {
            return null;
        }
        try {
            AudioDeviceInfo device = ((AudioManager) state).getCommunicationDevice();
            return device != null ? Integer.valueOf(device.getId()) : null;
        } catch (Throwable th) {
            return null;
        }
    }

    // Drops frames and discontinuity markers from the head of the queue.
    public synchronized void discardQueuedFrames() {
        // Removes only the leading run of frames and discontinuity markers. At the first other
        // message it stops, leaving that message and everything after it; for example Frame,
        // Marker, Frame, X, Frame becomes X, Frame. It shares this instance's monitor with
        // enqueue, so no message is added partway through.
        Iterator iterator = ((LinkedBlockingQueue) state).iterator();
        while (iterator.hasNext()) {
            ParkingCallback message = (ParkingCallback) iterator.next();
            if (!(message instanceof Frame) && !q31.i(message, DiscontinuityMarker.INSTANCE)) {
                return;
            }
            iterator.remove();
        }
    }

    /**
     * Moves every queued message, in queue order, into a new list and leaves the queue empty. It
     * holds the same monitor as enqueue, so nothing is added during the drain.
     */
    public synchronized ArrayList drainAll() {
        ArrayList list = new ArrayList<>();
        ((LinkedBlockingQueue) state).drainTo(list);
        return list;
    }

    // Frames start with 0x40 0x40, then a 16-bit length and a 16-bit message id.
    public void parseIap2Messages(ArrayList list) {
        // Works in place on the buffer's array between head and tail, and consume moves head
        // forward. Parsed frames are appended to the caller's list, and any incomplete bytes stay
        // in the buffer for the next call.
        RingBuffer buffer = (RingBuffer) state;
        byte[] data = buffer.buffer;
        while (true) {
            int end = buffer.tail;
            int start = buffer.head;
            // Resynchronises one byte at a time: while the next two bytes are not the frame
            // marker, one byte is dropped and the check repeats, so junk before a frame is
            // skipped.
            if (end - start >= 2 && (data[start] != 64 || data[start + 1] != 64)) {
                buffer.consume(1);
                continue;
            }
            // Six bytes are needed for marker, length and message id; with fewer there is nothing
            // to decode yet.
            if (end - start < 6) {
                return;
            }
            // The big-endian length counts the whole frame including its six header bytes. A value
            // under 6 cannot hold its own header, so the marker is taken as false and one byte is
            // skipped.
            int length = (data[start + 2] & 0xff) << 8 | data[start + 3] & 0xff;
            if (length < 6) {
                buffer.consume(1);
                continue;
            }
            // A frame not yet fully received is left in place and parsing ends until more bytes
            // arrive.
            if (end - start < length) {
                break;
            }
            int messageId = (data[start + 4] & 0xff) << 8 | data[start + 5] & 0xff;
            // For example, 40 40 00 0A 12 34 followed by four payload bytes gives length 10,
            // message id 0x1234 and a 4-byte payload, and consumes all 10 bytes.
            byte[] payload = Collections2.copyOfRange(data, start + 6, start + length);
            buffer.consume(length);
            list.add(new Iap2Frame(messageId, payload));
        }
    }

    /**
     * Returns how many transports it stopped: the vehicle streams that detachStreams reports plus
     * one when the UI-sync socket had its output shut. dataStream must be non-null, because
     * synchronizing on null throws.
     */
    public final int shutdownTransport() {
        VehicleStateSession vehicleState = ((AirPlaySession2) state).vehicleState;
        int closed = 0;
        int detached = vehicleState != null ? vehicleState.detachStreams() : 0;
        DataStreamSession dataStream = ((AirPlaySession2) state).dataStream;
        UiSyncConnection uiSync;
        synchronized (dataStream) {
            uiSync = dataStream.uiSync;
        }
        if (uiSync != null) {
            Socket socket = uiSync.socket;
            if (socket != null) {
                // Clearing the output under the write lock stops further writes before the socket
                // is half-closed. A failed shutdownOutput is ignored but still counted.
                synchronized (uiSync.writeLock) {
                    uiSync.output = null;
                }
                try {
                    socket.shutdownOutput();
                } catch (Throwable ignored) {
                }
                closed = 1;
            }
        }
        return detached + closed;
    }

    /**
     * state holds hue, saturation and value. The second color reuses the stored hue and saturation
     * with value forced to 1, so it is the brightest form of the stored color whatever value was
     * last set.
     */
    public final int[] getHsvColors() {
        float[] array = (float[]) state;
        return new int[]{-16777216, Color.HSVToColor(new float[]{array[0], array[1], 1.0f})};
    }

    // Picks the Bluetooth SCO device with the same product name, else the first one.
    public final AudioDeviceInfo findAudioDevice(com.evvelin.xcertplay.media.DeviceInfo device) {
        Iterable devices;
        try {
            // Flag 1 asks the platform for input devices only. Any failure is treated as no
            // devices, so the method returns null instead of throwing.
            AudioDeviceInfo[] all = ((AudioManager) state).getDevices(1);
            devices = (Iterable) Collections2.toList(all);
        } catch (final Throwable result) {
            devices = (Iterable) EmptyIterable.INSTANCE;
        }
        ArrayList candidates = new ArrayList<>();
        for (Object item : devices) {
            if (((AudioDeviceInfo) item).getType() == 7) {
                candidates.add(item);
            }
        }
        for (Object item : candidates) {
            CharSequence productName = ((AudioDeviceInfo) item).getProductName();
            // Returns the first candidate, in the platform's device order, whose product name
            // matches device.deviceName under q31.i. With no SCO input at all the result is null.
            if (q31.i(productName != null ? productName.toString() : null, device.deviceName)) {
                return (AudioDeviceInfo) item;
            }
        }
        return (AudioDeviceInfo) Collections2.firstOrNull(candidates);
    }

    /**
     * Same concurrent set that awaitAllThreads joins as threads; true when nothing is registered.
     */
    public final boolean hasNoPendingTasks() {
        return ((ConcurrentHashMap.KeySetView) state).isEmpty();
    }

    public List receive(byte[] bytes) {
        RingBuffer buffer = (RingBuffer) state;
        // Empty input returns the shared empty list without touching the buffer or parsing.
        if (bytes.length == 0) {
            return (List) EmptyIterable.INSTANCE;
        }
        ArrayList list = new ArrayList<>();
        int offset = 0;
        while (offset < bytes.length) {
            // Parse first so the buffer has room for the next chunk
            parseIap2Messages(list);
            // compact() is taken as the room left for writing, and at most that many input bytes
            // are copied per pass. A chunk larger than the buffer is fed in pieces, with the parse
            // above freeing room between them.
            int count = Math.min(bytes.length - offset, buffer.compact());
            if (count > 0) {
                // Reads compact() a second time and checks that the count still fits; if not, the
                // failure goes to Logger.illegalArgument and null is returned.
                if (count >= 0 && count <= buffer.compact()) {
                    byte[] data = buffer.buffer;
                    int writeIndex = buffer.tail;
                    int next = offset + count;
                    // Copies bytes[offset, next) into the array at the tail, and tail then moves
                    // forward by the same count.
                    Collections2.copyInto(writeIndex, offset, next, bytes, data);
                    buffer.tail += count;
                    offset = next;
                    continue;
                }
                Logger.illegalArgument("Failed requirement.");
                return null;
            }
            // Zero room right after parsing means buffered bytes that form no complete frame fill
            // the buffer. That is reported and null is returned instead of looping forever.
            Logger.illegalState("CSM receive buffer could not make progress");
            return null;
        }
        // A last parse picks up frames completed by the final chunk.
        parseIap2Messages(list);
        return list;
    }

    public void enqueue(ParkingCallback message) {
        synchronized (this) {
            if (message instanceof Frame) {
                // Non-frame messages skip all limits and are simply offered. Frames are counted
                // across the whole queue, not just its head.
                LinkedBlockingQueue queue = (LinkedBlockingQueue) state;
                ArrayList frames = new ArrayList<>();
                for (Object item : queue) {
                    if (item instanceof Frame) {
                        frames.add(item);
                    }
                }
                // Past 60 queued frames or 8 MiB, drop the queued frames and mark a discontinuity
                boolean overflow = true;
                // With 60 or more frames queued the sizes are not summed at all. Otherwise, for
                // example 59 frames totalling 8,388,500 bytes plus a new 200-byte frame gives
                // 8,388,700, which is over 8388608, so it still overflows.
                if (frames.size() < 60) {
                    long total = 0L;
                    for (Object item : frames) {
                        total += (long) ((Frame) item).nalus.length;
                    }
                    if (total + ((Frame) message).nalus.length <= 8388608L) {
                        overflow = false;
                    }
                }
                // On overflow the marker is queued after the older frames are removed, so
                // consumers can tell that frames went missing.
                if (overflow) {
                    synchronized (this) {
                        ((LinkedBlockingQueue) state).removeIf(new EntryPredicate(0, new SwitchFunction(17)));
                    }
                    ((LinkedBlockingQueue) state).offer(DiscontinuityMarker.INSTANCE);
                }
                // A single frame over 8 MiB always overflows above, so a marker has already been
                // queued, but the frame itself is never added.
                if (((Frame) message).nalus.length > 8388608) {
                    return;
                }
            }
            ((LinkedBlockingQueue) state).offer(message);
        }
    }

    public File getThemeFile(long build, String id) {
        // Every character outside letters, digits, underscore, dot and hyphen becomes an
        // underscore, so the id cannot add a path separator. For example, id "a/b c" with build 3
        // maps to "a_b_c-3.properties" in the state directory.
        Pattern pattern = Pattern.compile("[^A-Za-z0-9_.-]");
        String safeId = pattern.matcher(id).replaceAll("_");
        return new File((File) state, new StringBuilder(safeId).append("-").append(build).append(".properties").toString());
    }

    /**
     * Returns null when the properties file is missing or unreadable, has no themeId, or has a
     * themeId that fails to parse or names another asset id or version than the one asked for.
     */
    public ThemeConfig loadThemeConfig(ThemeAsset theme) {
        String id = theme.assetId;
        long build = theme.version;
        File file = getThemeFile(build, id);
        if (file.isFile()) {
            Properties properties = new Properties();
            boolean loaded;
            // try-with-resources closes the stream whether or not load succeeds, and any error
            // just marks the load as failed.
            try (FileInputStream stream = new FileInputStream(file)) {
                properties.load(stream);
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
            if (loaded) {
                String themeId = properties.getProperty("themeId");
                if (themeId != null) {
                    ThemeAsset parsed = AirPlayMessages.parseDisplayInfo(themeId);
                    if (parsed != null && parsed.assetId.equals(id) && parsed.version == build) {
                        String center = properties.getProperty("center");
                        String cluster = properties.getProperty("cluster");
                        String centerSize = properties.getProperty("centerSize");
                        ArrayList clusterLayouts = readListProperty(properties, "clusterLayouts");
                        ArrayList vehicleModels = readListProperty(properties, "vehicleModels");
                        String vehicleType = properties.getProperty("vehicleType");
                        // Empty strings become null so callers only need to test for null. The two
                        // list properties are always lists, possibly empty, because
                        // readListProperty never returns null.
                        return new ThemeConfig(themeId,
                                center != null && center.length() > 0 ? center : null,
                                cluster != null && cluster.length() > 0 ? cluster : null,
                                centerSize != null && centerSize.length() > 0 ? centerSize : null,
                                clusterLayouts, vehicleModels,
                                vehicleType != null && vehicleType.length() > 0 ? vehicleType : null);
                    }
                }
            }
        }
        return null;
    }

    // Falls back to the default theme, then to the catalog, when the id cannot be parsed.
    public ThemeAsset resolveTheme(String themeId, String vehicleModel) {
        // parseDisplayInfo returns null for text it cannot parse, which starts the fallback chain.
        ThemeAsset theme = AirPlayMessages.parseDisplayInfo(themeId);
        if (theme == null) {
            ArrayList catalog = readCatalog();
            if (catalog != null) {
                // The built-in default id is searched for in the catalog by asset id and version.
                // If it is absent, the first entry after sorting with SortComparator(0) is used
                // instead.
                ThemeAsset fallback = AirPlayMessages.parseDisplayInfo("44C9FA31EC:985:19.0");
                CatalogTheme entry = null;
                if (fallback != null) {
                    for (Object item : catalog) {
                        CatalogTheme candidate = (CatalogTheme) item;
                        if (candidate.id.equals(fallback.assetId) && candidate.version == fallback.version) {
                            entry = candidate;
                            break;
                        }
                    }
                }
                if (entry == null) {
                    entry = (CatalogTheme) Collections2.firstOrNull(Collections2.sortedWith(catalog, new ComparatorAdapter(4, new SortComparator(0))));
                }
                theme = entry != null ? AirPlayMessages.parseDisplayInfo(entry.themeId()) : null;
            }
            // When there is no catalog, the catalog is empty, or the chosen entry's id does not
            // parse, the built-in default id is parsed directly.
            if (theme == null) {
                theme = AirPlayMessages.parseDisplayInfo("44C9FA31EC:985:19.0");
            }
        }
        String id = theme.assetId;
        ThemeConfig config = loadThemeConfig(theme);
        String model;
        // An explicit model is trimmed; if it is blank the result has no model, and the config's
        // model list is not consulted.
        if (vehicleModel != null) {
            model = StringsKt.trim(vehicleModel).toString();
            if (model.length() <= 0) {
                model = null;
            }
        } else {
            model = null;
            // Without an explicit model, "DB12Coupe" is chosen if the config lists it, otherwise
            // the config's first model, and null when the list is empty.
            if (config != null) {
                List models = config.vehicleModels;
                for (Object item : models) {
                    if (q31.i((String) item, "DB12Coupe")) {
                        model = (String) item;
                        break;
                    }
                }
                if (model == null) {
                    model = (String) Collections2.firstOrNull(models);
                }
            } else if (StringsKt.startsWith(id, StringsKt.substringBefore("44C9FA31EC:985:19.0", ':', "44C9FA31EC:985:19.0"), false)) {
                model = "DB12Coupe";
            }
        }
        String center;
        // Missing center or cluster names fall back to fixed display names, so the returned asset
        // always has both.
        if (config == null || (center = config.center) == null) {
            center = "Center_Display";
        }
        String cluster;
        if (config == null || (cluster = config.cluster) == null) {
            cluster = "Cluster_Display";
        }
        return new ThemeAsset(id, theme.version, theme.projectName, center, cluster, model);
    }

    /**
     * Scans the I2C bus, and when a chip is found reads its certificate at the found address. A
     * successful read becomes ProtocolMajorValue, an MfiException becomes ProtocolReadFailure and
     * an I2C transport error becomes ProtocolReadError, so probing returns a result instead of
     * throwing for these two failures. No chip gives a result with a null chip.
     */
    public MfiProbeResult probeMfiChip() {
        I2cBus transport = (I2cBus) state;
        ChipScan chip = new ChipScanner(transport, 6).scan();
        ChipAddress id = chip.found;
        if (id == null) {
            return new MfiProbeResult(chip, null);
        }
        ProtocolReadOutcome compat;
        int address = id.address;
        int deviceVersion = id.deviceVersion;
        try {
            compat = new ProtocolMajorValue(address, new CertificateLoader(transport, address).load());
        } catch (MfiException error) {
            compat = new ProtocolReadFailure(address, error);
        } catch (I2cTransportException error2) {
            compat = new ProtocolReadError(address, error2);
        }
        return new MfiProbeResult(chip, new MfiChip(address, deviceVersion, compat));
    }

    /**
     * Runs the accessory side of iAP2 MFi authentication on one deadline: it answers certificate
     * requests with the certificate and challenges with a signature until the phone reports
     * success (return) or failure (throw). Every receive and send gets the remaining time rounded
     * up to whole milliseconds and capped at 300000. An expired deadline, a null receive or any
     * unexpected message id throws Iap2MfiAuthenticationException. A timeout outside 1..300000
     * skips all of this and goes to Logger.illegalArgument.
     */
    public void authenticateMfi(Iap2Session session, long timeoutMillis, UnaryFunction log) throws Iap2ProtocolException,
            Iap2MfiAuthenticationException, MfiAuthenticationFailedException, MfiInvalidDataException,
            I2cTransportException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        MfiAccessory authenticator = (MfiAccessory) state;
        if (1L <= timeoutMillis && timeoutMillis < 300001L) {
            long nanoTime = System.nanoTime();
            long timeoutNanos = timeoutMillis * 1000000L;
            // Saturate the deadline instead of overflowing
            long deadline = Long.MAX_VALUE;
            // Example: timeoutMillis 5000 gives 5,000,000,000 ns added to now, unless now is
            // within that distance of Long.MAX_VALUE.
            if (Long.MAX_VALUE - nanoTime >= timeoutNanos) {
                deadline = nanoTime + timeoutNanos;
            }
            byte[] certificate = authenticator.certificate();
            MfiType type = authenticator.type();
            Iap2Frame certificateFrame;
            // For MFI chips the raw certificate is wrapped as parameter 0 of the certificate
            // message. For BAA the certificate bytes are run through parseParameters, whose result
            // is discarded, and then become the payload unchanged.
            switch (type) {
                case MFI: {
                    Endpoint spec = Catalogs.AUTHENTICATION_CERTIFICATE;
                    List parameters = spec.fields;
                    BodyBuilder builder = new BodyBuilder(spec, null, parameters, true);
                    builder.putBytes(0, certificate);
                    certificateFrame = builder.build();
                    break;
                }
                case BAA: {
                    CarPlayCompat.parseParameters(certificate);
                    int messageId = Catalogs.AUTHENTICATION_CERTIFICATE.id;
                    certificateFrame = new Iap2Frame(messageId, certificate);
                    break;
                }
                default:
                    Unreachable.noWhenBranchMatched();
                    return;
            }
            // The certificate frame is built once before the loop, so repeated certificate
            // requests resend the same frame.
            int payloadLength = certificateFrame.payload().length;
            MfiType loadedType = authenticator.type();
            int certificateLength = certificate.length;
            log.a("mfi type=" + loadedType + " certificate loaded bytes=" + certificateLength + " payload bytes=" + payloadLength);
            while (true) {
                long remainingNanos = deadline - System.nanoTime();
                long waitMillis;
                if (remainingNanos <= 0L) {
                    waitMillis = 0L;
                } else {
                    // Rounding up keeps any positive remainder at 1 ms or more: 1.5 ms left gives
                    // (1,500,000 + 999,999) / 1,000,000 = 2 ms, so zero means the deadline has
                    // truly passed.
                    waitMillis = (remainingNanos + 999999L) / 1000000L;
                    if (waitMillis > 300000L) {
                        waitMillis = 300000L;
                    }
                }
                if (waitMillis == 0L) {
                    throw new Iap2MfiAuthenticationException("Timed out waiting for iAP2 MFi authentication", null);
                }
                // session.receive returning null means its wait ran out, which is treated the same
                // as the deadline passing.
                Iap2Frame frame = session.receive(waitMillis);
                if (frame == null) {
                    throw new Iap2MfiAuthenticationException("Timed out waiting for iAP2 MFi authentication", null);
                }
                int messageId = frame.messageId;
                switch (messageId) {
                    case 43520: {
                        // 0xaa00: the phone asks for the certificate
                        log.a("iap2 mfi rx=0xaa00 request-certificate");
                        // Time is measured again because the receive has used part of the budget;
                        // the reply gets only what is left.
                        long remainingSendNanos = deadline - System.nanoTime();
                        long sendMillis;
                        if (remainingSendNanos <= 0L) {
                            sendMillis = 0L;
                        } else {
                            sendMillis = (remainingSendNanos + 999999L) / 1000000L;
                            if (sendMillis > 300000L) {
                                sendMillis = 300000L;
                            }
                        }
                        if (sendMillis == 0L) {
                            throw new Iap2MfiAuthenticationException("Timed out sending iAP2 MFi authentication reply",
                                    null);
                        }
                        session.send(certificateFrame, sendMillis);
                        log.a("iap2 mfi tx=0xaa01 certificate bytes=" + payloadLength);
                        continue;
                    }
                    case 43522: {
                        // 0xaa02: the phone sends a challenge to be signed
                        byte[] challenge;
                        try {
                            if (messageId != Catalogs.REQUEST_CHALLENGE_RESPONSE.id) {
                                StringsKt.checkRadix(16);
                                String hex = Integer.toString(messageId, 16);
                                throw new IllegalArgumentException(
                                        "Expected RequestAuthenticationChallengeResponse, got 0x".concat(hex));
                            }
                            // Any failure while reading the payload or finding parameter 0 is
                            // wrapped, with its cause, into one authentication exception.
                            ParameterList parameters = CarPlayCompat.parseParameters(frame.payload());
                            String name = "parameter 0x" + ParameterReader.formatParameterId(0);
                            Iap2Parameter parameter = parameters.findParameter(0);
                            if (parameter == null) {
                                throw new Iap2ProtocolException("Missing required ".concat(name), null);
                            }
                            challenge = parameter.getPayload();
                        } catch (Exception e) {
                            throw new Iap2MfiAuthenticationException("iAP2 MFi challenge is missing parameter 0", e);
                        }
                        int challengeLength = challenge.length;
                        // Only challenges of 1 to 128 bytes are signed; anything else ends the
                        // handshake.
                        if (1 > challengeLength || challengeLength >= 129) {
                            throw new Iap2MfiAuthenticationException(
                                    LogFormat.concat("Invalid iAP2 MFi challenge length ", challenge.length), null);
                        }
                        log.a("iap2 mfi rx=0xaa02 challenge bytes=" + challenge.length);
                        // The chip signs the challenge, and the signature goes back as parameter 0
                        // of the challenge-response message.
                        byte[] signature = authenticator.sign(challenge);
                        Endpoint spec = Catalogs.CHALLENGE_RESPONSE;
                        List parameters = spec.fields;
                        BodyBuilder builder = new BodyBuilder(spec, null, parameters, true);
                        builder.putBytes(0, signature);
                        Iap2Frame response = builder.build();
                        long remainingSendNanos = deadline - System.nanoTime();
                        long sendMillis;
                        if (remainingSendNanos <= 0L) {
                            sendMillis = 0L;
                        } else {
                            sendMillis = (remainingSendNanos + 999999L) / 1000000L;
                            if (sendMillis > 300000L) {
                                sendMillis = 300000L;
                            }
                        }
                        if (sendMillis == 0L) {
                            throw new Iap2MfiAuthenticationException("Timed out sending iAP2 MFi authentication reply",
                                    null);
                        }
                        session.send(response, sendMillis);
                        log.a("iap2 mfi tx=0xaa03 signature bytes=" + signature.length);
                        continue;
                    }
                    // The phone reporting failure ends the handshake at once with no retry.
                    case 43524:
                        throw new Iap2MfiAuthenticationException("iPhone sent AuthenticationFailed", null);
                    // Success is the only normal way out of the loop.
                    case 43525: {
                        log.a("iap2 mfi rx=0xaa05 authentication-succeeded");
                        return;
                    }
                    default: {
                        // Any other message id aborts, with the id shown in hexadecimal padded to
                        // four digits in the error text.
                        StringsKt.checkRadix(16);
                        String hex = Integer.toString(messageId, 16);
                        throw new Iap2MfiAuthenticationException(
                                LogFormat.concat("Unexpected iAP2 MFi message 0x", StringsKt.padStart(4, hex)), null);
                    }
                }
            }
        }
        // Reached only when timeoutMillis is outside 1..300000.
        Logger.illegalArgument("timeoutMillis must be in 1..300000");
    }

    /**
     * Schedules the task's invoke on the state executor after delayMillis. Every exception, such
     * as a rejection after shutdown, is swallowed, so the task is silently dropped.
     */
    public final void scheduleAfter(long delayMillis, Task task) {
        try {
            ((ScheduledThreadPoolExecutor) state).schedule((Runnable) task::invoke, delayMillis, TimeUnit.MILLISECONDS);
        } catch (Throwable ignored) {
        }
    }

    // Keeps the previous hue for greys and the previous hue and saturation for black.
    public final void setHsvFromColor(int colorInt) {
        // The state array is changed in place and is the same array getHsvColors reads.
        final float[] current = (float[]) state;
        final float[] hsv = new float[3];
        Color.colorToHSV(colorInt, hsv);
        final float value = hsv[2];
        // Example: pure black gives value 0, so only value changes; mid-grey gives saturation 0,
        // so saturation and value change but the old hue stays.
        if (value > 0.0f) {
            final float saturation = hsv[1];
            if (saturation > 0.0f) {
                current[0] = hsv[0];
            }
            current[1] = saturation;
        }
        current[2] = value;
    }

    /**
     * Sets one integer property through a binder call and returns true only when both transact and
     * readException finish without error. The binder is looked up once by service name through
     * reflection on the hidden ServiceManager and cached in state. A DeadObjectException clears
     * the cache so the next call looks it up again; any other failure keeps the cached binder.
     * Both parcels are recycled in every case.
     */
    public final boolean setHeadUnitProperty(final int propertyId, final int value) {
        IBinder binder = (IBinder) state;
        if (binder == null) {
            try {
                binder = (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class)
                        .invoke(null, "fce_misc_service_hal_property");
            } catch (Throwable th) {
                binder = null;
            }
            if (binder == null) {
                Log.w("DiPlay-FCE-Cluster", "fce_misc_service_hal_property not available on this head unit");
                return false;
            }
            state = binder;
        }

        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.fce.misc.proxy.hardware.property.ICarProperty");
            data.writeInt(1);
            data.writeInt(propertyId);
            data.writeInt(0);
            data.writeInt(0);
            data.writeLong(0L);
            data.writeString(Integer.class.getName());
            data.writeValue(Integer.valueOf(value));
            binder.transact(5, data, reply, 0);
            reply.readException();
        } catch (DeadObjectException ex2) {
            Log.w("DiPlay-FCE-Cluster", "property service died, will look it up again");
            state = null;
            return false;
        } catch (Exception ex) {
            Log.w("DiPlay-FCE-Cluster", "setProperty 0x" + Integer.toHexString(propertyId) + " failed", ex);
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return true;
    }

    /**
     * Logs the cause, then records it as the tunnel's failure only if the tunnel is not yet closed
     * or failed, so the first failure wins. Waiters on the lock are woken, and the session is
     * closed outside the lock. cause must be non-null because its class is read first.
     */
    @Override
    public void onTunnelClosed(Exception cause) {
        AirPlaySession2 session = ((IapTunnel) state).session;
        String name = cause.getClass().getSimpleName();
        String message = cause.getMessage();
        session.log("AirPlay iAP tunnel closed cause=" + name + ": " + (message == null ? "no detail" : message));
        IapTunnel tunnel = (IapTunnel) state;
        synchronized (tunnel.lock) {
            if (tunnel.closed.get() || tunnel.failure != null) {
                return;
            }
            tunnel.failure = cause;
            tunnel.lock.notifyAll();
        }
        ((IapTunnel) state).session.close();
    }

    /**
     * A null remote is logged as "unknown".
     */
    @Override
    public void onTunnelConnected(String remote) {
        AirPlaySession2 session = ((IapTunnel) state).session;
        if (remote == null) {
            remote = "unknown";
        }
        session.log("AirPlay iAP tunnel connected remote=".concat(remote));
    }

    /**
     * Logs the device details, then forwards to the listener if one is set.
     */
    @Override
    public void onRequest(AirPlaySession2 session, DeviceInfo info) {
        SessionController sessionController = (SessionController) state;
        sessionController.log("AirPlay device info deviceName=" + info.name + " deviceId=" + info.address + " wifiMac=" + info.wifi + " model=" + info.model);
        AirPlayListener listener = ((SessionController) state).listener;
        if (listener != null) {
            listener.onRequest(session, info);
        }
    }

    /**
     * Logs the event only; nothing is forwarded to the listener.
     */
    @Override
    public void onError(String event) {
        ((SessionController) state).log(event);
    }

    /**
     * Handles a session becoming active. A repeated call for the already active session skips the
     * start-up steps guarded by isNewSession but still cancels the timeout, updates the active
     * session and generation, and may arrange a Bluetooth pause. The listener is told last.
     */
    @Override
    public void onOpen(AirPlaySession2 session) {
        ((SessionController) state).sessionActivated = true;
        // The scheduler is marked cancelled and its pending task's b() is called, all under the
        // scheduler's lock, so the timeout cannot fire after activation.
        TimeoutScheduler timeoutScheduler = ((SessionController) state).timeoutScheduler;
        if (timeoutScheduler != null) {
            synchronized (timeoutScheduler) {
                timeoutScheduler.cancelled = true;
                Task timeoutTask = timeoutScheduler.pending;
                if (timeoutTask != null) {
                    timeoutTask.b();
                }
                timeoutScheduler.pending = null;
            }
        }
        SessionCornerMask sessionCornerMask = ((SessionController) state).cornerMask;
        // A corner mask is kept only if it belongs to this session.
        if ((sessionCornerMask != null ? sessionCornerMask.session : null) != session) {
            ((SessionController) state).cornerMask = null;
        }
        boolean isNewSession = ((SessionController) state).activeSession != session;
        if (isNewSession) {
            HudManager.start(((SessionController) state).context);
            BydCallController.started = true;
            Context context = BydCallController.appContext;
            if (context != null) {
                BydCallController.scheduler.execute(new ActionTask2(context, 18));
            }
            PerformanceGovernor.init(((SessionController) state).context);
            SharedPreferences prefs = ((SessionController) state).context.getSharedPreferences("fisker_settings", 0);
            // With the rockchip_performance setting one governor task runs; otherwise another runs
            // only when the governor file exists.
            if (prefs.getBoolean("rockchip_performance", false)) {
                PerformanceGovernor.executor.execute(new DispatchTask2(27));
            } else {
                File file = PerformanceGovernor.governorFile;
                if (!(file == null || !file.exists())) {
                    PerformanceGovernor.executor.execute(new DispatchTask2(26));
                }
            }
            // Cancels any hotspot shut-off that onFlush scheduled when the previous session ended.
            synchronized (HotspotController.INSTANCE) {
                Future future = HotspotController.pendingOff;
                if (future != null) {
                    future.cancel(false);
                }
                HotspotController.pendingOff = null;
                HotspotController.lastReason = null;
            }
            GlanceState.INSTANCE.setActive(true);
            // With video projection present, the global video permission is copied into the
            // session's delivery state under its lock, and the resulting delivery is logged.
            if (((SessionController) state).videoProjection != null) {
                boolean allowed = AirPlayUtils.videoAllowed;
                VideoDeliveryState deliveryState = session.videoDelivery;
                VideoDelivery delivery;
                synchronized (deliveryState) {
                    deliveryState.allowed = allowed;
                    delivery = deliveryState.current();
                }
                ((SessionController) state).log("video in car session allowed=" + AirPlayUtils.videoAllowed + " delivery=" + delivery);
            }
        }
        ((SessionController) state).activeSession = session;
        ((SessionController) state).startedGenerations.add(((SessionController) state).generation.get());
        SharedPreferences prefs2 = ((SessionController) state).context.getSharedPreferences("xcertplay_airplay", 0);
        if (prefs2.getBoolean("bt_suspend_during_carplay", false)) {
            Context ctx = ((SessionController) state).context;
            SessionController owner = (SessionController) state;
            int delaySeconds = prefs2.getInt("bt_suspend_delay_seconds", 10);
            long delayMillis;
            // Only 5, 15 and 30 seconds are honoured; any other stored value, such as 20, gives
            // the 10-second default.
            if (delaySeconds == 5) {
                delayMillis = 5000L;
            } else if (delaySeconds == 15) {
                delayMillis = 15000L;
            } else if (delaySeconds == 30) {
                delayMillis = 30000L;
            } else {
                delayMillis = 10000L;
            }
            SessionCallback callback = new SessionCallback(owner, 13);
            synchronized (BluetoothPauseController.lock) {
                // The pause is scheduled only while the controller is not shutting down and this
                // session is still active and open, checked under the pause controller's lock.
                if (!owner.shuttingDown && owner.activeSession == session && !session.closed.get()) {
                    BluetoothSuspendState suspendState = BluetoothPauseController.state(ctx);
                    Long generation = null;
                    synchronized (suspendState.lock) {
                        // A new owner starts a new generation so stale pauses are ignored
                        if (suspendState.owner != owner) {
                            suspendState.owner = owner;
                            generation = suspendState.generation += 1L;
                        }
                    }
                    // A generation exists only when the owner changed, so a second onOpen by the
                    // same controller does not reschedule the pause. Any earlier pending pause is
                    // cancelled before the new one is scheduled with the new token.
                    if (generation != null) {
                        long token = generation;
                        Future pending = BluetoothPauseController.pendingPause;
                        if (pending != null) {
                            pending.cancel(false);
                        }
                        if (delayMillis < 0L) {
                            delayMillis = 0L;
                        }
                        callback.a("car Bluetooth pause in " + delayMillis / 1000L + " s");
                        BluetoothPauseController.pendingPause = BluetoothPauseController.scheduler.schedule(
                                new DispatchRunnable(suspendState, token, callback, 5), delayMillis, TimeUnit.MILLISECONDS);
                    }
                }
            }
        }
        // The background task runs only for a new session, and a rejected submit is ignored.
        if (isNewSession) {
            SessionController controller = (SessionController) state;
            try {
                controller.backgroundExecutor.execute(new BackgroundTask(11, controller, session));
            } catch (RejectedExecutionException ignored) {
            }
        }
        SessionController sessionController = (SessionController) state;
        String controllerName = session.controller.name;
        sessionController.log("AirPlay session active controller=" + (controllerName == null ? "unknown" : controllerName) + " peer=" + session.peer);
        AirPlayListener listener = ((SessionController) state).listener;
        if (listener != null) {
            listener.onOpen(session);
        }
    }

    /**
     * Ignores the close when the controller is shutting down, the session is already closed, or it
     * is not the active session; otherwise it only forwards to the listener. Teardown happens in
     * onFlush.
     */
    @Override
    public void onClose(AirPlaySession2 session) {
        if (((SessionController) state).shuttingDown || session.closed.get() || ((SessionController) state).activeSession != session) {
            return;
        }
        AirPlayListener listener = ((SessionController) state).listener;
        if (listener != null) {
            listener.onClose(session);
        }
    }

    /**
     * True only when the "DiPlayTrace" tag is loggable at level 2, the platform's verbose level.
     */
    @Override
    public boolean isReady() {
        return Log.isLoggable("DiPlayTrace", 2);
    }

    /**
     * Tears down per-session state, but only when the flushed session is the active one; for any
     * other session it only clears a matching corner mask, logs and forwards.
     */
    @Override
    public void onFlush(AirPlaySession2 session) {
        SessionCornerMask sessionCornerMask = ((SessionController) state).cornerMask;
        if ((sessionCornerMask != null ? sessionCornerMask.session : null) == session) {
            ((SessionController) state).cornerMask = null;
        }
        if (((SessionController) state).activeSession == session) {
            ((SessionController) state).activeSession = null;
            SessionController sessionController = (SessionController) state;
            synchronized (sessionController.stateLock) {
                sessionController.pendingState = null;
            }
            // The flag given to HudManager is true only for a wireless transport while not
            // shutting down.
            HudManager.onSessionEnd(!((SessionController) state).shuttingDown && ((SessionController) state).config.transport == TransportKind.WIRELESS);
            PerformanceGovernor.executor.execute(new DispatchTask2(29, PerformanceGovernor.INSTANCE));
            HotspotController hotspotController = HotspotController.INSTANCE;
            Context context = ((SessionController) state).context;
            synchronized (hotspotController) {
                if (HotspotController.appContext == null) {
                    HotspotController.appContext = context.getApplicationContext();
                }
                HotspotController.appContext = context.getApplicationContext();
                Long startOff;
                // Hotspot shut-off is scheduled only when the CAN reader is active and the delay
                // setting is not -1. The delay is in seconds, and any earlier pending shut-off is
                // cancelled first.
                if (FiskerCanReader.INSTANCE.isActive()) {
                    int value = CarPlaySettings.hotspotOffDelaySeconds(context);
                    startOff = value != -1 ? Long.valueOf(value) : null;
                } else {
                    startOff = null;
                }
                if (startOff != null) {
                    long delaySeconds = startOff.longValue();
                    Future future = HotspotController.pendingOff;
                    if (future != null) {
                        future.cancel(false);
                    }
                    HotspotController.pendingOff = HotspotController.scheduler.schedule(new DispatchTask2(23), delaySeconds, TimeUnit.SECONDS);
                    Log.i("CarPlay-Fisker-Hotspot", "CarPlay ended; hotspot off in " + delaySeconds + "s if parked and no reconnect is planned");
                }
            }
            Context context2 = ((SessionController) state).context;
            SessionController sessionController3 = (SessionController) state;
            BluetoothPauseController.resume(context2, sessionController3, new SessionCallback(sessionController3, 12));
            GlanceState.INSTANCE.setActive(false);
            if (((SessionController) state).videoProjection != null) {
                ProjectionController.mainHandler.post(new DispatchTask2(1));
            }
            NowPlayingTracker nowPlayingTracker = NowPlayingTracker.INSTANCE;
            // The tracker is reset under its own lock so readers never see a half-cleared state.
            synchronized (nowPlayingTracker) {
                nowPlayingTracker.playbackState = null;
                nowPlayingTracker.positionMillis = null;
                nowPlayingTracker.durationMillis = null;
                nowPlayingTracker.title = null;
                nowPlayingTracker.startTimeMillis = 0L;
                nowPlayingTracker.messageCount = 0L;
            }
            SessionController controller = (SessionController) state;
            Pair3 cleared = null;
            synchronized (controller.nowPlaying) {
                boolean wasPlaying = controller.nowPlaying.info.playing;
                NowPlayingHolder holder = controller.nowPlaying;
                NowPlayingInfo info;
                // Nothing changes when the holder already matches a fresh NowPlayingInfo under
                // q31.i. Otherwise it is replaced, and the callbacks run after the lock is
                // released.
                if (q31.i(holder.info, new NowPlayingInfo())) {
                    info = null;
                } else {
                    holder.info = new NowPlayingInfo();
                    info = holder.info;
                }
                if (info != null) {
                    Boolean playing = wasPlaying;
                    cleared = new Pair3(info, playing);
                }
            }
            if (cleared != null) {
                SessionController owner = (SessionController) state;
                NowPlayingInfo clearedInfo = (NowPlayingInfo) cleared.first;
                boolean wasPlaying = (Boolean) cleared.second;
                UnaryFunction infoCallback = owner.nowPlayingCallback;
                if (infoCallback != null) {
                    infoCallback.a(clearedInfo);
                }
                // The playing callback gets FALSE only when playback was on before the reset.
                if (wasPlaying) {
                    UnaryFunction playingCallback = owner.playingCallback;
                    if (playingCallback != null) {
                        playingCallback.a(Boolean.FALSE);
                    }
                }
            }
        }
        SessionController sessionController4 = (SessionController) state;
        sessionController4.log("AirPlay session ended peer=" + session.peer);
        AirPlayListener listener = ((SessionController) state).listener;
        if (listener != null) {
            listener.onFlush(session);
        }
    }

    /**
     * Logs every request, but posts to the projection's main handler only for the active session
     * and only when video projection exists.
     */
    @Override
    public void onStart(AirPlaySession2 session) {
        ((SessionController) state).log("CarPlay requested the car's video player");
        if (((SessionController) state).activeSession != session || ((SessionController) state).videoProjection == null) {
            return;
        }
        ProjectionController.mainHandler.post(new DispatchTask2(2));
    }

    @Override
    public Source create() {
        // Wraps each Source made by the state's TrackHolder in a SourceWrapper.
        return new SourceWrapper(((TrackHolder) state).create());
    }

    @Override
    public void onStop(AirPlaySession2 session) {
        SessionController sessionController = (SessionController) state;
        sessionController.log("CarPlay requested the car UI; opening the head-unit home screen");
        try {
            Context context = sessionController.context;
            // When the CAN reader is active it is activated, and a particular app's launch intent
            // is tried first; if that app is not installed, the generic home intent is used.
            FiskerCanReader reader = FiskerCanReader.INSTANCE;
            boolean fisker = reader.isActive();
            if (fisker) {
                reader.activate();
            }
            Intent intent = null;
            if (fisker) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.retechimagine.pulse");
                if (launchIntent != null) {
                    intent = launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity
            // from a non-activity context.
            if (intent == null) {
                intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            sessionController.log("Car home screen could not open: ".concat(e.getClass().getSimpleName()));
        }
    }

    @Override
    public void onTimestamp(AirPlaySession2 session, long id, Map body) {
        // Timestamps from a session that is not active, or arriving when there is no video
        // projection, are dropped.
        if (((SessionController) state).activeSession != session || ((SessionController) state).videoProjection == null) {
            return;
        }
        ProjectionController.mainHandler.post(new PlaybackInfoTask(body, id, 0));
    }

    @Override
    public void onMessage(AirPlaySession2 session, String type, Map extra) {
        ((SessionController) state).log("AirPlay command type=" + type + " params=" + Collections2.joinToString(Collections2.sorted((Iterable) extra.keySet()), ",", null, null, null, 62));
        SessionController sessionController = (SessionController) state;
        // A handoff starts only on a wireless transport, while not shutting down, for the active
        // session, and when the type is disableBluetooth or disable-bluetooth in any letter case.
        if (sessionController.config.transport == TransportKind.WIRELESS && !((SessionController) state).shuttingDown && ((SessionController) state).activeSession == session && (type.equalsIgnoreCase("disableBluetooth") || type.equalsIgnoreCase("disable-bluetooth"))) {
            // compareAndSet lets only the first such command start a handoff while the flag is
            // false. A timeout task carrying the current generation is posted 45 s out before the
            // handoff begins.
            if (((SessionController) state).bluetoothHandoffRequested.compareAndSet(false, true)) {
                ((SessionController) state).log("wireless CarPlay Bluetooth handoff requested; waiting for tunnel iAP2 readiness");
                SessionController sessionController2 = (SessionController) state;
                sessionController2.handler.postDelayed(new HandoffTimeoutTask(sessionController2, sessionController2.generation.get(), 5), 45000L);
                ((SessionController) state).beginBluetoothHandoff();
            }
        }
        // The listener receives every command, whether or not it started a handoff.
        AirPlayListener listener = ((SessionController) state).listener;
        if (listener != null) {
            listener.onMessage(session, type, extra);
        }
    }

    @Override
    public void onData(AirPlaySession2 session, byte[] corners, int opacity) {
        // The mask is stored only when no session is active or this session is the active one. The
        // corners are copied so the caller can reuse its array, while the listener gets the
        // original.
        if (((SessionController) state).shuttingDown || session.closed.get()) {
            return;
        }
        if (((SessionController) state).activeSession == null || ((SessionController) state).activeSession == session) {
            ((SessionController) state).cornerMask = new SessionCornerMask(session, Arrays.copyOf(corners, corners.length), opacity);
            AirPlayListener listener = ((SessionController) state).listener;
            if (listener != null) {
                listener.onData(session, corners, opacity);
            }
        }
    }

    @Override
    public void onTunnelLog(String msg) {
        ((IapTunnel) state).session.log(msg);
    }

    @Override
    public void onWarning(String message) {
        ((SessionController) state).log(new StringBuilder().append("AirPlay transport error: ").append(message).toString());
        AirPlayListener listener = ((SessionController) state).listener;
        if (listener != null) {
            listener.onWarning(message);
        }
    }

    @Override
    public void onTunnelData(byte[] bytes) {
        // Empty chunks are ignored, and so are chunks arriving after the tunnel has closed or
        // failed.
        if (bytes.length == 0) {
            return;
        }
        synchronized (((IapTunnel) state).lock) {
            if (((IapTunnel) state).closed.get() || ((IapTunnel) state).failure != null) {
                return;
            }
            // At most 1 MiB may wait unread before the tunnel is failed
            if (((IapTunnel) state).pendingBytes + bytes.length > 1048576) {
                ((IapTunnel) state).failure = new IOException("AirPlay iAP tunnel pending-data limit exceeded");
                ((IapTunnel) state).lock.notifyAll();
                ((IapTunnel) state).close();
                return;
            }
            ((IapTunnel) state).pending.addLast(Arrays.copyOf(bytes, bytes.length));
            IapTunnel tunnel = (IapTunnel) state;
            tunnel.pendingBytes += bytes.length;
            ((IapTunnel) state).lock.notifyAll();
        }
    }

    public final void clearOnTouchEnd(MotionEvent ev) {
        // Only action 1 (up) and 3 (cancel) clear state; every other action leaves it.
        int action = ev.getActionMasked();
        if (action != 1 && action != 3) {
            return;
        }
        state = null;
    }

    /**
     * Width, height and density come from the triple's three values and must pass HudValidator.
     * The device generation is read now and handed to the resize task, which runs on the device
     * executor. The returned future maps the result through ConstantResultFunction. Invalid sizes
     * go to Logger.illegalArgument and null is returned.
     */
    public final CompletableFuture scheduleWithSize(ValueTriple size) {
        HudDevice device = (HudDevice) state;
        int width = ((Number) size.first).intValue();
        int height = ((Number) size.second).intValue();
        int density = ((Number) size.third).intValue();
        if (HudValidator.isValidSize(width, height, density)) {
            CompletableFuture output = new CompletableFuture<>();
            long snapshotId = device.generation.get();
            device.executor.execute(new ResizeTask(device, snapshotId, output, width, height, density));
            return output.thenApply(new ConstantResultFunction(0, new SwitchFunction(10)));
        }
        Logger.illegalArgument("Failed requirement.");
        return null;
    }

    public final List getAvailableCommDevices() {
        // The list call exists from API 31, so older releases get an empty list, as does any
        // thrown error. A device without a product name is given an empty name.
        if (Build.VERSION.SDK_INT < 31) {
            return (List) EmptyIterable.INSTANCE;
        }
        try {
            List<AudioDeviceInfo> available = ((AudioManager) state).getAvailableCommunicationDevices();
            ArrayList arrayList = new ArrayList<>(Collections2.collectionSizeOrDefault(available));
            for (AudioDeviceInfo info : available) {
                CharSequence productName = info.getProductName();
                String name = productName == null ? null : productName.toString();
                if (name == null) {
                    name = "";
                }
                arrayList.add(new com.evvelin.xcertplay.media.DeviceInfo(info.getId(), info.getType(), name));
            }
            return arrayList;
        } catch (Throwable th) {
            return (List) EmptyIterable.INSTANCE;
        }
    }

    /**
     * Joins a snapshot of the set taken now, with a 15-second overall limit; threads added later
     * are not waited for. Every element must be a Thread.
     */
    public final boolean awaitAllThreads(Task isAborted) {
        ConcurrentHashMap.KeySetView keySetView = (ConcurrentHashMap.KeySetView) state;
        return joinThreads(Collections2.toList(keySetView), 15000L, isAborted);
    }

    /**
     * Waits for the vehicle streams recorded by the last resendVehicleProperties and then for the
     * UI-sync connection, with both phases sharing one timeout. Stream waits use the vehicle
     * session's clock and the UI wait uses nanoTime. For example, with 2000 ms and 1500 ms spent
     * on streams, the UI wait gets about 500 ms. Returns true only when every wait succeeded.
     */
    public final boolean waitForReady(long timeoutMillis) {
        long deadlineMs = (System.nanoTime() / 1000000L) + timeoutMillis;
        boolean carPlayOk = true;
        VehicleStateSession vehicleState = ((AirPlaySession2) state).vehicleState;
        if (vehicleState != null) {
            List connections;
            synchronized (vehicleState) {
                SessionStatistics replay = vehicleState.statistics;
                connections = replay != null ? (List) replay.streams : null;
                if (connections == null) {
                    connections = (List) EmptyIterable.INSTANCE;
                }
            }
            long streamsDeadlineMs = ((Number) vehicleState.clock.b()).longValue() + timeoutMillis;
            for (VehicleStateConnection connection : (List<VehicleStateConnection>) connections) {
                long remainingMs = streamsDeadlineMs - ((Number) vehicleState.clock.b()).longValue();
                boolean streamReady;
                // A stream with no pending writes is ready at once; otherwise it waits on its
                // closed latch for the time left, and an interrupt counts as not ready.
                if (connection.pendingWrites.isEmpty()) {
                    streamReady = true;
                } else {
                    try {
                        streamReady = connection.closedLatch.await(remainingMs < 0L ? 0L : remainingMs, TimeUnit.MILLISECONDS);
                    } catch (Throwable th) {
                        streamReady = false;
                    }
                }
                if (!streamReady) {
                    carPlayOk = false;
                }
            }
        }
        DataStreamSession dataStream = ((AirPlaySession2) state).dataStream;
        long remainingMs2 = deadlineMs - (System.nanoTime() / 1000000L);
        if (remainingMs2 < 0L) {
            remainingMs2 = 0L;
        }
        UiSyncConnection uiSync;
        synchronized (dataStream) {
            uiSync = dataStream.uiSync;
        }
        boolean uiReady;
        // Without an open UI-sync socket there is nothing to wait for, so that part counts as
        // ready.
        if (uiSync != null && uiSync.socket != null && !uiSync.closed.get()) {
            try {
                uiReady = uiSync.startLatch.await(remainingMs2, TimeUnit.MILLISECONDS);
            } catch (Throwable th2) {
                uiReady = false;
            }
        } else {
            uiReady = true;
        }
        return carPlayOk && uiReady;
    }

    // Counts the frames at the head of the queue and finds their newest timestamp.
    public final synchronized FrameBacklog summarizeMediaQueue() {
        // Counts only the frames before the first non-frame message and takes the largest
        // receivedNs among them. With no leading frames the count is 0 and the timestamp is null.
        // It shares the monitor with enqueue.
        Iterator iterator = ((LinkedBlockingQueue) state).iterator();
        int count = 0;
        Long newestTimestampMicros = null;
        while (iterator.hasNext()) {
            ParkingCallback message = (ParkingCallback) iterator.next();
            if (!(message instanceof Frame)) {
                break;
            }
            count++;
            long timestamp = ((Frame) message).receivedNs;
            newestTimestampMicros = newestTimestampMicros != null
                    ? Math.max(newestTimestampMicros.longValue(), timestamp) : timestamp;
        }
        return new FrameBacklog(count, newestTimestampMicros);
    }

    /**
     * Copies the layout's position, size and flags into HudLayoutData, or passes null when there
     * is no layout, and submits one HUD task to the device. The returned future's result is mapped
     * through DispatchFunction.
     */
    public CompletableFuture applyLayout(HudLayout layout) {
        HudDevice device = (HudDevice) state;
        HudLayoutData data = layout != null
                ? new HudLayoutData(layout.left, layout.top, layout.width, layout.height, layout.flags)
                : null;
        CompletableFuture future = device.submit(new HudTask(24, data, device));
        return future.thenApply(new DispatchFunction(1, new SwitchFunction(11)));
    }
}
