package com.evvelin.xcertplay;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayConfig;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import com.evvelin.xcertplay.airplay.AirPlayMedia;
import com.evvelin.xcertplay.airplay.AirPlaySession;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.ScreenConfig;
import com.evvelin.xcertplay.fisker.DataKind;
import com.evvelin.xcertplay.fisker.FiskerPreferences;
import com.evvelin.xcertplay.hud.ClusterNaviMode;
import com.evvelin.xcertplay.hud.HudLayout;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.orchestration.CarPlayStatus;
import com.evvelin.xcertplay.orchestration.ChipTransport;
import com.evvelin.xcertplay.orchestration.HotspotBand;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.transport.Iap2IdentificationConfig;

import com.evvelin.xcertplay.network.CarPlayVpnService;

import java.io.File;
import java.lang.ref.Reference;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AudioSpatializer;
import unnamed.BinaryFunction;
import unnamed.CarPlayEventHandler;
import unnamed.DispatchRunnable;
import unnamed.DispatchRunnable2;
import unnamed.InsetsListenerSupport;
import unnamed.IntentLauncher;
import unnamed.LaunchResult;
import unnamed.Lazy;
import unnamed.Pair3;
import unnamed.ResultCallback;
import unnamed.ResultRegistry;
import unnamed.SessionState;
import unnamed.CallbackEntry;
import unnamed.Task;
import unnamed.TaskDispatcher;
import unnamed.UnaryFunction;
import unnamed.ValueTriple;

/**
 * The single CarPlay window: the projected picture, the connection screen with its log, the quick
 * menu and side panel, and the settings drawn over it. The session itself runs in
 * {@link SessionController}; this activity holds the state its helpers read and write.
 */
