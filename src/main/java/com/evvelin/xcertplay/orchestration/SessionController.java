package com.evvelin.xcertplay.orchestration;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pGroup;
import android.os.Handler;
import android.os.Build;
import android.os.HandlerThread;
import android.util.Log;

import com.evvelin.xcertplay.AirPlayListener;
import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.CarPlayEventHandler;
import com.evvelin.xcertplay.DeferredActionRunnable;
import com.evvelin.xcertplay.PairingCache;
import com.evvelin.xcertplay.PairingKeyStore;
import com.evvelin.xcertplay.AppContextHolder;
import com.evvelin.xcertplay.ArtworkCallback;
import com.evvelin.xcertplay.MediaKeysController;
import com.evvelin.xcertplay.SettingsActionDispatcher;
import com.evvelin.xcertplay.SessionFlags;
import com.evvelin.xcertplay.TeardownTask;
import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.airplay.AirPlayConfig;
import com.evvelin.xcertplay.airplay.AirPlayEvent;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlayMedia;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.SessionListener;
import com.evvelin.xcertplay.airplay.UniqueId;
import com.evvelin.xcertplay.hud.BydCallController;
import com.evvelin.xcertplay.hud.HostEventLambda;
import com.evvelin.xcertplay.iap2.message.WirelessSessionParameters;
import com.evvelin.xcertplay.iap2.session.Iap2Session;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.location.LocationTracker;
import com.evvelin.xcertplay.media.MediaLampSync;
import com.evvelin.xcertplay.media.NowPlayingHolder;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.media.NowPlayingParser;
import com.evvelin.xcertplay.media.NowPlayingTracker;
import com.evvelin.xcertplay.mfi.CoprocessorSession;
import com.evvelin.xcertplay.mfi.MfiAccessory;
import com.evvelin.xcertplay.network.AirPlayAttachment;
import com.evvelin.xcertplay.network.AirplayControlListener;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.network.ConnectionMonitor;
import com.evvelin.xcertplay.network.HotspotAutoEnabler;
import com.evvelin.xcertplay.network.HotspotPreferences;
import com.evvelin.xcertplay.network.HotspotSelection;
import com.evvelin.xcertplay.network.HotspotStateProbe;
import com.evvelin.xcertplay.network.HotspotStationMonitor;
import com.evvelin.xcertplay.network.HotspotTracker;
import com.evvelin.xcertplay.network.P2pCreationRequest;
import com.evvelin.xcertplay.network.HotspotWatchdog;
import com.evvelin.xcertplay.network.HotspotWifiUtils;
import com.evvelin.xcertplay.network.LocalHotspotManager;
import com.evvelin.xcertplay.network.MdnsRecordBuilder;
import com.evvelin.xcertplay.network.NetworkHandle;
import com.evvelin.xcertplay.network.PlaybackSession;
import com.evvelin.xcertplay.network.SessionTask;
import com.evvelin.xcertplay.network.StartupFailureReason;
import com.evvelin.xcertplay.network.StationLister;
import com.evvelin.xcertplay.network.WiredBonjourResponder;
import com.evvelin.xcertplay.network.WifiP2pGroupCreator;
import com.evvelin.xcertplay.network.WirelessStartupException;
import com.evvelin.xcertplay.transport.ArtworkTransfer;
import com.evvelin.xcertplay.transport.BootstrapTransport;
import com.evvelin.xcertplay.transport.CarPlayDiscovery;
import com.evvelin.xcertplay.transport.ChannelCloser;
import com.evvelin.xcertplay.transport.Ch341I2cTransport;
import com.evvelin.xcertplay.transport.Iap2IdentificationConfig;
import com.evvelin.xcertplay.transport.IapEvent;
import com.evvelin.xcertplay.transport.MfiUsbPermissionGrant;
import com.evvelin.xcertplay.transport.OutgoingMessage;
import com.evvelin.xcertplay.transport.PermissionDenied;
import com.evvelin.xcertplay.transport.Result;
import com.evvelin.xcertplay.transport.StepResult;
import com.evvelin.xcertplay.transport.TransportConfig;
import com.evvelin.xcertplay.transport.TransportHandle;
import com.evvelin.xcertplay.transport.TransportLink;
import com.evvelin.xcertplay.transport.TransportOpened;
import com.evvelin.xcertplay.transport.TransportResult;
import com.evvelin.xcertplay.transport.UsbTransport;
import com.evvelin.xcertplay.transport.TransportMonitor;
import com.evvelin.xcertplay.transport.UsbPermissionGrant;
import com.evvelin.xcertplay.transport.VehicleStatusSource;
import com.evvelin.xcertplay.transport.WifiSecurity;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AddressFamilySelector;
import unnamed.ConnectionGate;
import unnamed.Collections2;
import unnamed.GroupRequest;
import unnamed.MultiActionTask;
import unnamed.MultiStateHolder;
import unnamed.Ranges;
import unnamed.StartGate;
import unnamed.StepContinuation;
import unnamed.UnaryFunction;

/**
 * Drives one CarPlay connection for the host: the MFi coprocessor, the wired iPhone over USB or the
 * wireless start over Bluetooth and the car hotspot, the AirPlay session on top, and the teardown.
 * Every start bumps generation; work carrying an older generation finds itself stale and stops.
 */
public final class SessionController implements Closeable {
    public static final String TAG = "xcertplay-usb";
    /** Counts controllers made in this process. */
    public static final AtomicInteger sessionCounter = new AtomicInteger();

