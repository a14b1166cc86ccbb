package com.evvelin.xcertplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.coastplay.R;
import com.evvelin.xcertplay.network.AutoEnableResult;
import com.evvelin.xcertplay.screens.ScreenHost;
import com.evvelin.xcertplay.settings.SearchText;
import com.evvelin.xcertplay.settings.SettingsViewFactory;
import com.evvelin.xcertplay.update.UpdateRelease;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.Collections2;
import unnamed.DispatchTask2;
import unnamed.Disposable;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * The settings and setup screens drawn over the CarPlay panel. It is not an activity but a Context
 * on the host activity: CarPlayOverlay creates it through ScreenPresenter, hands it the container
 * to draw into and runs its onCreate half; ScreenPresenter runs attach, detach and destroy. The
 * pages are "home", "settings" (one category of SettingsPage at a time), "connection", "setup",
 * "backup" and "wireless-recovery", chosen by page.
 */
public final class SettingsActivity extends ContextWrapper {

    /** The pages the screens know; any other page name is shown as home. */
    public static final Set<String> STATE_SET = Collections2.setOf(new Object[]{"home", "settings", "connection", "setup", "backup", "wireless-recovery"});

    /** The button that ends a running session, while the home page shows one. */
    public static View disconnectButton;

    public final ScreenHost host;
    /** Whether the panel is being rebuilt, so saved state follows. */
    public final boolean recreate;
    /** The activity the screens draw on; cleared when the screens are destroyed. */
    public Activity hostRef;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public DiPlayPalette palette = DiPlayPalette.DARK;
    public boolean darkTheme = true;

    public FrameLayout container;
    public Intent launchIntent;
    public Object transport;
    public Object monitor;
    public String authError;

    // Page state, saved by ScreenPresenter.saveState.
    public String page = "home";
    public SettingsPage settingsCategory = SettingsPage.OVERVIEW;
    public SettingsPage connectionReturnCategory;
    public int setupStep;
    public boolean setupFromSettings;
    public boolean bootOverlayReturn;
    public boolean pendingCarHotspot;
    public boolean bydAdvanced;
    public boolean pageRestored;
    public boolean wallpaperVisible = true;
    public boolean advancedExpanded;
    public BackupSection backupSection;
    public SettingsMode mode;
    public String pageAnchor;
    public String settingsAnchor;

    // Lifecycle, driven by ScreenPresenter.
    public Disposable subscription;
    public final PeriodicTask periodicTask = new PeriodicTask(4, this);
    public final PeriodicTask statusRunnable = new PeriodicTask(2, this);
    public final PeriodicTask refreshRunnable = new PeriodicTask(0, this);
    public final PeriodicTask deferredRunnable = new PeriodicTask(1, this);
    public final PeriodicTask tickRunnable = new PeriodicTask(3, this);
    public int generation;
    public final Object stateLock = new Object();
    public int stateVersion;
    public int stateEpoch;
    public boolean running = true;
    public boolean paused;
    public boolean attached = true;
    public boolean resumed;
    public boolean pendingSync;
    public boolean returning;
    public boolean restoring;
    public boolean pendingRefresh;
    public boolean pendingHost;
    public Runnable pendingConnection;
    public String lastLanguage;
    public long lastTick;
    public AutoEnableResult autoEnableResult;
    public boolean permissionPending;
    public UpdateRelease savedRelease;
    public HotspotJoinView hotspotJoinView;
    /** Follow the update download of the primary and secondary channel (DownloadTracker listeners). */
    public final UnaryFunction primaryAction = this::onDownloadProgress;
    public final UnaryFunction secondaryAction = this::onDownloadProgress;
    public boolean active;
    public boolean sessionActive;
    public boolean pendingStop;
    public boolean screenOpen;
    public boolean interacting;
    public long refreshToken;
    public boolean switching;
    public boolean outputSwitchBlocked;
    public final Object outputLock = new Object();
    public int outputGeneration;
    public boolean outputReady;
    public boolean outputStarted;
    public boolean mirroringActive;
    public Object currentSession;
    public Object currentTrack;
    public Set pendingItems = Collections.emptySet();
    public Object lastSelection;

    // Status line on the home page (PeriodicTask 2).
    public TextView statusLine;
    public TextView statusLabel;
    public boolean statusLinePinned;
    public long statusLineShownAt;
    public long statusLineDuration = 4000L;
    public boolean statusRefreshActive;
    public Integer statusMessageRes;
    public String statusText;
    public unnamed.Tickable ticker;
    public Runnable pendingAction;

    // Dialogs.
    public Dialog currentDialog;
    public AlertDialog pendingDialog;
    public Object currentDialogState;
    public boolean dialogPending;
    public boolean exitConfirmed;
    public PopupWindow fieldPopup;
    public BaselineHintEditText activeField;
    public BaselineHintEditText ssidField;
    public String currentText = "";
    public UnaryFunction validator;
    public boolean refreshScheduled;

    // Search.
    public String filterText = "";
    public List<SettingsSearchResult> filterResult;
    public boolean filterApplied;
    public boolean filterScheduled;
    /** Non-null while the Liquid Glass look is on; rows then draw glass backgrounds. */
    public Object searchState;
    /** While not null, the rows being built add their titles here (the search index). */
    public ArrayList<String> searchLabels;
    /** While not null, rows with a summary put a provider of it here, by title. */
    public Map<String, Task> searchActions;
    /** While not null, choice rows put their option labels here, by title. */
    public Map<String, List> searchRegistry;
    /** Choice rows that a search result can select an option on, by title. */
    public Map<String, Object> choiceSelectors;
    public ArrayList knownIssues;
    public final Map<String, View> keyedViews = new LinkedHashMap<>();
    public LinearLayout sectionContainer;
    public BounceScrollView activeScrollView;
    public int maxAttempts = 10;
    public Integer pendingScrollY;
    public boolean pendingFocus;
    public View focusedRow;
    public unnamed.Pair3 injectedRows;

    // Update check, download and install.
    public UpdateState updateState = UpdateState.IDLE;
    public int updateGeneration;
    public boolean updateWanted;
    public String updateNote;
    public UpdateRelease updateRelease;
    public UpdateRelease pendingRelease;
    public UpdateRelease readyRelease;
    public UpdateRelease cachedUpdate;
    public File readyApk;
    public String readySourceName;
    public Uri readySourceUri;
    public String savedPath;
    public Integer downloadPercent;
    public Integer downloadProgress;
    public final ArrayList<UnaryFunction> progressListeners = new ArrayList<>();
    public boolean installing;
    public boolean installPending;
    public boolean installInProgress;
    public int installRequestId;

    // Feedback report.
    public FeedbackState feedbackState;
    public String feedbackMessage;
    public String feedbackError;
    public String feedbackLink;
    public int feedbackIssueNumber;
    public boolean feedbackAddedAsComment;
    public boolean feedbackNoteSaved;
    public boolean feedbackRetry;
    public boolean feedbackSending;
    public long feedbackQueuedAt;
    public final DisplaySettingsHandler2 feedbackResetTask = new DisplaySettingsHandler2(this);
    public final Runnable feedbackStatusCheck = this::checkFeedbackStatus;
    public final Runnable feedbackTimeout = this::onFeedbackTimeout;
    public SendState sendState = SendState.IDLE;
    public String backupMessage;
    public Object networkProbe;
    public boolean reportSaving;
    public Button downloadButton;
    public Object grantAttempt;
    public Dialog grantDialog;
    public String activeKey;
    public OverlayRegistry overlayRegistry;
    public com.evvelin.xcertplay.backup.SettingsHttpServer settingsServer;

    // Vehicle data validation and probe (BYD).
    /** The automatic validation of the saved vehicle fields is to run (from the start, or again after a deferral). */
    public boolean validationPending = true;
    public boolean validationRunning;
    public boolean validationStarted;
    public boolean lastResultWasFailure;
    public com.evvelin.xcertplay.hud.BydVehicleCapabilities savedFieldsCandidate;
    public com.evvelin.xcertplay.hud.BydVehicleCapabilities savedSnapshot;
    public java.util.Collection lostSavedFields = Collections.emptySet();
    public com.evvelin.xcertplay.hud.VehicleProbeOutcome vehicleProbeOutcome;
    public com.evvelin.xcertplay.hud.BatteryReading vehicleReading;
    public final Object probeLock = new Object();
    /** The generation of the probe or automatic validation that runs last; an older one's result is stale. */
    public int probeGeneration;
    public boolean vehicleSectionShown;
    public boolean vehicleProbing;
    /** An ADB grant runs (the vehicle section greys its buttons); its result (PendingActionRunnable) ends it. */
    public boolean operationRunning;
    public boolean returnToSettingsPending;
    public boolean adbAuthorizationPending;
    public boolean adbChecking;
    public boolean adbCheckFailed;
    public boolean adbPromptExpected;
    public com.evvelin.xcertplay.hud.HudStatus adbStatus;
    public Integer adbWarning;
    public boolean adbSwitching;
    public TextView adbStatusView;
    public boolean wirelessPending;
    public boolean usbPending;
    public int messageResId;
    public final CallbackDispatcher adbProbe = new CallbackDispatcher(1);
    public final CallbackDispatcher appAdbProbe = new CallbackDispatcher(2);

    // Hotspot, Wi-Fi Direct, Bluetooth and connection.
    public boolean busy;
    public boolean manualHotspot;
    public Object pendingImport;
    public com.evvelin.xcertplay.network.CarHotspotSavedCredentials importedConfig;
    public boolean hotspotAutoDisabled;
    public boolean updating;
    public boolean forceStart;
    public boolean resetWireless;
    public boolean setupDone;
    public boolean pendingRetry;
    public long scanStartTime;
    public unnamed.ScanModeCallback scanModeCallback;
    public ActionContinuation continuation;
    public long deadline;
    public unnamed.PendingTask pendingTask;
    public Object pendingRequest;
    public boolean storageReady;
    /** One permission asked through the host (storage for exports); a grant refreshes the page. */
    public final CarPlayHostActivity.Launcher permissionLauncher;
    /** Bluetooth connect, asked when the phone link is switched on; a grant goes on to pick the phone. */
    public final CarPlayHostActivity.Launcher bluetoothPermissionLauncher;
    /** The image picker of the host (the system document picker). */
    public final DocumentLauncher contentLauncher;
    public boolean vpnActive;
    public boolean vpnStartRequested;
    public boolean vpnPromptPending;
    public View vpnActionButton;
    public CommandTextView vpnCommandText;

    // Microphone test (Fisker).
    public TextView micStatusView;
    public unnamed.MicTestButtons micTestButtons;
    public com.evvelin.xcertplay.media.AudioAnalysisResult micCapture;
    public unnamed.SilenceProbe micProbe;
    public long micPlayStartedAt;
    public long micPlayDurationMs;
    public final Runnable micPlayTick = this::onMicPlayTick;
    public float disabledAlpha = 0.38F;

    // Wheel keys.
    public unnamed.TaskCallback keyCapture;
    public unnamed.PendingWheelKey pendingWheelKey;
    public final Runnable captureTimeout = this::resetKeyCapture;
    public final Runnable keyTimeout = this::onKeyTimeout;
    public String changingKey;
    public boolean changeRequested;
    public Object lastChange;

    // Appearance and wallpaper.
    public boolean rawAccentColors;
    public WallpaperVariant pendingWallpaperVariant;
    public View sizeWarningView;
    public View physicalSizeContainer;
    /** The MTK low-latency hardware decoder for a MIME type, or null (DecoderCatalog). */
    public final UnaryFunction decoderNameForMime = new SettingsActionDispatcher(1, com.evvelin.xcertplay.media.DecoderCatalog.INSTANCE,
            com.evvelin.xcertplay.media.DecoderCatalog.class, "mtkLowLatencyDecoder", "mtkLowLatencyDecoder(Ljava/lang/String;)Ljava/lang/String;", 0, 18);
    public DisclosureButton disclosureButton;
    /** Asks the car whether car rhythm (the ambient lamp following the car) works: a future of Boolean. */
    public final SettingsActionDispatcher actionDispatcher = new SettingsActionDispatcher(1, com.evvelin.xcertplay.hud.CarRhythmController.INSTANCE,
            com.evvelin.xcertplay.hud.CarRhythmController.class, "checkSupport", "checkSupport(Landroid/content/Context;)Ljava/util/concurrent/CompletableFuture;", 0, 12);
    /** The save and toggle actions of the dialog that shows, for its buttons. */
    public Task saveAction;
    public Task toggleAction;
    public unnamed.ChannelHandle activeJob;
    public Object homeCheckToken;
    public Object retryCheckToken;
    public boolean retryScheduled;
    public boolean retryFired;
    public boolean visible;
    public boolean pending;
    public unnamed.cl refreshTask;
    public Runnable onRefresh = this::refreshUi;

    public SettingsActivity(ScreenHost host, boolean recreate) {
        super(((HostActions) host).host);
        this.host = host;
        this.contentLauncher = callback -> ((HostActions) host).pickImage(callback);
        this.recreate = recreate;
        this.hostRef = ((HostActions) host).host;
        this.restoring = recreate;
        this.lastLanguage = LanguageList.currentCode(this);
        this.permissionLauncher = new CarPlayHostActivity.Launcher(((HostActions) host).host, CarPlayHostActivity.REQUEST_FIRST + 9, 4,
                granted -> refreshSettings());
        this.bluetoothPermissionLauncher = new CarPlayHostActivity.Launcher(((HostActions) host).host, CarPlayHostActivity.REQUEST_FIRST + 10, 4, granted -> {
            if (Boolean.TRUE.equals(granted) && getSharedPreferences("diplay", 0).getString("phone_address", null) == null) {
                pickPhoneDevice();
            }
        });
        applyTheme();
    }

    // ---- onCreate half (called from CarPlayOverlay.open) -------------------------------------

    /** The options the transport is created with: the stored connection preferences. */
    public final SharedPreferences transportOptions() {
        return getSharedPreferences("diplay", 0);
    }

    /** Starts the background parts the screens rely on; the session itself starts separately. */
    public final void startServices() {
        BluetoothAdapter adapter = bluetoothAdapter();
        if (adapter != null && hasBluetoothPermission() && adapter.isEnabled()) {
            getSharedPreferences("diplay", 0).edit().putBoolean("bluetooth_seen_on", true).apply();
        }
        statusRefreshActive = true;
    }

