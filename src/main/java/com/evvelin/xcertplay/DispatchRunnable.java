package com.evvelin.xcertplay;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;
import com.evvelin.xcertplay.media.HotspotAdbReader;
import com.evvelin.xcertplay.network.CarHotspotSavedCredentials;
import com.evvelin.xcertplay.network.HotspotResult;
import com.evvelin.xcertplay.network.HotspotStatus;
import com.evvelin.xcertplay.network.HotspotWifiUtils;
import com.evvelin.xcertplay.orchestration.SecurityMode;

import java.util.BitSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.FailureResult;
import unnamed.StringsKt;
import unnamed.xw;
import unnamed.Unreachable;
import unnamed.q31;

/**
 * Runs one settings action chosen by kind. Kinds 0 to 27 each have a branch. Some branches block,
 * such as the hotspot reads, and hand their results back through runOnUi.
 */
public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final SettingsActivity activity;

   public DispatchRunnable(int kind, SettingsActivity activity) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      SettingsActivity activity = this.activity;
      switch (kind) {
         case 0 -> {
            Object result;
            try {
               Context applicationContext = activity.getApplicationContext();
               SwitchFunction2 callback = new SwitchFunction2(27);
               // Only the first caller sets the shared FiskerSupport context; later calls keep the
               // one already stored.
               if (FiskerSupport.appContext == null) {
                  FiskerSupport.appContext = applicationContext.getApplicationContext();
               }
               if (FiskerCanReader.INSTANCE.isAvailable()) {
                  String sourceDir = applicationContext.getApplicationInfo().sourceDir;
                  if (sourceDir != null) {
                     result = HotspotWifiUtils.readApConfig(new CallbackDispatcher(12), sourceDir, 15000, callback).credentials;
                  } else {
                     result = null;
                  }
               } else {
                  result = null;
               }
            } catch (Throwable e) {
               // Any failure is wrapped in c92 so it can be told apart from a real read below.
               result = new FailureResult(e);
            }

            // A failure and a missing read both reach HotspotImportTask as null credentials.
            CarHotspotSavedCredentials credentials = (CarHotspotSavedCredentials) (!(result instanceof FailureResult) ? result : null);
            activity.runOnUi(new HotspotImportTask(activity, credentials, 0));
         }
         case 1 -> {
            // Home is redrawn only when it is the current screen, checked with q31.i, the user is
            // not interacting, and nothing blocks it.
            if (q31.i(activity.page, "home") && !activity.isInteracting() && !activity.isBlocked()) {
               activity.refreshHome();
            }
         }
         case 2 -> {
            Context applicationContext = activity.getApplicationContext();
            // The probe result is passed to HotspotRunnable on the UI thread.
            boolean supported = FiskerSupport.startOwnHotspot(applicationContext, new ValueMapper(5));
            activity.runOnUi(new HotspotRunnable(activity, supported));
         }
         case 3 -> {
            if (activity.active) {
               activity.updateStatus();
            }
         }
         case 4 -> {
            // The session is finished only when a stop was requested, the activity is still
            // active, and there is neither a pending connection nor a WheelKeyService session.
            if (activity.pendingStop && activity.active) {
               boolean hasPendingConnection = activity.pendingConnection != null;
               WheelKeyService service = WheelKeyService.instance;
               WheelKeyService current = WheelKeyService.instance;
               boolean hasSession = (current != null ? current.session : null) != null;
               if (!hasPendingConnection && !hasSession) {
                  activity.finishSession(false);
               }
            }
         }
         case 5 -> activity.connect(true, true);
         case 6 -> activity.refreshUi();
         case 7 -> {
            if (activity.sendState == SendState.SENT) {
               activity.sendState = SendState.IDLE;
               activity.refreshUi();
            }
         }
         case 8 -> {
            if (q31.i(activity.page, "home") && !activity.isInteracting() && !activity.isBlocked()) {
               activity.refreshHome();
            }
         }
         case 9 -> activity.updateStatus();
         case 10 -> {
            WifiP2pManager manager = activity.getSystemService(WifiP2pManager.class);
            // Without a Wi-Fi Direct service, the unsupported message is shown and nothing else
            // happens.
            if (manager == null) {
               AndroidUtils.showMessage(activity, R.string.this_head_unit_does_not_support_wi_fi_direct, activity, true);
            } else {
               WifiP2pManager.Channel channel = manager.initialize(activity, activity.getMainLooper(), null);

               try {
                  manager.requestGroupInfo(channel, new P2pGroupInfoListener(channel, activity, manager));
               } catch (SecurityException e) {
                  // The channel is closed here because P2pGroupInfoListener never receives it. The
                  // user is then asked for the wireless permissions.
                  CarPlayCompat.closeP2pChannel(channel);
                  String title = activity.getString(R.string.wireless_permissions);
                  String message = activity.getString(R.string.allow_nearby_devices_and_on_older_android_versions_locatio);
                  activity.showPermissionDialog(title, message);
               }
            }
         }
         case 11 -> {
            // This is cleared first. Each branch below that cannot start now sets it again, so the
            // check is retried later.
            activity.validationPending = false;
            if (HudOverlayChecker.isSupported(activity)) {
               VehicleFieldProbe probe = VehicleFieldProbe.INSTANCE;
               Context applicationContext = activity.getApplicationContext();
               BydVehicleCapabilities capabilities = probe.loadCachedProbe(applicationContext);
               if (capabilities != null) {
                  // During an active session or while streaming, the check is deferred, not
                  // started.
                  if (!activity.sessionActive && !activity.isStreaming()) {
                     if (activity.validationRunning) {
                        activity.validationPending = true;
                     } else if (!activity.validationStarted) {
                        // validationStarted lets this automatic check start at most once, and
                        // validationRunning blocks overlapping runs.
                        activity.validationStarted = true;
                        activity.validationRunning = true;
                        // The task gets the incremented count, for example 1 on the first run.
                        activity.probeGeneration++;
                        int attempt = activity.probeGeneration;
                        Log.i("DiPlay-BYD13", "automatic vehicle validation starting savedFirmware=".concat(capabilities.firmwareKey));
                        if (q31.i(activity.page, "settings") && activity.vehicleSectionShown) {
                           activity.refreshUi();
                        }

                        UiHelper.startThread("diplay-byd13-auto-validate", new TaskRunner(activity, capabilities, attempt, 0));
                     }
                  } else {
                     activity.validationPending = true;
                  }
               }
            }
         }
         case 12 -> {
            // This is cleared first so a new filter pass can be scheduled even if this one does
            // nothing.
            activity.filterScheduled = false;
            // The filter is computed only on the settings screen, with non-empty filter text and
            // no result already stored.
            if (q31.i(activity.page, "settings") && activity.filterText.length() != 0 && activity.filterResult == null) {
               activity.filterApplied = true;
               activity.filterResult = activity.computeFilter();
            }
         }
         case 13 -> {
            Context applicationContext = activity.getApplicationContext();
            ValueMapper log = new ValueMapper(19);
            int sdk = Build.VERSION.SDK_INT;
            HotspotResult result;
            // Only SDK 25 and SDK 30 or later are handled. For example, 28 is rejected, 25 uses
            // the reflective getter below, and 33 goes through ADB.
            if (sdk != 25 && sdk < 30) {
               log.accept("car hotspot config: unsupported Android " + sdk);
               result = new HotspotResult(null, HotspotStatus.UNSUPPORTED_SDK, null, 5);
            } else if (sdk <= 25) {
               // Android 7.1 still exposes the hidden getter to the app itself
               WifiManager wifiManager = applicationContext.getApplicationContext().getSystemService(WifiManager.class);
               if (wifiManager == null) {
                  result = new HotspotResult(null, HotspotStatus.UNAVAILABLE, null, 5);
                  log.accept("car hotspot config: no Wi-Fi manager");
               } else {
                  try {
                     Object config = WifiManager.class.getMethod("getWifiApConfiguration", (Class<?>[]) null)
                           .invoke(wifiManager, (Object[]) null);
                     WifiConfiguration configuration;
                     if (config instanceof WifiConfiguration) {
                        configuration = (WifiConfiguration) config;
                     } else {
                        configuration = null;
                     }
                     BitSet allowedKeyManagement;
                     if (configuration != null) {
                        allowedKeyManagement = configuration.allowedKeyManagement;
                     } else {
                        allowedKeyManagement = null;
                     }
                     String ssid;
                     if (configuration != null) {
                        ssid = configuration.SSID;
                     } else {
                        ssid = null;
                     }
                     String preSharedKey;
                     // A null key becomes "" so the length and fr2.v0 checks below never see null.
                     if (configuration == null || (preSharedKey = configuration.preSharedKey) == null) {
                        preSharedKey = "";
                     }
                     SecurityMode security;
                     if (allowedKeyManagement != null) {
                        // Bit 4 maps to WPA2, and no bits set or bit 0 maps to OPEN. Any other mix
                        // is unsupported and yields no credentials.
                        if (allowedKeyManagement.get(4)) {
                           security = SecurityMode.WPA2;
                        } else if (allowedKeyManagement.cardinality() == 0 || allowedKeyManagement.get(0)) {
                           security = SecurityMode.OPEN;
                        } else {
                           security = null;
                        }
                     } else {
                        security = null;
                     }
                     CarHotspotSavedCredentials credentials;
                     // Credentials are kept only when the name passes fr2.v0 and the mode is
                     // known. An open hotspot must have no passphrase, and a secured one needs a
                     // passphrase that passes fr2.v0.
                     if (ssid != null && !StringsKt.isBlank(ssid)) {
                        if (security == null) {
                           log.accept("car hotspot config: the car saved an unsupported security mode");
                           credentials = null;
                        } else {
                           SecurityMode open = SecurityMode.OPEN;
                           if (security == open && preSharedKey.length() > 0) {
                              log.accept("car hotspot config: an open hotspot with a passphrase");
                              credentials = null;
                           } else if (security == open || !StringsKt.isBlank(preSharedKey)) {
                              credentials = new CarHotspotSavedCredentials(ssid, preSharedKey, security);
                           } else {
                              log.accept("car hotspot config: a secured hotspot without a passphrase");
                              credentials = null;
                           }
                        }
                     } else {
                        log.accept("car hotspot config: the car saved no hotspot name");
                        credentials = null;
                     }
                     if (credentials == null) {
                        result = new HotspotResult(null, HotspotStatus.UNAVAILABLE, null, 5);
                     } else {
                        result = new HotspotResult(credentials, null, null, 6);
                     }
                  } catch (Exception e) {
                     // Any reflection or read failure is logged and reported as UNAVAILABLE
                     // instead of being thrown.
                     log.accept("car hotspot config: app read failed ".concat(HotspotWifiUtils.describeException(e)));
                     result = new HotspotResult(null, HotspotStatus.UNAVAILABLE, null, 5);
                  }
               }
            } else {
               // Newer Android versions: read the saved hotspot over the local ADB connection
               AdbClient client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(applicationContext), "127.0.0.1", 5555);
               String sourceDir = applicationContext.getApplicationInfo().sourceDir;
               AtomicReference reference = new AtomicReference<>();
               // The deadline is 75 seconds ahead: 75,000,000,000 ns on the System.nanoTime clock.
               long deadline = 75000000000L + System.nanoTime();
               HotspotWifiUtils.runWithTimeout(deadline, new xw(11), new AdbTask(18, client),
                     new HotspotAdbReader(client, deadline, reference, sourceDir, log));
               // HotspotAdbReader stores its result in reference. An empty reference means the
               // poll ended before a read finished.
               result = (HotspotResult) reference.get();
               // This fallback keeps result non-null for result.credentials below.
               if (result == null) {
                  result = new HotspotResult(null, HotspotStatus.UNAVAILABLE, null, 5);
                  log.accept("car hotspot config: ADB read did not finish");
               }
            }

            CarHotspotSavedCredentials credentials = result.credentials;
            Log.i("DiPlay-Hotspot", "car hotspot config read: credentials=" + (credentials != null) + " reason=" + result.status);
            // Credentials are saved to preferences before the UI task is posted.
            if (credentials != null) {
               SettingsHelper.saveHotspotSsid(activity.getApplicationContext(), credentials.ssid);
               SettingsHelper.saveHotspotPassphrase(activity.getApplicationContext(), credentials.passphrase);
               SettingsHelper.saveHotspotSecurity(activity.getApplicationContext(), credentials.security);
               activity.runOnUi(new HotspotImportTask(activity, credentials, 1));
            } else {
               activity.runOnUi(new ServerTask(result, activity));
            }
         }
         case 14 -> {
            String savedMode = activity.getSharedPreferences("diplay", 0).getString("default_connection_mode", null);
            Iterator iterator = ConnectionMode.ENTRIES.iterator();

            // A missing or unknown saved key leaves found null, which falls back to LAST_USED.
            Object found = null;
            while (iterator.hasNext()) {
               Object next = iterator.next();
               if (((ConnectionMode) next).key.equals(savedMode)) {
                  found = next;
                  break;
               }
            }

            ConnectionMode mode = (ConnectionMode) found;
            if (mode == null) {
               mode = ConnectionMode.LAST_USED;
            }

            boolean lastWireless = SettingsHelper.isLastConnectionWireless(activity);
            boolean wireless = false;
            switch (mode) {
               case LAST_USED -> wireless = lastWireless;
               case WIRELESS -> wireless = true;
               // USB keeps wireless false.
               case USB -> {
               }
               // Any other mode calls z50.d() and returns without connecting.
               default -> {
                  Unreachable.noWhenBranchMatched();
                  return;
               }
            }

            activity.connect(wireless, true);
         }
         case 15 -> activity.updateStatus();
         case 16 -> activity.connect(true, true);
         case 17 -> {
            // A stale session is finished instead of redrawn. The settings background is refreshed
            // in both cases.
            if (!activity.isSessionStale()) {
               activity.refreshUi();
            } else {
               activity.finishSession(false);
            }

            ((HostActions) activity.host).refreshSettingsBackground();
         }
         case 18 -> {
            WheelKeyService service = WheelKeyService.instance;
            AdbState state = UiHelper.requestAdbState(activity, null, 6);
            // Only a state other than READY is reported to the UI.
            if (state != AdbState.READY) {
               activity.runOnUi(new ActivityAction(activity, state, 3));
            }
         }
         case 19 -> {
            WheelKeyService service = WheelKeyService.instance;
            AdbState state = UiHelper.requestAdbState(activity, null, 6);
            // The state is reported whatever it is.
            activity.runOnUi(new ActivityAction(state, activity, 4));
         }
         case 20 -> {
            WheelKeyService service = WheelKeyService.instance;
            // The returned state is not used here.
            UiHelper.requestAdbState(activity, null, 6);
         }
         case 21 -> {
            if (!activity.isSessionStale()) {
               activity.refreshUi();
            } else {
               activity.finishSession(false);
            }
         }
         case 22 -> ((HostActions) activity.host).refreshSettingsBackground();
         case 23 -> {
            if (!activity.isInteracting() && !activity.isBlocked()) {
               activity.refreshUi();
            }
         }
         case 24 -> activity.updateStatus();
         case 25 -> AndroidUtils.showMessage(activity, R.string.settings_reset_backup_failed, activity, true);
         case 26 -> {
            if (!activity.isSessionStale()) {
               activity.refreshUi();
            } else {
               activity.finishSession(false);
            }
         }
         case 27 -> AndroidUtils.showMessage(activity, R.string.settings_restore_failed, activity, true);
         // Kinds outside 0 to 27 only refresh the screen.
         default -> {
            Set keys = SettingsActivity.STATE_SET;
            activity.refreshUi();
         }
      }

   }
}