    public final Context context;
    public final SessionConfig config;
    public final Iap2IdentificationConfig identification;
    public final AirPlayListener listener;
    public final UnaryFunction statusSink;
    public final UnaryFunction logSink;
    public final int id = sessionCounter.incrementAndGet();
    public final CarPlayBridge bridge = new CarPlayBridge(this);
    public final HandlerThread handlerThread = new HandlerThread("xcertplay-session");
    public final Handler handler;
    public final ExecutorService executor = Executors.newCachedThreadPool(daemon("xcertplay-session-worker"));
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(daemon("xcertplay-session-background"));
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(daemon("xcertplay-session-timer"));
    public final Object stateLock = new Object();
    public final Object lock = new Object();
    public final AtomicInteger generation = new AtomicInteger();
    public final AtomicInteger attachCount = new AtomicInteger();
    public final AtomicInteger nextSlot = new AtomicInteger();
    public final AtomicInteger configureCount = new AtomicInteger();
    public final AtomicInteger dashboardUpdates = new AtomicInteger();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AtomicBoolean tunnelReady = new AtomicBoolean();
    public final AtomicBoolean handoffRequested = new AtomicBoolean();
    public final AtomicBoolean bluetoothHandoffRequested = new AtomicBoolean();
    public final AtomicBoolean fallbackActive = new AtomicBoolean();
    public final AtomicBoolean bootstrapRetained = new AtomicBoolean();
    public final AtomicBoolean failureReported = new AtomicBoolean();
    public final ConnectionSlot tunnelSlot = new ConnectionSlot();
    public final ConnectionGate gate = new ConnectionGate();
    public final DeviceSet deviceSet;
    /** I2C addresses probed for the MFi coprocessor. */
    public final List<Integer> addresses;
    /** USB permission requests in flight, by device name. */
    public final Map<String, UsbDevice> pendingDevices = new ConcurrentHashMap<>();
    /** Generations for which an AirPlay session started. */
    public final Set<Integer> startedGenerations = ConcurrentHashMap.newKeySet();
    /** Named close tasks run by close(), in the order they were added. */
    public final Map<String, Runnable> closeTasks = new ConcurrentHashMap<>();
    public final CountDownLatch teardownDone = new CountDownLatch(1);
    public final CountDownLatch vpnServiceLatch = new CountDownLatch(1);
    public final NowPlayingHolder nowPlaying = new NowPlayingHolder();
    public final NowPlayingParser nowPlayingParser = new NowPlayingParser();
    /** Wired USB open attempts so far. */
    public volatile int attemptCount;
    public volatile ConnectionStage stage = ConnectionStage.IDLE;
    public volatile CarPlayStatus status;
    public volatile boolean closed;
    public volatile boolean shuttingDown;
    public volatile boolean enabled = true;
    public volatile boolean sessionActivated;
    public volatile boolean hdrEnabled;
    public volatile boolean forceDashboardRefresh;
    public volatile AirPlaySession2 activeSession;
    public volatile SessionCornerMask cornerMask;
    public volatile TimeoutScheduler timeoutScheduler;
    public volatile HotspotWatchdog watchdog;
    public volatile HotspotStationMonitor stationMonitor;
    /** The Wi-Fi Direct group owner of a WIFI_P2P wireless start. */
    public volatile ConnectionMonitor wifiDirect;
    /** Records the Wi-Fi Direct group as confirmed; run once, when the iPhone's first AirPlay connection arrives. */
    public volatile StepContinuation wifiDirectConfirmation;
    public volatile SessionState sessionState;
    public volatile SessionFlags pendingSetup;
    public volatile Object pendingState;
    public volatile Object tunnelControl;
    public volatile Object videoProjection;
    public volatile Object zoomRange;
    public volatile Iap2Session iap2Session;
    public volatile Iap2Session tunnelSession;
    public volatile Iap2Session wiredSession;
    public volatile Iap2Session wirelessSession;
    public volatile AutoCloseable usbmuxSession;
    public volatile AutoCloseable mfiSession;
    public volatile AutoCloseable scanPause;
    public volatile AutoCloseable locationProvider;
    public volatile Object pendingAuth;
    public volatile Object pendingAuthReply;
    public volatile ControlChannel controlChannel;
    public volatile ControlLink controlLink;
    public volatile TransportHandle activeTransport;
    public volatile TransportHandle transportHandle;
    public volatile BootstrapTransport bootstrap;
    public volatile TransportMonitor transportMonitor;
    public volatile CarPlayDiscovery discovery;
    public volatile CarPlayVpnService vpnService;
    public volatile VpnServiceConnection vpnConnection;
    public volatile StartGate startGate;
    public volatile InetAddress localAddress;
    public volatile AddressFamilySelector addressFamilies;
    public volatile String interfaceHint;
    public volatile HotspotRequest request;
    public volatile OutgoingMessage outgoing;
    public volatile VehicleStatusSource vehicleStatusSource;
    public volatile String videoFormat;
    public volatile Object lastConfigKey;
    public volatile Object lastDashboardKey;
    public volatile String lastDashboardContent;
    /** Now-playing and playing-state changes go to the media-keys hub and the lamp. */
    public volatile UnaryFunction nowPlayingCallback = new CarPlayEventHandler(this, 1);
    public volatile UnaryFunction playingCallback = new CarPlayEventHandler(this, 0);
    public volatile Long startSessionSentAt;
    public volatile String accessoryName;
    public volatile boolean cleanlyClosed;

    public SessionController(Context context, SessionConfig config, Iap2IdentificationConfig identification, AirPlayListener listener,
            UnaryFunction statusSink, UnaryFunction logSink, List<Integer> addresses, Set allowedDevices) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.identification = identification;
        this.listener = listener;
        this.statusSink = statusSink;
        this.logSink = logSink;
        this.addresses = addresses;
        this.deviceSet = new DeviceSet(allowedDevices);
        this.accessoryName = identification != null ? identification.name : null;
        // With location reporting on, the wired, Bluetooth and tunnel links answer the iPhone's location
        // requests from the head unit's fixes; teardown's location provider step closes the source.
        if (this.context.getSharedPreferences("xcertplay_airplay", 0).getBoolean("location_reporting_enabled", false)) {
            transportHandle = new TransportHandle(this.context, new LocationTracker(Arrays.asList("gps", "fused", "network")));
            locationProvider = transportHandle;
        }
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    // ---- clocks and formatting

    /** Milliseconds since a System.nanoTime reading. */
    public static long elapsedSince(long startNanos) {
        return (System.nanoTime() - startNanos) / 1000000L;
    }

