/*
 * Maps a numeric task code, fixed at construction, to one Context-bound action: invoke switches on
 * it and either returns a looked-up value (a Boolean, a pair of byte arrays, a list of exit
 * records, a service handle) or performs a setup and returns Unit. Cases 15 to 18 share one
 * pattern: under a class-level lock they store the application context, check that a component is
 * present, and start a single-thread scheduler at most once, guarded by a static flag. Any code
 * outside 0 to 20 falls to the default branch, which returns the network service discovery
 * manager.
 */
package com.evvelin.xcertplay;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.net.nsd.NsdManager;
import android.util.Log;
import android.view.Display;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.fisker.TaskRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.RegexPattern;
import unnamed.Logger;
import unnamed.FailureResult;
import unnamed.StringsKt;
import unnamed.Unreachable;
import unnamed.Pair3;
import unnamed.LogFormat;
import unnamed.Task;
import unnamed.Unit;

/** Produces a context-bound value or runs a one-time setup; [task] selects which. */
public final class TaskDispatcher implements Task {

    /**
     * Selects the branch taken by invoke; it never changes after construction, so an instance
     * always runs the same action.
     */
    public final int task;
    public final Context context;

    /**
     * Fixes the task code at 11, so invoke returns HudFactory.create for the given context.
     */
    public TaskDispatcher(Context context) {
        this.task = 11;
        com.evvelin.xcertplay.hud.AdbLink adbLink = com.evvelin.xcertplay.hud.HudFactory.adbLink;
        this.context = context;
    }

