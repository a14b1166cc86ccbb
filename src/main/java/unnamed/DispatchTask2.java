/*
 * Runs one of several background or UI follow-up jobs chosen by the integer kind, with four
 * untyped slots carrying that job's inputs, which run casts back to the types the branch expects.
 * The jobs include Wi-Fi join tracking, a root Bluetooth restart, service and decoder restarts,
 * remote UI requests, microphone tests, diagnostic report saving, ADB permission grants, wallpaper
 * import, root activity launches, work rescheduling, traced task execution and an idle-exit
 * watchdog. Most worker branches wrap risky calls so that a thrown exception becomes a
 * FailureResult marker, swap that marker for a fallback value, and hand the result to the UI
 * thread through a Handler, runOnUi or runOnUiThread. Some kinds chain together: kind 11 writes a
 * report and then posts a kind 7 instance of this class to show the outcome. Anything that still
 * escapes a branch is rethrown unchecked.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.car.app.IOnDoneCallback;
import androidx.work.impl.WorkDatabase;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityAction;
import com.evvelin.xcertplay.AdbGrants;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.FontLoader;
import com.evvelin.xcertplay.CarScreenSwitchTask;
import com.evvelin.xcertplay.ActivityActions;
import com.evvelin.xcertplay.ClickAction;
import com.evvelin.xcertplay.SettingsActionTask;
import com.evvelin.xcertplay.CopyTextAction;
import com.evvelin.xcertplay.DialogAction;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.DriverLog;
import com.evvelin.xcertplay.GrantAttempt;
import com.evvelin.xcertplay.GrantListener;
import com.evvelin.xcertplay.VerifyResult;
import com.evvelin.xcertplay.GrantResultTask;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.IconId;
import com.evvelin.xcertplay.Palette;
import com.evvelin.xcertplay.TaskRunnable;
import com.evvelin.xcertplay.SessionTracker;
import com.evvelin.xcertplay.SavedReport;
import com.evvelin.xcertplay.PermissionKind;
import com.evvelin.xcertplay.DialogClickHandler2;
import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.ViewHelpers;
import com.evvelin.xcertplay.UiSupport;
import com.evvelin.xcertplay.WallpaperVariant;
import com.evvelin.xcertplay.HomeBackgroundStore;
import com.evvelin.xcertplay.WifiDriverInstaller;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.ultra.PlaygroundScreens;
import com.evvelin.xcertplay.airplay.vehiclestate.LocationFix;
import com.evvelin.xcertplay.fisker.Change;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.JoinedNetwork;
import com.evvelin.xcertplay.fisker.ProcessRestart;
import com.evvelin.xcertplay.fisker.RestartResult;
import com.evvelin.xcertplay.fisker.DataKind;
import com.evvelin.xcertplay.fisker.ServiceRestarter;
import com.evvelin.xcertplay.fisker.WifiKitInstaller;
import com.evvelin.xcertplay.fisker.WifiLinkParser;
import com.evvelin.xcertplay.fisker.WifiWatch;
import com.evvelin.xcertplay.hud.AmbientLightSession;
import com.evvelin.xcertplay.hud.Snapshot;
import com.evvelin.xcertplay.hud.BydAmbientLightTool;
import com.evvelin.xcertplay.media.DecodeSource;
import com.evvelin.xcertplay.media.VideoDecoderStuck;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.AudioAnalysisResult;
import com.evvelin.xcertplay.network.DnsPacketCodec;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runnable that performs one of several background jobs, selected by {@code kind}. */
public final class DispatchTask2 implements Runnable {
    /**
     * Picks the branch in run. Each constructor fixes it or takes it from the caller, and any
     * value outside 0 to 14 falls through to the idle-exit watchdog branch.
     */
    public final int kind;
    /**
     * Holds a String in kinds 0, 1, 5, 7, 11, 12 and 13 (section label, call name, URL, file name,
     * command or activity class). In the other kinds it holds a context, activity, database,
     * history tracker or the watchdog's AtomicLong. A wrong type only fails as a
     * ClassCastException once run reaches the cast.
     */
    public final Object first;
    /**
     * Second input slot, cast per kind: a task, lifecycle, work id, Handler, restart target,
     * activity, image Uri, context, network or the watchdog's lock object.
     */
    public final Object second;
    /**
     * Third input slot, cast per kind. It may legitimately be null in kind 14 (no WifiInfo yet),
     * where the code queries the system instead.
     */
    public final Object third;
    /**
     * Fourth input slot, usually the callback, button, completer or destination that receives the
     * result. In kind 14 it is the LinkProperties used to collect addresses and routes, and it may
     * be null.
     */
    public final Object fourth;

    /**
     * Builds the Wi-Fi tracking job (kind 14). Either the WifiInfo or the LinkProperties may be
     * null because recordWifiChange falls back to WifiManager, a root query or empty lists.
     */
    public DispatchTask2(Context context, Network network, WifiInfo wifiInfo, LinkProperties linkProperties) {
        kind = 14;
        this.first = context;
        this.second = network;
        third = wifiInfo;
        this.fourth = linkProperties;
    }

