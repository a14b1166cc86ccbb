/*
 * Routes one argument to one of many small context-bound actions, picked by the immutable taskId
 * set at construction. The numbered branches cover paired-phone labels and Bluetooth bond removal,
 * Bluetooth power control and polling, sending an intent to an external service under a shared
 * busy window, shell-run helpers, stored preference flags, and permission or feature checks. Each
 * invoke casts its Object argument to the type its branch expects and returns a boxed result,
 * Unit.INSTANCE, or null. Branches share static state held elsewhere, notably the window in
 * ActivityHolder, which case 6 locks before reading or writing. Some branches block the calling
 * thread while polling or waiting on shell output.
 */
package com.evvelin.xcertplay;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.fisker.BluetoothUnbondMain;
import com.evvelin.xcertplay.fisker.Busy;
import com.evvelin.xcertplay.fisker.ControlAvailability;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.fisker.DebugLog;
import com.evvelin.xcertplay.fisker.CommandGroup;
import com.evvelin.xcertplay.fisker.FiskerFunctions;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.Idle;
import com.evvelin.xcertplay.fisker.PulseLogParser;
import com.evvelin.xcertplay.hud.AdbLink;
import com.evvelin.xcertplay.hud.BatteryOutput;
import com.evvelin.xcertplay.hud.TargetScope;
import com.evvelin.xcertplay.hud.HudFactory;
import com.evvelin.xcertplay.hud.Journal;
import com.evvelin.xcertplay.hud.JournalStore;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.hud.StockModeSupport;
import com.evvelin.xcertplay.network.TrimStringFunction;
import com.evvelin.xcertplay.network.WifiScanMappings;
import com.evvelin.xcertplay.network.WifiScanPauseMain;
import com.evvelin.xcertplay.network.WifiScanResult;
import com.evvelin.xcertplay.network.WifiScanPause;
import com.evvelin.xcertplay.telecom.CallKind;
import com.evvelin.xcertplay.update.FeedbackQueue;
import com.evvelin.xcertplay.update.ReportItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.ActionTask2;
import unnamed.Collections2;
import unnamed.LineIterator;
import unnamed.ContentEquality;
import unnamed.DispatchRunnable;
import unnamed.RegexPattern;
import unnamed.FailureResult;
import unnamed.Lazy;
import unnamed.Logger;
import unnamed.MultiActionTask;
import unnamed.PulseWindow;
import unnamed.ResultUnwrap;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.UnaryFunction;
import unnamed.Unit;
import unnamed.Unreachable;

/** Context-bound callbacks; {@link #taskId} selects which one runs. */
public final class ActionDispatcher implements UnaryFunction {

    /**
     * Selects the branch of invoke; it is fixed at construction, so one instance always performs
     * the same action.
     */
    public final int taskId;
    /**
     * Context that each branch reads resources, preferences, system services or the package
     * manager from; the branches that start services or samplers switch to its application
     * context.
     */
    public final Context context;

    /**
     * Convenience constructor that always selects branch 11, the Bluetooth-state wait; the
     * two-argument constructor can pick any branch.
     */
    public ActionDispatcher(Context context) {
        taskId = 11;
        AdbLink link = HudFactory.adbLink;
        this.context = context;
    }