    /** Registers the timers that keep the status line and the tickers going. */
    public final void setupCallbacks() {
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    /** Follows preference changes that other screens or the host make while these screens show. */
    public final void setupObservers() {
        getSharedPreferences("xcertplay_airplay", 0).registerOnSharedPreferenceChangeListener(preferenceObserver);
        getSharedPreferences("diplay", 0).registerOnSharedPreferenceChangeListener(preferenceObserver);
    }

    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceObserver = (prefs, key) -> {
        if (key == null || changingKey != null && changingKey.equals(key)) {
            return;
        }
        if ("app_appearance".equals(key) || "app_accent_argb".equals(key)) {
            applyTheme();
            handler.post(refreshRunnable);
        }
    };

    /**
     * Follows the networks while the screens show: a network that comes or goes changes what the
     * connection rows and the status line offer.
     */
    public final ConnectivityManager.NetworkCallback startMonitors() {
        ConnectivityManager manager = getSystemService(ConnectivityManager.class);
        if (manager == null) {
            return null;
        }
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                handler.post(statusRunnable);
            }

            @Override
            public void onLost(Network network) {
                handler.post(statusRunnable);
            }
        };
        try {
            manager.registerDefaultNetworkCallback(callback, handler);
        } catch (RuntimeException e) {
            Log.w("DiPlay-Settings", "network monitor unavailable", e);
            return null;
        }
        return callback;
    }

    /** Asks the host to start the CarPlay session once the screens are set up. */
    public final void startSession() {
        active = true;
        handler.post(new DispatchRunnable(15, this));
    }

    /** Starts the session the Wi-Fi Direct reset was asked for (wireless or USB); from the Wi-Fi Direct group check. */
    public final void startSession(boolean userAction, boolean force) {
        if (isActivityFinishing()) {
            return;
        }
        forceStart = force;
        connect(resetWireless, userAction);
    }

    /** Applies a page named by the launch intent ("page" extra) and the auto-connect request. */
    public final void handleIntent(Intent intent) {
        launchIntent = intent;
        if (intent == null) {
            return;
        }
        String requested = intent.getStringExtra("page");
        if (requested != null && STATE_SET.contains(requested)) {
            page = requested;
        }
        String category = intent.getStringExtra("settings_category");
        if (category != null) {
            for (SettingsPage candidate : SettingsPage.values()) {
                if (candidate.name().equalsIgnoreCase(category)) {
                    settingsCategory = candidate;
                }
            }
        }
    }

    /** Brings page into a state the screens can show: an unknown page becomes home. */
    public final void syncPage() {
        syncStateSet();
        if (settingsCategory == null) {
            settingsCategory = SettingsPage.OVERVIEW;
        }
        if (!pageRestored && "setup".equals(page) && authError != null) {
            page = "home";
        }
        pageRestored = true;
        refreshUi();
    }

    /** Whether the intent asks for CarPlay itself rather than one of the screens. */
    public final boolean wantsCarPlay(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (intent.getBooleanExtra("com.coastplay.SHOW_CARPLAY", false)) {
            return true;
        }
        return intent.getStringExtra("page") == null && "android.intent.action.MAIN".equals(intent.getAction())
                && getSharedPreferences("diplay", 0).getBoolean("auto_connect", false);
    }

    /** The wallpaper look behind the screens was dropped for CarPlay; redraw without it. */
    public final void onWallpaperHidden() {
        if (container != null) {
            container.setBackgroundColor(Color.TRANSPARENT);
        }
        ((HostActions) host).refreshSettingsBackground();
    }

    /** Page "wireless-recovery": home stays in front while the old Wi-Fi Direct group is removed; then a wireless session starts. */
    public final void startWirelessRecovery() {
        showStatus(getString(R.string.connection_help_reset_wifi));
        resetWifiDirect(false, true);
    }

    // ---- onResume half and lifecycle (called from ScreenPresenter) ---------------------------

    /** The context activities are started from: the host activity while the screens show. */
    public final Context currentContext() {
        Activity activity = hostRef;
        return activity != null ? activity : this;
    }

    /** Picks up a changed theme or accent since the screens last showed. */
    public final void applyConfig() {
        boolean wasDark = darkTheme;
        DiPlayPalette old = palette;
        applyTheme();
        if (wasDark != darkTheme || !palette.equals(old)) {
            refreshUi();
        }
    }

    /** Write-settings access came back granted: finish what waited for it. */
    public final void onPermissionGranted() {
        if (pendingCarHotspot) {
            pendingCarHotspot = false;
            startHotspot(true, false);
        }
        refreshStatus();
    }

    /** The installed version; a saved update is only offered when it is newer. */
    public final String getSavedReleaseKey() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return version != null ? version : "0";
        } catch (Throwable e) {
            return "0";
        }
    }

    /** Restarts the parts that detach stopped. */
    public final void resumeServices() {
        statusRefreshActive = true;
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 2000L);
        if (validationPending) {
            handler.post(new DispatchRunnable(11, this));
        }
    }

    /** Shows the settings pages (settings, connection or setup) again after a resume. */
    public final void showSettings() {
        if (!"settings".equals(page) && !"connection".equals(page) && !"setup".equals(page)) {
            page = "settings";
        }
        refreshUi();
    }

    /** Shows the home page, with the session status. */
    public final void showHome() {
        page = "home";
        refreshUi();
        updateStatus();
    }

    /** Drops dialogs, popups and captures that must not outlive the screens. */
    public final void clearTransientState() {
        dismissPopup();
        closeDialog();
        AlertDialog dialog = pendingDialog;
        if (dialog != null) {
            pendingDialog = null;
            dialog.dismiss();
        }
        resetKeyCapture();
        hideKeyboard(activeField, ssidField, this);
        injectedRows = null;
    }

    public final void stopHotspot() {
        pendingCarHotspot = false;
        manualHotspot = false;
        busy = false;
    }

    public final void stopBluetooth() {
        BluetoothAdapter adapter = bluetoothAdapter();
        scanStartTime = 0L;
        if (adapter != null && hasBluetoothPermission()) {
            try {
                adapter.cancelDiscovery();
            } catch (Throwable ignored) {
            }
        }
    }

    /** Frees what the screens hold: the settings server, the key capture and the host. */
    public final void releaseResources() {
        stopSettingsServer();
        handler.removeCallbacks(tickRunnable);
        handler.removeCallbacks(micPlayTick);
        handler.removeCallbacks(feedbackStatusCheck);
        handler.removeCallbacks(feedbackTimeout);
        handler.removeCallbacks(feedbackResetTask);
        try {
            getSharedPreferences("xcertplay_airplay", 0).unregisterOnSharedPreferenceChangeListener(preferenceObserver);
            getSharedPreferences("diplay", 0).unregisterOnSharedPreferenceChangeListener(preferenceObserver);
        } catch (Throwable ignored) {
        }
        statusRefreshActive = false;
        Object callback = monitor;
        monitor = null;
        if (callback instanceof ConnectivityManager.NetworkCallback) {
            try {
                getSystemService(ConnectivityManager.class).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) callback);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Destroyed: ScreenPresenter.destroy ran. */
    public final boolean isActivityDestroyed() {
        return !running;
    }

    /** Finishing: the screens were detached for good. */
    public final boolean isActivityFinishing() {
        return !attached || !running;
    }

    /** In the background: attached but not resumed. */
    public final boolean isInBackground() {
        return !resumed;
    }

    public final void postToUi(Runnable action) {
        runOnUi(action);
    }

    /** The name of an ambient lamp mode, as the ambient rows show it. */
    public final String describeOption(com.evvelin.xcertplay.media.AudioEnhancementMode mode) {
        switch (mode) {
            case ENERGY:
                return getString(R.string.settings_ambient_energy);
            case BEAT:
                return getString(R.string.settings_ambient_beat);
            case TEMPO:
                return getString(R.string.settings_ambient_tempo);
            case BASS:
                return getString(R.string.settings_ambient_bass);
            default:
                return getString(R.string.settings_ambient_smart);
        }
    }

    public final void runOnUi(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // ---- Rendering ----------------------------------------------------------------------------

    /** The page last drawn, with its category, so a redraw of the same page keeps its scroll. */
    public String renderedPage;
    public SettingsPage renderedCategory;

    /** Draws the current page into the container, keeping the scroll position of the same page. */
    public final void refreshUi() {
        FrameLayout root = container;
        if (root == null || isActivityDestroyed()) {
            return;
        }
        syncStateSet();
        if (filterText.length() != 0 && settingsCategory != renderedCategory && renderedCategory != null) {
            filterText = "";
            filterResult = null;
        }
        renderedCategory = settingsCategory;
        String key = page + "/" + settingsCategory + "/" + filterText;
        BounceScrollView oldScroll = activeScrollView;
        int restoreY = pendingScrollY != null ? pendingScrollY : (oldScroll != null && key.equals(renderedPage) ? oldScroll.getScrollY() : 0);
        pendingScrollY = null;
        root.removeAllViews();
        keyedViews.clear();
        progressListeners.clear();
        choiceSelectors = new LinkedHashMap<>();
        statusLine = null;
        statusLabel = null;
        vehicleSectionShown = false;
        disconnectButton = null;
        activeScrollView = null;
        root.setBackgroundColor(wallpaperVisible ? palette.background : Color.TRANSPARENT);
        LinearLayout content = createSectionLayout();
        View pageView;
        switch (page) {
            case "settings":
                pageView = buildSettingsPage(content);
                break;
            case "connection":
                addPageHeader(content, getString(R.string.connection), true);
                addCategorySections(content, SettingsPage.CONNECTION);
                pageView = wrapInScroll(content);
                break;
            case "setup":
                buildSetupPage(content);
                pageView = wrapInScroll(content);
                break;
            case "backup":
                addPageHeader(content, getString(R.string.backup_title), true);
                new SettingsRowAction(6, this).invoke(content);
                pageView = wrapInScroll(content);
                break;
            default:
                buildHomePage(content);
                pageView = wrapInScroll(content);
                break;
        }
        root.addView(pageView, new FrameLayout.LayoutParams(-1, -1));
        renderedPage = key;
        BounceScrollView scroll = activeScrollView;
        String anchor = pageAnchor;
        pageAnchor = null;
        if (scroll != null && anchor != null && keyedViews.get(anchor) != null) {
            View target = keyedViews.get(anchor);
            scroll.post(() -> scroll.smoothScrollTo(0, Math.max(0, target.getTop() - dp(16))));
        } else if (scroll != null && restoreY > 0) {
            scroll.getViewTreeObserver().addOnPreDrawListener(new ScrollOnPreDrawListener(this, scroll, new unnamed.ProgressState(), scroll.getTouches(), restoreY));
        }
        handler.removeCallbacks(statusRunnable);
        handler.post(statusRunnable);
    }

    /** The current page is redrawn only while home shows, so pages in use are not rebuilt. */
    public final void refreshHome() {
        if ("home".equals(page)) {
            refreshUi();
        }
    }

    private void syncStateSet() {
        if (page == null || !STATE_SET.contains(page)) {
            page = "home";
        }
    }

    public final BounceScrollView wrapInScroll(LinearLayout content) {
        BounceScrollView scroll = new BounceScrollView(this);
        scroll.setFillViewport(true);
        int side = dp(24);
        content.setPadding(side, dp(16), side, dp(32));
        scroll.addView(content, new FrameLayout.LayoutParams(-1, -2));
        activeScrollView = scroll;
        return scroll;
    }

    /** A page title, with a back button when the page can go back. */
    public final void addPageHeader(LinearLayout content, String title, boolean back) {
        LinearLayout row = createRowLayout();
        if (back) {
            ImageButton backButton = createIconButton(getDrawable(IconId.CHEVRON.iconRes), v -> navigateBack(), getString(R.string.close));
            backButton.setRotation(180F);
            row.addView(backButton, new LinearLayout.LayoutParams(dp(48), dp(48)));
        }
        TextView titleView = createText(this, title, 26, palette.primaryText, 16);
        titleView.setPaddingRelative(back ? dp(8) : 0, 0, 0, 0);
        row.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1F));
        content.addView(row, new LinearLayout.LayoutParams(-1, -2));
    }

    /** Home: the session status with connect and disconnect, and the way into settings and setup. */
    public final void buildHomePage(LinearLayout content) {
        addPageHeader(content, getString(R.string.app_name), false);
        TextView status = createText(this, buildStatusLine(), 16, palette.secondaryText, 24);
        statusLine = status;
        content.addView(status, buttonParams(8, -2));
        TextView label = createText(this, "", 14, palette.secondaryText, 24);
        statusLabel = label;
        content.addView(label, buttonParams(4, -2));
        if (authError != null) {
            content.addView(createText(this, authError, 15, palette.danger, 24), buttonParams(12, -2));
        }
        if (sessionActive) {
            DisclosureButton stop = createButton(getString(R.string.disconnect), false, () -> {
                stopConnection();
                return Unit.INSTANCE;
            });
            disconnectButton = stop;
            content.addView(stop, buttonParams(16, 60));
        } else {
            content.addView(createButton(getString(R.string.connect_phone), true, new ActivityActionHandler(19, this)), buttonParams(16, 60));
            content.addView(createButton(getString(R.string.connect_with_usb), false, new ActivityActionHandler(22, this)), buttonParams(12, 60));
        }
        content.addView(createButton(getString(R.string.settings), false, () -> {
            openCategory(SettingsPage.OVERVIEW);
            return Unit.INSTANCE;
        }), buttonParams(12, 60));
        if (!getSharedPreferences("diplay", 0).getBoolean("setup_guide_seen", false)) {
            content.addView(createButton(getString(R.string.connection_setup), false, new SettingsActionTask(23, this)), buttonParams(12, 60));
        }
        String feedback = feedbackSummary();
        if (feedbackState != null && feedback != null) {
            content.addView(createText(this, feedback, 14, feedbackState == FeedbackState.FAILED ? palette.danger : palette.secondaryText, 24), buttonParams(12, -2));
        }
        if (backupMessage != null) {
            content.addView(createText(this, backupMessage, 14, palette.secondaryText, 24), buttonParams(12, -2));
        }
    }

    /** Settings: the category rail beside the search field and the current category's sections. */
    public final View buildSettingsPage(LinearLayout content) {
        LinearLayout outer = createRowLayout();
        outer.setGravity(Gravity.TOP);
        LinearLayout rail = createSectionLayout();
        rail.setPadding(dp(12), dp(16), dp(12), dp(16));
        ImageButton back = createIconButton(getDrawable(IconId.CHEVRON.iconRes), v -> navigateBack(), getString(R.string.close));
        back.setRotation(180F);
        rail.addView(back, new LinearLayout.LayoutParams(dp(48), dp(48)));
        for (SettingsPage category : SettingsPage.values()) {
            if (category == SettingsPage.ULTRA && !com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable()
                    && !com.evvelin.xcertplay.fisker.CarPlaySettings.isUltraEnabled(this)) {
                continue;
            }
            DisclosureButton item = createButton(categoryTitle(category), category == settingsCategory && filterText.length() == 0, (Task) null);
            item.setOnClickListener(new ChoiceClickListener(this, category, 0));
            setButtonIcon(item, ScreenCategoryMapper.toCategory(category).iconRes);
            rail.addView(item, buttonParams(4, 52));
        }
        BounceScrollView railScroll = new BounceScrollView(this);
        railScroll.addView(rail, new FrameLayout.LayoutParams(-1, -2));
        outer.addView(railScroll, new LinearLayout.LayoutParams(dp(260), -1));

        addSearchField(content);
        if (filterText.length() != 0) {
            List<SettingsSearchResult> results = filterResult != null ? filterResult : computeFilter();
            filterResult = results;
            addSearchResults(content, results);
        } else {
            addPageHeader(content, categoryTitle(settingsCategory), false);
            addCategorySections(content, settingsCategory);
        }
        BounceScrollView scroll = wrapInScroll(content);
        outer.addView(scroll, new LinearLayout.LayoutParams(0, -1, 1F));
        return outer;
    }

    /** The title of a category, as the rail and the search results show it. */
    public final String categoryTitle(SettingsPage category) {
        switch (category) {
            case CONNECTION: return getString(R.string.connection);
            case DISPLAY: return getString(R.string.settings_display);
            case AUDIO: return getString(R.string.audio);
            case NAVIGATION: return getString(R.string.settings_navigation);
            case VEHICLE: return getString(R.string.settings_vehicle);
            case ULTRA: return getString(R.string.settings_ultra);
            case PERMISSIONS: return getString(R.string.settings_permissions);
            case DIAGNOSTICS: return getString(R.string.diagnostics);
            case ADVANCED: return getString(R.string.settings_advanced);
            case ABOUT: return getString(R.string.about);
            default: return getString(R.string.settings);
        }
    }

    /** The builder of one section: the section body classes fill a LinearLayout. */
    public final UnaryFunction sectionBuilder(SettingsSection section) {
        switch (section) {
            case CONNECTION_SETUP: return new SettingsRowAction(26, this);
            case AUTOMATIC_CONNECTION: return new AudioSettingsPage(0, this);
            case USB_CONNECTION: return new AudioSettingsPage(1, this);
            case BYD_ADB: return new AudioSettingsPage(7, this);
            case DISPLAY_AND_PERFORMANCE: return new AudioSettingsPage(2, this);
            case EXPERIMENTAL_DISPLAY: return new AudioSettingsPage(4, this);
            case ADVANCED_MEDIA: return new AudioSettingsPage(3, this);
            case AUDIO_ROUTING: return new AudioSettingsPage(6, this);
            case CARPLAY_ULTRA: return new AudioSettingsPage(5, this);
            case CLUSTER_MAP: return new AudioSettingsPage(8, this);
            case WHEEL_KEYS: return new SettingsActionDispatcher(1, this, SettingsActivity.class, "ensureWheelSection", "ensureWheelSection(Landroid/widget/LinearLayout;)V", 0, 7);
            case RESET: return new SettingsActionDispatcher(1, this, SettingsActivity.class, "resetSettings", "resetSettings()V", 0, 6);
            case DIAGNOSTICS: return new SettingsActionDispatcher(1, this, SettingsActivity.class, "addDeveloperSection", "addDeveloperSection(Landroid/widget/LinearLayout;)V", 0, 5);
            case NAVIGATION_WHEEL: return new SettingsRowAction(27, this);
            case AMBIENT_LIGHTING: return new SettingsRowAction(28, this);
            case CARPLAY_CONTROLS: return new SettingsRowAction(22, this);
            case BYD_NAVIGATION: return new SetupStepPage(this, false, 0);
            case PERMISSIONS_AND_HELP: return body -> {
                new SettingsToggleHandler2(25, this).invoke(body);
                addCarHotspotRows((LinearLayout) body);
                return Unit.INSTANCE;
            };
            case LOCATION: return body -> addSwitchRow(this, (LinearLayout) body, getString(R.string.report_location_to_iphone), "",
                    getSharedPreferences("xcertplay_airplay", 0).getBoolean("location_reporting_enabled", false), false, null, value -> {
                        if ((Boolean) value) {
                            return new SettingsToggleHandler(13, this).invoke(value);
                        }
                        setLocationSharing(false);
                        return Unit.INSTANCE;
                    }, 48);
            case LAUNCHER_BUBBLE: return body -> addSwitchRow(this, (LinearLayout) body, getString(R.string.settings_launcher_bubble), "",
                    getSharedPreferences("xcertplay_airplay", 0).getBoolean("launcher_bubble", false), false, null, new SettingToggleListener(17, this), 48);
            default: return body -> {
                addCarButtonRow((LinearLayout) body);
                addGestureRow((LinearLayout) body);
                return Unit.INSTANCE;
            };
        }
    }

    /**
     * Below the automatic car hotspot: "Car hotspot settings" (on reads the car's saved hotspot, or offers to write the
     * saved details to the car) and the page where the head unit joins the iPhone's hotspot.
     */
    public final void addCarHotspotRows(LinearLayout parent) {
        addSwitchRow(this, parent, getString(R.string.settings_car_hotspot_config_title), "",
                getSharedPreferences("diplay_car_hotspot", 0).getBoolean("config_write", false), false, null, new SettingToggleListener(6, this), 48);
        String joinTitle = getString(R.string.hotspot_join_title);
        DisclosureButton join = createButton(joinTitle, false, () -> {
            openHotspotJoin();
            return Unit.INSTANCE;
        });
        registerLabel(joinTitle);
        keyedViews.put(joinTitle, join);
        parent.addView(join, buttonParams(8, 54));
    }

    /** The join page in a dialog: check, apply and restore over ADB; one HotspotJoinView per screen. */
    public final void openHotspotJoin() {
        if (hotspotJoinView == null) {
            hotspotJoinView = new HotspotJoinView((CarPlayHostActivity) hostRef, new DeferredValue(21), new ActivityActionHandler(9, this),
                    new SettingToggleListener(7, this), new ActivityResultHandler(5, this));
        }
        LinearLayout layout = createDialogLayout();
        hotspotJoinView.container = layout;
        hotspotJoinView.rebuildViews();
        showDialog(ActivityHolder.dialogBuilder(currentContext()).setView(layout).setNegativeButton(R.string.close, null).create());
    }

    /** The car button of the CarPlay home screen: its name, edited in a dialog, and its icon (a built-in style or a cropped image). */
    public final void addCarButtonRow(LinearLayout parent) {
        String title = getString(R.string.settings_fisker_car_button_heading);
        String name = CarButtons.resolveButtonName(this, getString(R.string.app_name));
        DisclosureButton row = createDisclosureRow(title + " · " + name, false, null);
        row.setOnClickListener(v -> {
            LinearLayout layout = createDialogLayout();
            EditText field = new EditText(ActivityHolder.themedContext(this));
            field.setSingleLine(true);
            field.setText(name);
            layout.addView(field, new LinearLayout.LayoutParams(-1, -2));
            AlertDialog.Builder builder = ActivityHolder.dialogBuilder(currentContext()).setTitle(title).setView(layout)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> new DisplaySettingsHandler(this, false, 10).invoke(field.getText().toString()));
            ActivityHolder.styleButton(builder, -2);
            showDialog(builder.setNegativeButton(R.string.cancel, null).create());
        });
        keyedViews.put(title, row);
        registerLabel(title);
        parent.addView(row, buttonParams(12, 60));
        com.evvelin.xcertplay.fisker.MapStyle icon = CarButtons.getButtonIcon(this);
        addOptionRow(this, parent, getString(R.string.settings_fisker_car_button_icon), Collections2.listOf(new Object[]{getString(R.string.settings_fisker_pulse_heading),
                getString(R.string.settings_fisker_car_button_icon_ocean), getString(R.string.settings_fisker_car_button_icon_custom)}), icon.ordinal(),
                false, true, null, null, null, null, new unnamed.SwitchedLambda(22, icon, this), 0);
    }

    /** The quick menu gesture: its title beside a chip whose tap cycles the fingers it takes (2, 3, 4, off) as the host's chip does. */
    public final void addGestureRow(LinearLayout parent) {
        int fingers = getCarPlayHost().audioVolume;
        String title = getString(R.string.settings_gesture_fingers_label);
        StyledButton chip = createActionButton(fingers == 0 ? getString(R.string.settings_gesture_disabled_action) : getString(R.string.settings_gesture_fingers, fingers), false, null);
        chip.setOnClickListener(new HostClickListener(getCarPlayHost(), chip, 0));
        keyedViews.put(title, chip);
        registerLabel(title);
        parent.addView(createLabeledRow(this, createRowLabel(title), chip, title, null, false, 56), buttonParams(12, -2));
    }

    /** Builds every section of a category into content; OVERVIEW lists the categories. */
    public final void addCategorySections(LinearLayout content, SettingsPage category) {
        if (category == SettingsPage.OVERVIEW) {
            for (SettingsPage other : SettingsPage.values()) {
                if (other == SettingsPage.OVERVIEW) {
                    continue;
                }
                DisclosureButton card = createButton(categoryTitle(other) + " · " + categorySummary(other), false, (Task) null);
                card.setOnClickListener(new ChoiceClickListener(this, other, 1));
                setButtonIcon(card, ScreenCategoryMapper.toCategory(other).iconRes);
                content.addView(card, buttonParams(12, 72));
            }
            return;
        }
        if (category == SettingsPage.ABOUT) {
            new SettingsRowAction(0, this).invoke(content);
            new SettingsRowAction(10, this).invoke(content);
            return;
        }
        Set<SettingsSection> sections = SettingsPageTable.pageSections.get(category);
        if (sections == null) {
            return;
        }
        for (SettingsSection section : sections) {
            LinearLayout body = createSectionLayout();
            body.setTag(section.name());
            sectionContainer = body;
            sectionBuilder(section).invoke(body);
            if (body.getChildCount() != 0) {
                keyedViews.put(section.name(), body);
                content.addView(body, buttonParams(8, -2));
            }
        }
        sectionContainer = null;
    }

    /** The search keywords of a category, shown on its overview card. */
    public final String categorySummary(SettingsPage category) {
        String title = categoryTitle(category);
        for (unnamed.Pair3<Integer, Integer> entry : SearchText.settingEntries) {
            if (getString(entry.first).equals(title)) {
                return getString(entry.second);
            }
        }
        return "";
    }

    /** Setup: one step of the guide with the buttons that move between steps. */
    public final void buildSetupPage(LinearLayout content) {
        addPageHeader(content, getString(R.string.connection_setup), true);
        boolean fisker = com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable();
        int first = fisker ? 1 : 0;
        int step = Math.max(first, Math.min(3, setupStep));
        setupStep = step;
        LinearLayout body = createSectionLayout();
        new SetupStepPage(this, fisker, step).invoke(body);
        content.addView(body, buttonParams(12, -2));
        DisclosureButton next = step < 3
                ? createButton(getString(R.string.setup_next), true, () -> {
                    setupStep++;
                    refreshUi();
                    return Unit.INSTANCE;
                })
                : createButton(getString(R.string.done), true, () -> {
                    finishSetup();
                    return Unit.INSTANCE;
                });
        content.addView(next, buttonParams(24, 60));
        if (step > first) {
            content.addView(createButton(getString(R.string.setup_back), false, () -> {
                navigateBack();
                return Unit.INSTANCE;
            }), buttonParams(12, 60));
        }
    }

    // ---- Navigation -------------------------------------------------------------------------

    /** Opens the settings page on a category. */
    public final void openCategory(SettingsPage category) {
        dismissPopup();
        filterText = "";
        filterResult = null;
        settingsCategory = category;
        page = "settings";
        refreshUi();
    }

    public final void showAbout() {
        openCategory(SettingsPage.ABOUT);
    }

    /** Back: from a sub page to the category it came from, from settings to home, from home out. */
    public final void navigateBack() {
        dismissPopup();
        hideKeyboard(activeField, ssidField, this);
        if (filterText.length() != 0) {
            applySearch("");
            return;
        }
        switch (page) {
            case "connection":
                page = "settings";
                if (connectionReturnCategory != null) {
                    settingsCategory = connectionReturnCategory;
                }
                connectionReturnCategory = null;
                refreshUi();
                return;
            case "backup":
                page = "settings";
                pageAnchor = settingsAnchor;
                refreshUi();
                return;
            case "setup":
                if (setupStep > (com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable() ? 1 : 0)) {
                    setupStep--;
                    refreshUi();
                    return;
                }
                page = setupFromSettings ? "settings" : "home";
                setupFromSettings = false;
                refreshUi();
                return;
            case "settings":
                if (settingsCategory != SettingsPage.OVERVIEW) {
                    settingsCategory = SettingsPage.OVERVIEW;
                } else {
                    page = "home";
                }
                refreshUi();
                return;
            default:
                closeScreen();
        }
    }

    /** Closes the screens and goes back to CarPlay (or the host's home). */
    public final void closeScreen() {
        clearTransientState();
        ((HostActions) host).handleBack();
    }

    /** Leaves the screens: to the car's home screen, or back to CarPlay. */
    public final void leave(boolean toHome, boolean keepSession) {
        if (!keepSession && !sessionActive) {
            pendingStop = false;
        }
        if (toHome) {
            currentContext().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            closeScreen();
        }
    }

    /** Opens an address in a browser page; complete runs once it was handed over. */
    public final Object openPage(String url, boolean external, Task complete) {
        boolean opened = startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        if (complete != null) {
            complete.invoke();
        }
        return opened;
    }

    /** Re-opens one of the screens' pages by name. */
    public final void openPage(String name, boolean keepScroll) {
        if (!keepScroll) {
            pendingScrollY = 0;
        }
        page = name;
        refreshUi();
    }

    /** The recreated panel: the language or the interface size changed. */
    public final void recreateUi(boolean keepPage) {
        if (!keepPage) {
            page = "home";
        }
        ((HostActions) host).rebuildPanel();
    }

    public final void applyTheme() {
        darkTheme = ActivityHolder.isDarkTheme(this);
        palette = ActivityHolder.palette(this);
        searchState = LiquidGlass.isEnabled(this) ? Boolean.TRUE : null;
    }

    /** The style of choice rows, from the palette. */
    public final PaletteStyle choiceStyle() {
        DiPlayPalette p = palette;
        return new PaletteStyle(p.primaryText, p.accent, p.onAccent, p.button, p.outline, p.ripple);
    }

    // ---- Row and view builders ----------------------------------------------------------------
    // The static builders are Kotlin default-argument bridges: the trailing int is the mask of the
    // arguments left at their default. Arguments at default positions arrive as null or false.

    /** A text view; bit 8 of mask clear means the text was given in bold (a title). */
    public static TextView createText(SettingsActivity a, CharSequence text, int sizeSp, int color, int mask) {
        TextView view = new TextView(a);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setTypeface(ActivityHolder.typefaceFor(a, (mask & 8) == 0));
        view.setLineSpacing(a.dp(3), 1.0F);
        return view;
    }

    /** A section title; rows that follow belong to it in the search index. */
    public final TextView addSectionHeader(LinearLayout parent, int titleRes) {
        String title = getString(titleRes);
        registerLabel(title);
        TextView header = createText(this, title, 20, palette.primaryText, 16);
        header.setPadding(0, dp(24), 0, dp(8));
        keyedViews.put(title, header);
        parent.addView(header, new LinearLayout.LayoutParams(-1, -2));
        return header;
    }

    /** Adds a title to the search index while one is being collected. */
    public final void registerLabel(String title) {
        ArrayList<String> labels = searchLabels;
        if (labels != null && title != null) {
            labels.add(title);
        }
    }

    /** Records the option labels of a choice row for search while the registry is collected. */
    public final void registerSearchOptions(String title, List labels) {
        Map<String, List> registry = searchRegistry;
        if (registry != null) {
            registry.putIfAbsent(title, labels);
        }
    }

    /** A switch row: title, description and switch; onChange gets the new Boolean. */
    public static Switch addSwitchRow(SettingsActivity a, LinearLayout parent, CharSequence title, CharSequence description, boolean checked,
                                      boolean disabled, Object illustration, UnaryFunction onChange, int mask) {
        a.registerLabel(title.toString());
        int flags = 64 | 128 | 1024 | 2048;
        if (illustration == null) {
            flags |= 256 | 512;
        }
        com.evvelin.xcertplay.settings.SwitchRowResult row = SettingsViewFactory.createSwitchRow(a, title,
                description != null ? description.toString() : "", checked, a.palette, title.toString(), !disabled, 18F,
                a.illustrationOf(illustration), a.dp(96), a.dp(16), onChange, flags);
        row.switchView.setEnabled(!disabled);
        a.keyedViews.put(title.toString(), row.rowView);
        parent.addView(row.rowView, new LinearLayout.LayoutParams(-1, -2));
        return row.switchView;
    }

    /**
     * A segmented choice: the labels side by side, the selected one marked; onSelect gets the
     * index. descriptions and icons are optional per-option lists.
     */
    public static SegmentedControl addChoiceRow(SettingsActivity a, LinearLayout parent, String title, List labels, int selected,
                                                List descriptions, List icons, String description, Object unused, UnaryFunction onSelect, int mask) {
        a.registerLabel(title);
        a.registerSearchOptions(title, labels);
        TextView titleView = createText(a, title, 18, a.palette.primaryText, 16);
        titleView.setPadding(0, a.dp(12), 0, a.dp(8));
        parent.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        ArrayList<Integer> iconIds = null;
        if (icons != null) {
            iconIds = new ArrayList<>();
            for (Object icon : icons) {
                iconIds.add(icon instanceof Integer ? (Integer) icon : 0);
            }
        }
        SegmentedControl control = new SegmentedControl(a, (List<? extends CharSequence>) labels, selected, a.choiceStyle(), a.searchState != null,
                (List<String>) descriptions, onSelect, iconIds, false);
        control.getGroup().setContentDescription(title);
        a.keyedViews.put(title, control);
        parent.addView(control, new LinearLayout.LayoutParams(-1, -2));
        Map<String, Object> selectors = a.choiceSelectors;
        if (selectors != null) {
            selectors.putIfAbsent(title, new ChoiceRowSelector(labels, control, 0));
        }
        if (description != null && description.length() != 0) {
            TextView note = createText(a, description, 14, a.palette.secondaryText, 24);
            note.setPadding(0, a.dp(8), 0, 0);
            parent.addView(note, new LinearLayout.LayoutParams(-1, -2));
        }
        return control;
    }

    /**
     * The segmented choice with the long argument list: the two flags are an unused one and
     * enabled (a set 64 bit of mask keeps the row enabled), the three nulls are unused, and the
     * description, when given, is shown below.
     */
    public static SegmentedControl addChoiceRow(SettingsActivity a, LinearLayout parent, String title, List labels, int selected,
                                                boolean unused, boolean enabled, Object unused2, Object unused3, Object unused4,
                                                CharSequence description, UnaryFunction onSelect, int mask) {
        SegmentedControl control = addChoiceRow(a, parent, title, labels, selected, null, null,
                description != null ? description.toString() : null, null, onSelect, mask);
        boolean usable = enabled || (mask & 64) != 0;
        control.setEnabled(usable);
        for (RadioButton segment : control.getSegments()) {
            segment.setEnabled(usable);
        }
        control.setAlpha(usable ? 1F : a.disabledAlpha);
        return control;
    }

    public static SegmentedControl addChoiceRow$default(SettingsActivity a, LinearLayout parent, String title, List labels, int selected,
                                                        boolean unused, boolean enabled, Object unused2, Object unused3, Object unused4,
                                                        CharSequence description, UnaryFunction onSelect, int mask) {
        return addChoiceRow(a, parent, title, labels, selected, unused, enabled, unused2, unused3, unused4, description, onSelect, mask);
    }

    /**
     * A row showing the chosen option; a tap opens the option list. enabled false greys it out;
     * shortcuts are the options' ids (their icons); onChange (when given) hears the index too.
     */
    public static ListRowView addOptionRow(SettingsActivity a, LinearLayout parent, String title, List labels, int selected,
                                           boolean unused, boolean enabled, List shortcuts, Object unused2, UnaryFunction onChange,
                                           CharSequence description, UnaryFunction onSelect, int mask) {
        a.registerLabel(title);
        a.registerSearchOptions(title, labels);
        ListRowView row = new ListRowView(a, title, a.choiceStyle(), a.searchState != null);
        int current = selected >= 0 && selected < labels.size() ? selected : -1;
        row.setValue(current >= 0 ? String.valueOf(labels.get(current)) : "");
        boolean clickable = enabled || (mask & 64) != 0;
        row.setEnabled(clickable);
        row.setAlpha(clickable ? 1F : a.disabledAlpha);
        unnamed.ProgressState chosen = new unnamed.ProgressState();
        chosen.progress = current;
        row.setOnClickListener(v -> a.showOptionDialog(row, title, labels, chosen.progress, Collections.emptySet(), false, index -> {
            int picked = (Integer) index;
            chosen.progress = picked;
            row.setValue(String.valueOf(labels.get(picked)));
            if (onChange != null) {
                onChange.invoke(picked);
            }
            return onSelect.invoke(picked);
        }));
        a.keyedViews.put(title, row);
        parent.addView(row, a.buttonParams(12, 60));
        if (description != null && description.length() != 0) {
            TextView note = createText(a, description, 14, a.palette.secondaryText, 24);
            note.setPadding(0, a.dp(8), 0, 0);
            parent.addView(note, new LinearLayout.LayoutParams(-1, -2));
        }
        return row;
    }

    /**
     * A value with minus and plus buttons. value gives the current Integer, step the next one
     * (from the value and the direction), formatter the text (else the value and unit), and
     * onChange hears the new value.
     */
    public static View addStepperRow(SettingsActivity a, LinearLayout parent, String title, String unit, int digits, Task value,
                                     UnaryFunction onChange, Object step, CharSequence description, Object illustration,
                                     Object onCommit, Object parser, Object formatter, int mask) {
        a.registerLabel(title);
        LinearLayout row = a.createRowLayout();
        row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = a.createSectionLayout();
        texts.addView(createText(a, title, 18, a.palette.primaryText, 16));
        if (description != null && description.length() != 0) {
            texts.addView(createText(a, description, 14, a.palette.secondaryText, 24));
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1F));
        View picture = a.illustrationOf(illustration);
        if (picture != null) {
            row.addView(picture, new LinearLayout.LayoutParams(a.dp(96), a.dp(64)));
        }
        TextView valueView = createText(a, "", 18, a.palette.accent, 16);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMinWidth(a.dp(16 * Math.max(2, digits)));
        Runnable show = () -> {
            Object current = value.invoke();
            Object text = formatter instanceof UnaryFunction ? ((UnaryFunction) formatter).invoke(current) : null;
            valueView.setText(text != null ? text.toString() : current + unit);
        };
        show.run();
        for (int i = 0; i < 2; i++) {
            boolean up = i == 1;
            DisclosureButton button = a.createButton(up ? "+" : "\u2212", false, () -> {
                int current = ((Number) value.invoke()).intValue();
                int next = stepValue(step, current, up);
                if (next != current) {
                    onChange.invoke(next);
                    if (onCommit instanceof UnaryFunction) {
                        ((UnaryFunction) onCommit).invoke(next);
                    }
                }
                show.run();
                return Unit.INSTANCE;
            });
            if (up) {
                row.addView(valueView, new LinearLayout.LayoutParams(-2, -2));
            }
            row.addView(button, new LinearLayout.LayoutParams(a.dp(56), a.dp(56)));
        }
        a.keyedViews.put(title, row);
        parent.addView(row, a.buttonParams(12, -2));
        return row;
    }

    /** The next value of a stepper: a two-argument step takes (value, up), one-argument (value). */
    public static int stepValue(Object step, int value, boolean up) {
        Object next;
        if (step instanceof unnamed.BinaryFunction) {
            next = ((unnamed.BinaryFunction) step).invoke(value, up);
        } else if (step instanceof UnaryFunction) {
            next = ((UnaryFunction) step).invoke(up ? value + 1 : value - 1);
        } else {
            next = up ? value + 1 : value - 1;
        }
        return next instanceof Number ? ((Number) next).intValue() : value;
    }

    /** A switch whose value can be stepped: the switch turns it off (0) or back to a step. */
    public static View addStepperSwitchRow(SettingsActivity a, LinearLayout parent, String title, String subtitle, boolean unused,
                                           Task value, UnaryFunction onChange, Object unused2, Object step, Object parser, int mask) {
        return addStepperRow(a, parent, title, "", 3, value, onChange, step, subtitle, null, null, parser, null, mask);
    }

    /** A row with a title and its current summary that opens a picker; description goes below. */
    public static ListRowView addSummaryRow(SettingsActivity a, LinearLayout parent, String title, String summary, String description,
                                            Object icon, int mask) {
        return addValueRow(a, parent, title, summary, description, icon, mask);
    }

    /** A row with a title and its value (a ListRowView); the caller sets its click action. */
    public static ListRowView addValueRow(SettingsActivity a, LinearLayout parent, String title, CharSequence value, String note, Object icon, int mask) {
        a.registerLabel(title);
        ListRowView row = new ListRowView(a, title, a.choiceStyle(), a.searchState != null);
        row.setValue(value);
        a.keyedViews.put(title, row);
        parent.addView(row, a.buttonParams(12, 60));
        if (note != null && note.length() != 0) {
            TextView text = createText(a, note, 14, a.palette.secondaryText, 24);
            text.setPadding(0, a.dp(8), 0, 0);
            parent.addView(text, new LinearLayout.LayoutParams(-1, -2));
        }
        return row;
    }

    /**
     * One column of the mode grid (light and dark side by side): build makes the cell of each mode
     * in modes (false light, true dark); a slider column shows its low and high icons beside the
     * cells. mode is the appearance in use.
     */
    public static View addModeColumn(SettingsActivity a, List modes, LinearLayout columns, Object mode, Object lowId, Object highId,
                                     Object build) {
        LinearLayout column = a.createSectionLayout();
        column.setTag(mode);
        for (Object cellMode : modes) {
            View cell = (View) ((UnaryFunction) build).invoke(cellMode);
            if (lowId instanceof IconId && highId instanceof IconId) {
                LinearLayout row = a.createRowLayout();
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(a.modeColumnIcon((IconId) lowId), new LinearLayout.LayoutParams(a.dp(20), a.dp(20)));
                row.addView(cell, new LinearLayout.LayoutParams(0, -2, 1F));
                row.addView(a.modeColumnIcon((IconId) highId), new LinearLayout.LayoutParams(a.dp(20), a.dp(20)));
                cell = row;
            }
            column.addView(cell, new LinearLayout.LayoutParams(-1, -2));
        }
        columns.addView(column, new LinearLayout.LayoutParams(-1, -2));
        return column;
    }

    private ImageView modeColumnIcon(IconId icon) {
        ImageView view = new ImageView(this);
        view.setImageResource(icon.iconRes);
        view.setImageTintList(ColorStateList.valueOf(palette.secondaryText));
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return view;
    }

    /** A hint above a row that belongs to it. */
    public static void addHintRow(SettingsActivity a, LinearLayout parent, String hint, DisclosureButton row) {
        parent.addView(createText(a, hint, 16, a.palette.primaryText, 24));
        parent.addView(row, a.buttonParams(12, 60));
    }

    /** A licence credit that opens its licence text when tapped. */
    public static void addLicenseRow(int licenseRes, Task open, Object firstLine, LinearLayout parent, SettingsActivity a, String text) {
        DisclosureButton row = a.createButton(text + " · " + a.getString(licenseRes), false, open);
        row.disclosureStyle = true;
        row.setText(row.getText());
        parent.addView(row, a.buttonParams(8, -2));
    }

    /** A licence credit as text; with an action it is a link. */
    public static void addLicenseText(int mask, Task open, Object firstLine, LinearLayout parent, SettingsActivity a, String text) {
        TextView view = createText(a, text, 14, open != null ? a.palette.accent : a.palette.secondaryText, 24);
        view.setPadding(0, a.dp(8), 0, 0);
        if (open != null) {
            view.setOnClickListener(v -> open.invoke());
        }
        parent.addView(view, new LinearLayout.LayoutParams(-1, -2));
    }

    /** One line of a vehicle reading, or its "unreadable" text, only when the reading is used. */
    public static void addReadingLine(SettingsActivity a, LinearLayout parent, String reading, int unreadableRes, boolean used) {
        if (!used) {
            return;
        }
        String text = reading != null ? reading : a.getString(unreadableRes);
        parent.addView(createText(a, text, 14, reading != null ? a.palette.primaryText : a.palette.warning, 24));
    }

    /** A selector row: title and value; a tap runs the action. */
    public static ListRowView createSelector(SettingsActivity a, LinearLayout parent, String title, String value, String hint, Task action, int mask) {
        ListRowView row = addValueRow(a, parent, title, value, hint, null, mask);
        row.setOnClickListener(v -> action.invoke());
        return row;
    }

    /** A label beside a button in one row. */
    public static View createLabeledRow(SettingsActivity a, View label, View button, String title, String description, boolean stacked, int mask) {
        LinearLayout row = stacked ? a.createSectionLayout() : a.createRowLayout();
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(label, stacked ? new LinearLayout.LayoutParams(-1, -2) : new LinearLayout.LayoutParams(0, -2, 1F));
        row.addView(button, new LinearLayout.LayoutParams(-2, a.dp(56)));
        return row;
    }

    /** The light or dark theme toggle (a sun and moon switch). */
    public static ToggleRow createToggleRow(SettingsActivity a, boolean dark) {
        ToggleRow toggle = new ToggleRow(a, a.palette.accent, a.palette.primaryText);
        toggle.setChecked(dark);
        toggle.setOnClickListener(v -> a.runAction(new ActivityActionHandler(24, a)));
        return toggle;
    }

    /** Shows a dialog whose content is the given layout. */
    public static void showWithLayout(AlertDialog dialog, LinearLayout layout) {
        dialog.setView(layout);
        ActivityHolder.styleDialog(dialog);
        dialog.show();
    }

    /** Test and Play of the microphone test (the page puts them in its row): Play only with a recorded sample. */
    public static void pairButtons(SettingsActivity a, DisclosureButton test, DisclosureButton play) {
        play.setEnabled(a.micCapture != null && a.micCapture.pcm.length != 0);
    }

    public final void runAction(Task action) {
        action.invoke();
    }

    /** A button row (ButtonRowLayout, stacked when narrow), tagged. */
    public final ButtonRowLayout createButtonRow(String tag, List buttons) {
        ButtonRowLayout row = new ButtonRowLayout(this, buttons, dp(60), dp(12));
        row.setTag(tag);
        return row;
    }

    /** A button; primary ones are filled with the accent colour. */
    public final DisclosureButton createButton(String title, boolean primary, Task action) {
        DisclosureButton button = new DisclosureButton(primary ? palette.onAccent : palette.primaryText, palette.secondaryText, this);
        button.setAllCaps(false);
        button.setTextSize(17F);
        button.setTextColor(primary ? palette.onAccent : palette.primaryText);
        button.setTypeface(ActivityHolder.typefaceFor(this, primary));
        button.setText(title);
        button.setPadding(dp(20), 0, dp(20), 0);
        button.addOnLayoutChangeListener(new RippleBackgroundListener(button, this, primary));
        if (action != null) {
            button.setOnClickListener(v -> action.invoke());
        }
        return button;
    }

    /** A button whose tap goes to a click listener. */
    public final DisclosureButton createButton(String title, boolean primary, View.OnClickListener listener) {
        DisclosureButton button = createButton(title, primary, (Task) null);
        button.setOnClickListener(listener);
        return button;
    }

    /** Puts an icon at the start of a button. */
    public final void setButtonIcon(DisclosureButton button, int iconRes) {
        Drawable icon = getDrawable(iconRes);
        if (icon != null) {
            icon = icon.mutate();
            icon.setTint(button.getCurrentTextColor());
            int size = dp(24);
            icon.setBounds(0, 0, size, size);
            Drawable[] current = button.getCompoundDrawablesRelative();
            button.setCompoundDrawablesRelative(icon, null, current[2], null);
            button.setCompoundDrawablePadding(dp(12));
        }
    }

    public final ImageButton createIconButton(Drawable icon, View.OnClickListener action, String description) {
        ImageButton button = new ImageButton(this);
        button.setImageDrawable(icon);
        button.setImageTintList(ColorStateList.valueOf(palette.primaryText));
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(palette.ripple), null, null));
        button.setContentDescription(description);
        button.setOnClickListener(action);
        return button;
    }

    /** An icon button from a drawable resource; a tap runs the action. */
    public final ImageButton createIconButton(int iconRes, Task action, String description) {
        return createIconButton(getDrawable(iconRes), v -> action.invoke(), description);
    }

    /** A rounded background of the given fill and outline; the radius is half the height. */
    public final GradientDrawable createRippleDrawable(int fill, int stroke, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setStroke(Math.max(1, dp(1)), stroke);
        drawable.setCornerRadius(Math.min(height / 2F, cornerRadius()));
        return drawable;
    }

    /** The focus ring drawn over a button with the given corner radius in dp. */
    public final Drawable createButtonForeground(int radiusDp) {
        android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
        GradientDrawable ring = new GradientDrawable();
        ring.setColor(Color.TRANSPARENT);
        ring.setCornerRadius(dp(radiusDp));
        ring.setStroke(dp(3), palette.focusRing);
        states.addState(new int[]{android.R.attr.state_focused}, ring);
        return states;
    }

    public final Drawable getSelectableForeground() {
        return createButtonForeground(12);
    }

    public final float cornerRadius() {
        return dp(16);
    }

    /** A vertical layout without padding; sections, columns and dialog bodies start as one. */
    public final LinearLayout createSectionLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /** A horizontal layout, rows of buttons or label and control. */
    public final LinearLayout createRowLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    /** The padded body of a dialog. */
    public final LinearLayout createDialogLayout() {
        LinearLayout layout = createSectionLayout();
        layout.setPadding(dp(24), dp(16), dp(24), dp(8));
        return layout;
    }

    /** A label for a row, in the primary text colour. */
    public final TextView createRowLabel(String text) {
        return createText(this, text, 18, palette.primaryText, 24);
    }

    public final View createSpacer(int heightDp) {
        View spacer = new View(this);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(1, dp(heightDp)));
        return spacer;
    }

    /** Full width, heightDp high (or wrap with -2), topDp above. */
    public final LinearLayout.LayoutParams buttonParams(int topDp, int heightDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, heightDp < 0 ? heightDp : dp(heightDp));
        params.topMargin = dp(topDp);
        return params;
    }

    /** An indeterminate bar, or a determinate one at percent. */
    public final View createProgressView(int color, Integer percent) {
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(percent == null);
        bar.setMax(100);
        if (percent != null) {
            bar.setProgress(percent);
        }
        bar.setProgressTintList(ColorStateList.valueOf(color));
        return bar;
    }

    public final LinearLayout.LayoutParams progressParams() {
        return buttonParams(8, 6);
    }

    public static void updateProgressView(View view, Integer percent) {
        ProgressBar bar = (ProgressBar) view;
        bar.setIndeterminate(percent == null);
        if (percent != null) {
            bar.setProgress(percent);
        }
    }

    /** The button of the About section that checks, downloads or installs an update. */
    public final DisclosureButton createUpdateButton() {
        DisclosureButton button = createButton(getString(R.string.home_update), false, () -> {
            checkForUpdates();
            return Unit.INSTANCE;
        });
        setButtonIcon(button, IconId.DOWNLOAD.iconRes);
        return button;
    }

    public final LinearLayout createUpdateStatusLayout() {
        LinearLayout layout = createSectionLayout();
        layout.setTag("about_update_status");
        return layout;
    }

    /** An illustration image, tinted for the theme. */
    public final ImageView createIllustrationView(int drawableRes) {
        ImageView view = new ImageView(this);
        view.setImageResource(drawableRes);
        view.setAdjustViewBounds(true);
        applyIllustrationTheme(this, view);
        return view;
    }

    /** An illustration given as a view or as a drawable resource id (Integer); null for none. */
    public final View illustrationOf(Object illustration) {
        if (illustration instanceof View) {
            return (View) illustration;
        }
        return illustration instanceof Integer ? createIllustrationView((Integer) illustration) : null;
    }

    public static void applyIllustrationTheme(SettingsActivity a, ImageView view) {
        view.setAlpha(a.darkTheme ? 0.9F : 1F);
    }

    /** The text in the accent colour. */
    public final SpannableStringBuilder accentText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(palette.accent), 0, builder.length(), 33);
        return builder;
    }

    /** Status text: a first line in the primary colour, any further lines secondary; colorIndex -1 keeps the colour. */
    public final CharSequence styleStatusText(CharSequence text, int colorIndex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int newline = text.toString().indexOf('\n');
        int end = newline < 0 ? builder.length() : newline;
        if (colorIndex >= 0) {
            builder.setSpan(new ForegroundColorSpan(palette.primaryText), 0, end, 33);
        }
        if (newline >= 0) {
            builder.setSpan(new ForegroundColorSpan(palette.secondaryText), newline, builder.length(), 33);
        }
        return builder;
    }

    /** The text of a view in the search index (its content description or text). */
    public final String labelOf(View view) {
        CharSequence description = view.getContentDescription();
        if (description != null) {
            return description.toString();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Every view below a group, depth first. */
    public final List<View> descendants(ViewGroup group) {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                views.addAll(descendants((ViewGroup) child));
            }
        }
        return views;
    }

    // ---- Search -------------------------------------------------------------------------------

    /** The search field above the sections; typing filters, the search key opens the first hit. */
    public final void addSearchField(LinearLayout content) {
        BaselineHintEditText field = new BaselineHintEditText(this);
        field.setSingleLine(true);
        field.setText(filterText);
        field.setSelection(filterText.length());
        field.setHint(getString(R.string.settings));
        field.setTextColor(palette.primaryText);
        field.setHintTextColor(palette.secondaryText);
        field.setImeOptions(3);
        field.setOnEditorActionListener(new EditorActionHandler(0, this));
        TextView count = createText(this, "", 13, palette.secondaryText, 24);
        field.addTextChangedListener(new SearchWatcher(count, true, field));
        activeField = field;
        content.addView(field, buttonParams(0, 56));
        content.addView(count, new LinearLayout.LayoutParams(-1, -2));
        if (filterText.length() != 0) {
            field.post(field::requestFocus);
        }
    }

    /** The search text changed: the results follow after a short pause. */
    public static void updateSearchState(TextView countView, boolean enabled, EditText input) {
        SettingsActivity a = (SettingsActivity) input.getContext();
        String text = input.getText().toString();
        if (!enabled || text.equals(a.filterText)) {
            return;
        }
        a.filterText = text;
        a.filterResult = null;
        a.filterApplied = false;
        if (text.length() == 0) {
            countView.setText("");
        }
        if (!a.filterScheduled) {
            a.filterScheduled = true;
            a.handler.postDelayed(new DispatchRunnable(12, a), 250L);
        }
        a.handler.postDelayed(() -> {
            if (text.equals(a.filterText)) {
                List<SettingsSearchResult> results = a.searchQuery();
                countView.setText(text.length() == 0 ? "" : String.valueOf(results.size()));
                a.pendingFocus = true;
                a.refreshUi();
            }
        }, 400L);
    }

    /** Sets the search text and shows its results (an empty text shows the category again). */
    public final void applySearch(String text) {
        filterText = text != null ? text : "";
        filterResult = null;
        filterApplied = false;
        if (!"settings".equals(page)) {
            page = "settings";
        }
        refreshUi();
    }

    /** The results for the current search text, computed once per text. */
    public final List<SettingsSearchResult> searchQuery() {
        if (filterText.length() == 0) {
            return Collections.emptyList();
        }
        if (filterResult == null) {
            filterResult = computeFilter();
            filterApplied = true;
        }
        return filterResult;
    }

    /**
     * Builds every category's sections off screen with the search index switched on, then keeps
     * the titles whose words (or keywords, or option labels) all match the typed words, best
     * matches first.
     */
    public final List<SettingsSearchResult> computeFilter() {
        LinkedHashSet<String> words = SearchText.tokenize(filterText);
        if (words.isEmpty()) {
            return Collections.emptyList();
        }
        Map<String, Integer> keywordRes = new LinkedHashMap<>();
        for (unnamed.Pair3<Integer, Integer> entry : SearchText.settingEntries) {
            keywordRes.putIfAbsent(getString(entry.first), entry.second);
        }
        ArrayList<Object[]> scored = new ArrayList<>();
        Map<String, View> savedViews = new LinkedHashMap<>(keyedViews);
        Map<String, Object> savedSelectors = choiceSelectors;
        for (SettingsPage category : SettingsPage.values()) {
            if (category == SettingsPage.OVERVIEW) {
                continue;
            }
            searchLabels = new ArrayList<>();
            searchRegistry = new LinkedHashMap<>();
            searchActions = new LinkedHashMap<>();
            searchLabels.add(categoryTitle(category));
            try {
                addCategorySections(createSectionLayout(), category);
            } catch (Throwable e) {
                Log.w("DiPlay-Search", "search index of " + category + " incomplete", e);
            }
            for (String title : new LinkedHashSet<>(searchLabels)) {
                List values = searchRegistry.get(title);
                if (values == null) {
                    values = Collections.emptyList();
                }
                Integer keywords = keywordRes.get(title);
                List keywordList = keywords != null ? Collections2.listOf(new Object[]{getString(keywords)}) : Collections.emptyList();
                LinkedHashSet<String> tokens = SearchText.tokenize(title);
                for (Object keyword : keywordList) {
                    tokens.addAll(SearchText.tokenize(keyword.toString()));
                }
                for (Object value : values) {
                    tokens.addAll(SearchText.tokenize(String.valueOf(value)));
                }
                int score = 0;
                for (String word : words) {
                    int kind = SearchText.matchKind(word, tokens);
                    if (kind == 0) {
                        score = -1;
                        break;
                    }
                    score += kind;
                }
                if (score > 0) {
                    Task summary = searchActions.get(title);
                    Object current = summary != null ? summary.invoke() : null;
                    SettingsSearchResult result = new SettingsSearchResult(title, category, values, Collections.emptyList(), keywordList,
                            current != null ? current.toString() : null);
                    scored.add(new Object[]{score, result});
                }
            }
        }
        searchLabels = null;
        searchRegistry = null;
        searchActions = null;
        keyedViews.clear();
        keyedViews.putAll(savedViews);
        choiceSelectors = savedSelectors;
        scored.sort((left, right) -> Integer.compare((Integer) right[0], (Integer) left[0]));
        ArrayList<SettingsSearchResult> results = new ArrayList<>();
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        for (Object[] entry : scored) {
            SettingsSearchResult result = (SettingsSearchResult) entry[1];
            if (seen.add(result.category + "/" + result.title)) {
                results.add(result);
            }
        }
        return results;
    }

    /** One button per result: its title with the category (and current value) after it. */
    public final void addSearchResults(LinearLayout content, List<SettingsSearchResult> results) {
        for (SettingsSearchResult result : results) {
            String detail = categoryTitle(result.category) + (result.current != null ? " · " + result.current : "");
            DisclosureButton row = createButton(result.title + " · " + detail, false, () -> {
                openSearchResult(result);
                return Unit.INSTANCE;
            });
            row.disclosureStyle = true;
            row.setText(row.getText());
            setButtonIcon(row, ScreenCategoryMapper.toCategory(result.category).iconRes);
            content.addView(row, buttonParams(8, 64));
        }
    }

    /** Opens the category of a result and scrolls to its row. */
    public final void openSearchResult(SettingsSearchResult result) {
        hideKeyboard(activeField, ssidField, this);
        filterText = "";
        filterResult = null;
        settingsCategory = result.category != null ? result.category : SettingsPage.OVERVIEW;
        page = "settings";
        pageAnchor = result.title;
        refreshUi();
        View row = keyedViews.get(result.title);
        if (row != null) {
            row.requestFocus();
        }
    }

    /** The name of the category a search result lies in, as the result list shows it. */
    public final String resolveCategory(SettingsPage category) {
        return categoryTitle(category != null ? category : SettingsPage.OVERVIEW);
    }

    /**
     * Filters the two lists of a picker by the text of its search field; the sources keep the
     * lists that match, the count view shows how many.
     */
    public static void applyFilter(unnamed.ScreenState primarySource, unnamed.ScreenState secondarySource, EditText searchField, TextView countView,
                                   SettingsActivity a, List primaryItems, List secondaryItems) {
        LinkedHashSet<String> words = SearchText.tokenize(searchField.getText().toString());
        ArrayList primary = new ArrayList();
        ArrayList secondary = new ArrayList();
        for (int i = 0; i < 2; i++) {
            List items = i == 0 ? primaryItems : secondaryItems;
            ArrayList out = i == 0 ? primary : secondary;
            if (items == null) {
                continue;
            }
            for (Object item : items) {
                LinkedHashSet<String> tokens = SearchText.tokenize(String.valueOf(item));
                boolean all = true;
                for (String word : words) {
                    if (SearchText.matchKind(word, tokens) == 0) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    out.add(item);
                }
            }
        }
        primarySource.value = primary;
        if (secondarySource != null) {
            secondarySource.value = secondary;
        }
        countView.setText(String.valueOf(primary.size() + secondary.size()));
    }

    // ---- Dialogs ------------------------------------------------------------------------------

    /** A dialog with a title and a message, dismissed with OK. */
    public final void showInfoDialog(String title, String message) {
        AlertDialog dialog = ActivityHolder.dialogBuilder(currentContext()).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        showDialog(dialog);
    }

    /** A permission explanation that offers the app's system settings page. */
    public final void showPermissionDialog(String title, String message) {
        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(currentContext()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.settings, new DialogActionListener(0, this));
        ActivityHolder.styleButton(builder, -2);
        showDialog(builder.setNegativeButton(R.string.cancel, null).create());
    }

    /** Shows a dialog as the current one; a dismissed dialog stops being current. */
    public final void showDialog(AlertDialog dialog) {
        closeDialog();
        currentDialog = dialog;
        dialog.setOnDismissListener(new DismissListener(this, dialog, 0));
        ActivityHolder.styleDialog(dialog);
        dialog.show();
    }

    public final void closeDialog() {
        Dialog dialog = currentDialog;
        currentDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void clearPendingDialog() {
        pendingDialog = null;
        dialogPending = false;
    }

    /** Asks for confirmation, then runs the action. */
    public final void confirmThen(Runnable action) {
        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(currentContext()).setMessage(R.string.settings_reset_settings)
                .setPositiveButton(android.R.string.ok, (d, which) -> action.run());
        ActivityHolder.styleButton(builder, -2);
        showDialog(builder.setNegativeButton(R.string.cancel, null).create());
    }

    /**
     * A list of options to pick one from; onSelect gets the index. The options in leadsOn open
     * something further (a picker) and are marked with an arrow.
     */
    public final void showOptionDialog(View anchor, String title, List labels, int selected, java.util.Collection leadsOn, boolean images, UnaryFunction onSelect) {
        CharSequence[] items = new CharSequence[labels.size()];
        for (int i = 0; i < items.length; i++) {
            Object label = labels.get(i);
            CharSequence text = label instanceof CharSequence ? (CharSequence) label : String.valueOf(label);
            items[i] = leadsOn != null && leadsOn.contains(i) ? text + " \u203a" : text;
        }
        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(currentContext()).setTitle(title);
        builder.setSingleChoiceItems(items, selected, (dialog, which) -> {
            dialog.dismiss();
            onSelect.invoke(which);
        });
        ActivityHolder.styleButton(builder, -2);
        showDialog(builder.setNegativeButton(R.string.cancel, null).create());
    }

    public final void dismissPopup() {
        PopupWindow popup = fieldPopup;
        fieldPopup = null;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Keeps a field's popup right under the field. */
    public final void positionPopup(BaselineHintEditText field, PopupWindow popup) {
        if (popup.isShowing()) {
            popup.update(field, 0, 0, field.getWidth(), -1);
        }
    }

    public final void setFieldSelected(BaselineHintEditText field, boolean selected) {
        if (field == null) {
            return;
        }
        field.setSelected(selected);
        if (!selected && activeField == field) {
            activeField = null;
        }
    }

    public static void hideKeyboard(EditText first, EditText second, SettingsActivity a) {
        InputMethodManager input = a.getSystemService(InputMethodManager.class);
        for (EditText field : new EditText[]{first, second}) {
            if (field != null) {
                field.clearFocus();
                if (input != null) {
                    input.hideSoftInputFromWindow(field.getWindowToken(), 0);
                }
            }
        }
    }

    // ---- Status line and messages -------------------------------------------------------------

    /** The status line of the home page: the running session or what the screens wait for. */
    public final String buildStatusLine() {
        if (statusText != null) {
            return statusText;
        }
        if (statusMessageRes != null) {
            return getString(statusMessageRes);
        }
        if (sessionActive) {
            return getString(R.string.connecting_iphone_generic);
        }
        return "";
    }

    /** Shows a message on the status line for a while. */
    public final void showStatus(String message) {
        statusText = message;
        statusLineShownAt = SystemClock.elapsedRealtime();
        handler.removeCallbacks(statusRunnable);
        handler.post(statusRunnable);
        handler.postDelayed(() -> {
            if (message.equals(statusText) && SystemClock.elapsedRealtime() - statusLineShownAt >= statusLineDuration) {
                statusText = null;
            }
        }, statusLineDuration);
    }

    /** A short message over the screens. */
    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Updates the status texts of the page without rebuilding it. */
    public final void refreshStatus() {
        TextView line = statusLine;
        if (line != null) {
            handler.removeCallbacks(statusRunnable);
            handler.post(statusRunnable);
        }
        TextView label = statusLabel;
        if (label != null) {
            label.setText(adbWarning != null ? getString(adbWarning) : "");
        }
    }

    /** Refreshes the status, and with force the whole page. */
    public final void refreshStatus(boolean force) {
        refreshStatus();
        if (force) {
            refreshUi();
        }
    }

    /** The session state changed: the home page shows it. */
    public final void updateStatus() {
        refreshStatus();
        if ("home".equals(page) && !interacting) {
            refreshUi();
        }
    }

    /** Once a second while the screens show: tick the status line. */
    public final void refreshEverySecond() {
        lastTick = SystemClock.uptimeMillis();
        if (statusRefreshActive) {
            refreshStatus();
        }
    }

    /** Runs the action that waited for the screens to come back. */
    public final void runPendingAction() {
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    public final void appendLog(String line) {
        Log.i("DiPlay-Settings", line);
    }

    // ---- Connection, pairing, hotspot and Wi-Fi Direct ----------------------------------------

    public final BluetoothAdapter bluetoothAdapter() {
        BluetoothManager manager = getSystemService(BluetoothManager.class);
        return manager != null ? manager.getAdapter() : null;
    }

    public final boolean hasBluetoothPermission() {
        return Build.VERSION.SDK_INT < 31 || checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0;
    }

    /** Connects over Wi-Fi (wireless) or USB, remembering the choice; the host runs the session. */
    public final void connect(boolean wireless, boolean userAction) {
        if (isActivityFinishing()) {
            return;
        }
        pendingStop = false;
        active = true;
        wirelessPending = wireless;
        usbPending = !wireless;
        statusText = getString(wireless ? R.string.connecting_to_your_iphone : R.string.connecting_iphone_generic);
        Intent intent = new Intent(this, CarPlayHostActivity.class)
                .putExtra("com.coastplay.SHOW_CARPLAY", true)
                .putExtra("wireless", wireless)
                .putExtra("force", forceStart || userAction)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        forceStart = false;
        startIntent(intent);
        refreshStatus();
    }

    /** Connects the way the connect flow asks; the callback connects once any prompt is done. */
    public final void runConnectFlow(boolean wireless, Task callback) {
        if (wireless && getSharedPreferences("diplay", 0).getString("phone_address", null) == null) {
            pendingRetry = true;
            pickPhoneDevice();
            return;
        }
        callback.invoke();
    }

    /** Connects with the default connection mode. */
    public final void startConnection() {
        handler.post(new DispatchRunnable(14, this));
    }

    /** Ends the running session; the screens stay. */
    public final void stopConnection() {
        pendingStop = true;
        View stop = disconnectButton;
        if (stop != null) {
            stop.setEnabled(false);
        }
        ColorSchemes.onHomeDisconnect(this);
        CarPlayBackgroundSession.INSTANCE.stopWithReason("Home Disconnect", () -> handler.post(new DispatchRunnable(4, this)));
    }

    /** The session is over: back to the idle state, and the home page shows it. */
    public final void finishSession(boolean failed) {
        pendingStop = false;
        active = false;
        sessionActive = false;
        wirelessPending = false;
        usbPending = false;
        statusText = null;
        updateStatus();
    }

    /** Reconnects: ends the session and connects again the same way. */
    public final void reconnect() {
        finishSession(false);
        connect(SettingsHelper.isLastConnectionWireless(this), true);
    }

    /** Restarts the running session so a changed setting takes effect. */
    public final void restartSession() {
        if (sessionActive) {
            reconnect();
        }
    }

    /**
     * Restarts a running session with the given transport; {@code force} starts it even when the
     * phone was not seen lately.
     */
    public final void restartSession(com.evvelin.xcertplay.orchestration.SessionConfig config, boolean force) {
        if (!sessionActive && !CarPlayBackgroundSession.INSTANCE.isRunning()) {
            return;
        }
        finishSession(false);
        forceStart = force;
        connect(config.transport == com.evvelin.xcertplay.orchestration.TransportKind.WIRELESS, true);
    }

    public final void restartSession(String reason) {
        if (reason != null) {
            appendLog("Session restart: " + reason);
        }
        restartSession();
    }

    /** Whether the session started before the screens were last rebuilt. */
    public final boolean isSessionStale() {
        return !sessionActive && pendingStop;
    }

    public final boolean isSessionActive() {
        return sessionActive;
    }

    public final boolean isStreaming() {
        return sessionActive && active;
    }

    /** Lists the paired phones to pick the one to connect to. */
    public final void pickPhoneDevice() {
        BluetoothAdapter adapter = bluetoothAdapter();
        if (adapter == null || !hasBluetoothPermission()) {
            showPermissionDialog(getString(R.string.nearby_devices), getString(R.string.allow_nearby_devices_so_diplay_can_connect_to_your_paired));
            return;
        }
        ArrayList<BluetoothDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (isValidDevice(device)) {
                devices.add(device);
            }
        }
        showPhoneList(devices);
    }

    /** A paired phone: phone class devices, or devices whose class is unknown. */
    public static boolean isValidDevice(BluetoothDevice device) {
        try {
            android.bluetooth.BluetoothClass type = device.getBluetoothClass();
            return type == null || type.getMajorDeviceClass() == android.bluetooth.BluetoothClass.Device.Major.PHONE;
        } catch (SecurityException e) {
            return false;
        }
    }

    public final void showPhoneList(ArrayList devices) {
        CharSequence[] names = new CharSequence[devices.size()];
        for (int i = 0; i < names.length; i++) {
            BluetoothDevice device = (BluetoothDevice) devices.get(i);
            String name;
            try {
                name = device.getName();
            } catch (SecurityException e) {
                name = null;
            }
            names[i] = name != null ? name : device.getAddress();
        }
        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(currentContext()).setTitle(R.string.settings_fisker_select_iphone)
                .setItems(names, new PhonePickListener(devices, this));
        ActivityHolder.styleButton(builder, -2);
        showDialog(builder.setNegativeButton(R.string.cancel, null).create());
    }

    /** Pairing: the system Bluetooth settings, where the iPhone is paired with the car. */
    public final void startPhonePairing() {
        pendingRetry = true;
        startIntent(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    public final void stopPairing() {
        pendingRetry = false;
        stopBluetooth();
        refreshUi();
    }

    /** Progress of a pick or import: done clears the busy state; the status shows it. */
    public final void setProgress(boolean done, boolean working) {
        busy = working;
        if (done && pendingRetry) {
            pendingRetry = false;
            connect(true, true);
        }
        refreshStatus();
    }

    public final boolean isBusy() {
        return busy;
    }

    public final boolean isScanning() {
        return scanStartTime != 0L;
    }

    /** The saved hotspot with these details, or null. */
    public final Object findHotspot(String ssid, String password) {
        if (ssid != null && ssid.equals(SettingsHelper.getHotspotSsid(this)) && password != null && password.equals(SettingsHelper.getHotspotPassphrase(this))) {
            return ssid;
        }
        return null;
    }

    /** Turns the car hotspot on (through write-settings access); prompt asks for it first. */
    public final void startHotspot(boolean prompt, boolean quiet) {
        if (!Settings.System.canWrite(this)) {
            pendingCarHotspot = true;
            if (prompt) {
                requestWriteSettings();
            }
            return;
        }
        pendingCarHotspot = false;
        manualHotspot = true;
        busy = true;
        new Thread(new DispatchRunnable(2, this), "diplay-car-hotspot").start();
    }

    public final boolean isHotspotBusy() {
        return busy || manualHotspot && pendingCarHotspot;
    }

    public final void refreshHotspotSwitch() {
        busy = false;
        manualHotspot = false;
        refreshUi();
    }

    /** The hotspot came up (or not): the connection rows follow. */
    public final void refreshConnection(boolean hotspotOn, boolean reconnect) {
        busy = false;
        if (reconnect && hotspotOn) {
            connect(true, false);
        }
        refreshUi();
    }

    /** Asks for the permission to change system settings (for the car hotspot). */
    public final void requestWriteSettings() {
        autoEnableResult = AutoEnableResult.PERMISSION_REQUIRED;
        permissionPending = true;
        startIntent(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    /** Removes a left-over Wi-Fi Direct group first, then starts the session asked for (wireless or USB) unless one runs. */
    public final void resetWifiDirect(boolean removed, boolean wireless) {
        if (!removed) {
            resetWireless = wireless;
            handler.post(new DispatchRunnable(10, this));
            return;
        }
        showStatus(getString(R.string.connection_help_wifi_direct));
        if (!isSessionActive()) {
            startSession(true, false);
        }
    }

    /** Hotspot help: the connection help texts in a dialog. */
    public final void showHotspotHelp() {
        showInfoDialog(getString(R.string.connection_help_hotspot), getString(R.string.connection_help_car_hotspot_off));
    }

    /** Checks the Wi-Fi name and password of a manual hotspot; null when they are usable. */
    public final String validateCredentials(String ssid, String password) {
        if (ssid == null || ssid.trim().length() == 0) {
            return getString(R.string.connection_help_hotspot);
        }
        if (password != null && password.length() != 0 && (password.length() < 8 || password.length() > 63)) {
            return getString(R.string.connection_help_car_hotspot_details_differ);
        }
        return null;
    }

    /** Done on a field of a two-field dialog submits the dialog, as its positive button does. */
    public static void submitFields(EditText first, EditText second, SettingsActivity a) {
        hideKeyboard(first, second, a);
        Dialog dialog = a.currentDialog;
        if (dialog instanceof AlertDialog) {
            Button save = ((AlertDialog) dialog).getButton(-1);
            if (save != null) {
                save.performClick();
            }
        }
    }

    public static void applyEdits(EditText first, EditText second, SettingsActivity a) {
        submitFields(first, second, a);
    }

    /**
     * Fills the name and password fields of the hotspot dialog with the car's own hotspot; when it
     * was not read yet, the read starts and the fields fill on the next tap.
     */
    public static void applyChannelInputs(EditText ssidField, EditText passwordField, SettingsActivity a) {
        Object imported = a.importedConfig;
        if (imported instanceof com.evvelin.xcertplay.network.CarHotspotSavedCredentials) {
            com.evvelin.xcertplay.network.CarHotspotSavedCredentials credentials = (com.evvelin.xcertplay.network.CarHotspotSavedCredentials) imported;
            ssidField.setText(credentials.ssid);
            passwordField.setText(credentials.passphrase);
            return;
        }
        if (!a.isBusy() && !a.isScanning()) {
            a.busy = true;
            a.pendingImport = ssidField;
            new Thread(new DispatchRunnable(13, a), "diplay-car-hotspot-import").start();
        }
    }

    /** The Wi-Fi Direct channel as text; null is automatic. */
    public final String formatChannel(Integer channel) {
        return channel == null || channel <= 0 ? getString(R.string.settings_appearance_automatic) : String.valueOf(channel);
    }

    /** A channel number (a Wi-Fi Direct or an audio channel) as text, as formatChannel gives it. */
    public final String channelLabel(Integer channel) {
        return formatChannel(channel);
    }

    /** The hotspot mode was saved: the connection rows show it. */
    public final void applyMode(com.evvelin.xcertplay.orchestration.HotspotMode mode) {
        SettingsHelper.saveHotspotMode(this, mode);
        refreshUi();
    }

    // ---- Permissions and system pages ---------------------------------------------------------

    /** Starts an activity from the host; false when nothing handles it. */
    public final boolean startIntent(Intent intent) {
        try {
            Context context = currentContext();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("DiPlay-Settings", "no activity for " + intent, e);
            showMessage(getString(R.string.backup_no_browser));
            return false;
        }
    }

    public final void openPermissionSettings() {
        startIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    public final void requestOverlayPermission() {
        startIntent(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /** The runtime permissions the screens use, asked through the host activity. */
    public final void requestPermissions() {
        Activity activity = hostRef;
        if (activity == null) {
            return;
        }
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.RECORD_AUDIO");
        if (Build.VERSION.SDK_INT >= 31) {
            permissions.add("android.permission.BLUETOOTH_CONNECT");
            permissions.add("android.permission.BLUETOOTH_SCAN");
        }
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add("android.permission.NEARBY_WIFI_DEVICES");
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }
        activity.requestPermissions(permissions.toArray(new String[0]), 7);
    }

    /** Nearby devices were granted: a waiting pairing goes on. */
    public final void onNearbyPermissionGranted() {
        if (getSharedPreferences("diplay", 0).getString("phone_address", null) == null) {
            pickPhoneDevice();
        } else {
            refreshUi();
        }
    }

    public final void onStorageGranted(Boolean granted) {
        storageReady = true;
        refreshUi();
    }

    public final void refreshPermissions() {
        refreshUi();
    }

    /** Starting on boot needs the overlay permission from API 29. */
    public final void requestBootLaunchPermission() {
        requestOverlayPermission();
    }

    /** Sharing the car position with the iPhone. */
    public final void setLocationSharing(boolean enabled) {
        getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("location_reporting_enabled", enabled).apply();
        refreshUi();
    }

    public final void setAutoConnect(boolean enabled) {
        getSharedPreferences("diplay", 0).edit().putBoolean("auto_connect", enabled).apply();
        refreshUi();
    }

    /** Opening after the car starts. */
    public final void setAutoLaunch(boolean enabled) {
        getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("auto_start_on_boot", enabled).apply();
        if (enabled && !Settings.canDrawOverlays(this)) {
            requestBootLaunchPermission();
        }
        refreshUi();
    }

    /** The boot overlay question was answered: the screens continue from where it came. */
    public final void afterBootOverlayAnswer() {
        if (bootOverlayReturn) {
            bootOverlayReturn = false;
            page = "settings";
        }
        refreshUi();
    }

    // ---- Setup --------------------------------------------------------------------------------

    /** Starts the setup guide from its first step. */
    public final void startSetup() {
        setupFromSettings = !"home".equals(page);
        setupStep = com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable() ? 1 : 0;
        page = "setup";
        refreshUi();
    }

    /** The guide is done: it is not offered again, and the screens go home. */
    public final void finishSetup() {
        getSharedPreferences("diplay", 0).edit().putBoolean("setup_guide_seen", true).apply();
        setupDone = true;
        page = setupFromSettings ? "settings" : "home";
        setupFromSettings = false;
        refreshUi();
    }

    /** Marks a row as a setup step: its icon and the disclosure look. */
    public final void registerStep(DisclosureButton row, int iconRes) {
        setButtonIcon(row, iconRes);
        row.disclosureStyle = true;
        row.setText(row.getText());
    }

    /** The summary on the pairing step row when no phone was chosen yet. */
    public final String defaultPairingSummary() {
        String name = getSharedPreferences("diplay", 0).getString("phone_name", null);
        return name != null ? getString(R.string.home_select_chosen) + " · " + name : getString(R.string.settings_fisker_select_iphone);
    }

    public final String getStepIphoneTitle() {
        return defaultPairingSummary();
    }

    /** The Fisker part of the HUD step: the cluster band and its description. */
    public final void addFiskerSection(LinearLayout layout) {
        new SettingsRowAction(22, this).invoke(layout);
    }

    /** Opens the connection help. */
    public final void openHelp() {
        showInfoDialog(getString(R.string.connection_setup), getString(R.string.connection_help_general));
    }

    // ---- Update -------------------------------------------------------------------------------

    /** A network with internet access for downloads, preferring a validated one; null for default. */
    public final Network acquireNetwork(String reason) {
        ConnectivityManager manager = getSystemService(ConnectivityManager.class);
        if (manager == null) {
            return null;
        }
        Network fallback = null;
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                continue;
            }
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                Log.i("DiPlay-Update", reason + ": validated network " + network);
                return network;
            }
            if (fallback == null) {
                fallback = network;
            }
        }
        Log.i("DiPlay-Update", reason + ": network " + fallback);
        return fallback;
    }

    /** The request headers of release downloads. */
    public static Map<String, String> downloadHeaders() {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", "application/octet-stream");
        return headers;
    }

    /** The newest release of the chosen update channel that is newer than this version, or null. */
    public final UpdateRelease findLatestRelease() {
        String current = getSavedReleaseKey();
        String userAgent = ActivityHolder.userAgentName(this) + "/" + current;
        com.evvelin.xcertplay.update.UpdateChannel channel = com.evvelin.xcertplay.update.UpdateChannelPrefs.load(this);
        Network network = acquireNetwork("update check");
        UnaryFunction opener = network != null ? new NetworkFunction(network, 0) : new DefaultFunction(20);
        return com.evvelin.xcertplay.transport.TransportUtils.fetchLatestRelease(current, userAgent, channel, opener);
    }

    /** A readable reason for a failed download, or null for the generic text. */
    public final String describeUpdateError(Throwable error) {
        String message = error.getMessage();
        if (message != null && message.equals(getString(R.string.update_up_to_date))) {
            return message;
        }
        return null;
    }

    public final String formatError(int messageRes, Throwable error) {
        String message = error != null ? error.getMessage() : null;
        return getString(messageRes, message != null && message.length() != 0 ? message : error != null ? error.getClass().getSimpleName() : "");
    }

    /** The update rows of the About section show the new state. */
    public final void renderUpdateState() {
        if ("settings".equals(page) && settingsCategory == SettingsPage.ABOUT || "home".equals(page)) {
            refreshUi();
        }
    }

    public final void refreshUpdateStatus() {
        renderUpdateState();
    }

    public final void onUpdateStateChanged() {
        renderUpdateState();
    }

    /** Another release was found; offered on the About section. */
    public final void onReleaseChanged() {
        UpdateRelease release = pendingRelease;
        if (release != null) {
            updateRelease = release;
            updateState = UpdateState.AVAILABLE;
        }
        renderUpdateState();
    }

    /** The check button of the update rows: looks for a newer release on a worker thread. */
    public final void checkForUpdates() {
        updateState = UpdateState.CHECKING;
        updateNote = null;
        renderUpdateState();
        new Thread(() -> {
            UpdateRelease release = null;
            Throwable error = null;
            try {
                release = findLatestRelease();
            } catch (Throwable e) {
                error = e;
            }
            UpdateRelease found = release;
            Throwable failure = error;
            runOnUi(() -> {
                updateRelease = found;
                updateState = found != null ? UpdateState.AVAILABLE : failure != null ? UpdateState.FAILED : UpdateState.IDLE;
                updateNote = found != null ? null : failure != null ? (failure.getMessage() != null ? failure.getMessage() : failure.getClass().getSimpleName())
                        : getString(R.string.update_up_to_date);
                renderUpdateState();
            });
        }, "diplay-update-check").start();
    }

    /** The download button of the update rows: a new generation downloads the newest release. */
    public final void downloadUpdate() {
        updateGeneration++;
        updateState = UpdateState.DOWNLOADING;
        downloadPercent = null;
        renderUpdateState();
        new Thread(new DeferredActionRunnable(this, new unnamed.ScreenState(), getApplicationContext(), updateGeneration, 7), "diplay-update-download").start();
    }

    /** A release downloaded in the background (update.UpdateReady) is offered for install. */
    public final void showReadyUpdate(String tag) {
        SharedPreferences prefs = getSharedPreferences("coastplay_pending_update", 0);
        String path = prefs.getString("ready_path", null);
        if (path == null || !tag.equals(prefs.getString("ready_tag", null)) || !new File(path).isFile()) {
            return;
        }
        readyRelease = new UpdateRelease(tag, prefs.getString("ready_apk_name", null), prefs.getString("ready_apk_url", null), prefs.getString("ready_checksums_url", null));
        updateRelease = readyRelease;
        readyApk = new File(path);
        updateState = UpdateState.READY;
        renderUpdateState();
    }

    /** Installs the downloaded release. */
    public final void applyReadyUpdate() {
        File apk = readyApk;
        if (apk != null) {
            installRequestId++;
            installPending = true;
            new Thread(new UpdateInstallTask(readySourceUri, this, apk, installRequestId), "diplay-update-verify").start();
        }
    }

    /** Shows the package installer for the file (on a worker thread first). */
    public final void installUpdate(File file, Uri uri) {
        if (installInProgress) {
            return;
        }
        installInProgress = true;
        installing = true;
        new Thread(new InstallTask(2, this, file, uri), "diplay-update-install").start();
    }

    /** A silent install did not happen: the installer screen is shown instead. */
    public final void processFile(File file, Uri uri) {
        installInProgress = false;
        installUpdate(file, uri);
    }

    /** Work that must not run on the main thread. */
    public static void beforeBackgroundWork() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("update install work on the main thread");
        }
    }

    /** The system package installer for a downloaded release. */
    public final void openInstaller(File file, Uri uri) {
        installInProgress = false;
        Uri content = uri;
        if (content == null) {
            String base = new File(getCacheDir(), "update").getAbsolutePath();
            String path = file.getAbsolutePath();
            String relative = path.startsWith(base + File.separator) ? path.substring(base.length() + 1) : file.getName();
            content = Uri.parse("content://" + getPackageName() + ".update/update/" + relative);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(content, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getSharedPreferences("diplay_update_availability", 0).edit().putString("last_install", "installer")
                .putLong("last_install_millis", System.currentTimeMillis()).apply();
        installing = startIntent(intent);
        renderUpdateState();
    }

    /** The detail line under the download progress: the release being fetched. */
    public final String getStatusDetail() {
        UpdateRelease release = updateRelease != null ? updateRelease : readyRelease;
        return release != null ? release.tagName : null;
    }

    // ---- Feedback and diagnostics -------------------------------------------------------------

    /** The feedback dialog: a note, then the report is sent (ClickAction 2). */
    public final void openFeedback() {
        LinearLayout layout = createDialogLayout();
        EditText note = new EditText(ActivityHolder.themedContext(this));
        note.setMinLines(3);
        note.setText(getSharedPreferences("diplay", 0).getString("feedback_last_note", ""));
        layout.addView(note, new LinearLayout.LayoutParams(-1, -2));
        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(currentContext()).setTitle(R.string.feedback).setView(layout)
                .setPositiveButton(R.string.feedback, new ClickAction(2, this, note));
        ActivityHolder.styleButton(builder, -2);
        showDialog(builder.setNegativeButton(R.string.cancel, null).create());
    }

    /** The state of the last report, as the home page shows it. */
    public final String feedbackSummary() {
        if (feedbackMessage != null) {
            return feedbackMessage;
        }
        FeedbackState state = feedbackState;
        if (state == null) {
            return null;
        }
        switch (state) {
            case SENT:
                return feedbackIssueNumber != 0 ? getString(feedbackAddedAsComment ? R.string.feedback_added : R.string.feedback_sent_later, feedbackIssueNumber)
                        : getString(R.string.feedback);
            case FAILED:
                return feedbackError != null ? feedbackError : getString(R.string.feedback);
            default:
                return getString(R.string.starting);
        }
    }

    /** The head of a diagnostic report: app, version and device. */
    public final String buildFeedbackHeader(Context context) {
        return "App: " + context.getPackageName() + " " + getSavedReleaseKey() + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT + ")\n"
                + "Page: " + page + "/" + settingsCategory + "\n";
    }

    /** The text of the debug info export: the report head and the state of the screens. */
    public final String readDebugInfo(Context context) {
        return buildFeedbackHeader(context) + "Session: " + (sessionActive ? "active" : "idle") + "\nUpdate: " + updateState + "\n";
    }

    /** The name of the settings export. */
    public final String getSettingsLabel() {
        return Build.MODEL + " " + getSavedReleaseKey();
    }

    public final String getConfigName() {
        return getSettingsLabel();
    }

    /** A queued report is sent again a minute later. */
    public final void scheduleFeedbackRetry() {
        handler.removeCallbacks(feedbackStatusCheck);
        handler.postDelayed(feedbackStatusCheck, 60000L);
    }

    public final void checkFeedbackStatus() {
        if (isActivityFinishing()) {
            return;
        }
        if (feedbackState == FeedbackState.QUEUED) {
            feedbackRetry = true;
        }
        refreshHome();
    }

    /** A report that never answered counts as failed. */
    public final void onFeedbackTimeout() {
        if (feedbackState == FeedbackState.SENDING) {
            feedbackState = FeedbackState.FAILED;
            refreshHome();
        }
    }

    public final void handleFeedbackCancelled() {
        feedbackState = null;
        feedbackMessage = null;
        feedbackSending = false;
    }

    /** Sharing the report failed: it is saved instead, and the message says where. */
    public final void onReportShareFailed(String report) {
        try {
            File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "diagnostic-report.txt");
            unnamed.FilesKt.writeText(file, report);
            showMessage(getString(R.string.diagnostic_report_saved_to_path, file.getAbsolutePath()));
        } catch (Throwable e) {
            showMessage(getString(R.string.diagnostic_report_saved_in_app));
        }
    }

    /** The diagnostics category. */
    public final void openDiagnostics() {
        openCategory(SettingsPage.DIAGNOSTICS);
    }

    /** The debug info (the report head and the session and update state) in a dialog. */
    public final void openLogs() {
        showInfoDialog(getString(R.string.diagnostics), readDebugInfo(this));
    }

    public final void showDeviceInfo() {
        showInfoDialog(getString(R.string.about), buildFeedbackHeader(this));
    }

    public final void showSessionInfo() {
        showInfoDialog(getString(R.string.connection), readDebugInfo(this));
    }

    /** The privacy policy page (xcertplay.privacy.url points it elsewhere). */
    public final void openPrivacyPolicy() {
        openPage(System.getProperty("xcertplay.privacy.url", "https://github.com/example-owner/coastplay-releases"), true, null);
    }

    /** The developer section of diagnostics: logs, device info, report. */
    public final void addDeveloperSection(LinearLayout parent) {
        addSectionHeader(parent, R.string.diagnostics);
        parent.addView(createButton(getString(R.string.save_diagnostic_report), false, new ActivityActionHandler(10, this)), buttonParams(12, 60));
        parent.addView(createButton(getString(R.string.feedback), false, new ActivityActionHandler(27, this)), buttonParams(12, 60));
        parent.addView(createButton(getString(R.string.backup_title), false, new ActivityActionHandler(6, this)), buttonParams(12, 60));
    }

    /** A download moved on: the percent goes to the progress rows of the About section. */
    public final Object onDownloadProgress(Object state) {
        if (state instanceof com.evvelin.xcertplay.update.MovingState) {
            com.evvelin.xcertplay.update.MovingState moving = (com.evvelin.xcertplay.update.MovingState) state;
            Integer percent = moving.total > 0 ? (int) (moving.sent * 100 / moving.total) : null;
            downloadProgress = percent;
            downloadPercent = percent;
            if (updateState == UpdateState.DOWNLOADING) {
                for (UnaryFunction listener : new ArrayList<>(progressListeners)) {
                    listener.invoke(percent);
                }
            }
        }
        return Unit.INSTANCE;
    }

    // ---- Further rows of the section bodies ---------------------------------------------------

    /** A row that opens something, drawn with the disclosure chevron. */
    public final DisclosureButton createDisclosureRow(String text, boolean primary, Task action) {
        DisclosureButton row = createButton(text, primary, action);
        row.disclosureStyle = true;
        row.setText(row.getText());
        return row;
    }

    /** A row whose summary opens a picker, with an illustration at its end. */
    public final DisclosureButton createThemeRow(LinearLayout parent, String title, String summary, Object unused, ImageView illustration,
                                                 boolean disclosure, Task action) {
        registerLabel(title);
        LinearLayout row = createRowLayout();
        DisclosureButton button = createDisclosureRow(summary != null ? title + " · " + summary : title, false, action);
        row.addView(button, new LinearLayout.LayoutParams(0, dp(60), 1F));
        if (illustration != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(96), dp(60));
            params.setMarginStart(dp(12));
            row.addView(illustration, params);
        }
        keyedViews.put(title, row);
        parent.addView(row, buttonParams(12, -2));
        return button;
    }

    /** A description paragraph; null for an empty text. */
    public final View createDescriptionView(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        return createText(this, text, 14, palette.secondaryText, 24);
    }

    /** Tags a row with its option id (the option's icon). */
    public final void attachOptionId(View view, int optionId) {
        view.setId(optionId);
    }

    /** The full settings layout (all rows) is forced, or the screen is wide enough for it. */
    public final boolean usesFullLayout() {
        return getSharedPreferences("diplay", 0).getBoolean("settings_force_full_layout", false)
                || getResources().getConfiguration().screenWidthDp >= 960;
    }

    public final int hintColor() {
        return palette.secondaryText;
    }

    public final ImageView loadIllustration(int drawableRes) {
        return createIllustrationView(drawableRes);
    }

    /** The preview of the transparent launcher icons beside their switch. */
    public final View createIconPreview() {
        ImageView preview = new ImageView(this);
        preview.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        preview.setAlpha(com.evvelin.xcertplay.IconCacheRedrawer.isTransparentIconsEnabled(this) ? 0.5F : 1F);
        return preview;
    }

    /** A switch row in a section (the section builders' short form). */
    public final Switch addToggle(LinearLayout parent, String title, String description, boolean checked, UnaryFunction onChange) {
        return addSwitchRow(this, parent, title, description, checked, false, null, onChange, 48);
    }

    /**
     * Opening after the car starts: the switch, with the readiness of the two start paths (the
     * head unit's auto start and the boot receiver) described below it.
     */
    public final void addStartupRow(LinearLayout parent, int titleRes, int descriptionRes, Task autoReady, Task bootReady, Task permissions,
                                    UnaryFunction onToggle) {
        String title = getString(titleRes);
        addSwitchRow(this, parent, title, getString(descriptionRes), SettingsHelper.isBootLaunchEnabled(this), false, null, onToggle, 48);
        boolean ready = Boolean.TRUE.equals(autoReady.invoke()) || Boolean.TRUE.equals(bootReady.invoke());
        if (!ready) {
            parent.addView(createText(this, getString(R.string.usage_access_setup_needed_for_automatic_mode), 14, palette.warning, 24));
        }
    }

    /** The time rows of the night schedule: start or end, each opening a time picker. */
    public final void addScheduleTimeRow(LinearLayout parent, boolean start) {
        String format = android.text.format.DateFormat.is24HourFormat(this) ? "HH:mm" : "h:mm a";
        NightSchedule stored = readNightSchedule();
        DisclosureButton row = createDisclosureRow(formatTime(start ? stored.startMinute : stored.endMinute, format), false, null);
        row.setOnClickListener(v -> {
            NightSchedule schedule = readNightSchedule();
            int minute = start ? schedule.startMinute : schedule.endMinute;
            android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(currentContext(), ActivityHolder.dialogTheme(this),
                    new NightScheduleTimeListener(start, schedule, this, row, format), minute / 60, minute % 60,
                    android.text.format.DateFormat.is24HourFormat(this));
            ActivityHolder.styleDialog(dialog);
            dialog.show();
        });
        parent.addView(row, buttonParams(8, 56));
    }

    /** The stored night schedule (minutes after midnight), the default one when none is stored. */
    public final NightSchedule readNightSchedule() {
        NightSchedule defaults = new NightSchedule();
        SharedPreferences prefs = getSharedPreferences("xcertplay_airplay", 0);
        return new NightSchedule(prefs.getInt("carplay_night_start_minute", defaults.startMinute),
                prefs.getInt("carplay_night_end_minute", defaults.endMinute));
    }

    /** The names of the night modes, in ThemeMode order. */
    public final ArrayList<String> nightModeLabels() {
        ArrayList<String> labels = new ArrayList<>();
        for (int res : new int[]{R.string.night_mode_system, R.string.night_mode_day, R.string.night_mode_night,
                R.string.night_mode_schedule, R.string.night_mode_ambient}) {
            labels.add(getString(res));
        }
        return labels;
    }

    /** The option ids (icons) of the night modes, in ThemeMode order. */
    public static ArrayList<Integer> nightModeOptionIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (IconId icon : new IconId[]{IconId.OPTION_FOLLOW_SYSTEM, IconId.DAY, IconId.NIGHT, IconId.OPTION_SCHEDULE, IconId.OPTION_AMBIENT_LIGHT}) {
            ids.add(icon.iconRes);
        }
        return ids;
    }

    /** The screen layout part of the display section: split screen, rotation and side panel. */
    public final void addScreenLayoutSection(LinearLayout parent, boolean withHeader) {
        if (withHeader) {
            addSectionHeader(parent, R.string.settings_display_screen);
        }
        new AudioSettingsPage(4, this).invoke(parent);
    }

    /** The video part of the display section: decoder, smooth video and HEVC. */
    public final void addVideoOptions(LinearLayout parent) {
        new AudioSettingsPage(3, this).invoke(parent);
    }

    /** The two audio parts: media (true) and calls (false). */
    public final void addAudioSection(LinearLayout parent, boolean media) {
        addSectionHeader(parent, media ? R.string.audio : R.string.settings_advanced_calls_audio);
    }

    /** The sound settings changed: a running session restarts its audio. */
    public final void applyAudioSettings() {
        restartReceiver(null);
    }

    public final void applyPhoneAudioRoute() {
        restartReceiver("phone audio route");
        refreshUi();
    }

    /** Restarts the receiver so changed video or audio settings take effect. */
    public final void restartReceiver(String reason) {
        if (sessionActive) {
            restartSession(reason != null ? reason : "settings changed");
        }
    }

    public final void onVideoSettingsChanged() {
        restartReceiver("video settings");
        refreshUi();
    }

    /** A setting changed that the running session reads at its start. */
    public final void onSettingChanged(String title) {
        restartReceiver(title);
        refreshUi();
    }

    public final void notifySettingsChanged(Object unused) {
        onSettingChanged(null);
    }

    public final void applyChanges() {
        onSettingChanged(null);
    }

    public final void onModeChanged() {
        applyTheme();
        refreshUi();
    }

    /** Display settings changed while a session runs: restarts it with them when asked, else redraws. */
    public final void applyDisplaySettings(com.evvelin.xcertplay.orchestration.SessionConfig config, boolean restart) {
        if (restart) {
            restartSession(config, false);
        }
        applyDisplaySettings();
    }

    public final void applyDisplaySettings() {
        ((HostActions) host).refreshSettingsBackground();
        refreshUi();
    }

    public final void reloadSafeArea() {
        restartReceiver("safe area");
        refreshUi();
    }

    /** Appearance changed (dark, light or automatic): the screens are drawn again in it. */
    public final void applyAppearance() {
        applyTheme();
        ((HostActions) host).refreshSettingsBackground();
        refreshUi();
    }

    public final void applyAppearance(String key) {
        getSharedPreferences("xcertplay_airplay", 0).edit().putString("app_appearance", key).apply();
        applyAppearance();
    }

    /** Restyles rows that were put back into a container after a rebuild. */
    public final void applyRowStyling(LinearLayout container, boolean animate) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (animate) {
                child.setAlpha(0F);
                child.animate().alpha(1F).setDuration(150L).start();
            }
        }
    }

    /** Fills a section again (the injected rows of the driving side). */
    public final void populateSection(LinearLayout section) {
        new AudioSettingsPage(2, this).invoke(section);
    }

    public final void notifyWallpaperChanged() {
        ((HostActions) host).refreshSettingsBackground();
        refreshUi();
    }

    /** The picked wallpaper image is stored for the variant waiting for it. */
    public final void handleWallpaperUri(Uri uri) {
        importWallpaper(uri);
    }

    /** Saves the picked image as the home background of the variant waiting for it, on a worker thread. */
    public final void importWallpaper(Uri uri) {
        if (uri != null) {
            new Thread(new DispatchTask2(getApplicationContext(), uri, pendingWallpaperVariant, this, 9), "home-wallpaper").start();
        }
    }

    /** A picked icon image opens the crop screen through the host's crop launcher. */
    public final void cropIcon(Uri uri) {
        if (uri != null) {
            CarPlayHostActivity carPlayHost = getCarPlayHost();
            carPlayHost.cropImageLauncher.launch(new Intent(carPlayHost, ImageCropActivity.class).setData(uri).addFlags(1));
        }
    }

    /** The connection section's button: the setup guide, which returns to the settings when done. */
    public final void openConnectionSetupFromSettings() {
        startSetup();
    }

    /** Picks an image with the content launcher, falling back to the host's picker. */
    public final void pickWithFallback(UnaryFunction onPicked) {
        ((HostActions) host).pickImage(onPicked);
    }

    public final void refreshPreview() {
        refreshUi();
    }

    public final void refreshTitle() {
        refreshUi();
    }

    public final void refreshCarButton() {
        refreshUi();
    }

    public final void refreshLabel(String title) {
        onSettingChanged(title);
    }

    /** The header of the home page: the quick buttons follow the session. */
    public final void updateHeader(boolean animate) {
        refreshHome();
    }

    public final void showExtraOptions() {
        advancedExpanded = true;
        refreshUi();
    }

    /** The text of an option (a setting value) by its index. */
    public final String optionLabel(Integer index) {
        return index == null ? "" : String.valueOf(index);
    }

    public final void setSubtitle(String subtitle) {
        statusText = subtitle;
        refreshStatus();
    }

    public final void setSectionTitle(String title) {
        statusText = title;
        refreshStatus();
    }

    /** The picked label and value of a slider position. */
    public static Object bindSliderValue(UnaryFunction formatter, List options, SettingsActivity a, List values, int selected, String label,
                                         int position, float amount) {
        Object value = position >= 0 && position < values.size() ? values.get(position) : position;
        Object text = formatter != null ? formatter.invoke(value) : value;
        return label + ": " + text;
    }

    /** A choice was made in a list: the row and the listener hear the value. */
    public static void applySelection(ListRowView row, UnaryFunction onSelected, List values, unnamed.ProgressState selection, List options,
                                      SettingsActivity a, String label, List extras) {
        int index = selection.progress;
        row.setContentDescription(label + ": " + options.get(index));
        if (onSelected != null) {
            onSelected.invoke(values != null && index < values.size() ? values.get(index) : index);
        }
    }

    /** A choice was made in a popup: the index is kept, the row shows it and its switch turns on. */
    public static void applyPopupSelection(unnamed.ProgressState target, ArrayList items, SettingsActivity a, Switch toggle, ListRowView row,
                                           Object options, ImageView icon, int position) {
        target.progress = position;
        if (row != null && position >= 0 && position < items.size()) {
            row.setValue(String.valueOf(items.get(position)));
        }
        if (toggle != null && !toggle.isChecked()) {
            toggle.setChecked(true);
        }
        if (icon != null) {
            icon.setAlpha(1F);
        }
    }

    /** The label of option i: its text, with an extra note after it in the muted colour. */
    public static CharSequence buildOptionLabel(Object mapper, List extras, SettingsActivity a, List labels, int i, String value, int mutedColor,
                                                float scale) {
        SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(labels.get(i)));
        Object extra = extras != null && i < extras.size() ? extras.get(i) : null;
        if (extra != null) {
            int start = text.length();
            text.append("  ").append(String.valueOf(extra));
            text.setSpan(new ForegroundColorSpan(mutedColor), start, text.length(), 33);
            text.setSpan(new android.text.style.RelativeSizeSpan(Math.min(1F, scale / 3F)), start, text.length(), 33);
        }
        return text;
    }

    /** A typed number was applied: valid numbers go to onChanged, others to onFailure. */
    public static void commitInput(Object owner, Task value, UnaryFunction onChanged, UnaryFunction onSuccess, UnaryFunction onFailure,
                                   EditText input) {
        Integer typed = unnamed.StringsKt.toIntOrNull(input.getText().toString().trim());
        if (typed == null) {
            if (onFailure != null) {
                onFailure.invoke(input.getText().toString());
            }
            return;
        }
        onChanged.invoke(typed);
        if (onSuccess != null) {
            onSuccess.invoke(typed);
        }
    }

    /** The input field shows the value that is in force. */
    public static void syncInput(EditText input, UnaryFunction onSuccess, UnaryFunction onFailure, int value) {
        String text = String.valueOf(value);
        if (!text.equals(input.getText().toString())) {
            input.setText(text);
            input.setSelection(text.length());
        }
    }

    public static void onFieldFocus(EditText field, UnaryFunction onFocus, UnaryFunction validator, int value) {
        onFocus.invoke(value);
        field.selectAll();
    }

    /** Leaving a number field applies what it holds, or shows the value in force again. */
    public static void onFieldBlur(Object owner, Task value, UnaryFunction onBlur, UnaryFunction onFocus, UnaryFunction validator, EditText field) {
        Integer typed = unnamed.StringsKt.toIntOrNull(field.getText().toString().trim());
        boolean valid = typed != null && (validator == null || !Boolean.FALSE.equals(validator.invoke(typed)));
        if (valid && onBlur != null) {
            onBlur.invoke(typed);
        }
        syncInput(field, null, null, ((Number) value.invoke()).intValue());
    }

    /** The search key of a search field: the search runs with the typed text. */
    public static void bindSearchSubmit(Object loader, Task after, UnaryFunction setLoading, UnaryFunction showError, UnaryFunction showResult,
                                        EditText input) {
        String query = input.getText().toString().trim();
        if (query.length() == 0) {
            showError.invoke(query);
            return;
        }
        setLoading.invoke(Boolean.TRUE);
        showResult.invoke(query);
        if (after != null) {
            after.invoke();
        }
    }

    /** A seek bar's spoken value. */
    public static void updateSeekBarLabel(SeekBar bar, Object setting, SettingsActivity a) {
        bar.setContentDescription(String.valueOf(bar.getProgress()));
    }

    /** A seek bar was let go: its setting takes the value. */
    public static void commitSeekBarValue(SeekBar bar, Object setting) {
        if (setting instanceof UnaryFunction) {
            ((UnaryFunction) setting).invoke(bar.getProgress());
        }
    }

    /** The spoken value of the transparency bar. */
    public static void syncTransparencyBar(SeekBar bar, SettingsActivity a, boolean passive, String title) {
        bar.setContentDescription(title + ": " + formatPercent(bar.getProgress(), a));
    }

    /** The spoken value of the brightness bar (tenths). */
    public static void syncBrightnessBar(SeekBar bar, SettingsActivity a, boolean dark, String title) {
        bar.setContentDescription(title + ": " + formatPercent(bar.getProgress() * 10, a));
    }

    /** A seek bar in a row with its current value as text beside it. */
    public final View withAction(SeekBar bar, UnaryFunction format) {
        LinearLayout row = createRowLayout();
        TextView value = createText(this, String.valueOf(format.invoke(bar.getProgress())), 16, palette.accent, 16);
        row.addView(bar, new LinearLayout.LayoutParams(0, -2, 1F));
        row.addView(value, new LinearLayout.LayoutParams(dp(72), -2));
        return row;
    }

    /** The charging connectors row shows the saved set. */
    public static void refreshChargingRow(unnamed.ScreenState holder, SettingsActivity a, ListRowView row, String tag) {
        Object plugs = holder.value;
        row.setValue(plugs instanceof Iterable ? Collections2.joinToString((Iterable) plugs, ", ", null, null, null, 56) : "");
        row.setTag(tag);
    }

    /** The brightness of the ambient light changed: the dialog follows the draft (see updateState). */
    public static void refreshAmbientPreview(unnamed.ScreenState value, unnamed.ScreenState min, unnamed.ScreenState max, unnamed.ScreenState step,
                                             TextView preview, SettingsActivity a) {
        updateState(value, min, max, step, preview, a);
    }

    /** An Ultra theme was picked: kept, shown, and CarPlay Ultra turned on for it. */
    public static void pickUltraTheme(unnamed.ProgressState selected, ArrayList options, SettingsActivity a, Switch toggle, ListRowView pill,
                                      Object onChanged, ImageView preview, int index) {
        selected.progress = index;
        if (pill != null && index >= 0 && index < options.size()) {
            pill.setValue(String.valueOf(options.get(index)));
        }
        if (toggle != null && !toggle.isChecked()) {
            toggle.setChecked(true);
        }
        if (onChanged instanceof Task) {
            ((Task) onChanged).invoke();
        }
    }

    /** Greys the rows of a section out (disabled) or back in. */
    public static void updateUltraSection(boolean disabled, SettingsActivity a, ViewGroup section, boolean animate) {
        for (int i = 0; i < section.getChildCount(); i++) {
            View child = section.getChildAt(i);
            child.setEnabled(!disabled);
            float alpha = disabled ? a.disabledAlpha : 1F;
            if (animate) {
                child.animate().alpha(alpha).setDuration(150L).start();
            } else {
                child.setAlpha(alpha);
            }
        }
    }

    /** An Ultra theme asset id in one form, for comparing ids written differently. */
    public static String normalizeThemeId(String id) {
        return id == null ? "" : id.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /**
     * A switch with an optional illustration for a timer kept in seconds, -1 when off: onChange
     * hears the kept seconds when switched on and -1 when switched off.
     */
    public static View addIllustratedToggleRow(SettingsActivity a, LinearLayout parent, String title, String description, boolean illustrated,
                                               Task value, UnaryFunction onChange, Integer drawableRes, Object step, Object formatter, int mask) {
        Object current = value.invoke();
        boolean on = !(current instanceof Number && ((Number) current).intValue() < 0) && !Boolean.FALSE.equals(current);
        View illustration = drawableRes != null ? a.createIllustrationView(drawableRes) : null;
        return addSwitchRow(a, parent, title, description, on, false, illustration, checked -> {
            Object kept = value.invoke();
            int seconds = kept instanceof Number ? Math.max(0, ((Number) kept).intValue()) : 0;
            return onChange.invoke((Boolean) checked ? seconds : -1);
        }, mask);
    }

    /**
     * The automatic car hotspot switch: onToggle stores it; turning it on first runs enable (the
     * write-settings request) when the app may not change system settings.
     */
    public final Switch addToggleRow(LinearLayout parent, int titleRes, int subtitleRes, Task enable, Object inlineError, Task state,
                                     UnaryFunction onToggle) {
        boolean checked = getSharedPreferences("diplay_car_hotspot", 0).getBoolean("auto_enable", false);
        return addSwitchRow(this, parent, getString(titleRes), getString(subtitleRes), checked, false, null, value -> {
            if ((Boolean) value && !Settings.System.canWrite(this)) {
                enable.invoke();
            }
            return onToggle.invoke(value);
        }, 48);
    }

    /** A titled group of rows for a feature; body fills it. */
    public final void addFeatureSection(LinearLayout container, String title, String key, Object unused, Object body) {
        TextView header = createText(this, title, 20, palette.primaryText, 16);
        header.setPadding(0, dp(24), 0, dp(8));
        header.setTag(key);
        registerLabel(title);
        container.addView(header, new LinearLayout.LayoutParams(-1, -2));
        if (body instanceof UnaryFunction) {
            ((UnaryFunction) body).invoke(container);
        }
    }

    /** A button in the connection screen style (the reset and forget buttons). */
    public final StyledButton createActionButton(String title, boolean primary, Task action) {
        StyledButton button = new StyledButton(this);
        StyledButton.configure(button, primary ? ButtonStyle.PRIMARY : ButtonStyle.SECONDARY, palette, false, false, true, 8);
        button.setText(title);
        button.setAllCaps(false);
        button.setOnClickListener(v -> action.invoke());
        registerLabel(title);
        return button;
    }

    /** Puts the icon at the start of a connection screen style button. */
    public final void addRowFor(StyledButton button, int iconRes) {
        Drawable icon = getDrawable(iconRes);
        if (icon != null) {
            icon = icon.mutate();
            icon.setTint(button.getCurrentTextColor());
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            button.setCompoundDrawablePadding(dp(12));
        }
    }

    /** A picked option: the field shows its value and the label its name. */
    public static void bindValue(unnamed.ScreenState holder, unnamed.ScreenState aux, EditText field, TextView label, SettingsActivity a,
                                 List values, List options) {
        Object selected = holder.value;
        int index = options.indexOf(selected);
        Object value = values != null && index >= 0 && index < values.size() ? values.get(index) : selected;
        field.setText(String.valueOf(value));
        field.setSelection(field.getText().length());
        label.setText(String.valueOf(selected));
    }

    /** The switches of an option and its alternative: the session reads them at its start. */
    public final void onOptionToggled(Boolean enabled) {
        onSettingChanged(null);
    }

    public final void onAlternateOptionToggled(Boolean enabled) {
        onSettingChanged(null);
    }

    // ---- Number and text formats ------------------------------------------------------------

    public static String formatPercent(int percent, SettingsActivity a) {
        return a.getString(R.string.settings_mode_percent, percent);
    }

    public static String formatSeconds(int seconds) {
        return seconds < 60 ? seconds + " s" : seconds % 60 == 0 ? seconds / 60 + " min" : seconds / 60 + " min " + seconds % 60 + " s";
    }

    public static String formatDelay(int milliseconds) {
        return milliseconds < 1000 ? milliseconds + " ms" : String.format(Locale.ROOT, "%.1f s", milliseconds / 1000F);
    }

    /** A time of day (minutes after midnight) in the given pattern. */
    public static String formatTime(int minutes, String pattern) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(java.util.Calendar.MINUTE, minutes % 60);
        return new java.text.SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /** The summary of a CarPlay size choice: its label. */
    public static String formatSizeSummary(CarPlaySizeChoice choice, SettingsActivity a) {
        return choice != null ? choice.label : "";
    }

    /** A position marker: the centre value is named plainly, the others by side and distance. */
    public final String formatMarker(int value, int center, String lowSide, String highSide) {
        if (value == center) {
            return getString(R.string.settings_appearance_automatic);
        }
        return value < center ? lowSide + " " + (center - value) : highSide + " " + (value - center);
    }

    // ---- Vehicle data, ADB and the cluster ---------------------------------------------------

    /** The text of an ADB access state. */
    public final String describeAdbStatus(com.evvelin.xcertplay.hud.HudStatus status) {
        switch (status) {
            case READY: return getString(R.string.adb_access_ready);
            case NOT_APPROVED: return getString(R.string.adb_not_approved);
            case PAIRING_ONLY: return getString(R.string.adb_pairing_only);
            default: return getString(getUnreachableMessage());
        }
    }

    /** Why ADB cannot be used on this head unit. */
    public final int adbUnavailableMessage() {
        return R.string.adb_not_approved;
    }

    /** ADB answered nothing. */
    public final int getUnreachableMessage() {
        return R.string.adb_check_failed;
    }

    public final boolean isAdbBusy() {
        return operationRunning || adbChecking || adbSwitching;
    }

    public final void setBusy(boolean working) {
        operationRunning = working;
        refreshStatus();
    }

    /** Checks ADB access again (a background read) and shows the result. */
    public final void updateAdbState() {
        adbChecking = true;
        refreshUi();
        new Thread(new DispatchRunnable(19, this), "diplay-adb-state").start();
    }

    /** The check button of the vehicle data section: ADB access and the readings, read in the background. */
    public final void checkAdbAccess() {
        adbChecking = true;
        adbCheckFailed = false;
        refreshUi();
        UiHelper.startThread("diplay-byd13-adb-check", new HudInitTask(this, false, 0));
    }

    /** The probe button: probes the vehicle data over ADB; a later probe makes this one's result stale. */
    public final void probeVehicleData() {
        int generation;
        synchronized (probeLock) {
            generation = ++probeGeneration;
        }
        vehicleProbing = true;
        refreshUi();
        UiHelper.startThread("diplay-byd13-probe", new ProbeConnectionTask(this, generation, com.evvelin.xcertplay.hud.HudOverlayChecker.isEnabled(this),
                com.evvelin.xcertplay.hud.VehicleFieldProbe.INSTANCE.loadCachedProbe(this), true));
    }

    public final void refreshButtons() {
        adbChecking = false;
        adbSwitching = false;
        refreshUi();
    }

    /**
     * Asks for an ADB grant: explains what for, then runs the grant with the local ADB connection
     * (the head unit asks to allow it once).
     */
    public final void requestAdbGrant(String title, String purpose, SettingsRowAction grant) {
        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(currentContext()).setTitle(title)
                .setMessage(getString(R.string.adb_checking_may_ask) + "\n\n" + purpose)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    operationRunning = true;
                    adbPromptExpected = true;
                    grant.invoke(new com.evvelin.xcertplay.adb.AdbUtil());
                });
        ActivityHolder.styleButton(builder, -2);
        showDialog(builder.setNegativeButton(R.string.cancel, null).create());
    }

    /** Whether the saved vehicle fields can be read with this reading. */
    public final boolean hasReadableFields(com.evvelin.xcertplay.hud.BydVehicleCapabilities capabilities, com.evvelin.xcertplay.hud.BatteryReading reading) {
        if (capabilities == null) {
            return false;
        }
        // The charge and range the saved fields promise must come through in the reading.
        boolean battery = !capabilities.hasRangeData() || !com.evvelin.xcertplay.hud.HudOverlayChecker.usesBattery(this)
                || (reading.chargePercent != null && reading.distanceKm != null);
        boolean gear = !capabilities.hasSpeedAndGear() || !com.evvelin.xcertplay.hud.HudOverlayChecker.usesGear(this) || reading.source != null;
        return battery && gear;
    }

    public final boolean isValidating() {
        return validationRunning;
    }

    public final boolean isSaving() {
        return operationRunning;
    }

    /** The legacy vehicle data mode cannot change while a check or probe runs. */
    public final boolean isVehicleDataModeLocked() {
        return adbChecking || vehicleProbing || validationRunning;
    }

    /** The vehicle rows after a validation that ran while the settings showed them. */
    public final void refreshVehicleSettings() {
        returnToSettingsPending = false;
        settingsCategory = SettingsPage.VEHICLE;
        pageAnchor = SettingsSection.BYD_ADB.name();
    }

    /** The details of the last probe under the vehicle data rows. */
    public final void addProbeDetails(LinearLayout parent, com.evvelin.xcertplay.hud.BydVehicleCapabilities capabilities) {
        if (capabilities != null) {
            parent.addView(createText(this, capabilities.firmwareKey, 14, palette.secondaryText, 24));
        }
    }

    /** The overlay permission row of the vehicle section, while it is missing. */
    public final void addOverlayAccessRow(LinearLayout parent) {
        if (!Settings.canDrawOverlays(this)) {
            parent.addView(createButton(getString(R.string.settings_permissions), false, () -> {
                requestOverlayPermission();
                return Unit.INSTANCE;
            }), buttonParams(10, 56));
        }
    }

    /** The on-screen outputs (battery, speed, video) changed: a running session hears it. */
    public final void applyOutputState(boolean enabled) {
        restartReceiver("vehicle outputs");
        refreshStatus();
    }

    /** Home and the About section check for updates a while after they show. */
    public final boolean isCheckBlocked() {
        return !resumed || isActivityFinishing();
    }

    public final boolean isCheckDeferred() {
        return sessionActive || updateState == UpdateState.CHECKING || updateState == UpdateState.DOWNLOADING;
    }

    /** The delayed update check of home and About. */
    public final void runDelayedCheck() {
        checkForUpdates();
    }

    /** The ADB cluster activity's state changed; the cluster rows follow. */
    public final void setClusterActivity(Object state) {
        refreshUi();
    }

    /** The cluster positions changed (or were reset): a showing cluster lays its view out again. */
    public final void applyCluster() {
        AdbClusterActivity cluster = AdbClusterController.hudActivityRef.get();
        if (cluster != null) {
            cluster.updateClusterView();
        }
    }

    public final void updateClusterMapUi() {
        refreshUi();
    }

    /** The dashboard map stream pauses while the settings change it. */
    public final void pauseClusterStream() {
        applyCluster();
    }

    /** Whether the picture can be mirrored to the HUD (a second display is there). */
    public final boolean isMirroringAvailable() {
        android.hardware.display.DisplayManager displays = getSystemService(android.hardware.display.DisplayManager.class);
        return displays != null && displays.getDisplays(android.hardware.display.DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length != 0;
    }

    public final void startMirroring() {
        mirroringActive = true;
        applyCluster();
    }

    public final void startHudOutput() {
        outputStarted = true;
        setOutputActive(true);
    }

    /** The HUD output is restarted with the new selection. */
    public final void restartOutput() {
        synchronized (outputLock) {
            outputGeneration++;
        }
        outputReady = false;
        outputStarted = false;
    }

    public final void setOutputActive(boolean on) {
        outputReady = on;
        refreshStatus();
    }

    /** No HUD device is attached: the user is told to connect one. */
    public final void requestHudDevice(boolean explain) {
        outputSwitchBlocked = false;
        if (explain) {
            showInfoDialog(getString(R.string.settings_display), getString(R.string.hotspot_join_disconnect));
        }
    }

    /** The cluster section of a DiLink 3 car: the cluster map rows. */
    public final void addDilinkClusterSection(LinearLayout section) {
        addSectionHeader(section, R.string.automatic_cluster_map_setup);
    }

    public final CarPlayHostActivity getCarPlayHost() {
        return ((HostActions) host).host;
    }

    /** The button row of the current dialog. */
    public final ViewGroup getButtonRow() {
        Dialog dialog = currentDialog;
        if (dialog instanceof AlertDialog) {
            Button button = ((AlertDialog) dialog).getButton(-1);
            if (button != null && button.getParent() instanceof ViewGroup) {
                return (ViewGroup) button.getParent();
            }
        }
        return null;
    }

    /** The session the host shows changed; home shows the new one. */
    public final void showSession(Object session) {
        sessionActive = session != null;
        updateStatus();
    }

    public final boolean isSwitching() {
        return switching;
    }

    // ---- Microphone test ----------------------------------------------------------------------

    /** The result line of the microphone test. */
    public final String micStatusText() {
        return statusText != null ? statusText : getString(R.string.settings_microphone_description);
    }

    /** The microphone can be recorded now: the test button starts it. */
    public final void onMicrophoneGranted(TextView status, Button test) {
        status.setText(micStatusText());
        test.setEnabled(true);
        test.performClick();
    }

    /** Ticks while a recorded sample plays back; the status shows the time left. */
    public final void onMicPlayTick() {
        long elapsed = SystemClock.elapsedRealtime() - micPlayStartedAt;
        TextView status = micStatusView;
        if (elapsed < micPlayDurationMs) {
            if (status != null) {
                status.setText(formatSeconds((int) ((micPlayDurationMs - elapsed + 999) / 1000)));
            }
            handler.postDelayed(micPlayTick, 250L);
        } else if (status != null) {
            status.setText(micStatusText());
        }
    }

    // ---- Wheel keys -------------------------------------------------------------------------

    /** Whether this car has steering wheel keys the screens can map. */
    public final boolean hasWheelSupport() {
        return com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable() || UiHelper.isWaveShareIctrl(this)
                || getSharedPreferences("diplay_navigation_wheel", 0).getBoolean("enabled", false);
    }

    /** The title of the wheel key rows, once per section. */
    public final void ensureWheelSection(LinearLayout parent) {
        if (parent.findViewWithTag("wheel-keys") == null) {
            TextView header = addSectionHeader(parent, R.string.settings_wheel_keys);
            header.setTag("wheel-keys");
        }
    }

    /** A key with its binding; a tap captures the key to bind it. */
    public final void addWheelKeyRow(LinearLayout parent, WheelKey key, String role) {
        unnamed.ScreenState holder = new unnamed.ScreenState();
        DisclosureButton row = createButton(role, false, (Task) null);
        holder.value = row;
        row.setOnClickListener(v -> new WheelKeyLabelTask(key, this, holder).invoke());
        new WheelKeyLabelTask(holder, this, key).invoke();
        parent.addView(row, buttonParams(8, 56));
    }

    /** The note that wheel keys need the accessibility service. */
    public final void addWheelKeyServiceNotice(LinearLayout parent) {
        if (WheelKeyService.instance == null) {
            parent.addView(createText(this, getString(R.string.wheel_keys_service_off), 14, palette.warning, 24));
        }
    }

    /**
     * A key pressed while a row waits for one (keyCapture) becomes that key's binding, unless
     * another key has it; true when the key was taken.
     */
    public final boolean captureKey(KeyEvent event) {
        unnamed.TaskCallback capture = keyCapture;
        if (capture == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        resetKeyCapture();
        InputDevice device = event.getDevice();
        ProtocolVersion button = new ProtocolVersion(event.getKeyCode(), event.getScanCode(), device != null ? device.getName() : "");
        WheelKey existing = WheelMapPrefs.findAlternateKey(this, (WheelKey) capture.key, button);
        if (existing != null) {
            ((UnaryFunction) capture.onAction).invoke(existing);
        } else {
            WheelMapPrefs.saveBinding(this, (WheelKey) capture.key, button);
            ((Task) capture.onStep).invoke();
        }
        return true;
    }

    /** Drops a key capture that did not complete. */
    public final void resetKeyCapture() {
        keyCapture = null;
        handler.removeCallbacks(captureTimeout);
    }

    public final void onKeyTimeout() {
        pendingWheelKey = null;
        refreshUi();
    }

    /** A key arrived that no capture wanted: shown on the status line. */
    public final void handleUscKey() {
        showStatus(getString(R.string.wheel_key_none_value));
    }

    /** Test: DispatchTask2 kind 6 records from the chosen microphone; its result enables Play (assign). */
    public final void bindAssignButton(TextView label, Button assign) {
        if (micProbe == null) {
            micProbe = new unnamed.SilenceProbe(this);
        }
        pending = true;
        new Thread(new unnamed.DispatchTask2(this, micProbe, com.evvelin.xcertplay.fisker.CarPlaySettings.getMicrophoneSource(this), assign, 6), "coastplay-mic-test").start();
    }

    /** The strings of a resource entry name, for the accessibility labels of the wheel rows. */
    public final String lookupStrings(String name) {
        int id = getResources().getIdentifier(name, "string", getPackageName());
        return id != 0 ? getString(id) : name;
    }

    // ---- Remaining actions ------------------------------------------------------------------

    /** Whether a setup change is not saved yet. */
    public final boolean hasUnsavedChanges() {
        return dialogPending || pendingDialog != null;
    }

    /** The field is empty: the validator message goes. */
    public final void onEmptyInput() {
        BaselineHintEditText field = ssidField;
        if (field != null) {
            field.setError(null);
        }
    }

    /** The field holds text: the validator decides whether it is accepted. */
    public final void onValidInput() {
        BaselineHintEditText field = ssidField;
        UnaryFunction check = validator;
        if (field != null && check != null) {
            Object error = check.invoke(currentText);
            field.setError(error instanceof CharSequence ? (CharSequence) error : null);
        }
    }

    public final void onFocusGained() {
        interacting = true;
    }

    public final boolean isInteracting() {
        return interacting || currentDialog != null && currentDialog.isShowing();
    }

    /** Something on the page must not be redrawn under the user (a popup or a capture). */
    public final boolean isBlocked() {
        return fieldPopup != null || keyCapture != null;
    }

    public final void setRowFocused(View row, boolean focused) {
        focusedRow = focused ? row : null;
        row.setSelected(focused);
    }

    /** Scrolls the focused row into view. */
    public final void ensureFocusedVisible() {
        View row = focusedRow;
        BounceScrollView scroll = activeScrollView;
        if (row != null && scroll != null) {
            android.graphics.Rect rect = new android.graphics.Rect();
            row.getDrawingRect(rect);
            scroll.offsetDescendantRectToMyCoords(row, rect);
            scroll.requestChildRectangleOnScreen(row, rect, false);
        }
    }

    /** A dialog that held the page closed: the page continues. */
    public final void resumeAfterDialog() {
        dialogPending = false;
        refreshUi();
    }

    public final void handleDialogCancel() {
        dialogPending = false;
        clearPendingDialog();
    }

    /** A flow (pairing, hotspot) was cancelled in its dialog. */
    public final void handleFlowCancel() {
        handleDialogCancel();
        pendingRetry = false;
        pendingCarHotspot = false;
        refreshStatus();
    }

    /** A picked file (a backup or an image) comes back as a URI. */
    public final void handleUri(Uri uri) {
        handleWallpaperUri(uri);
    }

    public final void reloadPreferences() {
        applyTheme();
        refreshUi();
    }

    /** Forgets the given phones (DeviceEntry) on a worker thread; the outcome is shown when done. */
    public final void removeEntries(List entries) {
        new Thread(new unnamed.DispatchTask(getApplicationContext(), entries, this, 25), "diplay-forget").start();
    }

    /** Restarts the app after a change that needs a new process. */
    public final void restartAfter(String reason) {
        appendLog("Restart: " + reason);
        restartApp();
    }

    /** A new host window: the host is started again and this process ends. */
    public final void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startIntent(intent);
        }
        Activity activity = hostRef;
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
        Runtime.getRuntime().exit(0);
    }

    /** Asks before resetting every setting to its default. */
    public final void resetSettings() {
        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(currentContext()).setTitle(R.string.settings_reset_settings)
                .setMessage(R.string.settings_reset_settings)
                .setPositiveButton(R.string.settings_reset_settings, new DialogActionListener(8, this));
        ActivityHolder.styleButton(builder, -2);
        showDialog(builder.setNegativeButton(R.string.cancel, null).create());
    }

    /** The switch of a settings dispatcher row: the settings-over-CarPlay background. */
    public final void applySettingsToggle(boolean enabled) {
        getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("settings_background", enabled).apply();
        ((HostActions) host).refreshSettingsBackground();
        refreshUi();
    }

    /** The key being changed is recorded while it changes, so its own change is not redrawn. */
    public final Object getChangeRecorder() {
        return changingKey;
    }

    /** Runs the task while the screens are still up. */
    public final void runIfActive(Runnable task) {
        if (!isActivityFinishing()) {
            runOnUi(task);
        }
    }

    /** Starts a posted action of a wheel key capture. */
    public final void launchTask(Runnable task) {
        runIfActive(task);
    }

    /** Another line of a running session's state. */
    public final void updateState(boolean connected, boolean failed) {
        sessionActive = connected;
        if (failed) {
            finishSession(true);
        } else {
            updateStatus();
        }
    }

    /** The progress of a form that waited finished. */
    public final void finishProgress() {
        busy = false;
        refreshStatus();
    }

    /** Forgets the iPhones: the chosen phone and its pairing, and ends a session with it. */
    public final Object forgetIphones(unnamed.ScreenState session) {
        SharedPreferences prefs = getSharedPreferences("diplay", 0);
        String address = prefs.getString("phone_address", null);
        String name = prefs.getString("phone_name", null);
        finishSession(false);
        removeEntries(Collections2.listOf(new DeviceEntry(address, name != null ? name : "iPhone", ConnectionMode2.BLUETOOTH, null, null,
                address != null, new ArrayList(), new ArrayList(), true)));
        return Unit.INSTANCE;
    }

    /** The label of the save-report button: busy while a report is being written. */
    public final String reportButtonLabel(boolean saving) {
        return getString(saving ? R.string.starting : R.string.save_diagnostic_report);
    }

    /** A host state listener heard the session come up or go (AudioSettingsPage 15): the host's day/night flag while it runs, null once it ended. */
    public final void onHostStateChanged(Boolean state) {
        sessionActive = state != null;
        updateStatus();
    }

    // ---- Backup over the local network --------------------------------------------------------

    /**
     * Starts the backup server for a browser on the local network and shows its address and
     * pairing code; the port comes from xcertplay.backup.port (8383 by default).
     */
    public final void openBackupServer() {
        stopSettingsServer();
        java.security.SecureRandom random = new java.security.SecureRandom();
        byte[] index = ("<!doctype html><meta name=viewport content='width=device-width'><title>CoastPlay</title>"
                + "<form onsubmit=\"fetch('/code',{method:'POST',body:this.c.value}).then(r=>r.json()).then(j=>{if(j.path)location=j.path;else alert(JSON.stringify(j))});return false\">"
                + "<input name=c inputmode=numeric autofocus><button>OK</button></form>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] bundle = ("<!doctype html><meta name=viewport content='width=device-width'><title>CoastPlay</title>"
                + "<p><a href='export'>export</a> <a href='report'>report</a></p>"
                + "<form onsubmit=\"fetch('import',{method:'POST',body:this.f.files[0]}).then(r=>r.text()).then(alert);return false\">"
                + "<input type=file name=f><button>import</button></form>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        com.evvelin.xcertplay.backup.SettingsHttpServer server = new com.evvelin.xcertplay.backup.SettingsHttpServer(bundle,
                new SettingsActionTask(27, this), new SettingsRowAction(15, this), new SettingsActionTask(this, false, 99), index,
                "coastplay-settings.json", "coastplay-report.txt");
        server.pairingCode = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        server.sessionPath = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        server.sessionToken = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        server.importListener = new SettingsRowAction(20, this);
        server.shutdownListener = new ImportBackupAction(this, server, 0);
        server.lockoutListener = new ImportBackupAction(this, server, 1);
        int port = Integer.getInteger("xcertplay.backup.port", 8383);
        java.net.ServerSocket opened;
        try {
            opened = server.openServerSocket(port);
        } catch (java.io.IOException e) {
            opened = null;
        }
        java.net.ServerSocket socket = opened;
        if (socket == null) {
            showMessage(getString(R.string.backup_no_browser));
            return;
        }
        server.serverSocket = socket;
        server.workers = new java.util.concurrent.ThreadPoolExecutor(1, 2, 30L, java.util.concurrent.TimeUnit.SECONDS,
                new java.util.concurrent.LinkedBlockingQueue<>());
        // The accept loop (unnamed.ActionTask's server kind) also stops the server after ten idle minutes.
        Thread accept = new Thread(new unnamed.ActionTask(29, server), "diplay-backup-server");
        server.acceptThread = accept;
        settingsServer = server;
        accept.start();
        settingsAnchor = SettingsSection.RESET.name();
        page = "backup";
        refreshUi();
        String address = localAddress();
        showInfoDialog(getString(R.string.backup_title), "http://" + address + ":" + port + "/\n\n" + server.pairingCode);
    }

    /** This head unit's address on the local network. */
    public final String localAddress() {
        try {
            for (java.net.NetworkInterface face : Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "127.0.0.1";
    }

    public final void stopSettingsServer() {
        com.evvelin.xcertplay.backup.SettingsHttpServer server = settingsServer;
        settingsServer = null;
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The ambient light dialog. A draft of the lamp settings (media.LampConfig) lives in a holder;
     * each control stores a changed copy and {@link #updateState} brings the other controls and the
     * summary line in line with it. The positive button saves the draft (unnamed.DialogClickListener 2,
     * which checks the car first when the lamp is on).
     */
    public final void showAmbientConfiguration() {
        com.evvelin.xcertplay.media.LampConfig config = com.evvelin.xcertplay.media.AmbientMediaUtils.loadSettings(this);
        unnamed.ScreenState draft = new unnamed.ScreenState();
        draft.value = config;
        unnamed.ScreenState colorGrid = new unnamed.ScreenState();
        unnamed.ScreenState albumState = new unnamed.ScreenState();
        unnamed.ScreenState selectedState = new unnamed.ScreenState();
        LinearLayout layout = createDialogLayout();
        TextView summary = createText(this, "", 14, palette.secondaryText, 24);
        layout.addView(summary, new LinearLayout.LayoutParams(-1, -2));
        addSwitchRow(this, layout, getString(R.string.settings_ambient_configuration), null, config.enabled, false, null,
                new MediaSelectionUpdater(draft, summary, this, colorGrid, albumState, selectedState, 0), 0);
        // Static is the lamp without music; the other choices are the music modes.
        List<String> modeLabels = Collections2.listOf(new Object[]{getString(R.string.settings_ambient_static),
                getString(R.string.settings_ambient_energy), getString(R.string.settings_ambient_beat),
                getString(R.string.settings_ambient_tempo), getString(R.string.settings_ambient_bass),
                getString(R.string.settings_ambient_smart)});
        int mode = config.music ? AMBIENT_MODES.indexOf(config.colorMode.name()) + 1 : 0;
        addChoiceRow(this, layout, getString(R.string.settings_ambient_configuration), modeLabels, Math.max(mode, 0), null, null, null, null,
                index -> {
                    int picked = (Integer) index;
                    new MediaSelectionUpdater(draft, colorGrid, albumState, selectedState, summary, this).invoke(picked != 0);
                    if (picked != 0) {
                        draft.value = com.evvelin.xcertplay.media.LampConfig.copy((com.evvelin.xcertplay.media.LampConfig) draft.value, false, false,
                                com.evvelin.xcertplay.media.AudioEnhancementMode.valueOf(AMBIENT_MODES.get(picked - 1)), null, null, false,
                                0, 0, 0, null, null, false, false, 8187);
                        updateState(draft, colorGrid, albumState, selectedState, summary, this);
                    }
                    return Unit.INSTANCE;
                }, 0);
        List<String> speedLabels = Collections2.listOf(new Object[]{getString(R.string.settings_ambient_slow),
                getString(R.string.settings_ambient_standard), getString(R.string.settings_ambient_fast)});
        addChoiceRow(this, layout, getString(R.string.settings_ambient_tempo), speedLabels, Math.max(AMBIENT_SPEEDS.indexOf(config.speed.name()), 0),
                null, null, null, null, index -> {
                    draft.value = com.evvelin.xcertplay.media.LampConfig.copy((com.evvelin.xcertplay.media.LampConfig) draft.value, false, false, null,
                            com.evvelin.xcertplay.media.PlaybackSpeed.valueOf(AMBIENT_SPEEDS.get((Integer) index)), null, false,
                            0, 0, 0, null, null, false, false, 8183);
                    updateState(draft, colorGrid, albumState, selectedState, summary, this);
                    return Unit.INSTANCE;
                }, 0);
        addChoiceRow(this, layout, getString(R.string.settings_ambient_area), Collections2.listOf(new Object[]{"1", "2", "3"}), config.area - 1,
                null, null, null, null, index -> {
                    draft.value = com.evvelin.xcertplay.media.LampConfig.copy((com.evvelin.xcertplay.media.LampConfig) draft.value, false, false, null,
                            null, null, false, 0, 0, (Integer) index + 1, null, null, false, false, 7935);
                    return Unit.INSTANCE;
                }, 0);
        addChoiceRow(this, layout, getString(R.string.settings_ambient_idle), Collections2.listOf(new Object[]{getString(R.string.settings_ambient_idle_steady),
                getString(R.string.settings_ambient_idle_car), getString(R.string.settings_ambient_idle_off)}), config.idle.ordinal(),
                null, null, null, null, index -> {
                    draft.value = com.evvelin.xcertplay.media.LampConfig.copy((com.evvelin.xcertplay.media.LampConfig) draft.value, false, false, null,
                            null, null, false, 0, 0, 0, null, com.evvelin.xcertplay.media.CarState.values()[(Integer) index], false, false, 7167);
                    return Unit.INSTANCE;
                }, 0);
        // Brightness steps 0..6 as the stored setting allows.
        TextView brightnessLabel = createText(this, getString(R.string.picture_brightness), 16, palette.primaryText, 16);
        layout.addView(brightnessLabel, new LinearLayout.LayoutParams(-1, -2));
        SeekBar brightness = new SeekBar(this);
        brightness.setMax(6);
        brightness.setProgress(config.brightness);
        brightness.setOnSeekBarChangeListener(new BrightnessSeekListener(draft, brightnessLabel, this, summary, colorGrid, albumState, selectedState));
        layout.addView(brightness, new LinearLayout.LayoutParams(-1, -2));
        Switch album = addSwitchRow(this, layout, getString(R.string.settings_cluster_speedometer_album_color), null,
                config.colorSource == com.evvelin.xcertplay.media.ArtworkSource.ALBUM, false, null,
                new MediaSelectionUpdater(draft, summary, this, colorGrid, albumState, selectedState, 3), 0);
        albumState.value = album;
        SelectionGridView grid = new SelectionGridView(this, palette.accent, new LinkedHashSet<>(config.selectedColors), !config.music,
                new unnamed.SelectionCallback(), new SettingsActionTask(13, this));
        colorGrid.value = grid;
        selectedState.value = summary;
        layout.addView(grid, new LinearLayout.LayoutParams(-1, -2));
        updateState(draft, colorGrid, albumState, selectedState, summary, this);
        android.widget.ScrollView scroll = new android.widget.ScrollView(this);
        scroll.addView(layout);
        AlertDialog dialog = ActivityHolder.dialogBuilder(currentContext()).setTitle(R.string.settings_ambient_configuration).setView(scroll)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(R.string.cancel, null).create();
        dialog.setOnShowListener(shown -> {
            View save = dialog.getButton(-1);
            View.OnClickListener check = new unnamed.DialogClickListener(draft, save, this, dialog, 2);
            save.setOnClickListener(v -> {
                // The swatches picked in the grid go into the draft before it is saved.
                Set<Integer> picked = grid.getSelection();
                if (picked.isEmpty()) {
                    new SettingsActionTask(13, this).invoke();
                    return;
                }
                ArrayList<Integer> colors = new ArrayList<>(picked);
                draft.value = com.evvelin.xcertplay.media.LampConfig.copy((com.evvelin.xcertplay.media.LampConfig) draft.value, false, false, null, null,
                        colors, false, colors.get(0), 0, 0, null, null, false, false, 8111);
                check.onClick(v);
            });
        });
        showDialog(dialog);
    }

    /** The music modes of the ambient light, in the order the dialog lists them after Static. */
    public static final List<String> AMBIENT_MODES = Collections2.listOf(new Object[]{"ENERGY", "BEAT", "TEMPO", "BASS", "SMART"});

    public static final List<String> AMBIENT_SPEEDS = Collections2.listOf(new Object[]{"SLOW", "STANDARD", "FAST"});

    /**
     * Brings the ambient dialog in line with the draft: the colour grid picks one colour for the
     * static lamp and several for music and is off while the album colour is used; the switches
     * follow the lamp's on state; the summary line is written again.
     */
    public static void updateState(unnamed.ScreenState draft, unnamed.ScreenState first, unnamed.ScreenState second, unnamed.ScreenState third,
                                   TextView summary, SettingsActivity a) {
        com.evvelin.xcertplay.media.LampConfig config = (com.evvelin.xcertplay.media.LampConfig) draft.value;
        if (config == null) {
            return;
        }
        boolean album = config.colorSource == com.evvelin.xcertplay.media.ArtworkSource.ALBUM;
        for (unnamed.ScreenState holder : new unnamed.ScreenState[]{first, second, third}) {
            Object view = holder.value;
            if (view instanceof SelectionGridView) {
                SelectionGridView grid = (SelectionGridView) view;
                grid.single = !config.music;
                grid.setInteractive(config.enabled && !album);
            } else if (view instanceof Switch) {
                ((Switch) view).setEnabled(config.enabled);
                ((View) view).setAlpha(config.enabled ? 1F : a.disabledAlpha);
            }
        }
        summary.setText(a.ambientSummary(config));
    }

    /** The line the ambient dialog shows: on/off, mode, speed, colours and brightness. */
    public final String ambientSummary(com.evvelin.xcertplay.media.LampConfig config) {
        int speedRes;
        switch (config.speed.name()) {
            case "SLOW": speedRes = R.string.settings_ambient_slow; break;
            case "FAST": speedRes = R.string.settings_ambient_fast; break;
            default: speedRes = R.string.settings_ambient_standard; break;
        }
        return getString(R.string.settings_ambient_summary,
                getString(config.enabled ? R.string.settings_ambient_enabled : R.string.settings_ambient_disabled),
                config.music ? describeOption(config.colorMode) : getString(R.string.settings_ambient_static), getString(speedRes), config.selectedColors.size(), config.brightness);
    }

    /** Picks the audio channel (stream) for media or navigation prompts; onPick gets the number. */
    public final void showChannelPicker(String title, int current, boolean navigation, UnaryFunction onPick) {
        ArrayList<Integer> channels = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int channel = 0; channel <= 10; channel++) {
            channels.add(channel);
            labels.add(channelLabel(channel));
        }
        showOptionDialog(null, title, labels, channels.indexOf(current), Collections.emptySet(), false, index -> onPick.invoke(channels.get((Integer) index)));
    }

    /** The hint of the settings gesture follows the background behind the screens. */
    public final void refreshGestureHint() {
        refreshHome();
    }

    // ---- Other names that callers use for the members above ----------------------------------

    public final boolean isClosing() {
        return isActivityFinishing();
    }

    public final boolean isTornDown() {
        return isActivityDestroyed();
    }

    public final void renderPage() {
        refreshUi();
    }

    public final void refreshCurrentTab() {
        refreshUi();
    }

    public final void rebuildPage(Object unused) {
        refreshUi();
    }

    public final void refreshSettings() {
        refreshUi();
    }

    /** The playback route changed: the page is built again, which refreshes the route's label and button. */
    public final void updatePlaybackRoute(com.evvelin.xcertplay.media.PlaybackRoute route, android.widget.Button button) {
        refreshUi();
    }
}