    /** Resolves SSID, BSSID and a hotspot label for a Wi-Fi network and logs when it is joined or changes. */
    private final void recordWifiChange() {
        // Unpacks the kind 14 slots. previous is the entry this method stored the last time it ran
        // for the same Network, so the first call for a network sees null.
        Context context = (Context) this.first;
        Network network = (Network) this.second;
        WifiInfo wifiInfo = (WifiInfo) third;
        LinkProperties linkProperties = (LinkProperties) this.fourth;
        JoinedNetwork previous = (JoinedNetwork) WifiWatch.networks.get(network);
        String label = null;
        String currentBssid;
        // Computes the current BSSID in lower case under Locale.ROOT so comparisons against the
        // stored entry do not depend on the device locale.
        if (wifiInfo != null) {
            String bssid = wifiInfo.getBSSID();
            if (bssid != null) {
                Locale locale = Locale.ROOT;
                currentBssid = AndroidUtils.toLowerCaseIn(locale, bssid, locale);
                // This fixed all-zero-style BSSID is treated as no BSSID at all, so it can never
                // count as a move to another access point.
                if (currentBssid.equals("02:00:00:00:00:00")) {
                    currentBssid = null;
                }
            } else {
                currentBssid = null;
            }
        } else {
            currentBssid = null;
        }
        // Does the expensive work only for a network not yet recorded, or when a known, non-null
        // BSSID differs from the stored one. A repeat callback for the same access point, or one
        // with no readable BSSID, leaves the stored entry and the log untouched.
        if (previous == null || currentBssid != null && !currentBssid.equals(previous.bssid)) {
            // Shared empty fallback, iterated in place of missing address or route lists so the
            // loops below need no null checks.
            Iterable emptyList = EmptyIterable.EMPTY;
            // With no WifiInfo from the caller, asks WifiManager directly. Both a missing service
            // and a thrown exception end as a null WifiInfo rather than aborting the update.
            if (wifiInfo == null) {
                Object connectionInfo;
                try {
                    WifiManager wifiManager = context.getSystemService(WifiManager.class);
                    if (wifiManager != null) {
                        connectionInfo = wifiManager.getConnectionInfo();
                    } else {
                        connectionInfo = null;
                    }
                } catch (Throwable e) {
                    connectionInfo = new FailureResult(e);
                }
                wifiInfo = (WifiInfo) (connectionInfo instanceof FailureResult ? null : connectionInfo);
            }
            String rawSsid;
            String ssid;
            // The SSID is unquoted and then discarded when blank or equal to the placeholder text.
            // For example "\"Garage\"" becomes Garage, while "\"\"" becomes blank and so null.
            if (wifiInfo == null || (rawSsid = wifiInfo.getSSID()) == null
                    || StringsKt.isBlank(ssid = StringsKt.removeSurrounding(rawSsid, "\"", "\""))
                    || ssid.equals("<unknown ssid>")) {
                ssid = null;
            }
            String bssid;
            // Re-reads the BSSID from the possibly newly fetched WifiInfo, applying the same
            // lower-casing and placeholder rule as above.
            if (wifiInfo != null) {
                String rawBssid = wifiInfo.getBSSID();
                if (rawBssid != null) {
                    Locale locale = Locale.ROOT;
                    bssid = AndroidUtils.toLowerCaseIn(locale, rawBssid, locale);
                    if (bssid.equals("02:00:00:00:00:00")) {
                        bssid = null;
                    }
                } else {
                    bssid = null;
                }
            } else {
                bssid = null;
            }
            // Only when the SSID or the BSSID is still unknown does it run the iw link query as
            // root, with a 5000 ms timeout. A null result (no root or a failure) becomes an empty
            // string, so the parsers below simply find nothing.
            if (bssid == null || ssid == null) {
                String linkInfo = FiskerSupport.runRootCommand(5000L, "iw dev wlan0 link 2>/dev/null; true");
                if (linkInfo == null) {
                    linkInfo = "";
                }
                // Fills in only the values that are still missing. A value already read from
                // WifiInfo is never overwritten by the command output.
                if (bssid == null) {
                    bssid = WifiLinkParser.parseConnectedBssid(linkInfo);
                }
                if (ssid == null) {
                    // Multiline regex that takes the rest of the first line starting with optional
                    // spaces and "SSID:". For a line "\tSSID: Garage " the trimmed result is
                    // Garage.
                    Pattern pattern = Pattern.compile("(?m)^\\s*SSID:\\s*(.+)$");
                    Matcher matcher = pattern.matcher(linkInfo);
                    MatchResultHolder match = RegexKt.find(matcher, 0, linkInfo);
                    if (match != null) {
                        String group = (String) match.groupValues().get(1);
                        if (group != null) {
                            ssid = StringsKt.trim(group).toString();
                        } else {
                            ssid = null;
                        }
                    } else {
                        ssid = null;
                    }
                }
            }
            // Collects IPv4 addresses with their prefix lengths as pairs and skips IPv6 entries.
            // Missing LinkProperties yields an empty list, not an error.
            Iterable linkAddresses;
            if (linkProperties != null) {
                linkAddresses = linkProperties.getLinkAddresses();
            } else {
                linkAddresses = null;
            }
            Iterable addressSource = linkAddresses == null ? emptyList : linkAddresses;
            ArrayList addresses = new ArrayList<>();
            for (LinkAddress linkAddress : (Iterable<LinkAddress>) addressSource) {
                InetAddress inetAddress = linkAddress.getAddress();
                Inet4Address ipv4Address;
                if (inetAddress instanceof Inet4Address) {
                    ipv4Address = (Inet4Address) inetAddress;
                } else {
                    ipv4Address = null;
                }
                String hostAddress;
                Pair3 addressWithPrefix;
                if (ipv4Address != null && (hostAddress = ipv4Address.getHostAddress()) != null) {
                    Integer prefixLength = linkAddress.getPrefixLength();
                    addressWithPrefix = new Pair3(hostAddress, prefixLength);
                } else {
                    addressWithPrefix = null;
                }
                if (addressWithPrefix != null) {
                    addresses.add(addressWithPrefix);
                }
            }
            // Collects IPv4 gateway addresses from the routes the same way. Routes with no gateway
            // or an IPv6 gateway are skipped.
            Iterable routes;
            if (linkProperties != null) {
                routes = linkProperties.getRoutes();
            } else {
                routes = null;
            }
            Iterable routeSource = routes != null ? routes : emptyList;
            ArrayList gateways = new ArrayList<>();
            for (RouteInfo route : (Iterable<RouteInfo>) routeSource) {
                InetAddress gateway = route.getGateway();
                Inet4Address ipv4Gateway;
                if (gateway instanceof Inet4Address) {
                    ipv4Gateway = (Inet4Address) gateway;
                } else {
                    ipv4Gateway = null;
                }
                String hostAddress;
                if (ipv4Gateway != null) {
                    hostAddress = ipv4Gateway.getHostAddress();
                } else {
                    hostAddress = null;
                }
                if (hostAddress != null) {
                    gateways.add(hostAddress);
                }
            }
            String owner;
            // The owner lookup runs only with a known BSSID. A lookup that throws is treated
            // exactly like no owner.
            if (bssid != null) {
                Object lookedUp;
                try {
                    lookedUp = WifiWatch.ownerLookup.lookup(bssid);
                } catch (Throwable e) {
                    lookedUp = new FailureResult(e);
                }
                owner = (String) (lookedUp instanceof FailureResult ? null : lookedUp);
            } else {
                owner = null;
            }
            // The subnet check uses the collected addresses and gateways. A non-blank owner takes
            // priority, so the fixed hotspot label is used only when no owner name exists and the
            // check passes. Otherwise the label stays null.
            boolean iphoneSubnet = WifiLinkParser.isIphoneSubnet(addresses, gateways);
            if (owner != null && !StringsKt.isBlank(owner)) {
                label = owner.concat("'s hotspot");
            } else if (iphoneSubnet) {
                label = "an iPhone's hotspot";
            }
            // The new entry is stored before logging, so the next callback compares against this
            // SSID and BSSID even if one of them is null.
            JoinedNetwork joined = new JoinedNetwork(ssid, bssid, label);
            WifiWatch.networks.put(network, joined);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // A first sighting within 3000 ms of WifiWatch.startedAt counts as the state at
            // startup. For example, startedAt 10000 and now 12500 gives 2500, so the line is
            // reworded from "joined" to "on", tagged " (at start)" and lastChange is left alone.
            if (previous == null && elapsedRealtime - WifiWatch.startedAt < 3000L) {
                WifiWatch.log(StringsKt.replace(WifiWatch.describe(joined,
                        WifiWatch.extraInfo.value()), "Wi-Fi: joined", "Wi-Fi: on")
                        .concat(" (at start)"));
            } else if (previous == null) {
                String change = "joined ".concat(label == null ? "Wi-Fi" : label);
                WifiWatch.lastChange = new Change(elapsedRealtime, change);
                WifiWatch.log(WifiWatch.describe(joined, WifiWatch.extraInfo.value()));
            } else if (!ContentEquality.areEqual(previous.bssid, bssid) && bssid != null) {
                WifiWatch.lastChange = new Change(elapsedRealtime, "moved to another access point");
                WifiWatch.log("Wi-Fi: another access point bssid=" + bssid
                        + WifiWatch.formatExtra(WifiWatch.extraInfo.value()));
            }
        }
    }