public final class CarPlayHostActivity extends Activity {
    /** Touched by the helpers to load this class; the states after which a session gives up. */
    public static final Set giveUpStates = Collections.emptySet();
    /** I2C addresses of the MFi coprocessor. */
    public static final List<Integer> MFI_ADDRESSES = Arrays.asList(0x10, 0x11);
    public static final int REQUEST_FIRST = 0x4300;
    public int acceptedGeneration;
    public BarStyles actionLog = new BarStyles();
    public String activeDeviceId;
    public Set<Integer> activeFeatures = new HashSet<>();
    public ModeOption activeModeOption;
    public AirPlaySession2 activeSession;
    public int activeSessionId;
    public PictureSettingsWatcher activeTask;
    public FrameDisplayState activityHolder = FrameDisplayState.NO_FRAMES;
    public boolean adaptiveBitrate;
    public boolean advancedAudioMapping2;
    public AirPlaySession2 airPlayConnection;
    public String airplayName;
    public boolean airplayPaused;
    public boolean audioInputAllowed;
    public boolean audioInputRequested;
    public ScreenSize2 audioSession;
    public int audioVolume;
    public int audioVolumeLevel;
    public boolean autoBrightness;
    public boolean autoBringBack;
    public boolean autoEnterPip;
    public boolean autoRestart;
    public boolean autoRetryEnabled;
    public boolean autoStartOnBoot;
    public boolean awaitingPicture;
    public boolean backgroundAllowed;
    public ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
    public boolean backgroundFadeRequested;
    public UnaryFunction backgroundListener;
    public UnaryFunction backgroundTask;
    public View backgroundView;
    public int blackStartCount;
    public boolean bluetoothPromptShown;
    public boolean bluetoothReady;
    public boolean bluetoothRestartRunning;
    public BluetoothRestartCountdown bluetoothRestartTicker;
    public LinearLayout blurLayout;
    public boolean bottomBarHidden;
    public PictureAdjustmentsView bottomPanel;
    public boolean cachedFlag;
    public boolean callbacksOnly;
    public MapCameraController cameraController;
    public boolean carConnected;
    public boolean carPlayActive;
    public ConnectionStyle carPlayConfig;
    public Object carPlayController;
    public String carPlayRegion;
    public ClusterPresentation carPlayRenderer;
    public CarPlayStatus carPlayStatus;
    public SwipeAwayLayout carPlayView;
    public FrameDisplayState cardHolder;
    public CardStyle cardStyle;
    public IphoneMaskView cardView;
    public UnaryFunction carplayConnection;
    public boolean climateBarVisible;
    public AtomicBoolean closing = new AtomicBoolean();
    public int clusterBandHeight;
    public ClusterNaviMode clusterNaviMode;
    public Boolean clusterSmallNaviShown;
    public boolean clusterTakeoverPending;
    public boolean configured;
    public int connectGeneration;
    public Pair3 connectedPhone;
    public boolean connecting;
    public boolean connectionGuard;
    public ChipTransport connectionMode;
    public SessionEvent connectionMode2;
    public View connectionMonitor;
    public boolean connectionScreenOpaque;
    public boolean connectionScreenQueued;
    public LookState connectionScreenState;
    public long connectionStartTime;
    public Launcher connectionState4;
    public DockPosition connectionState5;
    public FrameLayout containerLayout;
    public View controlsLayout2;
    public float[] cornerRadii;
    public int cornerRadiusDp;
    public Launcher coverArtLoader;
    public View coverImage;
    public IntentLauncher cropImageLauncher;
    public String currentPhoneId;
    public Pair3 currentSession;
    public boolean darkMode;
    public boolean darkTheme;
    public boolean debugLogsEnabled;
    public Runnable debugTimeoutTask;
    public boolean decoderReady;
    public Runnable delayedLogin;
    public ActivityTask2 delayedPoll;
    public AtomicBoolean destroyed = new AtomicBoolean();
    public boolean destroying;
    public String deviceId;
    public String deviceName;
    public boolean dimmedOverlay;
    public boolean directOutput;
    public boolean dirty;
    public Integer displayDpi;
    public AudioSpatializer displayHelper2;
    public Runnable displayInfo;
    public SecurityMode displayOrientation;
    public int displayScaleTenths;
    public Pair3 displaySize;
    public AirPlaySession2 displayState;
    public Boolean drawOutsideFlag;
    public float[] edgeDragStart;
    public List<View> entries;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public View existingWifiFooter;
    public String existingWifiPassword;
    public String existingWifiSsid;
    public boolean failureHandledElsewhere;
    public int fallbackTimerGeneration;
    public boolean finishing;
    public DataKind fiskerBridge;
    public boolean fiskerLaunch;
    public boolean forceRemoteDisplay;
    public ActivityTask2 forwardRunnable;
    public TimingState frameClock = new TimingState();
    public Integer frameRate;
    public RepeatTracker frameWatchdog;
    public boolean frostEnabled;
    public boolean fullScreenSidePanel;
    public DragGestureHandler gestureNavigator;
    public TextureMirror glassPanelRegistry;
    public TextureMirror glassPresenter;
    public boolean h264AfterHevcHang;
    public boolean hadFailure;
    public int handledGeneration;
    public boolean hasSurface;
    public boolean hevcEnabled;
    public boolean hevcSoftwareDecoder;
    public Boolean hideBydCallPopup;
    public View hintText;
    public Boolean homeScreenInFront;
    public HotspotBand hotspotBand;
    public int hotspotChannel;
    public HotspotStatus hotspotInfo;
    public String hotspotPassword;
    public String hotspotSsid;
    public PendingSiriDoublePress hudCallbackB;
    public HudLayout hudLayout;
    public Object hudRenderer;
    public String i2cDevicePath;
    public ThemeMode iconSource;
    public View iconView2;
    public EditText inputField;
    public RectF insetRect;
    public boolean interactive;
    public ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public boolean iphoneSerialWarned;
    public boolean isCarConnected;
    public boolean isEnding;
    public boolean isStopping;
    public String lastAttempt;
    public long lastChangeTime;
    public long lastDetachTime;
    public CarPlayStatus.Failed lastFailure;
    public int lastHeight;
    public long lastResumeTime;
    public Pair3 lastSessionLog;
    public String lastStatus;
    public ScreenSize2 lastWindowSize;
    public boolean launcherPickerActive;
    public int layoutMargin;
    public boolean localNetworkRequested;
    public boolean locationRequestSent;
    public Lazy logResources;
    public DebugLogger logWriter;
    public ActivityTask2 longPressTask;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Task mainHandler2;
    public Surface mainSurface;
    public ThemeSnapshot mapLayerState;
    public DockPosition mediaControl;
    public MediaPipeline mediaController;
    public MediaPipeline mediaSession;
    public int menuGravity;
    public CropOverlayView menuPanel;
    public boolean menuTransition;
    public Switch modeSwitch;
    public String model;
    public SessionController orchestrator;
    public ConnectionStatusPanel overlayController;
    public View overlayView;
    public boolean overlayVisible;
    public BinaryFunction pendingCallback;
    public ArrayDeque pendingCommands = new ArrayDeque();
    public Intent pendingIntent;
    public ReconnectTask pendingRetry;
    public ResultCallback pendingSettingsCallback;
    public Pair3 pendingSettingsKey;
    public StartFlags pendingStart = new StartFlags();
    public ArrayList pendingTouchEvents = new ArrayList();
    public boolean performingClick;
    public boolean permissionPending;
    public boolean permissionsChecked;
    public AirPlaySession physicalSizeBasis;
    public AirPlaySession2 pictureSession;
    public boolean pictureShown;
    public boolean pipActive;
    public LinkedHashMap presentationsByMode = new LinkedHashMap();
    public boolean primaryChoiceChecked;
    public View projectionView;
    public QuickMenuBar quickMenuLayout;
    public boolean quickMenuOpen;
    public boolean quickMenuUsable;
    public boolean rebootAdvised;
    public boolean reconnectForced;
    public boolean reconnectOnResize;
    public boolean recoveryWaiting;
    public Runnable refreshRunnable;
    public Launcher requestLauncher;
    public View resetWifiButton;
    public View retryButton;
    public int retryCount;
    public int retryCount2;
    public int retryCount3;
    public SettingsBaseline rollbackSnapshot;
    public View rootView;
    public int runningCount;
    public ScreenSize2 safeAreaEditorItem;
    public ValueTriple savedBarColors;
    public CarPlayOverlay screenController;
    public StateFlags screenStreamState = new StateFlags();
    public EditText secondaryInput;
    public ModeOption selectedModeOption;
    public HostSession session;
    public CarPlayHostRunnable sessionEndRunnable;
    public boolean sessionEnded;
    public int sessionGeneration;
    public SessionSink sessionSink;
    public CarPlaySessionDisplay sessionState;
    public SessionState sessionState2 = new SessionState();
    public TextureMirror sessionTimer;
    public boolean sessionWaitPending;
    public boolean sidePanelRefreshNeeded;
    public boolean sinkPending;
    public boolean smoothVideo;
    public boolean snapshotPending;
    public boolean splashImageActive;
    public boolean streamActive;
    public StartFlags streamCallbacks = new StartFlags();
    public Surface surface;
    /** The SurfaceView's surface (when TextureViewPreDrawListener chose SurfaceView output) goes to the picture stream while it lives. */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            onVideoSurfaceAttached(holder.getSurface());
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            scheduleSizeUpdate(width, height);
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            attachSurface(holder.getSurface());
        }
    };
    public SurfaceTexture surfaceTexture;
    public SurfaceTexture surfaceTexture2;
    public SurfaceView surfaceView;
    public AtomicBoolean tearingDown = new AtomicBoolean();
    public EditText tertiaryInput;
    public View titleText;
    public Handler uiHandler = mainHandler;
    public UsbFallbackState usbFallbackState = new UsbFallbackState();
    public String usbSerial;
    public Launcher videoAspectResolver;
    public MediaPipeline videoSource;
    public View vpnActionButton;
    public boolean vpnActive;
    public CommandTextView vpnCommandText;
    public boolean vpnConsentRequested;
    public boolean vpnDenied;
    public boolean vpnPromptPending;
    public boolean vpnStartRequested;
    public HotspotMode wifiMode;
    public boolean wirelessMode;

    /** Starts a request for a result: an intent, a permission request or a document pick. */
    public static final class Launcher {
        public final CarPlayHostActivity host;
        public final int requestCode;
        /** 0 an intent, 1 permissions (a map of grants), 2 a document of the given types, 3 content of one type, 4 one permission. */
        public final int kind;
        public final ResultCallback callback;

        public Launcher(CarPlayHostActivity host, int requestCode, int kind, ResultCallback callback) {
            this.host = host;
            this.requestCode = requestCode;
            this.kind = kind;
            this.callback = callback;
            host.launchers.put(requestCode, this);
        }

        public final void launch(Intent intent) {
            host.startActivityForResult(intent, requestCode);
        }

        public final void launch(String[] input) {
            if (kind == 1) {
                host.requestPermissions(input, requestCode);
            } else {
                launch(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, input));
            }
        }

        public final void launch(String input) {
            if (kind == 4) host.requestPermissions(new String[]{input}, requestCode);
            else launch(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input));
        }

        public final void request(String input) {
            launch(input);
        }

        /** The result in the form the callback takes: a grant map, a single grant, a Uri or the whole result. */
        public final void deliver(int resultCode, Intent data, String[] permissions, int[] grants) {
            Object result;
            if (kind == 1 || kind == 4) {
                LinkedHashMap<String, Boolean> map = new LinkedHashMap<>();
                for (int i = 0; i < permissions.length; i++) map.put(permissions[i], grants[i] == PackageManager.PERMISSION_GRANTED);
                result = kind == 4 ? (Object) (!map.isEmpty() && map.values().iterator().next()) : map;
            } else if (kind == 0) {
                result = new LaunchResult(resultCode, data);
            } else {
                result = resultCode == RESULT_OK && data != null ? data.getData() : null;
            }
            callback.onResult(result);
        }
    }

    /** Flags of a pending start: the decoder hang seen, HEVC blocked, and the stream callbacks held back. */
    public static final class StartFlags {
        public boolean hangSeen;
        public boolean hevcBlocked;
        public boolean suppressed;
    }

    /** Re-runs the connection screen's styling when the theme or the session changes. */
    public static final class ConnectionStyle {
        public final CarPlayHostActivity host;
        public final Task styler;

        public ConnectionStyle(CarPlayHostActivity host, Task styler) {
            this.host = host;
            this.styler = styler;
        }

        public final void refresh() {
            styler.invoke();
        }

        public final void notifyChanged() {
            refresh();
            host.postMenuRefresh();
        }
    }

    public final LinkedHashMap<Integer, Launcher> launchers = new LinkedHashMap<>();
    public final ResultRegistry resultRegistry = new ResultRegistry(this);
    public final BackAction backAction = new BackAction(0, this);
    public Launcher vpnLauncher;
    public Launcher permissionLauncher;
    public Launcher nearbyLauncher;
    public Launcher microphoneLauncher;
    public Launcher locationLauncher;
    public final BroadcastReceiver bluetoothReceiver = new DeviceStateReceiver(0, this);
    public final BroadcastReceiver usbReceiver = new DeviceStateReceiver(1, this);
    public final Runnable sizeCheck = new ActivityTask2(9, this);
    public ClusterDisplayListener clusterDisplayListener;
    public CarPlayHostStyler styler;
    public Metrics cardMetrics;
    public TouchInterceptLayout2 rootLayout;
    public TextView statusView;
    public TextView subtitleView;

    // ---- lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHolder.hostActivity = new java.lang.ref.WeakReference<>(this);
        AdbClusterController.carPlayHost = this;
        BubbleOverlay.appContext = getApplicationContext();
        AdbClusterController.sessionCallback = new HostActivityCallback(18, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadSettings();
        File logDir = getExternalFilesDir(null);
        logWriter = new DebugLogger(new File(logDir != null ? logDir : getFilesDir(), "coastplay-session.log"));
        logResources = new Lazy(new HostActivityAction(29, this));
        forwardRunnable = new ActivityTask2(13, this);
        refreshRunnable = new ActivityTask2(3, this);
        longPressTask = new ActivityTask2(0, this);
        displayInfo = new ActivityTask2(8, this);
        delayedPoll = new ActivityTask2(11, this);
        debugTimeoutTask = new ActivityTask2(14, this);
        delayedLogin = new HostPollTask(0, this);
        frameWatchdog = new RepeatTracker();
        backgroundTask = new HostActivityCallback(5, this);
        backgroundListener = new HostActivityCallback(5, this);
        mainHandler2 = new HostActivityAction(5, this);
        displayHelper2 = new AudioSpatializer(new HostActivityCallback(25, this), new SwitchFunction2(16));
        requestLauncher = new Launcher(this, REQUEST_FIRST, 1, new CarPlayCallbackDispatcher(0, this));
        vpnLauncher = new Launcher(this, REQUEST_FIRST + 1, 0, new CarPlayCallbackDispatcher(2, this));
        permissionLauncher = new Launcher(this, REQUEST_FIRST + 2, 1, new CarPlayCallbackDispatcher(3, this));
        nearbyLauncher = new Launcher(this, REQUEST_FIRST + 3, 1, new CarPlayCallbackDispatcher(4, this));
        microphoneLauncher = new Launcher(this, REQUEST_FIRST + 4, 4, new CarPlayCallbackDispatcher(5, this));
        locationLauncher = new Launcher(this, REQUEST_FIRST + 5, 1, new CarPlayCallbackDispatcher(6, this));
        coverArtLoader = new Launcher(this, REQUEST_FIRST + 6, 2, new CropImageCallback(0, this));
        videoAspectResolver = new Launcher(this, REQUEST_FIRST + 7, 3, new CropImageCallback(1, this));
        connectionState4 = new Launcher(this, REQUEST_FIRST + 8, 0, this::onSettingsResult);
        cropImageLauncher = new IntentLauncher(resultRegistry, "crop_icon", REQUEST_FIRST + 11);
        resultRegistry.keyToCallback.put("crop_icon", new CallbackEntry(new CarPlayCallbackDispatcher(7, this), null));
        buildWindow();
        screenController = new CarPlayOverlay(this, new HostActions(this), new HostActivityAction(7, this),
                new CarPlayEventHandler(1, this, CarPlayHostActivity.class, "log", "log(Ljava/lang/String;)V", 0, 6),
                new CarPlayEventHandler(1, this, CarPlayHostActivity.class, "onSettingsClosed", "onSettingsClosed(Ljava/lang/String;)V", 0, 18),
                new CarPlayEventHandler(1, this, CarPlayHostActivity.class, "forwardTouchToAnchor", "forwardTouchToAnchor(Landroid/view/MotionEvent;)V", 0, 19));
        glassPresenter = new TextureMirror(new ActivityTask(3, this));
        glassPanelRegistry = new TextureMirror(new ActivityTask(4, this));
        sessionTimer = new TextureMirror(new HostActivityAction(17, this));
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(usbReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"));
        clusterDisplayListener = new ClusterDisplayListener(this);
        ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(clusterDisplayListener, mainHandler);
        for (int poll = 1; poll <= 5; poll++) mainHandler.postDelayed(new HostPollTask(poll, this), 1000L);
        appendLog("CoastPlay " + (savedInstanceState == null ? "started" : "restored"));
        routeIntent(getIntent());
        if (screenController.screenSession == null) tryStartSession();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        routeIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        lastResumeTime = SystemClock.elapsedRealtime();
        finishing = false;
        applySystemBars();
        updateConnectionScreen();
        BubbleOverlay.removeBubble();
    }

    @Override
    public void onPause() {
        super.onPause();
        finishing = isFinishing();
        if (!finishing && orchestrator != null) mainHandler.postDelayed(new ActivityTask2(7, this), 500L);
        // The launcher bubble comes up once the app is in the background (when it is turned on).
        BubbleOverlay.handler.postDelayed(new DispatchTask2(15), 1000L);
    }

    @Override
    public void onDestroy() {
        destroying = true;
        destroyed.set(true);
        closing.set(true);
        mainHandler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(bluetoothReceiver);
            unregisterReceiver(usbReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(clusterDisplayListener);
        if (screenController != null) screenController.close("host destroyed");
        tearDownClusterMap();
        HostStateRegistry.onHostDestroyed(this);
        if (AdbClusterController.carPlayHost == this) AdbClusterController.carPlayHost = null;
        if (ActivityHolder.hostActivity.get() == this) ActivityHolder.hostActivity = new java.lang.ref.WeakReference<>(null);
        shutdownSession(this, false, "window closed");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig, connectionMode2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Launcher launcher = launchers.get(requestCode);
        if (launcher != null) launcher.deliver(resultCode, data, null, null);
        else if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Launcher launcher = launchers.get(requestCode);
        if (launcher != null) launcher.deliver(RESULT_OK, null, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        backAction.onBackPressed();
    }

    /** A key pressed while a settings row waits to bind one goes to that row first. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        com.evvelin.xcertplay.screens.ScreenPresenter settings = screenController != null ? screenController.screenSession : null;
        return settings != null && settings.activity.captureKey(event) || super.dispatchKeyEvent(event);
    }

    /** A settings screen opened through HostActions.launchSettings came back. */
    public final void onSettingsResult(Object result) {
        Pair3 key = pendingSettingsKey;
        ResultCallback callback = pendingSettingsCallback;
        pendingSettingsKey = null;
        pendingSettingsCallback = null;
        if (key != null) log(key.first + " closed after " + (SystemClock.elapsedRealtime() - (Long) key.second) / 1000L + " s");
        if (callback != null) callback.onResult(result);
    }

    /** Reads the staged connection and picture settings from the preferences. */
    public final void loadSettings() {
        SharedPreferences prefs = prefs();
        wirelessMode = prefs.getBoolean("wireless_enabled", false);
        wifiMode = enumOr(HotspotMode.class, prefs.getString("wireless_hotspot_mode", null), HotspotMode.values()[0]);
        hevcEnabled = prefs.getBoolean("hevc_enabled", false);
        hevcSoftwareDecoder = prefs.getBoolean("hevc_software_decoder", false);
        smoothVideo = prefs.getBoolean("smooth_video", false);
        directOutput = prefs.getBoolean("direct_video_output", false);
        debugLogsEnabled = prefs.getBoolean("debug_logs_enabled", false);
        autoStartOnBoot = prefs.getBoolean("auto_start_on_boot", false);
        int fps = prefs.getInt("display_fps", 0);
        frameRate = fps > 0 ? fps : 60;
        int dpi = prefs.getInt("display_dpi", 0);
        displayDpi = dpi > 0 ? dpi : null;
        displayScaleTenths = prefs.getInt("display_scale_tenths", 10);
        i2cDevicePath = prefs.getString("mfi_i2c_path", "/dev/i2c-1");
        hotspotInfo = new HotspotStatus(getString(wirelessMode ? R.string.hotspot_state_stopped : R.string.hotspot_state_off), null, null, null, null);
        airplayName = prefs.getString("airplay_name", getString(R.string.app_name));
        darkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO;
        cornerRadiusDp = 24;
        audioVolume = getSharedPreferences("diplay", 0).getInt("settings_gesture_fingers", 3);
        cornerRadii = new float[8];
    }

    public final SharedPreferences prefs() {
        return getSharedPreferences("xcertplay_airplay", 0);
    }

    static <E extends Enum<E>> E enumOr(Class<E> type, String name, E fallback) {
        try {
            return name == null ? fallback : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // ---- the window

    /** Builds the picture, the connection screen, the quick menu and the side panel. */
    public final void buildWindow() {
        TouchInterceptLayout2 root = new TouchInterceptLayout2(this);
        root.setBackgroundColor(Color.BLACK);
        rootLayout = root;
        TextureView video = new TextureView(this);
        video.setSurfaceTextureListener(new SurfaceTextureHandler(this, 1));
        video.getViewTreeObserver().addOnPreDrawListener(new TextureViewPreDrawListener(video, this));
        rootView = video;
        projectionView = video;
        root.addView(video, new FrameLayout.LayoutParams(-1, -1));
        cardView = new IphoneMaskView(this);
        root.addView(cardView, new FrameLayout.LayoutParams(-1, -1));
        ImageView cover = new ImageView(this);
        cover.setBackgroundColor(Color.BLACK);
        cover.setVisibility(View.GONE);
        coverImage = cover;
        root.addView(cover, new FrameLayout.LayoutParams(-1, -1));

        Metrics metrics = new Metrics(dpToPx(48), dpToPx(40), dpToPx(24), dpToPx(24), dpToPx(16), dpToPx(12));
        cardMetrics = metrics;
        overlayController = new ConnectionStatusPanel(this,
                new TaskDispatcher(0, this, CarPlayHostActivity.class, "connectingTitle", "connectingTitle()Ljava/lang/String;", 0, 5),
                new CarPlayEventHandler(1, this, CarPlayHostActivity.class, "log", "log(Ljava/lang/String;)V", 0, 7),
                wirelessMode && wifiMode != null && wifiMode.name().contains("HOTSPOT"));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(metrics.sidePx, metrics.topPx, metrics.sidePx, metrics.endGapPx);
        blurLayout = content;
        ImageView icon = new ImageView(this);
        icon.setImageResource(android.R.drawable.sym_def_app_icon);
        ImageView secondIcon = new ImageView(this);
        secondIcon.setVisibility(View.GONE);
        iconView2 = secondIcon;
        TextView title = new TextView(this);
        title.setTextSize(2, 24.0f);
        title.setGravity(Gravity.CENTER);
        titleText = title;
        TextView subtitle = new TextView(this);
        subtitle.setGravity(Gravity.CENTER);
        subtitleView = subtitle;
        TextView status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        statusView = status;
        FittingTextView hint = new FittingTextView(this, 1, false, v -> Collections.singletonList(((TextView) v).getText().toString()));
        hint.setGravity(Gravity.CENTER);
        hint.setVisibility(View.GONE);
        hintText = hint;
        FittingTextView wifiFooter = new FittingTextView(this, 1, false, v -> Collections.singletonList(((TextView) v).getText().toString()));
        wifiFooter.setGravity(Gravity.CENTER);
        wifiFooter.setVisibility(View.GONE);
        existingWifiFooter = wifiFooter;
        FittingTextView manual = button(R.string.connect_phone, new CarPlayActionClickListener(6, this));
        FittingTextView guide = button(R.string.connection, new CarPlayActionClickListener(21, this));
        StyledButton[] actions = new StyledButton[5];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = new StyledButton(this);
            actions[i].setVisibility(View.GONE);
        }
        // The status handler shows Retry after a stop or failure and Reset CarPlay Wi-Fi on a failure that needs it.
        retryButton = actions[1];
        resetWifiButton = actions[3];
        // As the styler labels them: Back to CoastPlay (the home page), Retry (connecting again), Connect now (the wait
        // skip), Reset CarPlay Wi-Fi (the wireless recovery) and Feedback (the report dialog over the home page).
        actions[0].setOnClickListener(new CarPlayActionClickListener(21, this));
        actions[1].setOnClickListener(new HostClickListener(this, actions[1], 1));
        actions[2].setOnClickListener(new CarPlayActionClickListener(0, this));
        actions[3].setOnClickListener(new CarPlayActionClickListener(1, this));
        actions[4].setOnClickListener(v -> {
            openSettingsPage("home");
            if (screenController.screenSession != null) screenController.screenSession.activity.openFeedback();
        });
        vpnActionButton = actions[3];
        for (View v : new View[]{icon, secondIcon, title, subtitle, status, overlayController.rootLayout, hint, wifiFooter,
                manual, guide, actions[0], actions[1], actions[2], actions[3], actions[4]}) {
            content.addView(v, new LinearLayout.LayoutParams(-1, -2));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        connectionMonitor = scroll;
        root.addView(scroll, new FrameLayout.LayoutParams(-1, -1));
        styler = new CarPlayHostStyler(this, null, root, content, hint, wifiFooter, manual, guide, title, subtitle, status, icon,
                secondIcon, overlayController, metrics, airplayName, actions[0], actions[1], actions[2], actions[3], actions[4]);
        carPlayConfig = new ConnectionStyle(this, styler);
        root.addOnLayoutChangeListener(new LayoutChangeDispatcher(0, root, content, overlayController));
        root.post(new ActivityPostRunnable(root, overlayController, this, content, icon, title, false, metrics, 0));

        SwipeAwayLayout card = new SwipeAwayLayout(this);
        card.setVisibility(View.GONE);
        carPlayView = card;
        quickMenuLayout = new QuickMenuBar(this, dpToPx(56), dpToPx(8));
        card.addView(quickMenuLayout, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        root.addView(card, new FrameLayout.LayoutParams(-1, -1));
        FrameLayout panel = new FrameLayout(this);
        panel.setVisibility(View.GONE);
        panel.setOnTouchListener(new PanelTouchListener(0, this));
        controlsLayout2 = panel;
        root.addView(panel, new FrameLayout.LayoutParams(dpToPx(24), -1, Gravity.START));
        gestureNavigator = new DragGestureHandler(root, new ActionContinuation(3, content, new PageController(card)));
        InsetsListenerSupport.setListener(root, new InsetsHandler(root, this, actions[0], actions[1], card, content, icon, title,
                overlayController, hint, wifiFooter, manual, actions[2], actions[3], subtitle));
        root.getViewTreeObserver().addOnDrawListener(new FirstDrawListener(this, root, System.nanoTime()));
        setContentView(root);
        carPlayConfig.refresh();
    }

    public final FittingTextView button(int label, View.OnClickListener listener) {
        FittingTextView view = new FittingTextView(this, 1, false, v -> Collections.singletonList(((TextView) v).getText().toString()));
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(listener);
        return view;
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public static void styleRow(View view) {
        int pad = Math.round(12 * view.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setMinimumHeight(pad * 4);
    }

    /** Scales the connection card down until it fits the window, then lays out the step panel. */
    public static void applyScaleToFit(TouchInterceptLayout2 root, LinearLayout content, ConnectionStatusPanel panel) {
        int width = root.getWidth();
        int height = root.getHeight();
        if (width <= 0 || height <= 0) return;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        float scale = Math.min(1.0f, height / (float) Math.max(1, content.getMeasuredHeight()));
        content.setPivotX(width / 2.0f);
        content.setPivotY(0.0f);
        content.setScaleX(scale);
        content.setScaleY(scale);
        // Runs on every layout: the steps row (the panel's first child) is refitted only for a new width.
        int available = width - content.getPaddingLeft() - content.getPaddingRight();
        if (panel.availableWidth == available) return;
        panel.availableWidth = available;
        panel.fitStepsToWidth((LinearLayout) panel.rootLayout.getChildAt(0));
    }

    /** Sizes the logo and title for the window, then fits the card. */
    public static void updateCardLayout(TouchInterceptLayout2 root, ConnectionStatusPanel panel, CarPlayHostActivity activity,
            LinearLayout content, ImageView logo, TextView title, boolean compact, Metrics metrics) {
        int size = compact ? metrics.touchPx : metrics.circlePx * 2;
        logo.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        title.setTextSize(2, compact ? 18.0f : 24.0f);
        content.setPadding(metrics.sidePx, compact ? metrics.contentGapPx : metrics.topPx, metrics.sidePx, metrics.endGapPx);
        panel.updateLogPadding();
        applyScaleToFit(root, content, panel);
    }

    /** Re-lays the connection card inside the window insets; a short window gets the compact card. */
    public static void applyInsetLayout(TouchInterceptLayout2 root, CarPlayHostActivity activity, StyledButton leftPanel, StyledButton rightPanel,
            SwipeAwayLayout card, LinearLayout content, ImageView logo, TextView title, ConnectionStatusPanel panel, FittingTextView buttonA,
            FittingTextView buttonB, FittingTextView buttonC, StyledButton extraA, StyledButton extraB, TextView subtitle) {
        int height = root.getHeight() - root.getPaddingTop() - root.getPaddingBottom();
        updateCardLayout(root, panel, activity, content, logo, title, height > 0 && height < activity.dpToPx(480), activity.cardMetrics);
    }

    public final void applyTextShadow(TextView view, boolean shadow, boolean dark) {
        if (shadow) view.setShadowLayer(dpToPx(3), 0.0f, dpToPx(1), dark ? 0x99000000 : 0x66FFFFFF);
        else view.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
    }

    public final void applyTextShadow(FittingTextView view, boolean shadow, boolean dark) {
        applyTextShadow((TextView) view, shadow, dark);
    }

    public final DiPlayPalette getSessionSnapshot() {
        return ColorSchemes.paletteFor(darkMode);
    }

    public final void applyThemeColors() {
        DiPlayPalette palette = getSessionSnapshot();
        if (rootLayout != null) rootLayout.setBackgroundColor(airPlayConnection != null ? Color.BLACK : palette.background);
        if (carPlayConfig != null) carPlayConfig.refresh();
    }

    public final void applyTheme() {
        darkMode = darkTheme || (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        applyThemeColors();
    }

    public final void applyAppearance() {
        applyTheme();
        applySystemBars();
        postMenuRefresh();
    }

    public final void applyNightMode() {
        applyTheme();
        if (screenController != null && screenController.screenSession != null) screenController.screenSession.activity.refreshUi();
    }

    /** Hides the status and navigation bars while CarPlay fills the window, unless the bottom bar stays. */
    public final void applySystemBars() {
        View decor = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!bottomBarHidden && !autoBringBack) flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        else flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(flags);
    }

    public final void setBarsHidden(boolean hidden) {
        bottomBarHidden = hidden;
        applySystemBars();
    }

    public final void applyOverlayState(Object state, Object reason) {
        updateOverlayVisibility();
        updateSurfaceState();
    }

    /** Shows the connection screen until the first picture, then the picture alone. */
    public final void updateConnectionScreen() {
        if (connectionMonitor == null) return;
        boolean showing = !pictureShown || airPlayConnection == null;
        connectionMonitor.setVisibility(showing ? View.VISIBLE : View.GONE);
        styler.waitAction.setVisibility(sessionWaitPending ? View.VISIBLE : View.GONE);
        if (coverImage != null && !showing) coverImage.setVisibility(View.GONE);
        if (carPlayConfig != null) carPlayConfig.refresh();
    }

    public final void updateOverlayVisibility() {
        overlayVisible = screenController != null && screenController.attachedToCarPlay;
        if (cardView != null) cardView.setVisibility(overlayVisible || !pictureShown ? View.GONE : View.VISIBLE);
    }

    public final void updateSurfaceState() {
        hasSurface = mainSurface != null && mainSurface.isValid();
        if (rootView != null) rootView.setVisibility(airPlayConnection != null || hasSurface ? View.VISIBLE : View.INVISIBLE);
    }

    public final void updateControlVisibility() {
        if (controlsLayout2 != null) controlsLayout2.setVisibility(getDockPosition() != null && airPlayConnection != null ? View.VISIBLE : View.GONE);
    }

    public final void refreshWindowState() {
        applySystemBars();
        updateControlVisibility();
        updateOverlayVisibility();
    }

    public final void refreshLayout() {
        View root = rootView;
        if (root != null) scheduleSizeUpdate(root.getWidth(), root.getHeight());
        updateVideoLayout();
    }

    public final void updateVideoLayout() {
        View root = rootView;
        if (root != null && root.getWidth() > 0) applyVideoLayout(root.getWidth(), root.getHeight());
    }

    /** Places the picture in the window, leaving the side panel's share of the width when it is open. */
    public final void applyVideoLayout(int width, int height) {
        View video = rootView;
        if (video == null || width <= 0 || height <= 0) return;
        int inset = computeVideoInset();
        Integer dock = getDockPosition();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) video.getLayoutParams();
        int left = dock != null && dock == Gravity.LEFT ? inset : 0;
        int right = dock != null && dock == Gravity.RIGHT ? inset : 0;
        int bottom = dock != null && dock == Gravity.BOTTOM ? inset : 0;
        // Runs before every draw: a new layout only when the margins change.
        if (params.leftMargin == left && params.rightMargin == right && params.bottomMargin == bottom) return;
        params.leftMargin = left;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        video.setLayoutParams(params);
    }

    /** The width or height the side panel takes from the picture, in pixels. */
    public final int computeVideoInset() {
        View root = rootLayout;
        Integer dock = getDockPosition();
        if (root == null || dock == null || fullScreenSidePanel) return 0;
        int sixths = getSharedPreferences("diplay_side_panel", 0).getInt("carplay_sixths", 4);
        int span = dock == Gravity.BOTTOM ? root.getHeight() : root.getWidth();
        return span - span * sixths / 6;
    }

    /** The side panel's dock (Gravity LEFT, RIGHT or BOTTOM), or null when it is off. */
    public final Integer getDockPosition() {
        int dock = getSharedPreferences("diplay_side_panel", 0).getInt("dock", 0);
        return dock == Gravity.LEFT || dock == Gravity.RIGHT || dock == Gravity.BOTTOM ? dock : null;
    }

    /** The area the side panel's edge moves in, or null before layout. */
    public final RectF computeInsetRect(int width, int height) {
        if (width <= 0 || height <= 0) return null;
        return new RectF(0.0f, 0.0f, width, height);
    }

    public final float fractionAlongEdge(RectF rect, float position) {
        Integer dock = getDockPosition();
        boolean bottom = dock != null && dock == Gravity.BOTTOM;
        float start = bottom ? rect.top : rect.left;
        float span = bottom ? rect.height() : rect.width();
        float fraction = span <= 0.0f ? 0.0f : (position - start) / span;
        if (dock != null && dock == Gravity.RIGHT) fraction = 1.0f - fraction;
        return Math.max(0.0f, Math.min(1.0f, fraction));
    }

    public final float positionAlongEdge(RectF rect, float fraction) {
        Integer dock = getDockPosition();
        if (dock != null && dock == Gravity.BOTTOM) return rect.top + rect.height() * fraction;
        if (dock != null && dock == Gravity.RIGHT) return rect.right - rect.width() * fraction;
        return rect.left + rect.width() * fraction;
    }

    public final int computePreviewWidth(int width) {
        return Math.max(1, Math.min(dpToPx(720), width - dpToPx(64)));
    }

    public final void scheduleSizeUpdate(int width, int height) {
        if (width <= 0 || height <= 0) return;
        lastWindowSize = new ScreenSize2(width, height);
        frameWatchdog.lastTapTime = SystemClock.uptimeMillis() + 500L;
        mainHandler.removeCallbacks(sizeCheck);
        mainHandler.postDelayed(sizeCheck, 600L);
    }

    /** A window size the session has to follow. */
    public final void handleDisplaySize(ScreenSize2 size) {
        applyVideoLayout(size.width, size.height);
    }

    public final void scheduleDeferredUpdate() {
        mainHandler.post(new CarPlayHostRunnable(13, this));
    }

    public final void beginEdgeResize() {
        if (controlsLayout2 != null) controlsLayout2.setAlpha(0.5f);
        dimmedOverlay = true;
    }

    public final void captureBlurredSnapshot() {
        snapshotPending = true;
        mainHandler.post(new ActivityTask2(1, this));
    }

    public final void fadeInBackground() {
        backgroundFadeRequested = true;
        mainHandler.post(new ActivityTask2(2, this));
    }

    public final void clearTouchEvents() {
        mainHandler.removeCallbacks(longPressTask);
        for (Object event : pendingTouchEvents) ((MotionEvent) event).recycle();
        pendingTouchEvents.clear();
    }

    /** Hands the touches held back during a possible long press on to the picture. */
    public final void flushPendingTouches(View view, MotionEvent last) {
        mainHandler.removeCallbacks(longPressTask);
        for (Object event : pendingTouchEvents) forwardTouchToPreview(view, (MotionEvent) event);
        clearTouchEvents();
        if (last != null) forwardTouchToPreview(view, last);
    }

    public final void flushPendingTouch() {
        flushPendingTouches(backgroundView, null);
    }

    /** Passes a touch on the side panel to the picture, in the picture's coordinates. */
    public final void forwardTouchToPreview(View view, MotionEvent event) {
        View video = rootView;
        if (video == null) return;
        MotionEvent copy = MotionEvent.obtain(event);
        copy.offsetLocation((view != null ? view.getX() : 0.0f) - video.getX(), (view != null ? view.getY() : 0.0f) - video.getY());
        video.dispatchTouchEvent(copy);
        copy.recycle();
    }

    public final void forwardTouchToAnchor(MotionEvent event) {
        forwardTouchToPreview(null, event);
    }

    public static boolean handleOverlayTouch(CarPlayHostActivity activity, View view, MotionEvent event, int slopDp) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) activity.edgeDragStart = new float[]{event.getRawX(), event.getRawY(), 0.0f};
        float[] start = activity.edgeDragStart;
        if (start == null) return false;
        float moved = Math.abs(event.getRawX() - start[0]) + Math.abs(event.getRawY() - start[1]);
        if (moved > activity.dpToPx(slopDp)) start[2] = 1.0f;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && start[2] == 0.0f) view.performClick();
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) activity.edgeDragStart = null;
        return true;
    }

    public final Drawable buildQuickMenuBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(darkMode ? 0xE0202020 : 0xE0F2F2F2);
        background.setCornerRadius(dpToPx(cornerRadiusDp));
        return background;
    }

    public final void updateSidePanel(boolean open) {
        fullScreenSidePanel = open && getDockPosition() == null;
        sidePanelRefreshNeeded = false;
        updateControlVisibility();
        updateVideoLayout();
        if (fullScreenSidePanel) mainHandler.postDelayed(new HostPollTask(5, this), 5000L);
    }

    public final void closeBottomPanel() {
        PictureAdjustmentsView panel = bottomPanel;
        bottomPanel = null;
        if (panel != null && panel.getParent() instanceof ViewGroup) ((ViewGroup) panel.getParent()).removeView(panel);
    }

    public final void closeSafeAreaEditor() {
        safeAreaEditorItem = null;
        menuTransition = false;
        if (containerLayout != null) containerLayout.setVisibility(View.GONE);
        updateVideoLayout();
    }

    public final int findInsertIndex(ViewGroup parent, View before) {
        int index = before == null ? -1 : parent.indexOfChild(before);
        return index < 0 ? parent.getChildCount() : index + 1;
    }

    // ---- the quick menu

    /** The quick menu gesture: as many fingers on the window as the gesture setting asks (kept in audioVolume, 0 is off). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == audioVolume) openQuickMenu();
        return super.dispatchTouchEvent(event);
    }

    /** Opens the quick menu and loads the recent apps behind it. */
    public final void openQuickMenu() {
        if (carPlayView == null || quickMenuOpen) return;
        quickMenuOpen = true;
        quickMenuUsable = true;
        fallbackTimerGeneration++;
        carPlayView.setVisibility(View.VISIBLE);
        backgroundExecutor.execute(new HostActivityRunnable(0, this));
    }

    public final void updateQuickMenu(QuickMenuBar menuBar, FlaggedList apps) {
        menuBar.removeAllViews();
        for (Object item : apps.items) {
            RecentApp app = (RecentApp) item;
            ImageView icon = new ImageView(this);
            icon.setImageBitmap(app.icon);
            icon.setContentDescription(app.label);
            icon.setOnClickListener(v -> closeQuickMenuThen(null, app.label, app.intent));
            menuBar.addView(icon);
        }
        menuBar.setBackground(buildQuickMenuBackground());
    }

    public final void postMenuRefresh() {
        if (quickMenuOpen) mainHandler.post(() -> {
            quickMenuOpen = false;
            openQuickMenu();
        });
    }

    public final void closeQuickMenuThen(HostActivityAction then) {
        closeQuickMenuThen(then, null, null);
    }

    final void closeQuickMenuThen(HostActivityAction then, String label, Intent intent) {
        quickMenuOpen = false;
        menuTransition = false;
        if (carPlayView != null) carPlayView.setVisibility(View.GONE);
        if (intent != null) runAction(new ActionContinuation(1, this, new PendingAppLaunch(label, intent)));
        if (then != null) mainHandler.post(() -> then.invoke());
    }

    public final void runMenuAction(DeferredValue action) {
        closeQuickMenuThen(null);
        postAction(action);
    }

    public final void postAction(Object action) {
        mainHandler.post(() -> ((Task) action).invoke());
    }

    public final void runAction(Object action) {
        ((Task) action).invoke();
    }

    public final void manageCardStack() {
        if (carPlayView != null && !quickMenuOpen) carPlayView.setVisibility(View.GONE);
        updateOverlayVisibility();
    }

    public final void updateHudInfo() {
        if (quickMenuLayout != null && quickMenuOpen) quickMenuLayout.invalidate();
    }

    // ---- logging

    public static String formatTimestamp(long millis, String message) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis)) + "  " + message;
    }

    /** Writes a line to the session log file and the connection screen's live log. */
    public final void appendLog(String line) {
        long now = System.currentTimeMillis();
        DebugLogger writer = logWriter;
        if (writer != null) writer.log(formatTimestamp(now, line));
        ConnectionStatusPanel panel = overlayController;
        if (panel != null) mainHandler.post(new DispatchRunnable(panel, now, line, 1));
    }

    public final void log(String message) {
        appendLog(message);
    }

    public final void logLine(String message) {
        appendLog(message);
    }

    public final void logMessage(String message) {
        appendLog(message);
    }

    public final void logEvent(String message) {
        appendLog(message);
    }

    public final void debugLog(String message) {
        if (debugLogsEnabled) appendLog(message);
    }

    public static void recordAction(String action) {
        Reference host = ActivityHolder.hostActivity;
        Object activity = host != null ? host.get() : null;
        if (activity instanceof CarPlayHostActivity) ((CarPlayHostActivity) activity).logMessage("Action: " + action);
    }

    /** Logs a notice and shows it on the status line; the second pair is the English form for the log. */
    public final void announce(String shown, Object shownArg, String logged, Object loggedArg) {
        appendLog(loggedArg != null ? logged + " " + loggedArg : logged);
        showNotice(shownArg != null ? shown + " " + shownArg : shown);
    }

    public final void showNotice(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public final void showStringResourceToast(int resId) {
        showNotice(getString(resId));
    }

    public final void showResourceMessage(int resId) {
        showStatus(getString(resId));
    }

    public final void showStatus(String text) {
        lastStatus = text;
        if (statusView != null) statusView.setText(text);
        appendLog(text);
    }

    public final void updateStatusText(String text, String summary) {
        lastStatus = text;
        if (statusView != null) statusView.setText(text);
        if (summary != null && !summary.equals(lastAttempt)) {
            lastAttempt = summary;
            appendLog(summary);
        }
    }

    public final void refreshStatusText() {
        if (statusView != null) statusView.setText(lastStatus != null ? lastStatus : "");
    }

    /** A status of the session in words, from the given resources (the window's or English ones for the log). */
    public final String statusText(CarPlayStatus status, Resources resources) {
        if (status instanceof CarPlayStatus.Failed) return ((CarPlayStatus.Failed) status).message;
        if (status instanceof CarPlayStatus.HotspotJoin) return ((CarPlayStatus.HotspotJoin) status).ssid;
        if (status instanceof CarPlayStatus.HotspotReady) return ((CarPlayStatus.HotspotReady) status).ssid;
        if (status instanceof CarPlayStatus.ConnectingBluetooth) return resources.getString(R.string.connecting_bluetooth);
        if (status instanceof CarPlayStatus.DiscoveringIphone) return resources.getString(R.string.connecting_to_your_iphone);
        return status.getClass().getSimpleName().replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    public final void updateFailureHelp(CarPlayStatus.Failed failure) {
        lastFailure = failure;
        hadFailure = failure != null;
        if (resetWifiButton != null) resetWifiButton.setVisibility(failure != null && failure.wifiResetRequired ? View.VISIBLE : View.GONE);
        if (retryButton != null) retryButton.setVisibility(failure != null ? View.VISIBLE : View.GONE);
    }

    public final String fiskerHint(String line) {
        return line.contains("Bluetooth") && line.contains("refused") ? getString(R.string.connection_help_bluetooth) : null;
    }

    /** The session state in one line for the no-picture diagnostics. */
    public final String buildDebugState() {
        return "session=" + (orchestrator != null ? orchestrator.getStatus() : "none") + " airplay=" + (airPlayConnection != null)
                + " surface=" + hasSurface + " decoder=" + decoderReady + " picture=" + pictureShown + " generation=" + retryCount3;
    }

    public final void uploadDiagnostics(String reason) {
        if (debugLogsEnabled) appendLog("Diagnostics kept in " + (logWriter != null ? logWriter.file : null) + " (" + reason + ")");
    }

    // ---- permissions

    public final Iterable<String> getMissingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        List<String> required = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 31) required.addAll(Arrays.asList("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"));
        if (Build.VERSION.SDK_INT >= 33) required.add("android.permission.POST_NOTIFICATIONS");
        for (String permission : required) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        return missing;
    }

    public final boolean hasRequiredPermissions() {
        return !getMissingPermissions().iterator().hasNext();
    }

    public final void showPermissionHint() {
        if (hintText instanceof TextView) {
            ((TextView) hintText).setText(permissionPending ? getString(R.string.allow_the_connection_permission_to_continue) : "");
            hintText.setVisibility(permissionPending ? View.VISIBLE : View.GONE);
        }
    }

    // ---- the session

    /** Starts the session once the permissions, the VPN consent and the microphone are settled. */
    public final void tryStartSession() {
        if (isDestroyed() || destroyed.get() || closing.get()) return;
        if (!hasRequiredPermissions()) {
            if (!permissionPending) {
                permissionPending = true;
                ArrayList<String> missing = new ArrayList<>();
                for (String permission : getMissingPermissions()) missing.add(permission);
                permissionLauncher.launch(missing.toArray(new String[0]));
            }
            showPermissionHint();
            return;
        }
        if (wirelessMode && !vpnDenied && !vpnConsentRequested) {
            Intent consent = VpnService.prepare(this);
            if (consent != null) {
                vpnConsentRequested = true;
                vpnLauncher.launch(consent);
                return;
            }
        }
        prepareCarPlayStart();
    }

    public final void prepareCarPlayStart() {
        if (!audioInputRequested && checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            audioInputRequested = true;
            microphoneLauncher.launch("android.permission.RECORD_AUDIO");
            return;
        }
        if (orchestrator == null) startSession(getString(R.string.connecting_to_your_iphone));
        else {
            resetFlags();
            updateConnectionScreen();
        }
    }

    public final void startSession(ScreenSize2 size) {
        lastWindowSize = new ScreenSize2(size.width, size.height);
        startSession(getString(R.string.connecting_to_your_iphone));
    }

    /** Builds the session controller for the configured connection and starts it under a new generation. */
    public final void startSession(String status) {
        if (orchestrator != null || isDestroyed()) return;
        int generation = ++retryCount3;
        sessionGeneration = generation;
        activeSessionId = generation;
        connectGeneration = generation;
        sessionEnded = false;
        pictureShown = false;
        resetFlags();
        connectionStartTime = SystemClock.elapsedRealtime();
        tearingDown.set(false);
        showStatus(status);
        // Each session gets its own media pipeline: the AirPlay streams decode onto the window's surface (110, the main screen).
        if (mediaSession != null) releaseMediaPipeline(mediaSession);
        MediaPipeline pipeline = new MediaPipeline(SettingsHelper.displayWidth(this), SettingsHelper.displayHeight(this), true, true, prefs().getBoolean("audio_focus_enabled", false),
                prefs().getBoolean("advanced_audio_channel_mapping", false), 3000, 200, -16, this, 0, null, 60,
                new CarPlayEventHandler(1, this, CarPlayHostActivity.class, "log", "log(Ljava/lang/String;)V", 0, 6),
                (unnamed.MediaActiveCallback) active -> { mainHandler.post(this::refreshPlaybackUi); return unnamed.Unit.INSTANCE; },
                true, prefs().getBoolean("call_echo_cancellation", false), new HostActivityAction(21, this), new HostActivityAction(22, this),
                0, 0, false, smoothVideo, prefs().getBoolean("navigation_prompt_audio_focus", false), com.evvelin.xcertplay.fisker.CarPlaySettings.getMicrophoneSource(this));
        pipeline.stuckListener = new MediaEventDispatcher(this, generation, pipeline, 0);
        pipeline.recoveryListener = new MediaEventDispatcher(this, generation, pipeline, 1);
        if (surface != null) pipeline.setSurface(110, surface);
        mediaSession = pipeline;
        // The map stream also goes to the surfaces published for it (the centre card, embedded maps).
        SurfaceRegistry.surfaceListener = pipeline;
        SurfaceRegistry.dispatchSurfaces();
        SessionConfig config = new SessionConfig(wirelessMode ? TransportKind.WIRELESS : TransportKind.WIRED, wifiMode);
        appendLog("Starting CarPlay controller (" + (wirelessMode ? "wireless" : "USB") + ", session " + generation + ")");
        // The statuses come from the session's threads; the handler shows them, so it runs on the UI thread.
        CarPlayStatusHandler statusHandler = new CarPlayStatusHandler(generation, this);
        SessionController controller = new SessionController(this, config, identification(), new AirPlayListener(generation, this),
                update -> { runOnUiThread(() -> statusHandler.invoke(update)); return unnamed.Unit.INSTANCE; },
                new CarPlayStatusHandler(this, generation, 1), MFI_ADDRESSES, allowedDevices());
        AirPlayIdentity identity = airPlayIdentity();
        controller.airPlayConfig = airPlayConfig(identity.deviceId);
        controller.airPlayIdentity = identity;
        controller.airPlayMedia = new AirPlayMedia(pipeline);
        // The car link: status to the phone, head-unit controls and tiles, climate writes over CAN.
        controller.vehicleStatusSource = com.evvelin.xcertplay.fisker.FiskerSupport.initIfEnabled(this, com.evvelin.xcertplay.hud.BatteryOutput.instance);
        com.evvelin.xcertplay.fisker.FiskerSupport.setupHeadUnit(this, new HostActivityCallback(16, this));
        com.evvelin.xcertplay.fisker.FiskerSupport.configureRadioTrigger(this, null, new HostActivityCallback(17, this));
        com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.climateEnabled = com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.carAvailable
                && com.evvelin.xcertplay.fisker.CarPlaySettings.isUltraClimateControlsEnabled(this);
        com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.climateHandler = new unnamed.DispatchAdapter();
        com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.stateTask = new com.evvelin.xcertplay.airplay.VehicleStateTask(19);
        orchestrator = controller;
        // The settings hear of the running session through the host state (the day/night flag), cleared when it ends.
        isCarConnected = true;
        HostStateRegistry.setHostState(this, cachedFlag);
        connecting = true;
        connectionGuard = true;
        // The wheel keys and the other readers of the background session find this session; its stop sink ends it.
        ScreenConfig screen = controller.airPlayConfig.main;
        sessionState = new CarPlaySessionDisplay(screen.width, screen.height, 0, false, false, lastWindowSize != null ? lastWindowSize.width : screen.width,
                lastWindowSize != null ? lastWindowSize.height : screen.height, null, null, false, Collections.emptyList(), null);
        CarPlayBackgroundSession.INSTANCE.configure(controller, pipeline, screen.width, screen.height, this, sessionState, done -> {
            mainHandler.post(() -> {
                stopSession();
                executor.execute(((Task) done)::invoke);
            });
            return unnamed.Unit.INSTANCE;
        });
        UiHelper.reloadWheelKeys();
        startForegroundService(new Intent(this, DiPlaySessionService.class));
        controller.start();
        mainHandler.postDelayed(new HostPollTask(3, this), 2000L);
        updateConnectionScreen();
    }

    /** The accessory identity the iPhone sees. */
    public final Iap2IdentificationConfig identification() {
        String name = airplayName != null && !airplayName.trim().isEmpty() ? airplayName : getString(R.string.app_name);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "1";
        }
        return new Iap2IdentificationConfig(name, nonBlank(Build.MODEL), nonBlank(Build.MANUFACTURER), nonBlank(deviceId),
                nonBlank(version), nonBlank(Build.HARDWARE), Locale.getDefault().getLanguage().isEmpty() ? "en" : Locale.getDefault().getLanguage(),
                getPackageName(), null, prefs().getBoolean("location_reporting_enabled", false), false, new HashSet<>(), null, false, false, "", false, !wirelessMode);
    }

    /** The AirPlay receiver's settings: the picture at the set (else the window's) size, and the audio and appearance options. */
    public final AirPlayConfig airPlayConfig(String id) {
        SharedPreferences prefs = prefs();
        ScreenSize2 window = lastWindowSize;
        int width = SettingsHelper.displayWidth(this) > 0 ? SettingsHelper.displayWidth(this) : window != null ? window.width : getResources().getDisplayMetrics().widthPixels;
        int height = SettingsHelper.displayHeight(this) > 0 ? SettingsHelper.displayHeight(this) : window != null ? window.height : getResources().getDisplayMetrics().heightPixels;
        ScreenConfig main = new ScreenConfig(width, height, null, null, frameRate != null ? frameRate : 60, 1, null, null, 0);
        String name = airplayName != null && !airplayName.trim().isEmpty() ? airplayName : getString(R.string.app_name);
        String btMac = getSharedPreferences("fisker_settings", 0).getString("bluetooth_address_root", id);
        return new AirPlayConfig(name, id, btMac, main, null, SettingsHelper.isRightHandDrive(this), hevcEnabled, false,
                checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED, false, false,
                nonBlank(Build.MANUFACTURER), nonBlank(Build.MODEL), SettingsHelper.oemLabel(this), new ArrayList(),
                getSharedPreferences("fisker_settings", 0).getBoolean("video_in_carplay", true), SettingsHelper.isMainBufferedAudioEnabled(this),
                prefs.getBoolean("speech_without_8_16_khz", false), prefs.getBoolean("call_at_call_rate", false), SettingsHelper.isMutualAuthEnabled(this),
                com.evvelin.xcertplay.fisker.CarPlaySettings.isCarPlayUltraEnabled(this) ? SettingsHelper.loadSelectedTheme(this) : null, darkMode, 0, false, false, false, false, false, false);
    }

    /** The receiver's pairing identity, kept in the settings ("identity_device_id", Ed25519 seed "identity_seed"); made on first use. */
    public final AirPlayIdentity airPlayIdentity() {
        SharedPreferences prefs = prefs();
        String id = prefs.getString("identity_device_id", null);
        String seed = prefs.getString("identity_seed", null);
        if (id != null && seed != null) return AirPlayIdentity.fromSeed(id, android.util.Base64.decode(seed, android.util.Base64.NO_WRAP));
        byte[] mac = new byte[6];
        new java.security.SecureRandom().nextBytes(mac);
        // A locally administered unicast address, as the receiver's device id.
        AirPlayIdentity identity = AirPlayIdentity.generate(String.format("%02X:%02X:%02X:%02X:%02X:%02X", (mac[0] & 0xfc) | 2,
                mac[1] & 0xff, mac[2] & 0xff, mac[3] & 0xff, mac[4] & 0xff, mac[5] & 0xff));
        prefs.edit().putString("identity_device_id", identity.deviceId)
                .putString("identity_seed", android.util.Base64.encodeToString(identity.privateKey, android.util.Base64.NO_WRAP)).apply();
        return identity;
    }

    static String nonBlank(String value) {
        return value == null || value.trim().isEmpty() ? "1" : value;
    }

    /** USB identities (EndpointSet vendor/product) of the iPhones this unit may use; empty accepts any Apple device. */
    public final Set allowedDevices() {
        return Collections.emptySet();
    }

    public final void beginSession() {
        if (orchestrator == null) tryStartSession();
    }

    /** Closes the running session on a worker and shows the stopped screen. */
    public final void stopSession() {
        isStopping = true;
        endSession();
    }

    public final void endSession() {
        SessionController controller = orchestrator;
        orchestrator = null;
        isCarConnected = false;
        HostStateRegistry.onHostDestroyed(this);
        connecting = false;
        connectionGuard = false;
        sessionEnded = true;
        if (controller != null) {
            CarPlayBackgroundSession.INSTANCE.reset(controller, false);
            tearingDown.set(true);
            executor.execute(() -> {
                controller.close();
                tearingDown.set(false);
            });
        }
        onSessionEnded();
    }

    public final void onSessionEnded() {
        airPlayConnection = null;
        pictureShown = false;
        activeFeatures.clear();
        mainHandler.removeCallbacks(displayInfo);
        mainHandler.removeCallbacks(debugTimeoutTask);
        updateConnectionScreen();
        showStoppedScreen();
    }

    public final void showStoppedScreen() {
        if (statusView != null && orchestrator == null) statusView.setText(getString(R.string.retry_carplay_connection));
        if (retryButton != null) retryButton.setVisibility(View.VISIBLE);
    }

    /** Ends the session and starts a new one with the same settings. */
    public final void reconnect(String reason) {
        appendLog(reason);
        endSession();
        mainHandler.postDelayed(new CarPlayHostRunnable(12, this), 1000L);
    }

    public final void reconnectSession(String reason) {
        reconnectForced = true;
        reconnect("Reconnecting: " + reason);
    }

    public final void restartConnection(String reason) {
        pendingRetry = null;
        reconnect(reason);
    }

    public final void refreshSession() {
        if (orchestrator == null) tryStartSession();
        else updateConnectionScreen();
    }

    public final void resetSessionState() {
        displaySize = null;
        currentSession = null;
        blackStartCount = 0;
        decoderReady = false;
        awaitingPicture = false;
    }

    public final void resetFlags() {
        forceRemoteDisplay = false;
        reconnectForced = false;
        sessionWaitPending = false;
        recoveryWaiting = false;
    }

    public final void resetSessionTimerIfIdle() {
        if (orchestrator == null) lastChangeTime = SystemClock.elapsedRealtime();
    }

    /** Starts again after the session wait, unless a session came up meanwhile; "Connect now" skips the wait. */
    public final void scheduleDeferredStart() {
        forceRemoteDisplay = true;
        sessionWaitPending = true;
        mainHandler.removeCallbacks(delayedLogin);
        mainHandler.postDelayed(delayedLogin, 1000L);
        updateConnectionScreen();
    }

    public final void cancelDeferredStart() {
        mainHandler.removeCallbacks(delayedLogin);
    }

    public final void scheduleRetry(int attempt, long delayMs) {
        retryCount = attempt;
        mainHandler.postDelayed(new CarPlayHostRunnable(12, this), delayMs);
    }

    public final void cancelPendingUpdates() {
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.removeCallbacks(sizeCheck);
    }

    public final void scheduleStatsPoll() {
        mainHandler.removeCallbacks(delayedPoll);
        mainHandler.postDelayed(delayedPoll, 5000L);
    }

    /** Reconnects a session that stopped giving pictures, at most three times in a row. */
    public final void checkSessionHealth() {
        AirPlaySession2 session = airPlayConnection;
        if (session == null || orchestrator == null || destroyed.get()) return;
        if (!pictureShown && SystemClock.elapsedRealtime() - connectionStartTime > 30000L) {
            handleStuckConnection(session, ConnectionError.NO_PICTURE, "no picture from the iPhone");
        } else {
            scheduleStatsPoll();
        }
    }

    public final void handleStuckConnection(AirPlaySession2 session, ConnectionError error, String reason) {
        if (session != airPlayConnection || handledGeneration == retryCount3) return;
        handledGeneration = retryCount3;
        appendLog("Connection stuck (" + error + "): " + reason);
        if (retryCount2++ < 3) reconnect("Reconnecting: " + reason);
        else showStatus(reason);
    }

    public final void handleStartupFailure(String shown, Object shownArg, String logged, Object loggedArg) {
        announce(shown, shownArg, logged, loggedArg);
        if (autoRetryEnabled) reconnect(logged);
    }

    public final void handleDecoderHang(MediaPipeline pipeline, String reason) {
        appendLog("Video decoder hang (" + reason + ")");
        h264AfterHevcHang = hevcEnabled;
        if (pipeline == mediaSession) releaseMediaPipeline(pipeline);
        reconnect("Video decoder hang: reconnecting");
    }

    public final void rebootAfterMediaFailure(String reason) {
        rebootAdvised = true;
        returnHomeWithNote("No picture (" + reason + "). Before rebooting Pulse.\n");
    }

    public final void onVideoStepChanged(PulseSource step) {
        appendLog("Video: " + step);
        if (statusView != null && !pictureShown) statusView.setText(String.valueOf(step));
    }

    public final void releaseMediaPipeline(MediaPipeline pipeline) {
        if (mediaSession == pipeline) mediaSession = null;
        if (videoSource == pipeline) videoSource = null;
        if (mediaController == pipeline) mediaController = null;
        if (SurfaceRegistry.surfaceListener == pipeline) SurfaceRegistry.surfaceListener = null;
        Surface current = surface;
        if (current != null) pipeline.removeSurface(110, current);
        pipeline.close();
    }

    public final void scheduleBlackStartCheck(AirPlaySession2 session, boolean afterNudge) {
        mainHandler.postDelayed(new BlackStartWatchdog(retryCount3, this, session, 0L, SystemClock.elapsedRealtime(), afterNudge, 2), 5000L);
    }

    public final void startCornerMaskThread(AirPlaySession2 session, byte[] png, int width) {
        new Thread(new MaskUpdateRunnable(this, png, retryCount3, width, session), "diplay-corner-mask").start();
    }

    /** Ends the session on a worker; the window finishes the shutdown when it is done. */
    public static void shutdownSession(CarPlayHostActivity activity, boolean stopVpn, String reason) {
        SessionController controller = activity.orchestrator;
        activity.orchestrator = null;
        if (controller != null) CarPlayBackgroundSession.INSTANCE.reset(controller, false);
        activity.closing.set(true);
        activity.appendLog("Shutdown: " + reason);
        new Thread(new ShutdownRunnable(controller, activity.logWriter, activity, SystemClock.elapsedRealtime(), activity.mediaSession, stopVpn,
                new DeferredValue(1)), "diplay-shutdown").start();
    }

    public final void startVpn() {
        vpnStartRequested = true;
        startService(new Intent(this, CarPlayVpnService.class));
        vpnActive = true;
    }

    public final void showVpnStatus(int messageId) {
        showResourceMessage(messageId);
    }

    // ---- video surface

    public final void onVideoSurfaceAttached(Surface surface) {
        mainSurface = surface;
        this.surface = surface;
        hasSurface = true;
        setOutputSurface(surface);
    }

    /** The surface is about to be released (displayHelper2, or the SurfaceView's): take it off the picture stream first. */
    public final void attachSurface(Surface surface) {
        if (mediaSession != null) mediaSession.removeSurface(110, surface);
        if (this.surface == surface) this.surface = null;
    }

    /** Hands the picture's surface to the media pipeline (stream 110, the main screen). */
    public final void setOutputSurface(Surface surface) {
        this.surface = surface;
        MediaPipeline pipeline = mediaSession;
        if (pipeline != null && surface != null) pipeline.setSurface(110, surface);
        updateSurfaceState();
    }

    public final boolean shouldHoldUntilPicture() {
        return !pictureShown && airPlayConnection != null;
    }

    public final boolean shouldShowPictureHelp() {
        return !pictureShown && SystemClock.elapsedRealtime() - connectionStartTime > 10000L;
    }

    public final boolean isNearExpectedPosition(int width, int height, CarPlaySessionDisplay display) {
        return Math.abs(display.windowWidth - width) <= dpToPx(8) && Math.abs(display.windowHeight - height) <= dpToPx(8);
    }

    public final boolean isPipWindowActive() {
        return Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode();
    }

    public final boolean isBackgroundSessionRecent() {
        return SystemClock.elapsedRealtime() - lastDetachTime < 60000L;
    }

    public final ScreenSize2 getContentSize() {
        View root = rootLayout;
        return new ScreenSize2(root != null ? root.getWidth() : 0, root != null ? root.getHeight() : 0);
    }

    /** Applies a configuration change; a change of size or density asks the session for a new screen. */
    public final void applyConfiguration(Configuration configuration, SessionEvent event) {
        boolean night = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (night != darkMode) {
            darkMode = night;
            applyThemeColors();
        }
        connectionMode2 = event;
        refreshLayout();
    }

    public final void requestThemeDiagnostic(SessionEvent event) {
        appendLog("Theme: " + (darkMode ? "dark" : "light") + " (" + event + ")");
    }

    public final void onSettingChanged(Object setting) {
        loadSettings();
        dirty = true;
        applyAppearance();
    }

    // ---- staged host settings

    /** Saves the staged connection and picture settings and restarts the session to apply them. */
    public final void validateAndSave() {
        prefs().edit().putBoolean("wireless_enabled", wirelessMode).putString("wireless_hotspot_mode", wifiMode != null ? wifiMode.name() : null)
                .putBoolean("hevc_enabled", hevcEnabled).putBoolean("hevc_software_decoder", hevcSoftwareDecoder)
                .putBoolean("debug_logs_enabled", debugLogsEnabled).putInt("display_fps", frameRate != null ? frameRate : 0)
                .putInt("display_dpi", displayDpi != null ? displayDpi : 0).putInt("display_scale_tenths", displayScaleTenths)
                .putString("mfi_i2c_path", i2cDevicePath).apply();
        applySettingsChanges();
    }

    public final void applySettingsChanges() {
        dirty = false;
        if (orchestrator != null) reconnect("Settings changed: reconnecting");
        else tryStartSession();
    }

    public final void discardPendingSettings() {
        loadSettings();
        dirty = false;
        updatePreviewText();
    }

    public final void applyWirelessSetting() {
        updateWifiModeViews();
        updateHotspotLabel();
    }

    public final String getModeLabel(ChipTransport transport) {
        return transport == null ? "automatic" : transport.name().toLowerCase(Locale.US).replace('_', ' ');
    }

    public final String getConnectionMethodLabel(HotspotMode mode) {
        return mode == null ? "automatic" : mode.name().toLowerCase(Locale.US).replace('_', ' ');
    }

    public final void updatePreviewText() {
        if (subtitleView != null) subtitleView.setText((wirelessMode ? "Wireless" : "USB") + (frameRate != null ? ", " + frameRate + " fps" : "")
                + (hevcEnabled ? ", HEVC" : ""));
    }

    public final void updateTitleText() {
        if (titleText instanceof TextView) ((TextView) titleText).setText(airplayName);
    }

    public final void updateTitleText2() {
        updateTitleText();
        updatePreviewText();
    }

    public final void updateDeviceLabel() {
        String label = deviceName != null ? deviceName : model;
        if (subtitleView != null && label != null) subtitleView.setText(deviceId != null ? label + " (" + deviceId + ")" : label);
    }

    public final void updateHotspotLabel() {
        if (!(hintText instanceof TextView)) return;
        boolean show = wirelessMode && hotspotSsid != null;
        ((TextView) hintText).setText(show ? hotspotSsid + (hotspotBand != null ? " (" + hotspotBand + ")" : "") : "");
        hintText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void updateWifiModeViews() {
        if (existingWifiFooter instanceof TextView) {
            boolean show = wirelessMode && existingWifiSsid != null;
            ((TextView) existingWifiFooter).setText(show ? existingWifiSsid : "");
            existingWifiFooter.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void refreshChoices() {
        updateWifiModeViews();
        updatePreviewText();
    }

    public final void refreshCustomIcon() {
        carPlayConfig.refresh();
    }

    public final void refreshPlaybackUi() {
        updateHudInfo();
        updateConnectionScreen();
    }

    public final void setUsbPortsVisible(boolean visible) {
        if (iconView2 != null) iconView2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void showRecoveryCountdown(WaitState wait) {
        recoveryWaiting = wait.isWaiting();
        if (statusView != null) statusView.setText(getString(R.string.connecting_to_your_iphone) + " (" + (wait.remainingMillis + 999L) / 1000L + " s)");
    }

    public final void showReconnectHint() {
        if (hintText instanceof TextView) {
            ((TextView) hintText).setText(R.string.apply_and_reconnect);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    public final void dismissReconnectPane() {
        if (hintText != null) hintText.setVisibility(View.GONE);
    }

    public final void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    // ---- phones

    public final String readPhoneId() {
        return getSharedPreferences("diplay", 0).getString("phone_address", null);
    }

    public final String resolveCurrentKey() {
        return activeDeviceId != null ? activeDeviceId : readPhoneId();
    }

    public final void registerPhone(String name, String key) {
        deviceName = name;
        currentPhoneId = key;
        updateDeviceLabel();
    }

    public static void checkBluetooth(CarPlayHostActivity activity, BluetoothAdapter adapter, String when) {
        boolean on = adapter != null && adapter.isEnabled();
        activity.bluetoothReady = on;
        activity.log("Bluetooth " + (on ? "on" : "off") + " (" + when + ")");
        if (on && activity.orchestrator == null && activity.wirelessMode) activity.tryStartSession();
    }

    // ---- pages, intents and the home screen

    /** Opens a settings page ("home", "settings", "connection", "setup", "wireless-recovery") over the window. */
    public final void openSettingsPage(String page) {
        CarPlayOverlay overlay = screenController;
        if (overlay == null || rootLayout == null) return;
        hideSoftKeyboard();
        overlay.open(rootLayout, page, airPlayConnection != null, new Intent().putExtra("page", page), null);
        updateOverlayVisibility();
    }

    public final void navigateBack() {
        backAction.onBackPressed();
    }

    /** Handles a start from the launcher, a notification, the widget, the bubble or a connection row of the settings. */
    public final void routeIntent(Intent intent) {
        if (intent == null) return;
        pendingIntent = null;
        mainHandler.removeCallbacks(forwardRunnable);
        if (intent.getBooleanExtra("com.coastplay.SINGLE_WINDOW_SCREENS", false)) enterSingleWindowMode(intent.getStringExtra("page"));
        else if (intent.getStringExtra("page") != null) openSettingsPage(intent.getStringExtra("page"));
        String autoConnect = getPackageName() + ".AUTO_CONNECT_SELECTED_PHONE";
        if (PhoneBluetoothReceiver.AUTO_CONNECT_VALUE.equals(intent.getStringExtra(autoConnect)) && orchestrator == null) tryStartSession();
        if (intent.getBooleanExtra("com.coastplay.SHOW_CARPLAY", false)) {
            wirelessMode = intent.getBooleanExtra("wireless", wirelessMode);
            if (orchestrator == null) tryStartSession();
            else if (intent.getBooleanExtra("force", false)) reconnectSession("connection asked for in Settings");
        }
    }

    /** Shows the forwarded page in this window, or CarPlay itself when none is named. */
    public final void enterSingleWindowMode(String page) {
        logLine("Single window: " + (page != null ? "page " + page : "CarPlay"));
        if (page != null) openSettingsPage(page);
        else if (screenController != null && screenController.screenSession != null) screenController.close("CarPlay asked for");
    }

    public final void handleCarPlayRequest(String reason) {
        if (screenController != null && screenController.screenSession != null) screenController.close(reason);
        homeScreenInFront = false;
        startActivity(new Intent(this, CarPlayHostActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /** The window went behind another app while a session runs. */
    public final void handleLeftForeground(String reason) {
        if (isFinishing() || orchestrator == null) return;
        lastDetachTime = SystemClock.elapsedRealtime();
        logLine("CarPlay window " + reason);
    }

    public final void evaluateReturnToCarPlay(boolean waitRestarted, String front) {
        int seconds = FiskerPreferences.getReturnToCarPlaySeconds(this);
        if (seconds > 0 && airPlayConnection != null && !waitRestarted) {
            showReturnToCarPlay("returning to CarPlay in " + seconds + " s (front: " + front + ")");
            mainHandler.postDelayed(() -> handleCarPlayRequest("return to CarPlay"), seconds * 1000L);
        } else {
            showReturnToCarPlay("not returning (front: " + front + ")");
        }
    }

    public final void showReturnToCarPlay(String note) {
        logLine("Return to CarPlay: " + note);
    }

    /** Goes to the car's home screen, leaving a note in the log for why. */
    public final void returnHomeWithNote(String note) {
        if (!note.isEmpty()) appendLog(note.trim());
        homeScreenInFront = true;
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final String formatWaitTime(int seconds) {
        return seconds <= 0 ? "off" : seconds < 60 ? seconds + " s" : seconds / 60 + " min" + (seconds % 60 != 0 ? " " + seconds % 60 + " s" : "");
    }

    public final void showConfirmation(String message) {
        showNotice(message);
        logMessage(message);
    }

    /** Asks to confirm message; onConfirm runs when the user agrees. */
    public final void showConfirmation(String message, Task onConfirm) {
        ActivityHolder.dialogBuilder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.invoke())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Runs the session work queued for this window in order. */
    public final void drainQueue(CarPlayIdentity queue, UnaryFunction handler) {
        for (Object work = queue.poll(); work != null; work = queue.poll()) handler.invoke(work);
    }

    public final void retryPendingCommit() {
        if (dirty) validateAndSave();
    }

    // ---- small views for the host's own settings

    public final TextView createLabel(String text, float sizeSp, int color, boolean bold) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(2, sizeSp);
        label.setTextColor(color);
        if (bold) label.setTypeface(label.getTypeface(), android.graphics.Typeface.BOLD);
        return label;
    }

    /** A row with a title, a description and a switch; the callback gets the new state. */
    public final View createToggleRow(String title, boolean checked, String description, UnaryFunction onChange) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        DiPlayPalette palette = getSessionSnapshot();
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(createLabel(title, 16.0f, palette.primaryText, false));
        if (description != null && !description.equals(title)) texts.addView(createLabel(description, 13.0f, palette.secondaryText, false));
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1.0f));
        Switch toggle = new Switch(this);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener((button, on) -> onChange.invoke(on));
        row.addView(toggle);
        row.setOnClickListener(v -> toggle.toggle());
        return row;
    }

    /** Shows the page of one chip in a chip dialog and marks that chip selected. */
    public static void selectChipPage(CarPlayHostActivity activity, LinkedHashMap pages, ArrayList chips, ScrollView scroll,
            CodecProbe probe, Map labels, String label) {
        for (Object entry : pages.entrySet()) {
            Map.Entry page = (Map.Entry) entry;
            ((View) page.getValue()).setVisibility(label.equals(page.getKey()) ? View.VISIBLE : View.GONE);
        }
        for (Object chip : chips) {
            View view = (View) chip;
            view.setSelected(label.equals(labels.get(view)));
        }
        scroll.scrollTo(0, 0);
        activity.logMessage("Showing " + label);
    }

    // ---- the cluster display

    public final String clusterDisplayKey() {
        return prefs().getString("cluster_display", null);
    }

    public final boolean isClusterNaviOn() {
        return clusterNaviMode == ClusterNaviMode.SMALL || clusterNaviMode == ClusterNaviMode.FULL;
    }

    public final boolean isClusterSmallNaviOn() {
        return clusterNaviMode == ClusterNaviMode.SMALL;
    }

    /** Shows CarPlay's map on the cluster display as a presentation, when the setting and a display are there. */
    public final void updatePresentation() {
        if (carPlayRenderer != null || isDestroyed() || !SettingsHelper.isClusterMapEnabled(this)) return;
        android.view.Display display = UiHelper.findPresentationDisplay(this, clusterDisplayKey());
        if (display == null) return;
        ClusterPresentation presentation = new ClusterPresentation(this, display, ClusterLayout.MAP, new HostActivityCallback(24, this));
        presentationsByMode.put(ClusterLayout.MAP, presentation);
        carPlayRenderer = presentation;
        presentation.show();
        log("Cluster map: shown on " + display.getName());
    }

    public final void setUpClusterMap() {
        updatePresentation();
    }

    public final void refreshCluster() {
        if (carPlayRenderer != null) carPlayRenderer.setWindowVisible(airPlayConnection != null);
        else updatePresentation();
    }

    public final void showCentreMap() {
        refreshCluster();
    }

    public final void returnClusterToCar() {
        clusterTakeoverPending = false;
        tearDownClusterMap();
    }

    public final void tearDownClusterMap() {
        ClusterPresentation presentation = carPlayRenderer;
        carPlayRenderer = null;
        presentationsByMode.clear();
        if (presentation != null) presentation.dismiss();
    }

    public final void syncHudSession() {
        refreshCluster();
        updateHudInfo();
    }
}
