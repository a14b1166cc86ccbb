/*
 * Runs one of several deferred jobs chosen by kind, and each job unpacks the target, the long time
 * and the extra object into its own types. Kind 0 reports a rendered first frame to analytics.
 * Kind 1 feeds one connection log line into a status panel's step chain, step timings and log
 * list. Kinds 2, 3 and the default deliver, reply to or schedule work on a session controller.
 * Kind 4 reads back a log after an action, kind 5 tries to pause device Bluetooth for a session,
 * and kind 6 resolves the app label before posting it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.ActionDispatcher;
import com.evvelin.xcertplay.AppContextHolder;
import com.evvelin.xcertplay.CarPlayEventHandler;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ConfirmedConnectionStore;
import com.evvelin.xcertplay.ConnectionChain;
import com.evvelin.xcertplay.ConnectionStatusPanel;
import com.evvelin.xcertplay.ConnectionType;
import com.evvelin.xcertplay.HostConnectionConfig;
import com.evvelin.xcertplay.IconTextFormatter;
import com.evvelin.xcertplay.LogFormatter;
import com.evvelin.xcertplay.PeriodicUpdateTask;
import com.evvelin.xcertplay.StringPair;
import com.evvelin.xcertplay.ValueFormatter;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.LineParser;
import com.evvelin.xcertplay.fisker.PulseLogParser;
import com.evvelin.xcertplay.fisker.WifiInfoUtil;
import com.evvelin.xcertplay.hud.AdbLink;
import com.evvelin.xcertplay.hud.HudFactory;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.UsbTransitionTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; 0 to 6 have their own cases and any other value takes the default
     * USB branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Meaning depends on kind: render time, log timestamp, delay, request time, action time or
     * session token.
     */
    public final long time;
    public final Object extra;

    public DispatchRunnable(Object target, long time, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.time = time;
        this.extra = extra;
    }

    @Override
    public final void run() {
        String label;
        String text;
        switch (kind) {
            // Event 26 is always recorded with the output and render time, but listeners hear of
            // it only when that output is still the core's current video output.
            case 0:  {
                FirstFrameNotifier notifier = (FirstFrameNotifier) target;
                Object output = extra;
                long renderTime = time;
                PlayerHandle playerHandle = notifier.owner;
                PlayerCore playerCore = playerHandle.core;
                EventCollector eventCollector = playerCore.analytics;
                EventTimestamp eventStamp = eventCollector.newEventTime();
                eventCollector.dispatch(eventStamp, 26, new ValueHolder(eventStamp, output, renderTime));
                if (playerCore.videoOutput == output) {
                    playerCore.listeners.send(26, new EventCallback(2));
                    return;
                }
                return;
            }
            case 1:  {
                ConnectionStatusPanel connectionStatusPanel = (ConnectionStatusPanel) target;
                long timestamp = time;
                String line = (String) extra;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                DateFormat dateFormat = connectionStatusPanel.timestampFormat;
                Lazy refresherValue = connectionStatusPanel.refresher;
                ArrayQueue speedSampleSet = connectionStatusPanel.logEntries;
                line.getClass();
                // The first line ever seen adds a header entry of the formatted time and the
                // refresher's text; the enabled flag keeps this to once.
                if (!connectionStatusPanel.enabled) {
                    connectionStatusPanel.enabled = true;
                    text = LogFormat.join(dateFormat.format(new Date(timestamp)), "  CoastPlay ", (String) refresherValue.getValue());
                    speedSampleSet.addFirst(new StringPair("", text));
                    // The log holds at most 200 entries, newest first, trimmed from the end; each
                    // insertion below repeats this trim.
                    while (speedSampleSet.size > 200) {
                        speedSampleSet.removeLast();
                    }
                    connectionStatusPanel.scheduleLogUpdate();
                }
                // A controller-start line records the connected time used for elapsed prefixes and
                // adds a connecting entry naming the route: car hotspot when the chain's order
                // ends with HOTSPOT, wireless when the order contains WIFI, otherwise USB.
                if (StringsKt.startsWith(line, "Starting CarPlay controller", false)) {
                    connectionStatusPanel.connectedTime = Long.valueOf(timestamp);
                    if (Collections2.lastOrNull(connectionStatusPanel.stepState.order) == ConnectionType.HOTSPOT) {
                        label = "wireless, car hotspot";
                    } else {
                        label = connectionStatusPanel.stepState.order.contains(ConnectionType.WIFI) ? "wireless" : "USB";
                    }
                    String format = dateFormat.format(new Date(timestamp));
                    text = IconTextFormatter.getTextWithoutPlaceholders(connectionStatusPanel.activity, R.string.connecting_to_your_iphone);
                    String suffix = (String) refresherValue.getValue();
                    String entryText = LogFormat.finish(new StringBuilder().append(format).append("  ").append(text).append(" (").append(label), ") \u00b7 CoastPlay ", suffix);
                    speedSampleSet.addFirst(new StringPair("", entryText));
                    while (speedSampleSet.size > 200) {
                        speedSampleSet.removeLast();
                    }
                    connectionStatusPanel.scheduleLogUpdate();
                }
                ConnectionChain connectionChain = connectionStatusPanel.stepState;
                ConnectionType connectionType = connectionChain.current;
                String statusText = connectionChain.statusText;
                // The step and radio text as they were before this line, compared afterward to
                // decide whether the steps need redrawing.
                Pair3 contentKey = new Pair3(connectionType, statusText);
                // A start or teardown line resets the current step to the first in the order.
                // Other recognised lines advance the chain to a fixed step, and the first-frame
                // line sets the current step to null, which the timing code below treats as the
                // end of the sequence.
                if (!StringsKt.startsWith(line, "Starting CarPlay controller", false) && !StringsKt.contains(line, "teardown begin", false)) {
                    if (StringsKt.startsWith(line, "STEP usb/data:", false)) {
                        connectionChain.advanceTo(ConnectionType.IPHONE);
                    } else if (StringsKt.startsWith(line, "wired iap2 authentication accepted", false)) {
                        connectionChain.advanceTo(ConnectionType.CARPLAY);
                    } else if (StringsKt.contains(line, "stage=HotspotReady", false)) {
                        connectionChain.advanceTo(ConnectionType.BLUETOOTH);
                    } else if (StringsKt.startsWith(line, "wireless RFCOMM connected", false)) {
                        connectionChain.advanceTo(ConnectionType.IPHONE);
                    } else if (StringsKt.startsWith(line, "iap2 authentication accepted", false)) {
                        connectionChain.advanceTo(ConnectionType.WIFI);
                    } else if (StringsKt.startsWith(line, "airplay TCP accepted", false)) {
                        connectionChain.advanceTo(ConnectionType.CARPLAY);
                    } else if (StringsKt.startsWith(line, "Video: first frame rendered", false)) {
                        connectionChain.current = null;
                    } else if (StringsKt.startsWith(line, "Hotspot radio in use: ", false)) {
                        // "Hotspot radio in use: X frequency=Y" stores X as the status text, or
                        // null when X is "none".
                        String afterPrefix = StringsKt.substringAfter(line, "Hotspot radio in use: ");
                        String radio = StringsKt.substringBefore(afterPrefix, " frequency=");
                        connectionChain.statusText = radio.equals("none") ? null : radio;
                    }
                } else {
                    connectionChain.current = (ConnectionType) Collections2.firstOrNull(connectionChain.order);
                }
                ConnectionType newType = connectionChain.current;
                String newStatusText = connectionChain.statusText;
                if (!new Pair3(newType, newStatusText).equals(contentKey)) {
                    connectionStatusPanel.refreshSteps();
                }
                ConnectionChain currentChain = connectionStatusPanel.stepState;
                ConnectionType currentType = currentChain.current;
                PeriodicUpdateTask periodicUpdateTask = connectionStatusPanel.refreshTask;
                LinkedHashMap stepDurations = connectionStatusPanel.logCache;
                // Timing runs only when the step changed. Reaching the first step clears recorded
                // durations and restarts the clock. Any other change records, for the step just
                // left, the time since the last change: a step entered at 1000 ms and left at 4500
                // ms records 3500.
                if (connectionType != currentType) {
                    if (currentType == Collections2.firstOrNull(currentChain.order)) {
                        stepDurations.clear();
                        connectionStatusPanel.lastSessionKey = Long.valueOf(timestamp);
                    } else {
                        Long l = connectionStatusPanel.lastSessionKey;
                        if (connectionType != null && l != null) {
                            stepDurations.put(connectionType, Long.valueOf(timestamp - l.longValue()));
                        }
                        connectionStatusPanel.lastSessionKey = Long.valueOf(timestamp);
                        // With the sequence finished, each recorded duration from 0 to 120000 ms
                        // inclusive is appended to its step's stored delay history; the map is
                        // then cleared so the next sequence starts empty.
                        if (currentType == null) {
                            HostConnectionConfig hostConnectionConfig = connectionStatusPanel.sessionModel;
                            hostConnectionConfig.getClass();
                            for (Map.Entry entry : (Set<Map.Entry>) stepDurations.entrySet()) {
                                ConnectionType key = (ConnectionType) entry.getKey();
                                long longValue = ((Number) entry.getValue()).longValue();
                                if (longValue >= 0) {
                                    boolean inRange = false;
                                    if (longValue <= 120000) {
                                        inRange = true;
                                    }
                                    if (inRange) {
                                        // keep the 30 most recent delays as a comma-separated list
                                        hostConnectionConfig.store.put(key, Collections2.joinToString(Collections2.takeLast(30, Collections2.plus(hostConnectionConfig.readDelays(key), Long.valueOf(longValue))), ",", null, null, null, 62));
                                    }
                                }
                            }
                            stepDurations.clear();
                        }
                    }
                    // The queued refresh is removed and the task run at once, so the display shows
                    // the step change now instead of at its next scheduled time.
                    connectionStatusPanel.uiHandler.removeCallbacks(periodicUpdateTask);
                    periodicUpdateTask.run();
                }
                // Redraws whenever the step differs from the one before this line was applied.
                if (connectionType != connectionStatusPanel.stepState.current) {
                    connectionStatusPanel.refreshSteps();
                }
                // When a sequence has just finished and the log was hidden, the log is shown
                // again.
                if (connectionType != null && connectionStatusPanel.stepState.current == null && connectionStatusPanel.logHidden) {
                    connectionStatusPanel.logHidden = false;
                    connectionStatusPanel.updateLogVisibility();
                }
                // A hotspot-ready line also requests a Wi-Fi scan whose result is handed to the
                // panel.
                if (StringsKt.contains(line, "stage=HotspotReady", false)) {
                    WifiInfoUtil.requestScan(new DelegatingAction(24, connectionStatusPanel));
                }
                RegexPattern logRules = LogFormatter.pattern;
                // Only lines the formatter turns into a summary reach the log; the others end here
                // after the state updates above.
                String summary = LogFormatter.format(line, false);
                if (summary != null) {
                    // The prefix is seconds since the controller-start line, clamped at zero, or
                    // 0.0 if no such line was seen. For example 2500 ms gives "+02.5s ", and the
                    // summary is cut to 160 characters.
                    double elapsedSeconds = 0.0d;
                    Long connectedTime = connectionStatusPanel.connectedTime;
                    if (connectedTime != null) {
                        long elapsed = timestamp - connectedTime.longValue();
                        if (elapsed < 0) {
                            elapsed = 0;
                        }
                        elapsedSeconds = elapsed / 1000.0d;
                    }
                    String prefix = String.format(Locale.US, "+%04.1fs", Arrays.copyOf(new Object[]{Double.valueOf(elapsedSeconds)}, 1)) + " ";
                    String shortened = StringsKt.take(160, summary);
                    speedSampleSet.addFirst(new StringPair(prefix, shortened));
                    while (speedSampleSet.size > 200) {
                        speedSampleSet.removeLast();
                    }
                    connectionStatusPanel.scheduleLogUpdate();
                    return;
                }
                return;
            }
            // Passes the payload to the shared app context holder for this controller, with the
            // constant 1 and the delay.
            case 2:  {
                SessionController sessionController = (SessionController) target;
                Object payload = extra;
                long delay = time;
                AppContextHolder.INSTANCE.deliver(sessionController, payload, 1, delay);
                return;
            }
            // A thrown error becomes a FailureResult, so it is logged by class name. A failure or
            // a false result also logs that the reply was not sent, so a failed reply writes two
            // warnings.
            case 3:  {
                Map message = (Map) target;
                SessionController sessionController = (SessionController) extra;
                long requestTime = time;
                Object result;
                try {
                    result = sessionController.sendReply(requestTime, message);
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                Throwable failure = ResultUnwrap.exceptionOrNull(result);
                if (failure != null) {
                    Log.w("DiPlay-Video", "reply " + message.get("type") + " failed: " + failure.getClass().getSimpleName());
                }
                if (!((Boolean) (result instanceof FailureResult ? false : result)).booleanValue()) {
                    Log.w("DiPlay-Video", "reply " + message.get("type") + " not sent");
                    return;
                }
                return;
            }
            // Waits 7 s for the two window-all actions and 3 s for any other. It then reads one
            // tag's logcat lines from half a second before the action, through a root command
            // limited to 4000 ms, and passes the parsed reply to the formatter.
            case 4:  {
                String action = (String) target;
                long actionTime = time;
                ValueFormatter valueFormatter = (ValueFormatter) extra;
                List logMarkers = PulseLogParser.logMarkers;
                try {
                    Thread.sleep(!action.equals("com.retechimagine.pulse.action.SCU_WINDOW_ALL_OPEN") && !action.equals("com.retechimagine.pulse.action.SCU_WINDOW_ALL_CLOSE") ? 3000L : 7000L);
                    Locale locale = Locale.US;
                    // The pattern matches the time format logcat accepts after -T, and the 500 ms
                    // margin catches lines logged just before the action time.
                    String since = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", locale).format(new Date(actionTime - 500));
                    since.getClass();
                    valueFormatter.invoke(PulseLogParser.describeReply(action, FiskerSupport.runRootCommand(4000L, "logcat -d -v time -T '" + since + "' -s ScuSdkService")));
                } catch (Throwable th) {
                    // failures are ignored and no result is reported
                }
                return;
            }
            case 5:  {
                BluetoothSuspendState pauseSession = (BluetoothSuspendState) target;
                long sessionToken = time;
                CarPlayEventHandler carPlayEventHandler = (CarPlayEventHandler) extra;
                // The state read before any change picks the message when no pause happens:
                // already off, unknown, or failed.
                Boolean previousState = pauseSession.readBluetoothEnabled();
                boolean paused;
                // Under the lock the pause proceeds only while the token is active, recovery state
                // syncs, and Bluetooth still reads as enabled. The restore flag is committed
                // first, then disable is applied and verified. A failed step, or a session that
                // ended meanwhile, re-syncs recovery state instead of reporting paused.
                synchronized (pauseSession.lock) {
                    paused = false;
                    if (pauseSession.isActive(sessionToken) && pauseSession.syncRecoveryState() && (pauseSession.isActive(sessionToken) && ContentEquality.areEqual(pauseSession.readBluetoothEnabled(), Boolean.TRUE))) {
                        Object committed;
                        try {
                            committed = ((ConfirmedConnectionStore) pauseSession.stateStore).preferences.edit().putBoolean("restore_initially_enabled", true).commit();
                        } catch (Throwable th) {
                            committed = new FailureResult(th);
                        }
                        if (((Boolean) (committed instanceof FailureResult ? false : committed)).booleanValue()) {
                            if (!pauseSession.isActive(sessionToken)) {
                                pauseSession.syncRecoveryState();
                            } else {
                                try {
                                    ((ActionDispatcher) pauseSession.disableAction).apply(Boolean.FALSE);
                                } catch (Throwable th) {
                                }
                                Object confirmed;
                                try {
                                    confirmed = (Boolean) ((ActionDispatcher) pauseSession.verifyAction).apply(Boolean.FALSE);
                                } catch (Throwable th) {
                                    confirmed = new FailureResult(th);
                                }
                                if (((Boolean) (confirmed instanceof FailureResult ? false : confirmed)).booleanValue() && pauseSession.isActive(sessionToken)) {
                                    paused = true;
                                } else {
                                    pauseSession.syncRecoveryState();
                                }
                            }
                        }
                    }
                }
                // A successful pause counts as active even if the token lapsed right after.
                boolean stillActive = paused || pauseSession.isActive(sessionToken);
                AdbState adbState = HudFactory.adbLink.connectionState;
                String name = adbState != null ? adbState.name() : null;
                // Messages are checked in order: paused, ended first, already off, state unknown,
                // then plain failure when the ADB state is absent or READY, else failure naming
                // the ADB state.
                String message = paused ? "car Bluetooth paused: Android Bluetooth is off until CarPlay ends" : !stillActive ? "car Bluetooth pause cancelled: CarPlay ended first" : ContentEquality.areEqual(previousState, Boolean.FALSE) ? "car Bluetooth pause skipped: Android Bluetooth was already off" : previousState == null ? "car Bluetooth pause skipped: Android Bluetooth state unknown" : (name == null || name.equals("READY")) ? "car Bluetooth pause failed: Android Bluetooth stayed on" : "car Bluetooth pause failed: ADB access " + name;
                // Success logs at info and every other outcome at warning; the handler receives
                // the message either way.
                if (paused) {
                    Log.i("DiPlay-BT-Suspend", message);
                } else {
                    Log.w("DiPlay-BT-Suspend", message + "; recovery retained if needed");
                }
                carPlayEventHandler.invoke(message);
                return;
            }
            case 6:  {
                HudStore pauseSession = (HudStore) target;
                long sessionToken = time;
                Context context = (Context) extra;
                AdbLink adbLink = HudFactory.adbLink;
                String appLabel = "DiPlay";
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    // a usable label resource wins over the non-localized label
                    boolean labelFound = false;
                    int labelRes = applicationInfo.labelRes;
                    if (labelRes != 0) {
                        // A getString failure or blank text counts as no label, letting the
                        // non-localized label apply.
                        Object labelResult;
                        try {
                            labelResult = context.getString(labelRes);
                        } catch (Throwable th) {
                            labelResult = new FailureResult(th);
                        }
                        String resolved = (String) (labelResult instanceof FailureResult ? null : labelResult);
                        if (resolved != null) {
                            if (StringsKt.isBlank(resolved)) {
                                resolved = null;
                            }
                            if (resolved != null) {
                                appLabel = resolved;
                                labelFound = true;
                            }
                        }
                    }
                    CharSequence charSequence = applicationInfo.nonLocalizedLabel;
                    if (!labelFound && charSequence != null) {
                        String plainLabel = charSequence.toString();
                        if (plainLabel != null) {
                            label = null;
                            if (!StringsKt.isBlank(plainLabel)) {
                                label = plainLabel;
                            }
                            if (label != null) {
                                appLabel = label;
                            }
                        }
                    }
                }
                // The fixed default label remains when the application info is absent or neither
                // source gives non-blank text.
                HudFactory.postLabel(pauseSession, sessionToken, appLabel, new LineParser(20));
                return;
            }
            // Reads the attempt and attach counts now and passes them to a USB transition task
            // posted after the delay.
            default:  {
                SessionController sessionController = (SessionController) target;
                UsbDevice usbDevice = (UsbDevice) extra;
                long delay = time;
                int generation = sessionController.attemptCount;
                int attachCount = sessionController.attachCount.get();
                sessionController.handler.postDelayed(new UsbTransitionTask(sessionController, generation, attachCount, delay, true, usbDevice), delay);
            }
        }
    }

    /**
     * Sets the same fields as the first constructor, with extra and time swapped in the parameter
     * list.
     */
    public DispatchRunnable(Object target, Object extra, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.time = time;
    }
}