    /**
     * Dispatches on kind inside one try block. The locals ok, failureDetail and decoderState are
     * declared once for all branches and are used by kinds 10 and 13, 13, and 4 respectively.
     */
    @Override
    public final void run() {
        try {
            int kind = this.kind;
            boolean ok = true;
            String failureDetail = null;
            int decoderState = 0;
            switch (kind) {
                case 0:
                    {
                        String sectionLabel = (String) this.first;
                        Task task = (Task) this.second;
                        OperationState state = (OperationState) third;
                        FutureCompleter completer = (FutureCompleter) this.fourth;
                        // Reads the tracing flag once so beginSection and endSection are only
                        // called as a pair, even if tracing is toggled while the task runs.
                        boolean tracing = ListUtil.isTraceEnabled();
                        try {
                            if (tracing) {
                                Trace.beginSection(ListUtil.sectionName(sectionLabel));
                            }
                            try {
                                // On success both the state and the future receive the same
                                // success singleton. On any throwable the state gets a
                                // FailureResult and the future is completed exceptionally, so
                                // waiters are never left pending.
                                task.invoke();
                                OperationOutcome success = OperationSuccess.INSTANCE;
                                state.setState(success);
                                completer.set(success);
                            } catch (Throwable e) {
                                state.setState(new FailureResult(e));
                                completer.setException(e);
                            }
                        } finally {
                            if (tracing) {
                                Trace.endSection();
                            }
                        }
                        return;
                    }
                case 1:
                    {
                        HostLifecycle lifecycle = (HostLifecycle) this.second;
                        IOnDoneCallback callback = (IOnDoneCallback) third;
                        String callName = (String) this.first;
                        RemoteCall call = (RemoteCall) this.fourth;
                        // Dispatches the call only when the lifecycle is at least CREATED. A null
                        // lifecycle or an earlier state takes the second path, which reports an
                        // IllegalStateException naming the call to the callback instead.
                        if (lifecycle != null
                                && ((HostLifecycleRegistry) lifecycle).state.compareTo(LifecycleState.CREATED) >= 0) {
                            androidx.car.app.utils.f.c(callback, callName, call);
                        } else {
                            androidx.car.app.utils.f.f(callback, callName,
                                    new IllegalStateException("Lifecycle is not at least created when dispatching " + call));
                        }
                        return;
                    }
                case 2:
                    {
                        WorkDatabase database = (WorkDatabase) this.first;
                        WorkId workId = (WorkId) this.second;
                        List schedulers = (List) third;
                        WorkConfiguration configuration = (WorkConfiguration) this.fourth;
                        // Runs the check built by WorkSpecDatabaseTask with id 12 on the DAO
                        // connection for this work spec. When it returns false, every scheduler
                        // cancels the id before the schedulers are run again, so a stale schedule
                        // is not left next to the new one.
                        WorkDao dao = database.w();
                        String workSpecId = workId.workSpecId;
                        if (!(Boolean) new WorkSpecDatabaseTask(workSpecId, 12).invoke(dao.connection)) {
                            for (WorkScheduler scheduler : (List<WorkScheduler>) schedulers) {
                                scheduler.cancel(workId.workSpecId);
                            }
                            SchedulerRunner.schedule(configuration, database, schedulers);
                        }
                        return;
                    }
                case 3:
                    {
                        SessionTracker history = (SessionTracker) this.first;
                        Handler handler = (Handler) this.second;
                        UnaryFunction onMessage = (UnaryFunction) third;
                        UnaryFunction onDone = (UnaryFunction) this.fourth;
                        // startedAt marks the whole restart, so the 45 s budget below also covers
                        // the time spent in the root command itself.
                        long startedAt = SystemClock.elapsedRealtime();
                        handler.post(new CarScreenSwitchTask(onMessage,
                                "Bluetooth restart: cmd bluetooth_manager disable, then enable", 0));
                        Long adapterOnAfter;
                        restart: {
                            // The shell script disables Bluetooth, then polls the bluetooth_on
                            // setting up to 20 times at 0.5 s until it reads 0, waits 1 s and
                            // enables again. The 20000 ms timeout is on the whole command, and a
                            // null result means it could not run as root.
                            if (FiskerSupport.runRootCommand(20000L,
                                    "cmd bluetooth_manager disable; i=0; while [ $i -lt 20 ] && [ \"$(settings get global bluetooth_on)\" != 0 ]; do sleep 0.5; i=$((i+1)); done; sleep 1; cmd bluetooth_manager enable; echo ok")
                                    != null) {
                                // Polls the adapter every 250 ms. An exception while reading it
                                // counts as not enabled, so a transient error only delays success
                                // instead of ending the loop.
                                while (SystemClock.elapsedRealtime() - startedAt < 45000L) {
                                    Object enabled;
                                    try {
                                        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                                        enabled = defaultAdapter != null && defaultAdapter.isEnabled();
                                    } catch (Throwable e) {
                                        enabled = new FailureResult(e);
                                    }
                                    Boolean fallback = Boolean.FALSE;
                                    if (enabled instanceof FailureResult) {
                                        enabled = fallback;
                                    }
                                    if ((Boolean) enabled) {
                                        // Reports the elapsed time from startedAt. For example,
                                        // startedAt 1000 and the adapter seen on at 7300 gives
                                        // "adapter on after 6300 ms".
                                        long elapsed = SystemClock.elapsedRealtime() - startedAt;
                                        String message = LogFormat.concatLong(elapsed, "Bluetooth restart: adapter on after ", " ms");
                                        handler.post(new CarScreenSwitchTask(onMessage, message, 0));
                                        adapterOnAfter = elapsed;
                                        break restart;
                                    }
                                    Thread.sleep(250L);
                                }
                                handler.post(new CarScreenSwitchTask(onMessage, "Bluetooth restart: adapter not on after 45 s",
                                        0));
                            } else {
                                handler.post(new CarScreenSwitchTask(onMessage, "Bluetooth restart: refused (no root)", 0));
                            }
                            // Reached on refusal or timeout, leaving adapterOnAfter null so
                            // nothing is stored and the follow-up task receives null.
                            adapterOnAfter = null;
                        }
                        // Appends the new duration to the stored list and keeps only the last 7
                        // before saving them comma-joined under "times". With 7 stored values, the
                        // oldest is dropped. commit writes synchronously, which is acceptable on
                        // this background thread.
                        if (adapterOnAfter != null) {
                            ((SharedPreferences) history.second).edit()
                                    .putString("times", Collections2.joinToString(Collections2.takeLast(7,
                                            Collections2.plus(history.loadTimes(), adapterOnAfter)), ",", null, null, null, 62))
                                    .commit();
                        }
                        // Resets the shared counter under the same object lock its other users are
                        // expected to take, so the reset is not interleaved with an update.
                        synchronized (DnsPacketCodec.INSTANCE) {
                            DnsPacketCodec.counter = 0;
                        }
                        // Always posts the follow-up, on success and failure alike, so the
                        // caller's completion callback runs even when the restart failed.
                        handler.post(new DispatchTask(onMessage, adapterOnAfter, onDone, 15));
                        return;
                    }
                case 4:
                    {
                        CarPlayHostActivity activity = (CarPlayHostActivity) this.first;
                        DataKind target = (DataKind) this.second;
                        MediaPipeline decodeSource = (MediaPipeline) third;
                        VideoDecoderStuck mediaTarget = (VideoDecoderStuck) this.fourth;
                        Object restarted;
                        try {
                            // A thrown restart becomes a RestartResult marked unsuccessful with no
                            // processes, so the code below can read result.processes without a
                            // null check.
                            restarted = ServiceRestarter.restart(target);
                        } catch (Throwable e) {
                            restarted = new FailureResult(e);
                        }
                        RestartResult result = (RestartResult) (ResultUnwrap.exceptionOrNull(restarted) != null
                                ? new RestartResult(target, false, EmptyIterable.EMPTY) : restarted);
                        List processes = result.processes;
                        softwareCodec: {
                            // Scans the restarted process names for "swcodec", case-sensitively.
                            // The labelled break skips decoder renewal when no name matches, which
                            // includes an empty list.
                            if (!processes.isEmpty()) {
                                Iterator iterator = processes.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break softwareCodec;
                                    }
                                } while (!StringsKt.contains(((ProcessRestart) iterator.next()).name, "swcodec",
                                        false));
                                Object state;
                                try {
                                    // Renews audio decoders only after a matching process
                                    // restarted. A thrown renewal yields 0, the same value
                                    // decoderState has when renewal is skipped.
                                    state = decodeSource.renewAudioDecoders();
                                } catch (Throwable e) {
                                    state = new FailureResult(e);
                                }
                                Integer fallback = 0;
                                decoderState = ((Number) (state instanceof FailureResult ? fallback : state)).intValue();
                            }
                        }
                        // Hands the restart result and decoder state to the UI handler so the
                        // session task updates views on the main thread.
                        activity.uiHandler.post(new SessionTask(activity, decodeSource, mediaTarget, result, decoderState, 2));
                        return;
                    }
                case 5:
                    {
                        Activity activity = (CarPlayHostActivity) this.second;
                        AirPlaySession2 session = (AirPlaySession2) third;
                        String url = (String) this.first;
                        LocationFix vehicleState = (LocationFix) this.fourth;
                        Object sent;
                        try {
                            // Builds the request as ordered maps: {"type": "requestUI", "params":
                            // {"url": url}}. linkedMapOf keeps the insertion order, so type is
                            // serialized before params.
                            Pair3 type = new Pair3("type", "requestUI");
                            LinkedHashMap params = Collections2.linkedMapOf(new Pair3("url", url));
                            sent = session.sendRequest(Collections2.linkedMapOf(type, new Pair3("params", params)));
                        } catch (Throwable e) {
                            sent = new FailureResult(e);
                        }
                        Boolean fallback = Boolean.FALSE;
                        // A failed send, whether thrown or returning false, gives opened false.
                        // The UI task receives the same URL either way and can tell the two
                        // outcomes apart only through this flag.
                        boolean opened = (Boolean) (sent instanceof FailureResult ? fallback : sent);
                        activity.runOnUiThread(new TaskRunnable(activity, vehicleState, url, opened, 1));
                        return;
                    }
                case 6:
                    {
                        SettingsActivity activity = (SettingsActivity) this.first;
                        SilenceProbe tester = (SilenceProbe) this.second;
                        DecodeSource config = (DecodeSource) third;
                        Button button = (Button) this.fourth;
                        String emptySuffix = "";
                        Object tested;
                        try {
                            // The microphone probe runs here, off the UI thread. A thrown probe
                            // becomes a null result, and the log line is skipped.
                            tested = tester.probeMicrophone(config);
                        } catch (Throwable e) {
                            tested = new FailureResult(e);
                        }
                        AudioAnalysisResult result = (AudioAnalysisResult) (tested instanceof FailureResult ? null
                                : tested);
                        if (result != null) {
                            String source = result.source.key;
                            String device = result.device;
                            String deviceText = device == null ? "none" : device;
                            String peak = result.peakDbfs;
                            String average = result.averageDbfs;
                            String extra = result.note;
                            // Optional fields add text only when present. For example, device
                            // null, note "quiet" and no failure give "... device=none peak=P
                            // average=A (quiet)".
                            String extraText = extra != null ? LogFormat.concat(" (", extra, ")") : "";
                            String failure = result.failure;
                            String failureText = failure != null ? " failure=".concat(failure) : emptySuffix;
                            StringBuilder builder = LogFormat.startBuilder("Microphone test: source=", source, " device=", deviceText, " peak=");
                            LogFormat.appendFields(builder, peak, " average=", average, extraText);
                            Log.i("DiPlayUi", builder.append(failureText).toString());
                        }
                        // Always posts the kind 22 follow-up with the possibly null result and the
                        // button, so the UI can re-enable the button after a failed probe.
                        activity.handler.post(new DispatchTask(activity, result, button, 22));
                        return;
                    }
                case 7:
                    {
                        SettingsActivity activity = (SettingsActivity) this.second;
                        Serializable outcome = (Serializable) third;
                        Uri destination = (Uri) this.fourth;
                        String fileName = (String) this.first;
                        // Clears the saving flag before the liveness check, so a later save can
                        // start even when this dialog is never shown.
                        activity.reportSaving = false;
                        // Shows nothing once the activity is finishing or torn down, since
                        // building dialogs on a dead activity would fail.
                        if (!activity.isActivityFinishing() && !activity.isTornDown()) {
                            Button downloadButton = activity.downloadButton;
                            if (downloadButton != null) {
                                downloadButton.setEnabled(true);
                                // Re-enables the download button and rebuilds its label with the
                                // download icon, keeping the button's current text color.
                                downloadButton.setText(UiSupport.iconLabel(activity, activity.reportButtonLabel(false),
                                        IconId.DOWNLOAD.iconRes, downloadButton.getCurrentTextColor(), 22));
                            }
                            // Any non-FailureResult outcome is the pair produced by kind 11: the
                            // saved report and the report text shown or shared from the dialog
                            // buttons.
                            if (!(outcome instanceof FailureResult)) {
                                Pair3 saved = (Pair3) outcome;
                                SavedReport report = (SavedReport) saved.first;
                                String reportText = (String) saved.second;
                                AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                                        .setTitle(activity.getString(R.string.diagnostic_report_saved));
                                String message;
                                if (report.savedInApp) {
                                    message = activity.getString(R.string.diagnostic_report_saved_in_app);
                                } else {
                                    String path = report.savedPath;
                                    message = path != null ? activity.getString(R.string.diagnostic_report_saved_to_path, path)
                                            : destination == null ? LogFormat.concat("Downloads/", ActivityHolder.appFolderName(activity), "/", fileName)
                                            : activity.getString(R.string.your_report_was_saved_to_the_selected_location);
                                }
                                builder.setMessage(message)
                                        .setPositiveButton(activity.getString(R.string.view_diagnostic_report),
                                        new DialogAction(3, activity, reportText))
                                        .setNegativeButton(activity.getString(R.string.done), null)
                                        .setNeutralButton(activity.getString(R.string.share),
                                        new DialogClickHandler2(activity, report, reportText)).show();
                            } else {
                                // On failure the dialog offers to choose another location through
                                // ActivityAction 10 instead of retrying the same destination.
                                AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                                        .setTitle(activity.getString(R.string.could_not_save_the_report))
                                        .setMessage(activity.getString(R.string.check_that_storage_is_available_or_choose_another_save_loc))
                                        .setPositiveButton(activity.getString(R.string.choose_location),
                                        new ActivityAction(10, activity));
                                ActivityHolder.styleButton(builder, -2);
                                builder.setNegativeButton(activity.getString(R.string.close), null).show();
                            }
                        }
                        return;
                    }
                case 8:
                    {
                        EnumValues permissions = PermissionKind.ENTRIES;
                        SettingsActivity activity = (SettingsActivity) this.first;
                        GrantAttempt attempt = (GrantAttempt) this.second;
                        Dialog progressDialog = (AlertDialog) third;
                        VerifyResult result = (VerifyResult) this.fourth;
                        // Acts only if this result belongs to the attempt still held by the
                        // activity, that attempt is not cancelled and the activity is alive. Stale
                        // or cancelled results are dropped without touching the dialog.
                        if (activity.grantAttempt == attempt && !attempt.cancelled.get()
                                && !activity.isActivityFinishing() && !activity.isTornDown()) {
                            // Clears both references before dismissing, so the activity no longer
                            // treats this attempt or dialog as active.
                            activity.grantAttempt = null;
                            activity.grantDialog = null;
                            progressDialog.dismiss();
                            activity.refreshPermissions();
                            Map granted = result.verified;
                            AdbState status = result.access;
                            incomplete: {
                                // Success needs READY access, no failed commands, one verified
                                // entry per PermissionKind, and every verified value true. The
                                // labelled breaks jump to the help dialog on the first false
                                // value. An empty value collection counts as all granted.
                                if (status == AdbState.READY && result.commandsFailed.isEmpty() && granted.size() == permissions.count()) {
                                    Iterable values = (Iterable) granted.values();
                                    allGranted: {
                                        if (!(values instanceof Collection) || !((Collection) values).isEmpty()) {
                                            Iterator iterator = values.iterator();
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break allGranted;
                                                }
                                            } while ((Boolean) iterator.next());
                                            break incomplete;
                                        }
                                    }
                                    AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                                            .setTitle(R.string.auto_grant_success_title)
                                            .setMessage(R.string.auto_grant_success_msg);
                                    ActivityHolder.styleButton(builder, -1);
                                    builder.setPositiveButton(R.string.close, null).show();
                                    return;
                                }
                            }
                            String message;
                            // Chooses the help text by ADB state: not yet approved, pairing-only
                            // support, or any other state (including READY with a missing grant)
                            // as incomplete.
                            switch (status) {
                                case NOT_APPROVED:
                                    message = activity.getString(R.string.auto_grant_confirm_msg);
                                    break;
                                case UNSUPPORTED:
                                    message = activity.getString(R.string.adb_pairing_only);
                                    break;
                                default:
                                    message = activity.getString(R.string.auto_grant_incomplete);
                                    break;
                            }
                            LinearLayout column = activity.createSectionLayout();
                            column.setPadding(activity.dp(20), activity.dp(10), activity.dp(20), activity.dp(10));
                            TextView intro = SettingsActivity.createText(activity, message, 15, activity.palette.primaryText, 24);
                            intro.setPadding(0, 0, 0, activity.dp(12));
                            column.addView(intro);
                            String accessibilityText = activity.getString(PermissionKind.ACCESSIBILITY.isGranted(activity)
                                    ? R.string.usb_auto_confirm_status_on : R.string.btn_open_accessibility_setting);
                            // The accessibility button text shows the on status when that
                            // permission is already granted and otherwise offers to open the
                            // setting. The overlay button below follows the same pattern using
                            // Settings.canDrawOverlays.
                            column.addView(activity.createButton(accessibilityText, false, new ActivityActions(5, activity)), activity.buttonParams(0, 56));
                            String overlayText;
                            if (Settings.canDrawOverlays(activity)) {
                                overlayText = activity.getString(R.string.center_map_overlay_allowed);
                            } else {
                                overlayText = activity.getString(R.string.btn_open_overlay_setting);
                            }
                            column.addView(activity.createButton(overlayText, false, new SettingsActionTask(14, activity)), activity.buttonParams(10, 56));
                            int capacity;
                            // The LinkedHashMap keeps PermissionKind.ENTRIES order so the status
                            // lines always appear in the same order. Its initial capacity is at
                            // least 16.
                            LinkedHashMap states = new LinkedHashMap<>((capacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(permissions))) < 16 ? 16 : capacity);
                            Iterator iterator = permissions.iterator();
                            while (iterator.hasNext()) {
                                Object permission;
                                states.put(permission = iterator.next(), ((PermissionKind) permission).isGranted(activity));
                            }
                            for (Map.Entry entry : (Set<Map.Entry>) states.entrySet()) {
                                PermissionKind key = (PermissionKind) entry.getKey();
                                // Each status line pairs the permission's title with enabled or
                                // not enabled. Lines for missing permissions use the palette's
                                // danger color.
                                boolean enabled = (Boolean) entry.getValue();
                                int titleId;
                                switch (key) {
                                    case ACCESSIBILITY:
                                        titleId = R.string.usb_auto_confirm_title;
                                        break;
                                    case USAGE:
                                        titleId = R.string.center_map_auto_hide;
                                        break;
                                    case OVERLAY:
                                        titleId = R.string.btn_open_overlay_setting;
                                        break;
                                    default:
                                        // Guards against a PermissionKind with no title mapping;
                                        // reaching it does not return normally.
                                        Unreachable.noWhenBranchMatched();
                                        return;
                                }
                                String title = activity.getString(titleId);
                                String line = LogFormat.concat(title, ": ",
                                        activity.getString(enabled ? R.string.permission_enabled_ready
                                        : R.string.permission_not_enabled));
                                com.evvelin.xcertplay.DiPlayPalette colors = activity.palette;
                                column.addView(SettingsActivity.createText(activity, line, 14, enabled ? colors.primaryText : colors.danger,
                                        24));
                            }
                            String packageName = activity.getPackageName();
                            // Builds one shell command from every PermissionKind entry, each
                            // formatted by WorkSpecDatabaseTask with id 23 and this package name,
                            // joined by " && " so the first failing step stops the chain.
                            String grantCommand = Collections2.joinToString(PermissionKind.ENTRIES, " && ", null, null, new WorkSpecDatabaseTask(packageName, 23),
                                    30);
                            String hint = activity.getString(R.string.manual_grant_cmd_hint);
                            TextView hintView = SettingsActivity.createText(activity, hint, 14, activity.palette.primaryText, 24);
                            hintView.setPadding(0, activity.dp(12), 0, activity.dp(6));
                            column.addView(hintView);
                            TextView commandView = SettingsActivity.createText(activity, grantCommand, 13, activity.palette.primaryText, 24);
                            Context context = commandView.getContext();
                            Object font;
                            try {
                                // Loads the monospace font. Both a thrown load and a null result
                                // fall back to Typeface.MONOSPACE, so the command view always gets
                                // a monospaced face.
                                font = FontLoader.load(context, R.font.jetbrains_mono);
                            } catch (Throwable e) {
                                font = new FailureResult(e);
                            }
                            Typeface typeface = (Typeface) (font instanceof FailureResult ? null : font);
                            if (typeface == null) {
                                typeface = Typeface.MONOSPACE;
                            }
                            Typeface regular;
                            // On API 28 and later the weight is set to 400 explicitly. Earlier
                            // versions use Typeface.create with style 0, which is the normal
                            // style.
                            if (Build.VERSION.SDK_INT >= 28) {
                                regular = ViewHelpers.typefaceWithWeight(typeface, 400);
                            } else {
                                regular = Typeface.create(typeface, 0);
                            }
                            commandView.setTypeface(regular);
                            // Disable ligatures so the command is shown exactly as typed
                            commandView.setFontFeatureSettings("'calt' 0, 'liga' 0");
                            commandView.setTextIsSelectable(true);
                            commandView.setPadding(activity.dp(8), activity.dp(8), activity.dp(8), activity.dp(8));
                            commandView.setBackgroundColor(activity.palette.button);
                            // The copy button's label comes from a call that also receives the
                            // column and the command view, and the button copies exactly the
                            // grantCommand string that is displayed.
                            column.addView(activity.createButton(AndroidUtils.addViewAndGetString(column, commandView, activity, R.string.copy_command),
                                    false, new CopyTextAction(2, activity, grantCommand)), activity.buttonParams(8, 50));
                            AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                                    .setTitle(activity.getString(R.string.permissions_and_connection_help));
                            // Wraps the column in a ScrollView built on the themed context so a
                            // long permission list and command stay reachable on small screens.
                            ScrollView scrollView = new ScrollView(ActivityHolder.themedContext(activity));
                            scrollView.addView(column);
                            AlertDialog.Builder withView = builder.setView(scrollView);
                            ActivityHolder.styleButton(withView, -1);
                            withView.setPositiveButton(activity.getString(R.string.close),
                                    new ActivityAction(19, activity)).show();
                        }
                        return;
                    }
                case 9:
                    {
                        Context context = (Context) this.first;
                        Uri imageUri = (Uri) this.second;
                        WallpaperVariant slot = (WallpaperVariant) third;
                        SettingsActivity activity = (SettingsActivity) this.fourth;
                        HomeBackgroundStore store = HomeBackgroundStore.INSTANCE;
                        Object saved;
                        try {
                            // A null bitmap is turned into an exception so it follows the same
                            // failure path as a thrown decode.
                            Bitmap bitmap = store.decodeFromUri(context, imageUri);
                            if (bitmap == null) {
                                throw new IllegalStateException("unreadable image");
                            }
                            try {
                                saved = store.saveBitmapAsWebp(context, bitmap, slot);
                            } finally {
                                // Recycles the decoded bitmap in a finally block so its memory is
                                // freed whether or not the WebP save succeeds.
                                bitmap.recycle();
                            }
                        } catch (Throwable e) {
                            saved = new FailureResult(e);
                        }
                        Throwable error = ResultUnwrap.exceptionOrNull(saved);
                        if (error != null) {
                            // Logs only the exception's class name, not its message.
                            Log.w("DiPlayUi", "home wallpaper not saved: ".concat(error.getClass().getSimpleName()));
                        }
                        // Notifies the activity only after a successful save, so a failed import
                        // leaves the previous wallpaper shown.
                        if (error == null) activity.runOnUi(activity::notifyWallpaperChanged);
                        return;
                    }
                case 10:
                    {
                        SettingsActivity activity = (SettingsActivity) this.first;
                        Context context = (Context) this.second;
                        List checks = (List) third;
                        GrantListener listener = (GrantListener) this.fourth;
                        // The state holder starts as UNREACHABLE so that, if grant throws before
                        // returning, the UI task still receives a defined state.
                        ScreenState status = new ScreenState();
                        status.value = AdbState.UNREACHABLE;
                        Object granted;
                        try {
                            allChecked: {
                                // Assigns the grant's returned state into the holder before
                                // comparing. ok stays true only for READY with every requested
                                // check granted afterwards. READY with an empty list also counts
                                // as success.
                                if ((status.value = AdbGrants.grant(context, checks, null, 12))
                                        == AdbState.READY) {
                                    if (!checks.isEmpty()) {
                                        Iterator iterator = checks.iterator();
                                        do {
                                            if (!iterator.hasNext()) {
                                                break allChecked;
                                            }
                                        } while (((PermissionKind) iterator.next()).isGranted(context));
                                        ok = false;
                                    }
                                } else {
                                    ok = false;
                                }
                            }
                            granted = ok;
                        } catch (Throwable e) {
                            granted = new FailureResult(e);
                        }
                        Boolean fallback = Boolean.FALSE;
                        // A thrown grant or check gives false. The result, the checks, the state
                        // holder and the listener are then handed to the UI thread together.
                        boolean grantedAll = (Boolean) (granted instanceof FailureResult ? fallback : granted);
                        activity.runOnUi(new GrantResultTask(activity, grantedAll, checks, status, listener));
                        return;
                    }
                case 11:
                    {
                        SettingsActivity activity = (SettingsActivity) this.second;
                        Context context = (Context) third;
                        Uri destination = (Uri) this.fourth;
                        String fileName = (String) this.first;
                        Object outcome;
                        saved: {
                            Throwable error;
                            failed: {
                                String reportText;
                                SavedReport report;
                                written: {
                                    BufferedWriter writer;
                                    try {
                                        // Reads the debug report first, so a failure there skips
                                        // both save targets and goes straight to the failure
                                        // outcome.
                                        reportText = activity.readDebugInfo(context);
                                        // Without a destination Uri the report is saved to
                                        // Downloads through UiSupport and skips the stream writing
                                        // below.
                                        if (destination == null) {
                                            report = UiSupport.saveToDownloads(context, fileName, reportText);
                                            break written;
                                        }
                                        ContentResolver contentResolver = context.getContentResolver();
                                        // Opens the chosen document in "wt" mode so existing
                                        // content is truncated rather than partly overwritten. A
                                        // null stream is turned into an IOException so it becomes
                                        // a failure outcome.
                                        OutputStream stream = contentResolver.openOutputStream(destination, "wt");
                                        if (stream == null) {
                                            throw new IOException("Report destination is unavailable");
                                        }
                                        // Writes UTF-8 through an 8192-character buffer. Nothing
                                        // reaches the stream until close flushes it, which is why
                                        // a close failure is also treated as a save failure.
                                        OutputStreamWriter streamWriter = new OutputStreamWriter(stream, Charsets.UTF_8);
                                        writer = new BufferedWriter(streamWriter, 8192);
                                    } catch (Throwable e) {
                                        error = e;
                                        break failed;
                                    }
                                    try {
                                        writer.write(reportText);
                                    } catch (Throwable e) {
                                        // On a write failure the writer is closed with the
                                        // original exception passed along, and that write
                                        // exception (or whatever the close throws) becomes the
                                        // recorded error.
                                        try {
                                            throw e;
                                        } catch (Throwable rethrown) {
                                            try {
                                                Closeables.closeFinally(writer, e);
                                                throw rethrown;
                                            } catch (Throwable closeError) {
                                                error = closeError;
                                                break failed;
                                            }
                                        }
                                    }
                                    try {
                                        writer.close();
                                        // The report record is created only after a successful
                                        // close, so success always means the whole text was
                                        // flushed.
                                        report = new SavedReport(destination, null, 6);
                                    } catch (Throwable e) {
                                        error = e;
                                        break failed;
                                    }
                                }
                                try {
                                    outcome = new Pair3(report, reportText);
                                    break saved;
                                } catch (Throwable e) {
                                    error = e;
                                }
                            }
                            outcome = new FailureResult(error);
                        }
                        // Posts a kind 7 instance with the same file name and destination,
                        // whatever the outcome, so the download button is re-enabled and the
                        // matching dialog is shown.
                        activity.runOnUi(new DispatchTask2(activity, outcome, destination, fileName, 7));
                        return;
                    }
                case 12:
                    {
                        Context context = (Context) this.second;
                        String command = (String) this.first;
                        CarPlayHostActivity activity = (CarPlayHostActivity) third;
                        DispatchLambda callback = (DispatchLambda) this.fourth;
                        // Ensures the app context is available before running the root command,
                        // which has a 60000 ms timeout.
                        FiskerSupport.ensureAppContext(context);
                        String output = FiskerSupport.runRootCommand(60000L, command);
                        // Splits the output into the marked exit code and the remaining text, so
                        // the log line shows rc=<code> followed by the cleaned output.
                        Integer exitCode = WifiKitInstaller.parseMarkedNumber(output);
                        String cleanedOutput = WifiKitInstaller.stripMarkedLines(output);
                        DriverLog.log(context, "ctl.sh stock rc=" + exitCode + ": " + cleanedOutput);
                        // Refreshes the driver status and clears trialPending before posting, so
                        // the UI task sees the state after the script finished.
                        WifiDriverInstaller.refreshStatus(context);
                        WifiDriverInstaller.trialPending = false;
                        WifiDriverInstaller.mainHandler.post(new StockResultTask(activity, callback, exitCode, cleanedOutput, context, 5));
                        return;
                    }
                case 13:
                    {
                        Context context = (Context) this.second;
                        Map extras = (Map) third;
                        String activityClass = (String) this.first;
                        UnaryFunction onResult = (UnaryFunction) this.fourth;
                        FiskerSupport.ensureAppContext(context);
                        // Each extra entry is formatted by PlaygroundScreens with id 22, and the
                        // results are joined with single spaces and appended after the component
                        // name and fixed flags.
                        String extraArgs = Collections2.joinToString((Iterable) extras.entrySet(), " ", null, null,
                                new PlaygroundScreens(22), 30);
                        String output = FiskerSupport.runRootCommand(10000L,
                                LogFormat.startBuilder("am start -n ", context.getPackageName(), "/", activityClass, " -f 0x34000000 ").append(extraArgs)
                                .toString());
                        // No output (the root command failed or timed out) or any "Error" text,
                        // matched ignoring case, marks the launch as failed.
                        if (output == null || StringsKt.contains(output, "Error", true)) {
                            ok = false;
                        }
                        String message;
                        if (ok) {
                            message = "opened CoastPlay with root";
                        } else {
                            if (output != null) {
                                // Keeps at most the first 120 characters of the trimmed output so
                                // a long error stays readable in one log line.
                                String trimmed = StringsKt.trim(output).toString();
                                if (trimmed != null) {
                                    failureDetail = StringsKt.take(120, trimmed);
                                }
                            }
                            message = LogFormat.concat("root launch failed: ", failureDetail);
                        }
                        Log.i("CarPlay-Fisker-BtCar", message);
                        // The callback is called directly on this worker thread, not posted, so it
                        // must not touch views itself.
                        onResult.invoke(ok);
                        return;
                    }
                case 14:
                    recordWifiChange();
                    return;
                default:
                    {
                        // Exits after 15 s without an update, restoring the ambient light snapshot first
                        AtomicLong lastUpdate = (AtomicLong) this.first;
                        Object lock = this.second;
                        AtomicReference pendingSnapshot = (AtomicReference) third;
                        AmbientLightSession session = (AmbientLightSession) this.fourth;
                        // 15000000000 ns is 15 s. If the last update was 10 s ago, 10e9 is below
                        // the limit and the branch returns at once. The check is repeated under
                        // the lock so two concurrent runs cannot both restore.
                        if (System.nanoTime() - lastUpdate.get() > 15000000000L) {
                            synchronized (lock) {
                                if (System.nanoTime() - lastUpdate.get() > 15000000000L) {
                                    Snapshot snapshot = (Snapshot) pendingSnapshot.get();
                                    // With no snapshot to restore, the process exits immediately.
                                    if (snapshot == null) {
                                        System.exit(0);
                                    }
                                    // A snapshot with no session leaves everything unchanged, so a
                                    // later run checks again.
                                    if (snapshot != null && session != null) {
                                        Object restored;
                                        try {
                                            BydAmbientLightTool.restoreSnapshot(session, snapshot);
                                            restored = Boolean.TRUE;
                                        } catch (Throwable e) {
                                            restored = new FailureResult(e);
                                        }
                                        Boolean fallback = Boolean.FALSE;
                                        if ((Boolean) (restored instanceof FailureResult ? fallback : restored)) {
                                            // Clears the pending snapshot only while it still
                                            // holds this snapshot. A newer snapshot stored
                                            // meanwhile is left in place, then the process exits.
                                            while (!pendingSnapshot.compareAndSet(snapshot, null) && pendingSnapshot.get() == snapshot) {}
                                            System.exit(0);
                                        } else {
                                            // On a failed restore the snapshot stays pending, so
                                            // the next scheduled run retries the restore before
                                            // exiting.
                                            System.err.println("ambient lease restore failed; retaining snapshot and retrying");
                                        }
                                    }
                                }
                            }
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, including checked exceptions such as
            // InterruptedException from Thread.sleep, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the traced-task job (kind 0). The section label goes to first, and the task, state
     * and completer fill the remaining slots in order. The tracer argument is not stored.
     */
    public DispatchTask2(SectionTracer tracer, String sectionLabel, Task task, OperationState state, FutureCompleter completer) {
        kind = 0;
        this.first = sectionLabel;
        this.second = task;
        third = state;
        this.fourth = completer;
    }

    /**
     * Builds the root script job (kind 12). The command goes to first and the context to second,
     * matching the order in which that branch reads them.
     */
    public DispatchTask2(Context context, String command, CarPlayHostActivity activity, DispatchLambda callback) {
        kind = 12;
        this.second = context;
        this.first = command;
        third = activity;
        this.fourth = callback;
    }

    /**
     * Builds the report jobs. The file name goes to first and the activity to second, which is the
     * layout kinds 7 and 11 read. The outcome is null when kind 11 is created and is filled with
     * the save result in the kind 7 instance.
     */
    public DispatchTask2(SettingsActivity activity, Object outcome, Uri uri, String fileName, int kind) {
        this.kind = kind;
        second = activity;
        third = outcome;
        fourth = uri;
        first = fileName;
    }

    /**
     * General constructor that stores the four values in slot order with a caller-chosen kind.
     */
    public DispatchTask2(Object firstValue, Object secondValue, Object thirdValue, Object fourthValue, int kind) {
        this.kind = kind;
        first = firstValue;
        second = secondValue;
        third = thirdValue;
        fourth = fourthValue;
    }

    /**
     * Variant whose String argument, passed third, is stored in first, while the other values fill
     * second, third and fourth in order. It matches branches such as 5 and 13 that read a String
     * from first.
     */
    public DispatchTask2(Object secondValue, Object thirdValue, String firstValue, Object fourthValue, int kind) {
        this.kind = kind;
        second = secondValue;
        third = thirdValue;
        first = firstValue;
        fourth = fourthValue;
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets a checked throwable pass without a throws
        // clause. The RuntimeException return type lets callers write throw sneakyThrow(x) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