    public TaskDispatcher(Context context, int i) {
        this.task = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        com.evvelin.xcertplay.hud.HudServiceClient client;
        // Result flag shared by case 12, where it marks a matching display, and case 17, where it
        // marks a factory-test cluster for the log line.
        boolean z = false;
        switch (this.task) {
            case 0:
                Context hostContext = this.context;
                Set instances = CarPlayHostActivity.giveUpStates;
                // True when a last known location exists for this context, false when
                // bestLastLocation returns null.
                return com.evvelin.xcertplay.airplay.vehiclestate.VehicleMessages.bestLastLocation(hostContext) != null;
            case 1:
                Context keyContext = this.context;
                // Reads the byte arrays stored under the keys a and b and returns them together,
                // first then second.
                byte[] first = UiHelper.loadBytes(keyContext, "a");
                byte[] second = UiHelper.loadBytes(keyContext, "b");
                return new Pair3(first, second);
            case 2:
                Context prefsContext = this.context;
                com.evvelin.xcertplay.fisker.FiskerSettings fiskerSettings = com.evvelin.xcertplay.fisker.FiskerSettings.INSTANCE;
                // Reads a private preference (mode 0), defaulting to false when the key is absent.
                return prefsContext.getSharedPreferences("fisker_settings", 0).getBoolean("fisker_liftgate_via_4e", false);
            case 3:
                Context driversContext = this.context;
                WifiDrivers wifiDrivers = WifiDrivers.INSTANCE;
                Unit unit = Unit.INSTANCE;
                com.evvelin.xcertplay.fisker.DriverPackage driverPackage;
                // Everything up to the download sits in one try: any exception records a
                // download-failed status, notifies listeners and returns Unit before any vehicle
                // check runs.
                try {
                    com.evvelin.xcertplay.transport.TransportSetup.prepare(driversContext);
                    Object versionName;
                    try {
                        // A failing package lookup is wrapped as a FailureResult instead of
                        // thrown, so it maps to null below and the kit version falls back to 0.
                        versionName = driversContext.getPackageManager().getPackageInfo(driversContext.getPackageName(), 0).versionName;
                    } catch (Throwable th) {
                        versionName = new FailureResult(th);
                    }
                    String appVersion = (String) (versionName instanceof FailureResult ? null : versionName);
                    String kitVersion = appVersion == null ? "0" : appVersion;
                    // The catalog key is the user agent name, a slash, then the version, so an
                    // unreadable version gives a key ending in /0.
                    com.evvelin.xcertplay.update.DriverKit kit = com.evvelin.xcertplay.update.DriverKitCatalog.find(LogFormat.concat(ActivityHolder.userAgentName(driversContext), "/", kitVersion));
                    if (kit == null) {
                        // A missing kit becomes an IOException carrying a localized message, which
                        // the catch below shows as the failure reason.
                        throw new IOException(driversContext.getString(R.string.settings_fisker_wifi_drivers_kit_none));
                    }
                    ExecutorService logExecutor = DriverLog.executor;
                    DriverLog.log(driversContext, "kit lookup: " + kit.name + " " + kit.version);
                    driverPackage = WifiDrivers.download(driversContext, kit);
                } catch (Exception e) {
                    Log.w("CoastPlay-WifiDrivers", "drivers kit download failed", e);
                    ExecutorService failureExecutor = DriverLog.executor;
                    DriverLog.log(driversContext, "download failed: " + e.getMessage());
                    String message = e.getMessage();
                    // The status text uses the exception message, or the exception's simple class
                    // name when the message is null.
                    WifiDriverInstaller.statusText = driversContext.getString(R.string.settings_fisker_wifi_drivers_download_failed, message == null ? e.getClass().getSimpleName() : message);
                    WifiDriverInstaller.verifyingMessage = null;
                    WifiDrivers.notifyChanged(driversContext);
                    return unit;
                }
                // Listeners are notified here only after a successful download.
                WifiDrivers.notifyChanged(driversContext);
                List drivers = driverPackage.drivers;
                RegexPattern rulesHandle = com.evvelin.xcertplay.fisker.DriverTryPolicy.rulesHandle;
                com.evvelin.xcertplay.fisker.DriverState driverState = WifiDrivers.state;
                com.evvelin.xcertplay.fisker.FiskerCanReader vehicleSignals = com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE;
                // Starts the signal reader so a gear sample can be awaited; awaitSample waits at
                // most 5000 ms and may yield null.
                vehicleSignals.start();
                com.evvelin.xcertplay.fisker.VehicleStateCache gearState = com.evvelin.xcertplay.fisker.FiskerCanReader.reader;
                com.evvelin.xcertplay.transport.GearPosition gear = (com.evvelin.xcertplay.transport.GearPosition) gearState.awaitSample(() -> gearState.gearSample, 5000L);
                // The park argument is three-valued: true in park, false in any other gear, and
                // null when no gear sample arrived, leaving the policy to decide what an unknown
                // gear means.
                com.evvelin.xcertplay.fisker.Refusal refusal = com.evvelin.xcertplay.fisker.DriverTryPolicy.checkRefusal(driverState, drivers,
                        gear != null ? Boolean.valueOf(gear == com.evvelin.xcertplay.transport.GearPosition.PARK) : null,
                        vehicleSignals.readState(), CarPlayBackgroundSession.INSTANCE.isActive());
                // A non-null refusal stops the attempt: the status shows its description and no
                // script runs.
                if (refusal != null) {
                    DriverLog.log(driversContext, "try refused: " + refusal);
                    WifiDriverInstaller.verifyingMessage = null;
                    WifiDriverInstaller.statusText = WifiDrivers.describeRefusal(driversContext, refusal);
                } else {
                    DriverLog.log(driversContext, "try: " + drivers + " (restart follows)");
                    // The restarting message is set and ActionRunnable(12) posted before the root
                    // script runs; a successful run schedules a reboot about two seconds later.
                    WifiDriverInstaller.verifyingMessage = driversContext.getString(R.string.settings_fisker_wifi_drivers_restarting);
                    WifiDrivers.handler.post(new ActionRunnable(12));
                    // Runs the driver try script as root and reboots once it succeeds.
                    String script = StringsKt.trimIndent("\n        echo $$ > /sys/fs/cgroup/cgroup.procs 2>/dev/null\n        sh /data/local/tmp/coastplay-wifi/ctl.sh try "
                            + com.evvelin.xcertplay.fisker.DriverTryPolicy.formatArgs(drivers)
                            + "\n        rc=$?\n        echo \"__ctl_rc=$rc\"\n        if [ $rc = 0 ]; then (sleep 2; sync; /system/bin/reboot) > /dev/null 2>&1 < /dev/null & fi\n        true\n    ");
                    // RootShell is initialised with the context before run, which gets up to 30000
                    // ms for the script.
                    com.evvelin.xcertplay.fisker.RootShell.init(driversContext);
                    String output = com.evvelin.xcertplay.fisker.RootShell.run(30000L, script);
                    // The script prints ctl.sh's return code after a __ctl_rc= marker, and
                    // parseExitCode reads it from the captured output; the closing true keeps the
                    // shell's own status at zero.
                    Integer exitCode = com.evvelin.xcertplay.fisker.DriverTryPolicy.parseExitCode(output);
                    String summary = com.evvelin.xcertplay.fisker.DriverTryPolicy.cleanOutput(output);
                    DriverLog.log(driversContext, "ctl.sh try rc=" + exitCode + ": " + summary);
                    try {
                        // Waits at most two seconds for ActionRunnable(10) on the log executor; a
                        // timeout or any other failure is swallowed so the status update below
                        // still runs.
                        DriverLog.executor.submit(new ActionRunnable(10)).get(2L, TimeUnit.SECONDS);
                    } catch (Throwable ignored) {
                    }
                    // A null code or any nonzero code counts as failure; with code 0 the
                    // restarting message stays while the reboot is pending.
                    if (exitCode == null || exitCode.intValue() != 0) {
                        WifiDriverInstaller.verifyingMessage = null;
                        String reason = com.evvelin.xcertplay.fisker.DriverTryPolicy.cleanOutput(output);
                        // Empty cleaned output falls back to the localized no-root message as the
                        // shown reason.
                        if (reason.length() == 0) {
                            reason = driversContext.getString(R.string.settings_fisker_wifi_drivers_no_root);
                        }
                        WifiDriverInstaller.statusText = driversContext.getString(R.string.settings_fisker_wifi_drivers_failed, reason);
                    }
                }
                return unit;
            case 4:
                Context context = this.context;
                String str = PhoneBluetoothReceiver.TAG;
                ColorSchemes.apply(context, true);
                return Unit.INSTANCE;
            case 5:
                Context context2 = this.context;
                ActivityManager systemService = context2.getSystemService(ActivityManager.class);
                // A missing ActivityManager goes to Unreachable.noWhenBranchMatched; the null
                // return is reached only if that call returns.
                if (systemService == null) {
                    Unreachable.noWhenBranchMatched();
                    return null;
                }
                List exitReasons = ProcessExitReasons.getExitReasons(systemService, context2.getPackageName());
                // Keeps at most the first three exit reasons in the order getExitReasons gives,
                // fewer if fewer exist.
                List<ApplicationExitInfo> recent = Collections2.take(exitReasons, 3);
                // Presizes the list from the kept count; each ApplicationExitInfo becomes a
                // MemoryRecord of timestamp, reason, status, importance, PSS and RSS.
                ArrayList arrayList = new ArrayList(Collections2.collectionSizeOrDefault(recent));
                for (ApplicationExitInfo applicationExitInfo : recent) {
                    arrayList.add(new MemoryRecord(applicationExitInfo.getTimestamp(), applicationExitInfo.getReason(), applicationExitInfo.getStatus(), applicationExitInfo.getImportance(), applicationExitInfo.getPss(), applicationExitInfo.getRss()));
                }
                return arrayList;
            case 6:
                // Builds a new AdbSession on every call; nothing is cached.
                return new AdbSession(this.context);
            case 7:
                Context wheelContext = this.context;
                WheelKeyService wheelKeyService = WheelKeyService.instance;
                // Cases 7 and 8 both read wheel key data: 7 returns the key mapping, 8 the key
                // bindings with null and 4 as the other arguments.
                return UiHelper.loadKeyMapping(wheelContext);
            case 8:
                Context bindingsContext = this.context;
                WheelKeyService keyService = WheelKeyService.instance;
                return UiHelper.loadKeyBindings(bindingsContext, null, 4);
            case 9:
                Context levelContext = this.context;
                // A stored level is applied only when read returns non-null; with nothing stored
                // the case just returns Unit.
                Integer level = com.evvelin.xcertplay.fisker.FiskerLevel.store.read(levelContext);
                if (level != null) {
                    int intValue = level.intValue();
                    com.evvelin.xcertplay.fisker.FiskerLevel fiskerLevel = com.evvelin.xcertplay.fisker.FiskerLevel.INSTANCE;
                    com.evvelin.xcertplay.fisker.FiskerLevel.apply(levelContext, intValue);
                }
                return Unit.INSTANCE;
            case 10:
                Context configContext = this.context;
                return com.evvelin.xcertplay.hud.BatteryOutput.readBattery(configContext);
            case 11:
                com.evvelin.xcertplay.hud.AdbLink adbLink = com.evvelin.xcertplay.hud.HudFactory.adbLink;
                return com.evvelin.xcertplay.hud.HudFactory.create(this.context);
            case 12:
                // Looks for a display with one fixed name; a missing DisplayManager or null
                // display array yields false, and the loop stops at the first match.
                DisplayManager displayManager = this.context.getSystemService(DisplayManager.class);
                if (displayManager != null) {
                    Display[] displays = displayManager.getDisplays();
                    if (displays != null) {
                        for (Display display : displays) {
                            if (ContentEquality.equal(display.getName(), "fission_bg_xdjaVirtualSurface")) {
                                z = true;
                                break;
                            }
                        }
                    }
                }
                return z;
            case 13:
                Context modeContext = this.context;
                com.evvelin.xcertplay.hud.HudMode mode = com.evvelin.xcertplay.hud.HudModeState.mode;
                // True only when a mode is set, it is PROJECTION or FULL_PROJECTION, and isBlocked
                // is false; a null mode short-circuits to false.
                return mode != null && (mode == com.evvelin.xcertplay.hud.HudMode.PROJECTION
                        || mode == com.evvelin.xcertplay.hud.HudMode.FULL_PROJECTION)
                        && !com.evvelin.xcertplay.hud.HudModeState.isBlocked(modeContext);
            case 14:
                return com.evvelin.xcertplay.hud.HudAvailability.check(this.context);
            case 15:
                Context context3 = this.context;
                com.evvelin.xcertplay.hud.HudServiceState hudServiceState = com.evvelin.xcertplay.hud.HudServiceState.INSTANCE;
                // Holding LOCK makes the check-then-set of client and started atomic against other
                // holders of the same lock, so concurrent calls here create at most one client and
                // start the poller once.
                synchronized (com.evvelin.xcertplay.hud.HudServiceState.LOCK) {
                    // The application context is stored on every call, even when a client already
                    // exists.
                    com.evvelin.xcertplay.hud.HudServiceState.appContext = context3.getApplicationContext();
                    // A client is built only when none exists; if the service is unavailable the
                    // client stays null and the check repeats on the next call.
                    if (com.evvelin.xcertplay.hud.HudServiceState.client == null) {
                        ComponentName componentName = com.evvelin.xcertplay.hud.HudServiceClient.COMPONENT;
                        if (com.evvelin.xcertplay.hud.HudServicePresence.isAvailable(context3)) {
                            client = new com.evvelin.xcertplay.hud.HudServiceClient(context3);
                        } else {
                            client = null;
                        }
                        com.evvelin.xcertplay.hud.HudServiceState.client = client;
                    }
                    if (com.evvelin.xcertplay.hud.HudServiceState.client != null && !com.evvelin.xcertplay.hud.HudServiceState.started) {
                        com.evvelin.xcertplay.hud.HudServiceState.started = true;
                        // Polls with TaskRunnable(11) at once and then 250 ms after each run ends;
                        // started stays true, so later calls never add a second poller.
                        Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(16)).scheduleWithFixedDelay(new TaskRunnable(11), 0L, 250L, TimeUnit.MILLISECONDS);
                    }
                }
                return Unit.INSTANCE;
            case 16:
                Context someIpContext = this.context;
                com.evvelin.xcertplay.hud.SomeIpWatcher someIpCluster = com.evvelin.xcertplay.hud.SomeIpWatcher.INSTANCE;
                synchronized (com.evvelin.xcertplay.hud.SomeIpWatcher.LOCK) {
                    // Only the first application context is kept; later calls leave it unchanged.
                    if (com.evvelin.xcertplay.hud.SomeIpWatcher.appContext == null) {
                        com.evvelin.xcertplay.hud.SomeIpWatcher.appContext = someIpContext.getApplicationContext();
                    }
                    boolean serviceInstalled;
                    try {
                        // getServiceInfo throws NameNotFoundException when the component is not
                        // installed, which skips connecting and polling.
                        someIpContext.getPackageManager().getServiceInfo(new ComponentName("com.ts.car.someip.service", "com.ts.car.someip.service.manager.SomeIpServerService"), 0);
                        serviceInstalled = true;
                    } catch (PackageManager.NameNotFoundException notInstalled) {
                        serviceInstalled = false;
                    }
                    if (serviceInstalled) {
                        // connect runs on every call while the service is installed, but the
                        // fixed-delay poller starts only once, first after 300 ms and then 300 ms
                        // after each run.
                        com.evvelin.xcertplay.hud.SomeIpWatcher.connect();
                        if (!com.evvelin.xcertplay.hud.SomeIpWatcher.pollingStarted) {
                            com.evvelin.xcertplay.hud.SomeIpWatcher.pollingStarted = true;
                            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(14)).scheduleWithFixedDelay(new TaskRunnable(10), 300L, 300L, TimeUnit.MILLISECONDS);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 17:
                Context context4 = this.context;
                synchronized (com.evvelin.xcertplay.hud.ClusterAdapterState.LOCK) {
                    // The adapter probe runs only on the first call; once appContext is set, later
                    // calls skip to the end and return Unit.
                    if (com.evvelin.xcertplay.hud.ClusterAdapterState.appContext == null) {
                        com.evvelin.xcertplay.hud.ClusterAdapterState.appContext = context4.getApplicationContext();
                        Iterator it = com.evvelin.xcertplay.hud.ClusterAdapter.ALL.iterator();
                        Object found;
                        // Takes the first adapter in ALL whose package is installed, so the order
                        // of ALL decides between several; found stays null when none is.
                        while (true) {
                            if (!it.hasNext()) {
                                found = null;
                                break;
                            }
                            found = it.next();
                            String str2 = ((com.evvelin.xcertplay.hud.ClusterAdapter) found).packageName;
                            try {
                                context4.getPackageManager().getPackageInfo(str2, 0);
                                break;
                            } catch (PackageManager.NameNotFoundException missing) {
                            }
                        }
                        com.evvelin.xcertplay.hud.ClusterAdapterState.adapter = (com.evvelin.xcertplay.hud.ClusterAdapter) found;
                        com.evvelin.xcertplay.hud.ClusterAdapterState.available = found != null;
                        if (!com.evvelin.xcertplay.hud.ClusterAdapterState.available) {
                            String packageName = context4.getPackageName();
                            // Without an installed adapter, a package name ending in .hudtest
                            // creates a factory-test cluster and marks the output available.
                            if (StringsKt.endsWith(packageName, ".hudtest", false)) {
                                com.evvelin.xcertplay.hud.ClusterAdapterState.factoryTest = new com.evvelin.xcertplay.hud.FactoryTestCluster(Objects.requireNonNull(context4.getApplicationContext()));
                                com.evvelin.xcertplay.hud.ClusterAdapterState.available = true;
                            }
                        }
                        boolean available = com.evvelin.xcertplay.hud.ClusterAdapterState.available;
                        com.evvelin.xcertplay.hud.ClusterAdapter adapter = com.evvelin.xcertplay.hud.ClusterAdapterState.adapter;
                        String adapterPackage = adapter != null ? adapter.packageName : null;
                        if (com.evvelin.xcertplay.hud.ClusterAdapterState.factoryTest != null) {
                            z = true;
                        }
                        Log.i("DiPlay-BYD-Cluster", "cluster adapter available=" + available + " adapter=" + adapterPackage + " factoryTest=" + z);
                        // Starts a fixed-rate poller, first run after one second and then every
                        // second, only when some output is available and polling has not begun.
                        if (com.evvelin.xcertplay.hud.ClusterAdapterState.available && !com.evvelin.xcertplay.hud.ClusterAdapterState.pollingStarted) {
                            com.evvelin.xcertplay.hud.ClusterAdapterState.pollingStarted = true;
                            ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(8));
                            com.evvelin.xcertplay.hud.ClusterAdapterState clusterAdapterState = com.evvelin.xcertplay.hud.ClusterAdapterState.INSTANCE;
                            service.scheduleAtFixedRate(new TaskRunnable(6), 1L, 1L, TimeUnit.SECONDS);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 18:
                Context context5 = this.context;
                com.evvelin.xcertplay.hud.FceClusterOutput fceClusterOutput = com.evvelin.xcertplay.hud.FceClusterOutput.INSTANCE;
                synchronized (com.evvelin.xcertplay.hud.FceClusterOutput.LOCK) {
                    // Setup happens on the first call only: the context is stored, readiness is
                    // logged, and a one-second fixed-rate poller running TaskRunnable(14) starts.
                    if (com.evvelin.xcertplay.hud.FceClusterOutput.appContext == null) {
                        com.evvelin.xcertplay.hud.FceClusterOutput.appContext = context5.getApplicationContext();
                        Log.i("DiPlay-FCE-Cluster", "FCE cluster output ready");
                        if (!com.evvelin.xcertplay.hud.FceClusterOutput.pollingStarted) {
                            com.evvelin.xcertplay.hud.FceClusterOutput.pollingStarted = true;
                            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(19)).scheduleAtFixedRate(new TaskRunnable(14), 1L, 1L, TimeUnit.SECONDS);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 19:
                Context displaysContext = this.context;
                com.evvelin.xcertplay.hud.HudDisplays hudDisplays = com.evvelin.xcertplay.hud.HudDisplays.INSTANCE;
                return com.evvelin.xcertplay.hud.HudDisplays.find(displaysContext);
            case 20:
                return com.evvelin.xcertplay.network.HotspotWifiUtils.isHotspotEnabled(this.context);
            default:
                Context context6 = this.context;
                // Prefers the application context for the lookup and falls back to the given
                // context when getApplicationContext returns null.
                Context applicationContext = context6.getApplicationContext();
                Object systemService2 = (applicationContext != null ? applicationContext : context6).getSystemService("servicediscovery");
                // A missing service or one that is not an NsdManager becomes null, which goes to
                // Logger.illegalState instead of being returned.
                if (!(systemService2 instanceof NsdManager)) {
                    systemService2 = null;
                }
                NsdManager nsdManager = (NsdManager) systemService2;
                if (nsdManager != null) {
                    return nsdManager;
                }
                Logger.illegalState("Android NSD service is unavailable");
                return null;
        }
    }
}