    /** Length and the first 32 bytes in hex, e.g. "5 bytes 4040000501". */
    public static String describeBytes(byte[] bytes) {
        StringBuilder text = new StringBuilder().append(bytes.length).append(" bytes ");
        for (int i = 0; i < Math.min(32, bytes.length); i++) {
            text.append(String.format("%02x", bytes[i] & 0xff));
        }
        if (bytes.length > 32) text.append("...");
        return text.toString();
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    // ---- logging

    public final void log(String message) {
        Log.i(TAG, "[" + id + "] " + message);
        UnaryFunction sink = logSink;
        if (sink != null) {
            try {
                sink.invoke(message);
            } catch (Throwable ignored) {
            }
        }
    }

    /** Component messages (iAP2, AirPlay, transport) go into the session log as they are. */
    public final void onMessage(String message) {
        log(message);
    }

    public final void logEvent(String message) {
        log(message);
    }

    /** Lines for connection troubleshooting; logcat only unless verbose tracing is on. */
    public final void connectionDiagnostic(String message) {
        Log.i(TAG, "CONNECTION_DIAGNOSTIC [" + id + "] " + message);
        if (Log.isLoggable("DiPlayTrace", Log.VERBOSE)) log(message);
    }

    public final void debugLog(String message) {
        if (Log.isLoggable("DiPlayTrace", Log.VERBOSE)) {
            log(message);
        } else {
            Log.d(TAG, "[" + id + "] " + message);
        }
    }

    public final void logDiagnostic(String message) {
        debugLog(message);
    }

    public final void trace(String message) {
        log(message);
    }

    public final void logFailure(String message, Throwable error) {
        Log.w(TAG, message, error);
        String detail = error.getMessage();
        log(message + ": " + error.getClass().getSimpleName() + (detail == null ? "" : " " + detail));
    }

    // ---- status

    /**
     * Publishes a status. With a generation, a status from an attempt that is no longer current is
     * dropped.
     */
    public final void setStatus(CarPlayStatus newStatus, Integer forGeneration) {
        if (forGeneration != null && forGeneration != generation.get()) return;
        status = newStatus;
        log("status " + newStatus);
        UnaryFunction sink = statusSink;
        if (sink != null) {
            sink.invoke(newStatus);
        }
    }

    public final void reportFailure(Throwable error, Object unused) {
        if (closed) return;
        logFailure("CarPlay connection failed", error);
        String message = error.getMessage();
        ConnectionFailureException known = error instanceof ConnectionFailureException ? (ConnectionFailureException) error : null;
        if (failureReported.compareAndSet(false, true)) {
            setStatus(new CarPlayStatus.Failed(message == null ? error.getClass().getSimpleName() : message, false, null,
                    known != null ? known.cause : null), null);
        }
        stopAll();
    }

    // ---- generations and state

    public final boolean isActive() {
        return !closed && activeSession != null;
    }

    public final boolean isActive(int forGeneration) {
        return !closed && forGeneration == generation.get();
    }

    public final boolean isRunning() {
        return !closed && stage != ConnectionStage.IDLE;
    }

    /** The last published status, as text. */
    public final String getStatus() {
        CarPlayStatus current = status;
        return current == null ? null : current.toString();
    }

    public final String getDetails() {
        AirPlaySession2 session = activeSession;
        return "transport=" + config.transport + " stage=" + stage + " generation=" + generation.get() + " session=" + (session == null ? "none" : "active");
    }

    public final boolean isWired() {
        return config.transport == TransportKind.WIRED;
    }

    /** True when a wireless step of this generation must stop: closed, cancelled, another stage or a newer generation. */
    public final boolean isStale(int forGeneration) {
        return closed || stage != ConnectionStage.WIRELESS || forGeneration != generation.get() || cancelled.get();
    }

    public final boolean isSuperseded(int forGeneration) {
        return closed || forGeneration != generation.get();
    }

    /** Whether an AirPlay session was started for this generation. */
    public final boolean hasSession(int forGeneration) {
        return startedGenerations.contains(forGeneration);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        log("controller " + (enabled ? "enabled" : "disabled"));
        if (!enabled) stopAll();
    }

    // ---- start

    /** Starts the configured connection under a new generation. */
    public final void start() {
        int next = generation.incrementAndGet();
        failureReported.set(false);
        if (config.transport == TransportKind.WIRELESS) {
            startWireless(next);
        } else {
            handler.post(() -> startWired(next));
        }
    }

    /** Wired start: the MFi chip first when it is behind a CH341 adapter, then the iPhone. */
    public final void startWired(int forGeneration) {
        if (closed || forGeneration != generation.get()) return;
        // The wired network reaches Android through the VPN service; the connection publishes it.
        if (vpnConnection == null) {
            VpnServiceConnection connection = new VpnServiceConnection(this);
            if (context.bindService(new Intent(context, CarPlayVpnService.class), connection, Context.BIND_AUTO_CREATE)) {
                vpnConnection = connection;
            }
        }
        if (ChipTransport.USB_CH341.name().equals(context.getSharedPreferences("xcertplay_airplay", 0).getString("mfi_target", null))) {
            stage = ConnectionStage.MFI;
            setStatus(CarPlayStatus.DiscoveringMfi.INSTANCE, forGeneration);
            findMfiAdapter(forGeneration);
        } else {
            startChannel();
        }
    }

    /** Looks for the CH341 adapter among the attached devices; without one, waits for an attach. */
    public final void findMfiAdapter(int forGeneration) {
        for (UsbDevice device : usbManager().getDeviceList().values()) {
            // WCH CH341 in I2C mode.
            if (device.getVendorId() == 0x1a86 && device.getProductId() == 0x5512) {
                if (usbManager().hasPermission(device)) {
                    connectMfi(new MfiUsbPermissionGrant(device));
                } else {
                    setStatus(CarPlayStatus.RequestingMfiPermission.INSTANCE, forGeneration);
                    requestUsbPermission(device, true);
                    handler.postDelayed(new MfiUsbPermissionRetry(this, forGeneration, device, System.nanoTime() + 60000000000L), 500L);
                }
                return;
            }
        }
        handleUnavailable();
    }

    /** The MFi adapter is not there (or answered nothing): wait for it and look again. */
    public final void handleUnavailable() {
        if (closed) return;
        int current = generation.get();
        setStatus(CarPlayStatus.WaitingForMfi.INSTANCE, current);
        handler.postDelayed(() -> {
            if (!closed && stage == ConnectionStage.MFI && current == generation.get()) findMfiAdapter(current);
        }, 2000L);
    }

    /** Opens the CH341 adapter; the result goes to the MFi probe when the controller is still at the MFi stage. */
    public final void connectMfi(MfiUsbPermissionGrant grant) {
        if (closed || stage != ConnectionStage.MFI) return;
        int current = generation.get();
        pendingDevices.remove(grant.device.getDeviceName());
        log("mfi CH341 permission granted device=" + grant.device.getDeviceName());
        executor.execute(() -> {
            TransportResult result = TransportHandle.open(context, grant.device);
            if (current == generation.get()) {
                new CarPlayEventHandler(this, 10).invoke(result);
            } else if (result instanceof TransportOpened) {
                ((TransportOpened) result).handle.close();
            }
        });
    }

    /** Reads the four version registers of a possible coprocessor at one I2C address. */
    public static MfiCandidateProbe probeCandidate(Ch341I2cTransport transport, int address) {
        try {
            return new MfiCandidateProbe(address, transport.transfer(new byte[]{0}, address, 4), null);
        } catch (Exception e) {
            return new MfiCandidateProbe(address, null, e.getClass().getSimpleName());
        }
    }

    /**
     * The configured address that answered with the newest protocol wins; when none answered, the
     * prober's own pick stays.
     */
    public final CoprocessorSession selectCoprocessor(CoprocessorSession found, Ch341I2cTransport transport, Map probes) {
        MfiCandidateProbe best = null;
        for (Object value : probes.values()) {
            MfiCandidateProbe probe = (MfiCandidateProbe) value;
            if (probe.responded() && (best == null || probe.protocolMajor() > best.protocolMajor())) best = probe;
        }
        if (best == null || best.address == found.address) return found;
        return new CoprocessorSession(transport, best.address);
    }

    /** MFi is ready (or not needed): look for the iPhone on USB. */
    public final void startChannel() {
        if (closed) return;
        int current = generation.get();
        stage = ConnectionStage.IPHONE;
        setStatus(CarPlayStatus.DiscoveringIphone.INSTANCE, current);
        for (Object device : usbDeviceList().devices()) {
            onDeviceAttached((UsbDevice) device);
            return;
        }
        setStatus(CarPlayStatus.WaitingForIphone.INSTANCE, current);
    }

    /** An iPhone was attached (or is already there): ask for access, or connect when granted. */
    public final void onDeviceAttached(UsbDevice device) {
        if (closed || (stage != ConnectionStage.IPHONE && stage != ConnectionStage.IDLE)) return;
        stage = ConnectionStage.IPHONE;
        if (usbManager().hasPermission(device)) {
            connectIphone(new UsbPermissionGrant(device));
            return;
        }
        setStatus(CarPlayStatus.RequestingIphonePermission.INSTANCE, null);
        requestUsbPermission(device, true);
        handler.postDelayed(new IphoneUsbPermissionRetry(this, generation.get(), device, System.nanoTime() + 60000000000L, false), 500L);
    }

    /** The iPhone came back after switching configuration. */
    public final void onReenumerated(UsbDevice device) {
        if (closed) return;
        log("USB: the iPhone is back as " + device.getDeviceName());
        stage = ConnectionStage.CONNECTING_CONTROL;
        setStatus(CarPlayStatus.OpeningDataPaths.INSTANCE, null);
        if (usbManager().hasPermission(device)) {
            connectIphone(new UsbPermissionGrant(device));
        } else {
            requestUsbPermission(device, true);
        }
    }

    /** Connects to the iPhone the user let us use; the outcome goes to HostEventLambda kind 6. */
    public final void connectIphone(UsbPermissionGrant grant) {
        if (closed) return;
        UsbDevice device = grant.device;
        attemptCount++;
        pendingDevices.remove(device.getDeviceName());
        log("USB permission granted device=" + device.getDeviceName() + " attempt=" + attemptCount);
        setStatus(CarPlayStatus.SelectingConfiguration.INSTANCE, null);
        deviceSet.stage = DeviceStage.BOOTSTRAP;
        int current = generation.get();
        executor.execute(() -> {
            Result connected = UsbTransport.connect(context, device);
            if (!closed && current == generation.get()) new HostEventLambda(6, this, device).invoke(connected);
        });
    }

    /** The iPhone's data paths (NCM network, iAP2 and the rest) on the connected device. */
    public final TransportLink openTransport(UsbDevice device) throws IOException {
        setStatus(CarPlayStatus.OpeningDataPaths.INSTANCE, null);
        TransportLink link = TransportLink.open(context, device, this);
        deviceSet.stage = DeviceStage.RUNNING;
        try {
            startUsbNetwork(link);
        } catch (Throwable error) {
            closeQuietly(link);
            throw error;
        }
        return link;
    }

    /** Runs the wired CarPlay control on its own thread until the link ends. */
    public final void startSession(ChannelCloser connection, TransportLink link) {
        if (closed) {
            closeQuietly(link);
            return;
        }
        int current = generation.get();
        stage = ConnectionStage.CONNECTING_CONTROL;
        setStatus(CarPlayStatus.ConnectingControl.INSTANCE, current);
        Thread thread = new Thread(() -> {
            try {
                setStatus(CarPlayStatus.RunningControl.INSTANCE, current);
                link.run(connection, this);
                if (!closed && current == generation.get()) setStatus(CarPlayStatus.ControlEnded.INSTANCE, current);
            } catch (Throwable error) {
                if (!closed && current == generation.get()) reportFailure(error, null);
            } finally {
                deviceSet.stage = DeviceStage.DETACHED;
            }
        }, "xcertplay-wired-control");
        thread.setDaemon(true);
        controlLink = new ControlLink(thread, link);
        thread.start();
    }

    /** A permission outcome for the device the current stage waits for. */
    public final void emit(UsbPermissionGrant grant) {
        if (stage == ConnectionStage.MFI) {
            connectMfi(new MfiUsbPermissionGrant(grant.device));
        } else {
            connectIphone(grant);
        }
    }

    /**
     * Asks for access to a USB device once at a time: first through approved ADB, then with the
     * system dialog.
     */
    public final void requestUsbPermission(UsbDevice device, boolean viaAdb) {
        String key = device.getDeviceName();
        int current = generation.get();
        if (viaAdb) {
            if (pendingDevices.putIfAbsent(key, device) != null) return;
            executor.execute(new UsbPermissionTask(this, device, stage, current, key));
            return;
        }
        trace("USB permission requested from the system device=" + key);
        Intent intent = new Intent(usbDeviceList().permissionAction).setPackage(context.getPackageName());
        usbManager().requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
    }

    public final UsbManager usbManager() {
        return context.getSystemService(UsbManager.class);
    }

    /** The USB discovery of this controller, made on first use. */
    public final synchronized CarPlayDiscovery usbDeviceList() {
        CarPlayDiscovery current = discovery;
        if (current == null) {
            current = (CarPlayDiscovery) new SessionDispatcher(this, 2).execute();
            discovery = current;
            // An iPhone attached later reaches onDeviceAttached through DispatchFunction 0.
            HostEventLambda attached = new HostEventLambda(12, current, new DispatchFunction(1, this, SessionController.class,
                    "onDeviceAttached", "onDeviceAttached(Landroid/hardware/usb/UsbDevice;)V", 0, 0));
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    attached.invoke(intent);
                }
            };
            context.registerReceiver(receiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));
            addCloseTask("USB attach receiver", () -> context.unregisterReceiver(receiver));
            // The answer to a USB permission request reaches handleEvent as a grant or a denial.
            HostEventLambda answered = new HostEventLambda(11, current, new ActionDispatcher(1, this, SessionController.class,
                    "handleEvent", "handleEvent(Lcom/evvelin/xcertplay/transport/IapEvent;)V", 0, 29));
            BroadcastReceiver permission = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    answered.invoke(intent);
                }
            };
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(permission, new IntentFilter(current.permissionAction), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(permission, new IntentFilter(current.permissionAction));
            }
            addCloseTask("USB permission receiver", () -> context.unregisterReceiver(permission));
        }
        return current;
    }

    /**
     * Wired start poll: done once the controller closed or the iPhone opened its AirPlay session
     * over the USB network; pending while it has not.
     */
    public static StepResult pollWiredStart(TransportLink link, SessionController controller, TransportConfig config, NetworkHandle network) {
        if (controller.closed || controller.activeSession != null) return StepResult.DONE;
        return StepResult.PENDING;
    }

    /**
     * The control client asks whether to send CarPlay StartSession again: yes while no AirPlay
     * session came since the USB network opened, after announcing the AirPlay service once more.
     */
    public static Boolean startAgain(TransportLink link, SessionController controller, TransportConfig config, WiredBonjourResponder mdnsResponder) {
        if (controller.closed || controller.activeSession != null) return Boolean.FALSE;
        controller.log("wired start: no AirPlay connection since the USB network opened; announcing AirPlay again");
        if (mdnsResponder != null) mdnsResponder.startAnnouncing();
        return Boolean.TRUE;
    }

    /** A USB permission answer seen by the bootstrap. */
    public final void handleTransition(IapEvent event) {
        if (closed) return;
        trace("USB transition " + event);
        handleEvent(event);
    }

    public final void closeTransport(BootstrapTransport transport) {
        closeQuietly(transport);
        if (bootstrap == transport) bootstrap = null;
    }

    // ---- wireless

    /** Starts (or restarts) wireless CarPlay under the given generation. */
    public final void startWireless(int forGeneration) {
        synchronized (stateLock) {
            if (closed || forGeneration != generation.get()) return;
            stage = ConnectionStage.WIRELESS;
            cancelled.set(false);
            tunnelReady.set(false);
            handoffRequested.set(false);
            bluetoothHandoffRequested.set(false);
            fallbackActive.set(false);
            bootstrapRetained.set(false);
            tunnelSlot.reset();
            tunnelControl = null;
            SessionState previous = sessionState;
            if (previous != null) previous.end();
            sessionState = new SessionState(forGeneration, this, null);
        }
        log("wireless start generation=" + forGeneration);
        setStatus(CarPlayStatus.ConnectingBluetooth.INSTANCE, forGeneration);
        SessionState attempt = sessionState;
        executor.execute(() -> {
            try {
                // Bluetooth iAP2 with the phone, the car hotspot and the AirPlay listener; returns
                // when the Bluetooth link ends.
                BootstrapTransport.connectWireless(this, forGeneration, new AirplayControlListener(this, forGeneration, attempt));
                if (!isStale(forGeneration) && !handoffRequested.get()) failWith(new IOException("Wireless CarPlay Bluetooth link closed"), forGeneration);
            } catch (IOException error) {
                if (!isStale(forGeneration)) failWith(error, forGeneration);
            }
        });
        // No AirPlay TCP within 30 s of the start fails this generation (HandoffCheck phase 7).
        long timeoutMs = 30000L;
        java.util.concurrent.ScheduledFuture<?> noTcp = scheduler.schedule(() -> new HandoffCheck(this, forGeneration, 7).execute(), timeoutMs, TimeUnit.MILLISECONDS);
        SessionState state = sessionState;
        synchronized (state) {
            state.timeout = () -> noTcp.cancel(false);
        }
    }

    /** Tries the wireless start again for the generation, when it is still current. */
    public final void retryStart(int forGeneration) {
        if (isSuperseded(forGeneration)) return;
        teardown(null, forGeneration);
        int next = generation.incrementAndGet();
        log("wireless retry generation=" + forGeneration + " -> " + next);
        startWireless(next);
    }

    public final void failStart(int forGeneration, String message) {
        if (isSuperseded(forGeneration)) return;
        failWith(new IOException(message), forGeneration);
    }

    /** Reports a failed wireless attempt once and ends it. */
    public final void failWith(IOException error, int forGeneration) {
        if (isSuperseded(forGeneration)) return;
        SessionState state = sessionState;
        if (state != null) state.end();
        cancelled.set(true);
        String message = error.getMessage();
        ConnectionPhase cause = error instanceof ConnectionFailureException ? ((ConnectionFailureException) error).cause : null;
        log("wireless failed generation=" + forGeneration + ": " + message);
        if (failureReported.compareAndSet(false, true)) {
            setStatus(new CarPlayStatus.Failed(message == null ? error.getClass().getSimpleName() : message, false, null, cause), forGeneration);
        }
    }

    /** The known cause of a startup error, named like the failure it describes; null when it has none. */
    public final ConnectionFailureException classifyFailure(IOException error) {
        if (error instanceof ConnectionFailureException) return (ConnectionFailureException) error;
        if (!(error instanceof WirelessStartupException)) return null;
        Object reason = ((WirelessStartupException) error).reason;
        for (ConnectionPhase phase : ConnectionPhase.values()) {
            if (reason != null && phase.name().equals(reason.toString())) {
                return new ConnectionFailureException(phase, error.getMessage(), error);
            }
        }
        return null;
    }

    /** After 12 s of silence: a startup failure when no AirPlay connection came for the generation. */
    public final WirelessStartupException detectStartupFailure(Object tracker, String why) {
        if (activeSession != null || gate.tcpAccepted) return null;
        return new WirelessStartupException(StartupFailureReason.FIRST_TCP_TIMEOUT, "No AirPlay TCP after CarPlay StartSession (" + why + ")", null);
    }

    public final void reportStartupFailure(WirelessStartupException error, int forGeneration) {
        ConnectionFailureException classified = classifyFailure(error);
        failWith(classified != null ? classified : error, forGeneration);
    }

    /** Ends a wireless attempt: its AirPlay and tunnel pieces and, unless it is kept, the Bluetooth bootstrap. */
    public final void teardown(Object reason, int forGeneration) {
        synchronized (stateLock) {
            if (forGeneration != generation.get() && !closed) return;
            cancelled.set(true);
            SessionState state = sessionState;
            if (state != null) state.end();
            tunnelSlot.reset();
            tunnelControl = null;
        }
        Iap2Session tunnel = tunnelSession;
        tunnelSession = null;
        closeQuietly(tunnel);
        closeQuietly(watchdog);
        closeQuietly(stationMonitor);
        if (!bootstrapRetained.get()) closeBootstrap();
    }

    public static void teardown$default(SessionController controller, Object reason, int forGeneration, int mask) {
        controller.teardown(null, forGeneration);
    }

    /** Stops the wireless attempt of this generation (from a startup check). */
    public static void stopSession(SessionController controller, Object reason, int forGeneration, int mask) {
        controller.teardown(null, forGeneration);
    }

    public final void beginBluetoothHandoff() {
        handoffRequested.set(true);
        log("wireless Bluetooth handoff begins generation=" + generation.get() + " tunnelReady=" + tunnelReady.get());
        if (tunnelReady.get()) completeHandoff();
    }

    /** Once the tunnel is up and the iPhone asked for the handoff, the bootstrap is closed on a worker. */
    public final void completeHandoff() {
        if (!handoffRequested.get() || !tunnelReady.get()) return;
        new Thread(new HandoffTimeoutTask(this, generation.get(), 4), "xcertplay-wireless-handoff").start();
    }

    public final void closeBootstrap() {
        BootstrapTransport transport = bootstrap;
        if (transport != null) closeTransport(transport);
    }

    /** The iPhone reached AirPlay over the hotspot: the pending hotspot state of the attempt is done with. */
    public final void resetHotspotState() {
        synchronized (stateLock) {
            pendingState = null;
        }
    }

    /** A state to apply when the session settles; false after close. */
    public final boolean applySessionState(Object state, boolean apply) {
        if (closed) return false;
        synchronized (stateLock) {
            pendingState = apply ? state : null;
        }
        return true;
    }

    /** Attaches the VPN service that carries the wired network and the AirPlay listener. */
    public static void attachVpn(SessionController controller, CarPlayVpnService service, Object unused, int mask) {
        controller.vpnService = service;
        controller.vpnServiceLatch.countDown();
        controller.log("VPN service attached");
    }

    // ---- iAP2 and AirPlay traffic

    /** iAP2 frames from the iPhone: route guidance goes to the HUD outputs and the glance; now-playing updates the holder and tells the callbacks. */
    public final void onRouteFrame(Iap2Frame frame) {
        com.evvelin.xcertplay.hud.HudBridge.onRouteFrame(frame);
        com.evvelin.xcertplay.glance.GlanceState.INSTANCE.onMessage(frame);
        String line = NowPlayingTracker.INSTANCE.describeMessage(frame);
        if (line != null) log(line);
        NowPlayingInfo info = nowPlayingParser.parseNowPlaying(frame);
        if (info == null) return;
        boolean wasPlaying;
        synchronized (nowPlaying) {
            wasPlaying = nowPlaying.info.playing;
            nowPlaying.info = info;
        }
        UnaryFunction infoCallback = nowPlayingCallback;
        if (infoCallback != null) infoCallback.a(info);
        UnaryFunction playing = playingCallback;
        if (playing != null && wasPlaying != info.playing) playing.a(info.playing);
    }

    public final void onArtworkTransfer(ArtworkTransfer transfer) {
        debugLog("iAP2 artwork id=" + transfer.artworkId + " bytes=" + transfer.bytes.length);
        // The cover is decoded on the hub's worker and kept for the media keys while this session owns them.
        AppContextHolder.executor.execute(() -> new ArtworkCallback(3, MediaKeysController.INSTANCE, MediaKeysController.class, "onArtwork",
                "onArtwork(Ljava/lang/Object;ILcom/evvelin/xcertplay/AmbientArtwork;)V", 0, 0).invoke(this, transfer.artworkId,
                new SettingsActionDispatcher(1, AppContextHolder.INSTANCE, AppContextHolder.class, "decodeArtwork",
                        "decodeArtwork([B)Lcom/evvelin/xcertplay/AmbientArtwork;", 0, 1).invoke(transfer.bytes)));
    }

    /** A USB permission answer: a grant goes on with the device at once, a denial ends in the failed status. */
    public final void handleEvent(IapEvent event) {
        log("iAP2 event " + event);
        if (closed) return;
        if (event instanceof UsbPermissionGrant) {
            handler.post(() -> emit((UsbPermissionGrant) event));
        } else if (event instanceof PermissionDenied && failureReported.compareAndSet(false, true)) {
            setStatus(new CarPlayStatus.Failed(stage == ConnectionStage.MFI ? "MFi USB permission was not granted; reconnect the CH341 to retry"
                    : "iPhone USB permission was not granted; tap Reconnect iPhone to retry", false, null, null), null);
        }
    }

    /** AirPlay events for this controller; true when the event was taken. */
    public final boolean handleEvent(AirPlayEvent event, boolean internal) {
        if (closed) return false;
        debugLog("AirPlay event " + event + (internal ? " (internal)" : ""));
        return true;
    }

    /** Sends a reply to a request of the iPhone's video player. */
    public final boolean sendReply(long requestTime, Map message) {
        AirPlaySession2 session = activeSession;
        return session != null && !closed && session.sendRequest(message);
    }

    /** Moves CarPlay to another view area; false without an active session. */
    public final boolean sendViewAreaChange(Integer viewAreaIndex) {
        AirPlaySession2 session = activeSession;
        if (closed || session == null || viewAreaIndex == null) return false;
        handler.post(new DeferredActionRunnable(this, session, session.connectionKey(), viewAreaIndex, 10));
        return true;
    }

    /** A mode option may change only while a session is up. */
    public final boolean canApply(Integer value) {
        return !closed && activeSession != null && value != null;
    }

    /** The CarPlay call shown on the head unit, if any. */
    public final Object currentCall() {
        return BydCallController.currentCall();
    }

    /** The map zoom range last set for the active session; a scheduled zoom is sent only while it is unchanged. */
    public final Object currentRange() {
        return zoomRange;
    }

    /**
     * Presses a button of the media HID device announced to the iPhone (1 play, 3 play/pause): a
     * report with that button's bit, then the release. False without an active session.
     */
    public final boolean sendCommand(int command) {
        return pressHidButton(707406380, command);
    }

    /** Presses a button of the telephony HID device (3 ends the call). */
    public final boolean sendCallControl(int control) {
        return pressHidButton(707406381, control);
    }

    public final boolean pressHidButton(int hidDevice, int button) {
        AirPlaySession2 session = activeSession;
        if (closed || session == null) return false;
        session.sendReport(hidDevice, new byte[]{(byte) (1 << button)});
        session.sendReport(hidDevice, new byte[]{0});
        return true;
    }

    public final Boolean requestSiri() {
        AirPlaySession2 session = activeSession;
        return !closed && session != null && session.requestSiri();
    }

    // ---- teardown

    public final synchronized void addCloseTask(String name, Runnable task) {
        if (closed) {
            runStep(name, task);
        } else {
            closeTasks.put(name, task);
        }
    }

    /** Runs one teardown step; a failing step is logged and the teardown goes on. */
    public final void runStep(String name, Runnable step) {
        long started = System.nanoTime();
        try {
            step.run();
            log("teardown " + name + " done elapsedMs=" + elapsedSince(started));
        } catch (Throwable error) {
            logFailure("teardown " + name + " failed", error);
        }
    }

    public final boolean isWiredWorkerRunning() {
        ControlLink link = controlLink;
        return link != null && link.thread.isAlive();
    }

    /** Stops everything the controller started; the teardown runs on its own thread. */
    public final void stopAll() {
        close();
    }

    public final synchronized void close() {
        if (closed) return;
        shuttingDown = true;
        closed = true;
        stage = ConnectionStage.CLOSED;
        cancelled.set(true);
        log("closing controller");
        MediaLampSync.INSTANCE.clearSource(this);
        for (Map.Entry<String, Runnable> task : closeTasks.entrySet()) {
            runStep(task.getKey(), task.getValue());
        }
        closeTasks.clear();
        TimeoutScheduler scheduled = timeoutScheduler;
        if (scheduled != null) scheduled.cancel();
        Thread thread = new Thread(() -> {
            teardown(null, generation.get());
            for (int phase = 4; phase <= 7; phase++) {
                try {
                    new SessionDispatcher(this, phase).execute();
                } catch (Throwable error) {
                    logFailure("close step " + phase, error);
                }
            }
            new TeardownTask(null, this, System.currentTimeMillis(), vpnService).run();
            VpnServiceConnection connection = vpnConnection;
            vpnConnection = null;
            if (connection != null) context.unbindService(connection);
            scheduler.shutdownNow();
            backgroundExecutor.shutdownNow();
            handlerThread.quitSafely();
            cleanlyClosed = true;
        }, "xcertplay-session-teardown");
        thread.setDaemon(true);
        thread.start();
    }

    /** Waits up to 5 s for the teardown; true once it finished. */
    public final boolean awaitTeardown() {
        try {
            return teardownDone.await(5000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return teardownDone.getCount() == 0;
        }
    }

    public final boolean isTeardownPending() {
        return closed && teardownDone.getCount() > 0;
    }

    public final boolean isCleanlyClosed() {
        return awaitTeardown() && cleanlyClosed;
    }

    // ---- the AirPlay listener and the network it runs on

    /** The AirPlay receiver's settings, identity and media; the host sets them before start. */
    public volatile AirPlayConfig airPlayConfig;
    public volatile AirPlayIdentity airPlayIdentity;
    public volatile AirPlayMedia airPlayMedia;
    /** The wired NCM link once our frames get through to the iPhone; the mDNS responder holds its answers until then. */
    public volatile TransportLink activeConnection;

    /** The VPN service that hosts the AirPlay listener, bound on first use. */
    public final CarPlayVpnService awaitVpnService() throws IOException {
        if (vpnConnection == null) {
            VpnServiceConnection connection = new VpnServiceConnection(this);
            if (context.bindService(new Intent(context, CarPlayVpnService.class), connection, Context.BIND_AUTO_CREATE)) {
                vpnConnection = connection;
            }
        }
        try {
            vpnServiceLatch.await(5000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        CarPlayVpnService service = vpnService;
        if (service == null) throw new IOException("CarPlay VPN service unavailable");
        return service;
    }

    /**
     * Listens for the iPhone's AirPlay connections on address and hands them to listener until the
     * controller closes; the CarPlay StartSession sent over iAP2 then names this receiver (and,
     * wireless, the car's Wi-Fi).
     */
    public final void attachAirPlay(InetAddress address, SessionListener listener, WirelessSessionParameters wireless) throws IOException {
        CarPlayVpnService service = awaitVpnService();
        if (airPlayConfig == null || airPlayIdentity == null || airPlayMedia == null) throw new IOException("The AirPlay receiver is not set up");
        // Paired phones: their keys by pairing id, and the store new pairings are saved to.
        PairingCache.refresh(context);
        MultiStateHolder pairings = new MultiStateHolder(17);
        pairings.primary = new HashMap(PairingCache.keys);
        pairings.secondary = new PairingKeyStore(context);
        MfiAccessory mfi;
        try {
            mfi = TransportLink.accessory(this);
        } catch (IOException noChip) {
            mfi = null;
        }
        service.attach(new AirPlayAttachment(address, airPlayConfig, airPlayIdentity, pairings, mfi,
                listener, airPlayMedia, new ArrayList(), new UniqueId()));
        if (wireless != null) service.advertise(airPlayConfig, airPlayIdentity);
        addCloseTask("AirPlay listener", service::teardownAttachment);
        outgoing = new OutgoingMessage(new TransportConfig(airPlayConfig.port, AirPlayMessages.toHex(airPlayIdentity.publicKey),
                airPlayConfig.sourceVersion, airPlayConfig.deviceName, new ArrayList(), wireless != null, airPlayConfig.ultraTheme, null, null), wireless);
        log("AirPlay listening on " + address.getHostAddress() + " port " + airPlayConfig.port);
    }

    /**
     * The IP side of a wired session: the car's link-local address on the iPhone's NCM link,
     * carried into Android by the VPN tunnel, the mDNS responder announcing AirPlay there, and the
     * AirPlay listener on it.
     */
    public final void startUsbNetwork(TransportLink link) throws IOException {
        if (link.ncm == null) return;
        CarPlayVpnService service = awaitVpnService();
        AirPlayConfig airPlay = airPlayConfig;
        if (airPlay == null || airPlayIdentity == null) throw new IOException("The AirPlay receiver is not set up");
        byte[] address = TransportLink.linkLocalAddress(link.localMac);
        PlaybackSession[] network = new PlaybackSession[1];
        network[0] = new PlaybackSession(this, frame -> {
            try {
                link.sendFrame((byte[]) frame);
            } catch (IOException notTaken) {
                return Boolean.FALSE;
            }
            if (activeConnection != link) {
                // The first frame the iPhone took opens the link: announce and answer what waited.
                activeConnection = link;
                new SessionTask(network[0], 1).invoke();
            }
            return Boolean.TRUE;
        });
        WiredBonjourResponder responder = new WiredBonjourResponder(MdnsRecordBuilder.buildServiceRecords(airPlay, airPlayIdentity,
                airPlay.deviceId, airPlay.port, address), link.localMac, new AdbCallbacks(12, network[0]),
                new ActionDispatcher(this, 25), new SessionTask(network[0], 0));
        responder.announcing = true;
        network[0].wiredResponder = responder;
        Runnable previous = closeTasks.get("wired bonjour");
        if (previous != null) previous.run();
        addCloseTask("wired bonjour", responder::close);
        link.bridge(address, responder, service.openTunnel(address, link.outbound(network[0].processor)), network[0].processor);
        attachAirPlay(service.tunnelAddress, bridge, null);
    }

    /**
     * The Wi-Fi the iPhone joins for wireless CarPlay: a LocalOnlyHotspot, or the car hotspot
     * (turned on through ADB when off) with the SSID and passphrase saved in the settings. Its
     * stations are watched, the watchdog waits for the iPhone's AirPlay once it has the details,
     * and AirPlay listens on the car's address there. The iPhone gets request when it asks over iAP2.
     */
    public final void prepareHotspot(int forGeneration, SessionListener listener) throws IOException {
        setStatus(CarPlayStatus.StartingHotspot.INSTANCE, forGeneration);
        GenerationLogger logger = new GenerationLogger(this, forGeneration, 0);
        SharedPreferences prefs = context.getSharedPreferences("xcertplay_airplay", 0);
        String ssid = prefs.getString("manual_hotspot_ssid", "");
        String passphrase = prefs.getString("manual_hotspot_passphrase", "");
        String backend = "car hotspot";
        int channel = 0;
        HotspotSelection selection = null;
        P2pCreationRequest created = null;
        if (config.mode == HotspotMode.LOCAL_ONLY_HOTSPOT) {
            LocalHotspotManager hotspot = new LocalHotspotManager(context);
            Runnable previous = closeTasks.get("local hotspot");
            if (previous != null) previous.run();
            addCloseTask("local hotspot", hotspot::close);
            try {
                WifiConfiguration wifi = hotspot.start(30000L).getWifiConfiguration();
                ssid = wifi.SSID;
                passphrase = wifi.preSharedKey;
            } catch (InterruptedException e) {
                throw new InterruptedIOException("LocalOnlyHotspot start interrupted");
            }
            backend = "local-only hotspot";
        } else if (config.mode == HotspotMode.WIFI_P2P) {
            // The car's own Wi-Fi Direct group: the preferred channel, else the next candidate the
            // framework accepts; the group is removed when the controller closes.
            Runnable previous = closeTasks.get("wifi direct");
            if (previous != null) previous.run();
            ConnectionMonitor monitor = new ConnectionMonitor(context, logger);
            wifiDirect = monitor;
            GroupRequest group = new GroupRequest();
            group.channel = monitor.channel;
            MultiActionTask reset = new MultiActionTask(monitor, group, monitor.channel, 25);
            addCloseTask("wifi direct", () -> {
                try {
                    reset.run();
                } finally {
                    monitor.close();
                }
            });
            WifiManager wifi = context.getSystemService(WifiManager.class);
            WifiInfo station = wifi.getConnectionInfo();
            String secret = Collections2.joinToString(Ranges.until(0, 16), "", null, null, new AdbCallbacks(18, new SecureRandom()), 30);
            created = HotspotWifiUtils.tryCreateP2pGroup(station != null && station.getFrequency() > 0 ? station.getFrequency() : null, reset, null,
                    com.evvelin.xcertplay.SettingsHelper.getWifiDirectChannel(context), false, wifi.is5GHzBandSupported(), new AdbCallbacks(14, monitor),
                    new WifiP2pGroupCreator(monitor, group, System.nanoTime() + 30000000000L, Build.VERSION.SDK_INT < 29, monitor.channel,
                            new MultiStateHolder(17, monitor.defaultGroupName, secret), null, 10000000000L));
            WifiP2pGroup formed;
            try {
                formed = monitor.groupInfo();
            } catch (InterruptedException e) {
                throw new InterruptedIOException("Wi-Fi Direct group info interrupted");
            }
            if (formed == null) throw new WirelessStartupException(StartupFailureReason.HOTSPOT_NOT_READY, "No Wi-Fi Direct group", null);
            // The phone gets the group's own name, passphrase and channel; AirPlay listens on its interface.
            ssid = formed.getNetworkName();
            passphrase = formed.getPassphrase();
            Integer groupChannel = HotspotWifiUtils.frequencyToChannel(formed.getFrequency());
            channel = groupChannel != null ? groupChannel : 0;
            NetworkInterface groupInterface = formed.getInterface() != null ? NetworkInterface.getByName(formed.getInterface()) : null;
            List addresses = groupInterface != null
                    ? HotspotWifiUtils.pickAddressPair(groupInterface.getIndex(), Collections.list(groupInterface.getInetAddresses())) : Collections.emptyList();
            if (!addresses.isEmpty()) selection = new HotspotSelection(groupInterface.getName(), groupInterface.getIndex(), (InetAddress) addresses.get(0));
            backend = "Wi-Fi Direct";
        } else {
            HotspotAutoEnabler.autoEnable(context, new HandoffCheck(this, forGeneration, 2), 30000L, logger);
        }
        if (config.mode != HotspotMode.WIFI_P2P) {
            HotspotStateProbe probe = new HotspotStateProbe(context, logger, null);
            try {
                selection = HotspotWifiUtils.selectHotspotEndpoint(probe.buildSnapshot(), logger);
            } finally {
                probe.close();
            }
        }
        if (selection == null) throw new WirelessStartupException(StartupFailureReason.HOTSPOT_NOT_READY, "No car hotspot interface with an address", null);
        interfaceHint = ssid;
        request = new HotspotRequest(ssid, passphrase, config.mode == HotspotMode.LOCAL_ONLY_HOTSPOT || config.mode == HotspotMode.WIFI_P2P ? SecurityMode.WPA2
                : com.evvelin.xcertplay.SettingsHelper.getHotspotSecurity(context), channel);
        java.util.Set known;
        try {
            known = HotspotPreferences.loadSsids(context, context.getSharedPreferences("diplay", 0).getString("phone_name", ""), ssid);
        } catch (java.security.NoSuchAlgorithmException e) {
            known = Collections.emptySet();
        }
        HotspotTracker tracker = new HotspotTracker(known, logger);
        AirPlayEvent network = new AirPlayEvent(ssid, selection.name, null, channel > 0 ? channel : null, null, backend, null, selection.address, null, null,
                Collections.singletonList(selection.address), null);
        // The group's creation request, its channel and the requested channel, kept as confirmed once the iPhone reaches it.
        wifiDirectConfirmation = config.mode == HotspotMode.WIFI_P2P
                ? new StepContinuation(wifiDirect, created, network, com.evvelin.xcertplay.SettingsHelper.getWifiDirectChannel(context), 13) : null;
        StationLister stations = new StationLister(selection.name, Arrays.asList("/data/vendor/wifi/hostapd/ctrl", "/data/misc/wifi/hostapd"),
                new CallbackDispatcher(9));
        HotspotStationMonitor monitor = new HotspotStationMonitor(new unnamed.TaskDispatcher(0, stations, StationLister.class, "poll",
                "poll()Lcom/evvelin/xcertplay/network/HotspotStationRead;", 0, 29), tracker,
                new HotspotStateHandler(this, forGeneration, tracker, network, config.mode != HotspotMode.MANUAL), selection.name);
        stationMonitor = monitor;
        monitor.worker.start();
        // Armed when the Wi-Fi details go to the iPhone; 12 s without its AirPlay fails the start.
        watchdog = new HotspotWatchdog(() -> {
            WirelessStartupException silent = detectStartupFailure(tracker, "12 s after the Wi-Fi details");
            if (silent != null) reportStartupFailure(silent, forGeneration);
        });
        setStatus(new CarPlayStatus.HotspotReady(ssid, "", channel, "", selection.address.getHostAddress(), backend), forGeneration);
        attachAirPlay(selection.address, listener, new WirelessSessionParameters(ssid, passphrase, channel,
                Collections.singletonList(selection.address.getHostAddress()), WifiSecurity.values()[request.security.ordinal()].code));
    }
}