    /**
     * Casts obj to the type the selected branch expects, so passing the wrong type for the taskId
     * fails with ClassCastException; a taskId with no numbered case falls to the default branch,
     * which treats obj as a ReportItem.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.taskId) {
            case 0: {
                Context context = this.context;
                String mac = (String) obj;
                Set connected = CarPlayHostActivity.giveUpStates;
                RegexPattern rules = LogFormatter.pattern;
                Map labels = LogFormatter.labels;
                // Case 0: scans the stored address-to-name entries for the first one whose address
                // matches mac, then resolves a display label for it.
                Iterator it = ((Iterable) ColorSchemes.loadAll(context).entrySet()).iterator();
                Object found;
                while (true) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                    String entryMac = (String) ((Map.Entry) found).getKey();
                    DebugLog debugLog = DebugLog.logger;
                    // mac is reparsed on each iteration; if it does not parse, every entry is
                    // skipped and the search ends with no match.
                    ArrayList bytesA = DebugLog.parse(mac);
                    if (bytesA == null) {
                        continue;
                    }
                    ArrayList bytesB = DebugLog.parse(entryMac);
                    // Same address, ignoring the locally-administered bit of the first byte
                    if (bytesB != null && (Collections2.drop(1, bytesA).equals(Collections2.drop(1, bytesB))
                            && (((Number) bytesA.get(0)).intValue() | 2) == (((Number) bytesB.get(0)).intValue() | 2))) {
                        // Stops at the first match and leaves it in found; first bytes 0x38 and
                        // 0x3A both OR to 0x3A, so addresses that differ only in bit 1 of the
                        // first byte and agree on the rest match.
                        break;
                    }
                }
                Map.Entry entry = (Map.Entry) found;
                String rawName = null;
                if (entry != null) {
                    String storedMac = (String) entry.getKey();
                    String storedName = (String) entry.getValue();
                    Locale locale = Locale.ROOT;
                    String lowerName = storedName.toLowerCase(locale);
                    // Looks up a label first by the lowercased stored name, then by the lowercased
                    // stored address, then falls back to a fixed generic label; when no entry
                    // matched, the result stays null.
                    rawName = (String) labels.get(lowerName);
                    if (rawName == null) {
                        String lowerMac = storedMac.toLowerCase(locale);
                        rawName = (String) labels.get(lowerMac);
                        if (rawName == null) {
                            rawName = "a known iPhone";
                        }
                    }
                }
                return rawName;
            }
            case 1: {
                Context context2 = this.context;
                CommandGroup control = (CommandGroup) obj;
                Set connected = CarPlayHostActivity.giveUpStates;
                ControlAvailability availability = ControlAvailability.INSTANCE;
                boolean available;
                // Case 1: maps each control group to its access check against the context; the
                // climate and seat-heat groups share the same check.
                switch (control) {
                    case CLIMATE:
                        available = ControlAvailability.hasClimateAccess(context2);
                        break;
                    case SEAT_HEAT:
                        available = ControlAvailability.hasClimateAccess(context2);
                        break;
                    case BODY:
                        available = ControlAvailability.hasBodyAccess(context2);
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        return null;
                }
                return available;
            }
            case 2: {
                Context context3 = this.context;
                UnaryFunction onSample = (UnaryFunction) obj;
                Context appContext = context3.getApplicationContext();
                AdbLink link = new AdbLink("DiPlay-Cluster-Speed");
                // Case 2: each call creates its own single-thread scheduler, so samplers started
                // by separate calls run independently of each other.
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(11));
                // Runs the sampler at once, then 250 ms after each run ends (fixed delay, not
                // fixed rate), so a slow sample never overlaps the next one.
                ScheduledFuture future = executor.scheduleWithFixedDelay(new SeekMapImpl(onSample, appContext, link, 6), 0L, 250L, TimeUnit.MILLISECONDS);
                // Hands the caller the future, the executor and the link wrapped together; nothing
                // else here keeps a reference to them.
                return new MultiActionTask(future, executor, link, 21);
            }
            case 3: {
                Context context4 = this.context;
                Long remainingMs = (Long) obj;
                String msg;
                if (remainingMs != null) {
                    long ms = remainingMs;
                    Units units = new Units(Objects.requireNonNull(context4.getString(R.string.duration_unit_s)), Objects.requireNonNull(context4.getString(R.string.duration_unit_min)), Objects.requireNonNull(context4.getString(R.string.duration_unit_h)));
                    // Case 3: rounds the remaining time up to whole seconds, e.g. 1 ms gives 1 s
                    // and 1500 ms gives 2 s; 0 ms gives 0, which the next line raises to the 1 s
                    // minimum.
                    long seconds = (ms + 999L) / 1000L;
                    msg = context4.getString(R.string.settings_restart_bluetooth_done, ActivityHolder.formatDuration(seconds < 1L ? 1L : seconds, units));
                } else {
                    msg = context4.getString(R.string.settings_restart_bluetooth_failed);
                }
                // A null remaining time means the restart failed, and the toast is then shown as
                // an error.
                boolean isError = remainingMs == null;
                // Installs a fresh logger on the shared static before showing the toast; every
                // call replaces the previous one.
                FiskerSupport.logger = new SwitchFunction2(3);
                FiskerSupport.showToast(context4, msg, isError);
                return Unit.INSTANCE;
            }
            case 4: {
                Context context5 = this.context;
                String mac = (String) obj;
                String removedMessage = "forget: Bluetooth bond removed";
                // Case 4: returns false whenever the Bluetooth service, adapter or device cannot
                // be obtained, and true once the bond is gone.
                BluetoothManager manager = context5.getSystemService(BluetoothManager.class);
                boolean forgotten;
                if (manager != null) {
                    BluetoothAdapter adapter = manager.getAdapter();
                    if (adapter != null) {
                        Object remoteDevice;
                        try {
                            Locale locale = Locale.ROOT;
                            // getRemoteDevice accepts only uppercase hex, hence the uppercasing;
                            // an invalid address throws IllegalArgumentException, which is
                            // captured as a failure and yields a null device.
                            String upperMac = mac.toUpperCase(locale);
                            remoteDevice = adapter.getRemoteDevice(upperMac);
                        } catch (Throwable e) {
                            remoteDevice = new FailureResult(e);
                        }
                        BluetoothDevice device = (BluetoothDevice) (remoteDevice instanceof FailureResult ? null : remoteDevice);
                        if (device != null) {
                            // A device that is no longer bonded counts as forgotten without any
                            // removal attempt.
                            if (!FiskerSupport.isBonded(device)) {
                                Log.i("CoastPlay-Reset", "forget: Bluetooth bond already gone");
                                forgotten = true;
                            } else {
                                Object removeResult;
                                try {
                                    // removeBond is called by reflection with no arguments; any
                                    // exception, including one the method itself throws wrapped in
                                    // InvocationTargetException, is kept as a FailureResult.
                                    Object returned = device.getClass().getMethod("removeBond", null).invoke(device, null);
                                    if (returned instanceof Boolean) {
                                        removeResult = (Boolean) returned;
                                    } else {
                                        removeResult = null;
                                    }
                                } catch (Throwable e) {
                                    removeResult = new FailureResult(e);
                                }
                                Throwable failure = ResultUnwrap.exceptionOrNull(removeResult);
                                if (failure != null) {
                                    // Reflection wraps the method's own exception, so the cause's
                                    // class name is logged when there is one.
                                    Throwable cause = failure.getCause();
                                    Log.i("CoastPlay-Reset",
                                            "forget: removeBond from the app refused ("
                                            + (cause != null ? cause.getClass() : failure.getClass()).getSimpleName()
                                            + ")");
                                }
                                // Falls back to the root helper when removeBond did not return
                                // true or the bond did not clear during the wait; only both
                                // succeeding skips it.
                                if (!ContentEquality.areEqual((Boolean) (removeResult instanceof FailureResult ? null : removeResult), Boolean.TRUE)
                                        || !FiskerSupport.waitForUnbonded(device)) {
                                    // The app may not remove the bond itself; retry through a root helper process
                                    FiskerSupport.prepareShell(context5);
                                    // The app's own package file becomes the helper's classpath;
                                    // without a source path the fallback cannot run and the result
                                    // is false.
                                    String sourceDir = context5.getApplicationInfo().sourceDir;
                                    if (sourceDir == null) {
                                        forgotten = false;
                                    } else {
                                        RegexPattern addressPattern = BluetoothUnbondMain.MAC_PATTERN;
                                        String address = device.getAddress();
                                        // Single-quote the path for the shell
                                        String quotedPath = LogFormat.concat("'", StringsKt.replace(sourceDir, "'", "'\"'\"'"), "'");
                                        // The address goes into a shell command unquoted, so it
                                        // must match the address pattern first; otherwise
                                        // throwIllegalArgument is called and nothing runs.
                                        if (!BluetoothUnbondMain.MAC_PATTERN.matches(address)) {
                                            Logger.throwIllegalArgument("not a Bluetooth address");
                                            return null;
                                        }
                                        // Runs the unbond helper's main class through app_process
                                        // as root, with the quoted package path as classpath and
                                        // the address as its only argument.
                                        String output = FiskerSupport.runRootCommand(12000L,
                                                LogFormat.startBuilder("CLASSPATH=", quotedPath, " app_process /system/bin ",
                                                BluetoothUnbondMain.class.getName(), " ").append(address).toString());
                                        String reply = null;
                                        if (output != null) {
                                            UnaryFunction trimLine = FiskerFunctions.trimLine;
                                            // Keeps the last trimmed output line that carries the
                                            // helper's marker prefix, ignoring earlier marker
                                            // lines and other output; the text after the prefix is
                                            // logged as the helper's reply.
                                            Iterator lines = new LineIterator(output);
                                            Object lastMarker = null;
                                            while (lines.hasNext()) {
                                                Object line = trimLine.invoke(lines.next());
                                                if (StringsKt.startsWith((String) line, "COASTPLAY_UNBOND_V1|", false)) {
                                                    lastMarker = line;
                                                }
                                            }
                                            String marker = (String) lastMarker;
                                            if (marker != null) {
                                                reply = StringsKt.substringAfter(marker, "COASTPLAY_UNBOND_V1|");
                                            }
                                        }
                                        if (reply == null) {
                                            // No output at all, or output without a marker line,
                                            // is reported as lacking root.
                                            reply = "no root";
                                        }
                                        Log.i("CoastPlay-Reset", "forget: removeBond with root: ".concat(reply));
                                        // The outcome rests on waiting again for the bond to
                                        // clear, not on the helper's reply text.
                                        forgotten = FiskerSupport.waitForUnbonded(device);
                                        Log.i("CoastPlay-Reset",
                                                !forgotten
                                                ? "forget: Bluetooth bond still there; remove it in Android's Bluetooth settings"
                                                : removedMessage);
                                    }
                                } else {
                                    Log.i("CoastPlay-Reset", "forget: Bluetooth bond removed");
                                    forgotten = true;
                                }
                            }
                        } else {
                            forgotten = false;
                        }
                    } else {
                        forgotten = false;
                    }
                } else {
                    forgotten = false;
                }
                return forgotten;
            }
            case 5: {
                Context context7 = this.context;
                String handler = (String) obj;
                Lazy handlerLazy = CarPlayBluetooth.handlerLazy;
                // Case 5: posts a task on the shared handler to run 2000 ms later; the string
                // argument is not read.
                CarPlayBluetooth.getHandler().postDelayed(new ActionTask2(context7, 10), 2000L);
                return Unit.INSTANCE;
            }
            case 6: {
                Context context6 = this.context;
                String action = (String) obj;
                // Case 6: the wall-clock send time goes to the reply monitor, while the busy
                // window uses elapsedRealtime, which is monotonic and unaffected by clock changes.
                long sentAt = System.currentTimeMillis();
                Context appContext = context6.getApplicationContext();
                PulseWindow window = ActivityHolder.pulseWindow;
                long now = SystemClock.elapsedRealtime();
                FiskerSupport reservation;
                // Checking and updating the shared window happen under its lock, so two concurrent
                // sends cannot both claim it.
                synchronized (window) {
                    long leftMs = window.busyUntil - now;
                    String occupied = window.command;
                    // Busy only while time remains and a command is recorded; an expired window is
                    // simply overwritten below.
                    if (leftMs > 0L && occupied != null) {
                        reservation = new Busy(leftMs, occupied);
                    } else {
                        // Opening or closing all windows keeps Pulse busy for a while
                        long reservationDuration;
                        if (!action.equals("com.retechimagine.pulse.action.SCU_WINDOW_ALL_OPEN")
                                && !action.equals("com.retechimagine.pulse.action.SCU_WINDOW_ALL_CLOSE")) {
                            reservationDuration = 0L;
                        } else {
                            reservationDuration = 12500L;
                        }
                        // Other actions set busyUntil to now and clear command, so they claim
                        // nothing and leave the window free; an open-all or close-all at
                        // now=100000 holds it until 112500.
                        window.busyUntil = now + reservationDuration;
                        String command;
                        if (reservationDuration > 0L) {
                            // The recorded command comes from the parser's action mapping, or else
                            // the text after the last dot of the action.
                            command = PulseLogParser.commandForAction(action);
                            if (command == null) {
                                command = StringsKt.substringAfterLast(action, '.');
                            }
                        } else {
                            command = null;
                        }
                        window.command = command;
                        reservation = Idle.INSTANCE;
                    }
                }

                SendResult result;
                if (reservation instanceof Busy) {
                    String name = StringsKt.substringAfterLast(action, '.');
                    Busy busy = (Busy) reservation;
                    String running = busy.running;
                    // Rounds the remaining time up to whole seconds: a second send 3000 ms after
                    // an open-all sees 9500 ms left and reports 10 s.
                    long leftSeconds = (busy.leftMillis + 999L) / 1000L;
                    ActivityHolder.logPulse(LogFormat.startBuilder("Pulse command ", name, ": not sent, Pulse's ", running, " is still waiting or running (")
                            .append(leftSeconds).append(" s left); one phone-key command at a time").toString());
                    result = SendResult.BUSY;
                } else {
                    Intent send = new Intent(action)
                            .setComponent(new ComponentName("com.retechimagine.pulse",
                            "com.retechimagine.pulse.scusdk.ScuSdkService"));
                    sending: {
                        try {
                            // From API 26 the service is started as a foreground service; a null
                            // ComponentName means the target service was not found, which is
                            // reported as not installed.
                            if ((Build.VERSION.SDK_INT >= 26 ? appContext.startForegroundService(send)
                                    : appContext.startService(send)) != null) {
                                result = SendResult.SENT;
                            } else {
                                result = SendResult.NOT_INSTALLED;
                            }
                        } catch (SecurityException e) {
                            ActivityHolder.logFailure(action, "refused by Android (" + e + ")");
                            result = SendResult.REFUSED;
                            break sending;
                        } catch (Exception e) {
                            Log.w("CarPlay-Fisker-Pulse", "startForegroundService " + action + ": " + e + "; trying startService");
                            try {
                                if (appContext.startService(send) != null) {
                                    result = SendResult.SENT;
                                } else {
                                    result = SendResult.NOT_INSTALLED;
                                }
                            } catch (SecurityException e3) {
                                ActivityHolder.logFailure(action, "refused by Android (" + e3 + ")");
                                result = SendResult.REFUSED;
                                break sending;
                            } catch (Exception e2) {
                                ActivityHolder.logFailure(action, "failed (" + e2 + ")");
                                result = SendResult.FAILED;
                                break sending;
                            }
                        }
                        // Reached only when no exception occurred, so the result here is SENT or
                        // NOT_INSTALLED.
                        if (result == SendResult.SENT) {
                            ActivityHolder.logPulse("Pulse command " + StringsKt.substringAfterLast(action, '.') + ": sent");
                        } else {
                            ActivityHolder.logFailure(action, "Pulse is not installed");
                        }
                    }
                    // Nothing was sent, so release the reservation
                    if (result != SendResult.SENT) {
                        // Clears busyUntil and command under the lock so a send that did not go
                        // out does not block the next command for the full 12.5 s.
                        PulseWindow released = ActivityHolder.pulseWindow;
                        synchronized (released) {
                            released.busyUntil = 0L;
                            released.command = null;
                        }
                    }
                }

                SendResult sent = SendResult.SENT;
                if (result == sent) {
                    List markers = PulseLogParser.logMarkers;
                    // Only after a successful send, a daemon thread watches for the target's reply
                    // using the action and send time; being a daemon, it does not keep the process
                    // from exiting.
                    ValueFormatter verifyPulseResponse = new ValueFormatter(25);
                    Thread monitor = new Thread(new DispatchRunnable(action, sentAt, verifyPulseResponse, 4), "CoastPlay-PulseReply");
                    monitor.setDaemon(true);
                    monitor.start();
                }
                // Returns true only for SENT; busy, refused, failed and not-installed results all
                // give false.
                return result == sent;
            }
            case 7: {
                Context context8 = this.context;
                String address = (String) obj;
                String label;
                // Case 7: an id with the USB prefix gets a fixed label followed by its USB display
                // name; any other id is treated as a Bluetooth address.
                if (StringsKt.startsWith(address, "USB:", false)) {
                    if (StringsKt.startsWith(address, "USB:", false)) {
                        RegexPattern rules = LogFormatter.pattern;
                        address = LogFormatter.usbDisplayName(StringsKt.substringAfter(address, "USB:"), true);
                    }
                    label = "new iPhone ".concat(address);
                } else {
                    String name = ActivityHolder.deviceName(context8, address);
                    Locale locale = Locale.ROOT;
                    String lowerAddress = address.toLowerCase(locale);
                    String firstPart = StringsKt.substringBefore(lowerAddress, ':', lowerAddress);
                    String lowerAddress2 = address.toLowerCase(locale);
                    // Masks the middle of the address, so AA:BB:CC:DD:EE:FF becomes [aa:*:ff].
                    String maskedAddress = LogFormat.concat("[", firstPart, ":*:", StringsKt.substringAfterLast(lowerAddress2, ':'), "]");
                    String upperAddress = address.toUpperCase(locale);
                    // Model, OS and build are stored per uppercased address in the shared
                    // preferences file; any of them may be null, and the resolver decides whether
                    // a model text results.
                    String model = DeviceModelResolver.INSTANCE.resolveDeviceName(context8,
                            context8.getSharedPreferences("diplay", 0).getString("phone_model_".concat(upperAddress), null),
                            context8.getSharedPreferences("diplay", 0).getString("phone_os_".concat(upperAddress), null),
                            context8.getSharedPreferences("diplay", 0).getString("phone_os_build_".concat(upperAddress), null));
                    String details = null;
                    if (model != null) {
                        details = LogFormat.concat("(", model, ")");
                    }
                    // Joins the non-null parts with single spaces, e.g. name [aa:*:ff] (model); a
                    // missing name or model simply drops out.
                    label = Collections2.joinToString(Collections2.filterNotNull(new String[]{name, maskedAddress, details}), " ", null, null, null, 62);
                }
                return label;
            }
            case 8: {
                Context context9 = this.context;
                PermissionKind kind = (PermissionKind) obj;
                // Case 8: delegates the permission check for the given kind to the context.
                return kind.isGranted(context9);
            }
            case 9: {
                Context context10 = this.context;
                String peerName = (String) obj;
                // Case 9: starts the shared battery output with this context and returns that same
                // shared instance; the string argument is not used.
                BatteryOutput.instance.start(context10); return BatteryOutput.instance;
            }
            case 10: {
                Context context11 = this.context;
                boolean enable = (Boolean) obj;
                // Case 10: switches Bluetooth on or off by running an svc shell command over the
                // shared link rather than through the adapter API.
                HudFactory.adbLink.runCommand(context11,
                        enable ? "svc bluetooth enable" : "svc bluetooth disable");
                return Unit.INSTANCE;
            }
            case 11: {
                // Wait up to 8 s for Bluetooth to reach the requested state
                AdbLink link = HudFactory.adbLink;
                Context context12 = this.context;
                Boolean target = (Boolean) obj;
                // Polls every 100 ms until 8000 ms of elapsedRealtime pass, returning true as soon
                // as the state matches the target.
                long deadline = SystemClock.elapsedRealtime() + 8000L;
                while (SystemClock.elapsedRealtime() < deadline) {
                    if (ContentEquality.areEqual(HudFactory.isBluetoothEnabled(context12), target)) {
                        return true;
                    }
                    SystemClock.sleep(100L);
                }
                // One last check after the deadline catches a change made during the final sleep.
                return ContentEquality.areEqual(HudFactory.isBluetoothEnabled(context12), target);
            }
            case 12: {
                Context context13 = this.context;
                boolean enabled = (Boolean) obj;
                AdbLink link = StockModeSupport.link;
                // Case 12: true stores the flag, while false removes the key rather than storing
                // false, so an absent key and false read alike under a false default.
                SharedPreferences.Editor editor = context13.getSharedPreferences("diplay_dilink3_cluster", 0).edit();
                if (enabled) {
                    editor.putBoolean("restore_stock_mode", true);
                } else {
                    editor.remove("restore_stock_mode");
                }
                // commit writes synchronously and returns whether the write succeeded, which
                // becomes the branch's result.
                return editor.commit();
            }
            case 13: {
                Context context14 = this.context;
                String cmd = (String) obj;
                // Case 13: runs the command through the stock-mode link only while stock mode is
                // inactive; otherwise nothing runs and null is returned.
                return !StockModeSupport.isActive(context14) ? StockModeSupport.link.runCommand(context14, cmd) : null;
            }
            case 14: {
                Context context15 = this.context;
                TargetScope scope = (TargetScope) obj;
                Object setting;
                try {
                    // Case 14: reads the enabled setting of either the whole package or its one
                    // activity; any throwable, such as the package not being installed, yields
                    // null instead of a value.
                    setting = scope == TargetScope.PACKAGE
                            ? context15.getPackageManager().getApplicationEnabledSetting("com.byd.automap")
                            : context15.getPackageManager()
                            .getComponentEnabledSetting(new ComponentName("com.byd.automap",
                            "com.byd.automap.extra.MeterActivity"));
                } catch (Throwable th) {
                    setting = new FailureResult(th);
                }
                return (Integer) (!(setting instanceof FailureResult) ? setting : null);
            }
            case 15: {
                Context context16 = this.context;
                Journal handle = (Journal) obj;
                JournalStore store = JournalStore.INSTANCE;
                SharedPreferences.Editor editor = context16.getSharedPreferences("diplay_oem_cluster", 0).edit();
                // Case 15: a null journal clears the stored entry; otherwise target name, original
                // state and lease are joined with colons, as TARGET:state:lease, and the commit
                // result is returned.
                if (handle == null) {
                    editor.remove("restore_journal");
                } else {
                    editor.putString("restore_journal", handle.target.name() + ":" + handle.originalState + ":" + handle.lease);
                }
                return editor.commit();
            }
            case 16: {
                Context context17 = this.context;
                boolean restore = (Boolean) obj;
                AdbLink bridge = WifiScanPause.adbLink;
                // Case 16: runs the Wi-Fi scan helper's main class through app_process over the
                // shell link, with this package's code as classpath and pause or restore as its
                // argument.
                String codePath = context17.getPackageCodePath();
                // Single-quote the path for the shell
                String cp = LogFormat.concat("'", StringsKt.replace(codePath, "'", "'\"'\"'"), "'");
                String mode = restore ? "restore" : "pause";
                // The quote replacement closes the quote, adds a double-quoted single quote and
                // reopens it, so a path a'b becomes 'a'"'"'b'.
                String out = bridge.runForOutput(context17,
                        LogFormat.startBuilder("CLASSPATH=", cp, " app_process /system/bin ", WifiScanPauseMain.class.getName(), " ")
                        .append(mode).toString(), 15000);
                // With no output, the link's connection state explains why: states mapped to 1, 2
                // and 3 give the not-approved, off and pairing-only results, while a null state,
                // an unmapped one (-1) or 4 give UNKNOWN.
                if (out == null) {
                    AdbState state = bridge.connectionState;
                    int mapped;
                    if (state == null) {
                        mapped = -1;
                    } else {
                        mapped = WifiScanMappings.ADB_STATE[state.ordinal()];
                    }
                    if (mapped != -1) {
                        if (mapped == 1) {
                            return WifiScanResult.ADB_NOT_APPROVED;
                        }
                        if (mapped == 2) {
                            return WifiScanResult.ADB_OFF;
                        }
                        if (mapped == 3) {
                            return WifiScanResult.ADB_PAIRING_ONLY;
                        }
                        if (mapped != 4) {
                            Unreachable.noWhenBranchMatched();
                            return null;
                        }
                    }
                    return WifiScanResult.UNKNOWN;
                }
                // Otherwise the last trimmed line with the helper's marker decides: its suffix
                // must equal an enum constant name exactly, or the result is UNKNOWN; no marker
                // line also gives UNKNOWN.
                UnaryFunction trimLine = TrimStringFunction.INSTANCE;
                Iterator lines = new LineIterator(out);
                Object lastMarker = null;
                while (lines.hasNext()) {
                    Object line = trimLine.invoke(lines.next());
                    if (StringsKt.startsWith((String) line, "DIPLAY_WIFI_SCAN_V1|", false)) {
                        lastMarker = line;
                    }
                }
                String marker = (String) lastMarker;
                if (marker != null) {
                    Object match = null;
                    Iterator entries = WifiScanResult.entries.iterator();
                    while (entries.hasNext()) {
                        Object candidate = entries.next();
                        if (ContentEquality.areEqual(((WifiScanResult) candidate).name(),
                                StringsKt.substringAfter(marker, "DIPLAY_WIFI_SCAN_V1|"))) {
                            match = candidate;
                            break;
                        }
                    }
                    WifiScanResult found = (WifiScanResult) match;
                    if (found == null) {
                        found = WifiScanResult.UNKNOWN;
                    }
                    return found;
                }
                return WifiScanResult.UNKNOWN;
            }
            case 17: {
                Context context18 = this.context;
                CallKind callKind = (CallKind) obj;
                boolean enabled;
                // Case 17: call audio routing counts as enabled only when the route is supported
                // and the experimental preference is on; app calls use their own setting.
                switch (callKind) {
                    case CARPLAY_CALL:
                        enabled = HudOverlayChecker.isAudioRouteSupported() && context18.getSharedPreferences("diplay_byd_outputs", 0)
                                .getBoolean("phone_audio_route_experimental", false);
                        break;
                    case VOIP_APP:
                        enabled = HudOverlayChecker.isAppAudioRouteEnabled(context18);
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        return null;
                }
                return enabled;
            }
            default: {
                Context context19 = this.context;
                ReportItem item2 = (ReportItem) obj;
                // Default branch: hands the item and context to the feedback queue's
                // rewriteIfQueued and returns Unit.
                FeedbackQueue.instance.rewriteIfQueued(context19, item2);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Selects the branch by taskId; values outside 0 to 17 run the default branch.
     */
    public ActionDispatcher(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }
}
