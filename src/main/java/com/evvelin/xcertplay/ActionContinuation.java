/*
 * Runs many small deferred steps through one Task type. Each instance holds a kind code and two
 * untyped operands, and invoke switches on the kind, casts the operands to the types that branch
 * expects, and runs that step. The steps cover quick-menu and settings screens, wheel-key
 * learning, the feedback report, background-connect cleanup, the AirPlay event channel, HUD
 * session start, instrument call info, marker-file cleanup and audio output. Results differ by
 * branch: Unit, strings, drawables, key-event results, touch targets, snapshots, probe outcomes,
 * booleans, pairs or null. The operands must match what the chosen branch casts them to, or the
 * cast throws ClassCastException.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.StreamType;
import com.evvelin.xcertplay.airplay.CipherHelper;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.fisker.ServiceControl;
import com.evvelin.xcertplay.hud.BydCarPlayCallTool;
import com.evvelin.xcertplay.hud.HudFactory;
import com.evvelin.xcertplay.hud.HudDevice;
import com.evvelin.xcertplay.hud.HudValidator;
import com.evvelin.xcertplay.hud.MarkerFiles;
import com.evvelin.xcertplay.hud.MediaToolHandle;
import com.evvelin.xcertplay.hud.ProbeOutcome;
import com.evvelin.xcertplay.hud.Snapshot;
import com.evvelin.xcertplay.hud.WorkerTask;
import com.evvelin.xcertplay.hud.SessionPhase;
import com.evvelin.xcertplay.hud.SessionState;
import com.evvelin.xcertplay.media.AudioPlayer;
import com.evvelin.xcertplay.media.AudioCapabilities;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.settings.SwitchRowResult;
import com.evvelin.xcertplay.setup.CarModel;
import com.evvelin.xcertplay.update.UpdateRelease;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import unnamed.ActionTask;
import unnamed.Charsets;
import unnamed.SequenceSource;
import unnamed.SourceIterator;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.FilteringSequence;
import unnamed.BooleanHolder;
import unnamed.LogFormat;
import unnamed.SequencesKt;
import unnamed.Logger;
import unnamed.Pair3;
import unnamed.PendingWheelKey;
import unnamed.ResultUnwrap;
import unnamed.SegmentedCipherStream;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Unit;
import unnamed.ValueHolder;
import unnamed.ValueSource;

/**
 * Implements Task so a caller can keep any of these steps as one value and run it later through
 * invoke or update. The fields are final, so the kind and the two operands are fixed once the
 * constructor returns.
 */
public final class ActionContinuation implements Task {
    /**
     * Selects the branch of invoke: 0 to 28 each have their own case, and every other value,
     * negative ones included, falls to the default branch that hands a MediaCodec to an
     * AudioPlayer.
     */
    public final int kind;
    /**
     * First operand; its expected type depends on kind, for example a CarPlayHostActivity for
     * kinds 1 and 2 or a ResolveInfo for kind 17.
     */
    public final Object first;
    /**
     * Second operand; its expected type also depends on kind, for example a MotionEvent for kind 2
     * or a PackageManager for kind 17.
     */
    public final Object second;

    /**
     * Builds the icon-loading step: kind is pinned to 17, which casts first to ResolveInfo and
     * second to PackageManager.
     */
    public ActionContinuation(ResolveInfo info, PackageManager packageManager) {
        kind = 17;
        this.first = info;
        this.second = packageManager;
    }

    /**
     * Switches the pipeline's audio to the earpiece route for a call, at most once per pipeline
     * state. It returns Unit in every case, whether or not it routed anything.
     */
    private final Object routeCallToEarpiece() {
        MediaPipeline pipeline = (MediaPipeline) this.second;
        StreamType stream = (StreamType) this.first;
        AudioManager audioManager = pipeline.audioManager;
        // The labelled block lets any failed check jump straight to the shared Unit return without
        // routing or logging.
        route: {
            if (audioManager != null) {
                String message;
                synchronized (pipeline.audioModeLock) {
                    // route only once, and only for the stream that is still active
                    if (!ContentEquality.areEqual(pipeline.audioModeOwner, stream) || pipeline.audioModeState != null
                            || pipeline.loudspeakerOn) {
                        break route;
                    }
                    // The flag is set inside the lock before routing, so a second call that gets
                    // the lock afterwards fails the loudspeakerOn check and returns without
                    // routing again.
                    pipeline.loudspeakerOn = true;
                    // The routing result is stored in audioModeState as part of building the
                    // message; the logged loudspeaker value is true exactly when
                    // routeCommunicationDevice returned a non-null state.
                    message = "Audio: call routed to the earpiece; loudspeaker="
                            + ((pipeline.audioModeState = AudioCapabilities.routeCommunicationDevice(audioManager)) != null)
                            + " stream=" + stream;
                }
                // Logging happens after the lock is released, and any throwable from the event log
                // is swallowed, so a logging failure cannot undo or interrupt the routing already
                // recorded.
                try {
                    pipeline.eventLog.value(message);
                } catch (Throwable ignored) {}
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Dispatches on kind. The locals declared first are shared by several branches: gone for kind
     * 12, none as the null result, flag for kinds 26 and 28, and index as the loop counter of kind
     * 2.
     */
    @Override
    public final Object invoke() {
        int action = kind;
        // 8 is View.GONE, the visibility kind 12 applies when none of its settings are enabled.
        int gone = 8;
        Object none = null;
        // Starts true; kind 26 clears it when the marker must be kept, and kind 28 returns it as
        // the playing value.
        boolean flag = true;
        int index = 0;
        switch (action) {
            // Removes a pipeline from a copy-on-write set, which is safe against concurrent
            // iteration of that set elsewhere; removing an absent pipeline has no effect.
            case 0:
                {
                    CopyOnWriteArraySet pipelines = (CopyOnWriteArraySet) this.first;
                    MediaPipeline pipeline = (MediaPipeline) this.second;
                    Set states = CarPlayHostActivity.giveUpStates;
                    pipelines.remove(pipeline);
                    return Unit.INSTANCE;
                }
            // Starts the app chosen in the quick menu and logs whether it opened. The result is
            // always Unit; a launch failure is only logged, with the exception's simple class
            // name.
            case 1:
                {
                    CarPlayHostActivity activity = (CarPlayHostActivity) this.first;
                    PendingAppLaunch launch = (PendingAppLaunch) this.second;
                    String label = launch.appLabel;
                    Set states = CarPlayHostActivity.giveUpStates;
                    Unit unit = Unit.INSTANCE;
                    Object outcome;
                    // Any throwable from startActivity becomes a FailureResult, and
                    // exceptionOrNull pulls the throwable back out, so both outcomes meet at a
                    // single null check.
                    try {
                        activity.startActivity(launch.intent);
                        outcome = unit;
                    } catch (Throwable e) {
                        outcome = new FailureResult(e);
                    }
                    Throwable error = ResultUnwrap.exceptionOrNull(outcome);
                    if (error == null) {
                        activity.logMessage("Quick menu: opened " + label + " from the app bar");
                    } else {
                        activity.logMessage(LogFormat.concat("Quick menu: ", label, " not opened from the app bar (",
                                error.getClass().getSimpleName(), ")"));
                    }
                    return unit;
                }
            // Hit-tests a touch against the quick menu. It returns MENU when the point lies inside
            // a visible menu or card rectangle, CARPLAY when it does not, and null when the menu
            // is not in a state to receive touches.
            case 2:
                {
                    CarPlayHostActivity activity = (CarPlayHostActivity) this.first;
                    MotionEvent event = (MotionEvent) this.second;
                    // All three conditions must hold: menu open, menu usable and no menu
                    // transition running; otherwise, or when there is no CarPlay view, the result
                    // is null.
                    if (activity.quickMenuOpen && activity.quickMenuUsable && !activity.menuTransition) {
                        SwipeAwayLayout container = activity.carPlayView;
                        if (container != null) {
                            CardStyle cardStyle = activity.cardStyle;
                            Collection cardViews;
                            if (cardStyle != null) {
                                cardViews = cardStyle.getViews();
                            } else {
                                cardViews = null;
                            }
                            Collection menuRects;
                            // A container that is not shown gives an empty rectangle list, so
                            // every touch then resolves to CARPLAY.
                            if (!container.isShown()) {
                                menuRects = EmptyIterable.INSTANCE;
                            } else {
                                List views;
                                // Without a card style, only the container's first child counts as
                                // menu area; with one, the card views are combined with the
                                // container's descendants that pass filter 29.
                                if (cardViews == null) {
                                    views = Collections2.singletonList(container.getChildAt(0));
                                } else {
                                    DescendantsWalker walker = new DescendantsWalker(container, null);
                                    SequenceSource descendants = new SequenceSource(3, walker);
                                    SwitchFunction2 filter = new SwitchFunction2(29);
                                    FilteringSequence sequence = new FilteringSequence(descendants, true, filter);
                                    // The capacity adds ten slots beyond the card views to make
                                    // room for the descendants appended after them.
                                    ArrayList combined = new ArrayList<>(cardViews.size() + 10);
                                    views = combined;
                                    combined.addAll(cardViews);
                                    SourceIterator iterator = new SourceIterator(sequence);
                                    while (iterator.hasNext()) {
                                        combined.add(iterator.next());
                                    }
                                }
                                // Passing through a set drops views that appear both among the
                                // card views and among the descendants, so each view yields at
                                // most one rectangle.
                                Iterable candidates = Collections2.toList(Collections2.toMutableSet(views));
                                ArrayList visible = new ArrayList<>();
                                for (Object candidate : candidates) {
                                    View view = (View) candidate;
                                    // Only shown views with a non-zero width and height are kept,
                                    // and only if walking up through their View parents reaches
                                    // the container; a view in another branch of the tree ends
                                    // with a null parent and is dropped.
                                    if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                                        // keep only views that sit inside the CarPlay container
                                        while (view != null) {
                                            if (view == container) {
                                                visible.add(candidate);
                                                break;
                                            }
                                            ViewParent parent = view.getParent();
                                            if (parent instanceof View) {
                                                view = (View) parent;
                                                continue;
                                            }
                                            view = null;
                                        }
                                    }
                                }
                                ArrayList rects = new ArrayList<>();
                                menuRects = rects;
                                int size = visible.size();
                                while (index < size) {
                                    Object candidate = visible.get(index);
                                    index++;
                                    View view = (View) candidate;
                                    Rect rect = new Rect();
                                    // A view whose global visible rectangle cannot be computed, or
                                    // comes out empty, adds no rectangle.
                                    if (!view.getGlobalVisibleRect(rect) || rect.isEmpty()) {
                                        rect = null;
                                    }
                                    if (rect != null) {
                                        rects.add(rect);
                                    }
                                }
                            }
                            // The touch point is truncated to whole pixels for Rect.contains; for
                            // example x = 120.7 and y = 45.2 are tested as (120, 45).
                            float x = event.getX();
                            float y = event.getY();
                            hit: {
                                if (!menuRects.isEmpty()) {
                                    Iterator iterator = menuRects.iterator();
                                    // The loop stops at the first rectangle that contains the
                                    // point and returns MENU; running out of rectangles leaves the
                                    // hit block and returns CARPLAY.
                                    do {
                                        if (!iterator.hasNext()) {
                                            break hit;
                                        }
                                    } while (!((Rect) iterator.next()).contains((int) x, (int) y));
                                    return TouchTarget.MENU;
                                }
                            }
                            return TouchTarget.CARPLAY;
                        }
                    }
                    return null;
                }
            // Returns the layout and the controller's gallery view as one list, in that order.
            case 3:
                {
                    LinearLayout layout = (LinearLayout) this.first;
                    PageController controller = (PageController) this.second;
                    Set states = CarPlayHostActivity.giveUpStates;
                    return Collections2.listOf(new ViewGroup[]{layout, controller.galleryView});
                }
            // Detaches the preference listener from the given preferences; the listener must be
            // the same instance that was registered.
            case 4:
                ((SharedPreferences) this.first).unregisterOnSharedPreferenceChangeListener(
                        (PrefChangeListener) this.second);
                return Unit.INSTANCE;
            // Posts the home-navigation action to the UI thread, wrapped as ActionTask kind 15.
            case 5:
                {
                    SettingsActivity activity = (SettingsActivity) this.first;
                    NavigateHomeAction navigateHomeAction = (NavigateHomeAction) this.second;
                    activity.runOnUi(new ActionTask(15, navigateHomeAction));
                    return Unit.INSTANCE;
                }
            // Saves the chosen car model's generation under setup_dilink_generation in the diplay
            // preferences, then refreshes the settings UI. apply writes asynchronously, but the
            // in-memory value is updated before refreshUi runs.
            case 6:
                {
                    SettingsActivity activity = (SettingsActivity) this.first;
                    CarModel carModel = (CarModel) this.second;
                    activity.getSharedPreferences("diplay", 0).edit()
                            .putString("setup_dilink_generation", carModel.generation).apply();
                    activity.refreshUi();
                    return Unit.INSTANCE;
                }
            // The release is stored before onReleaseChanged runs, so that callback already sees
            // the new pendingRelease.
            case 7:
                {
                    SettingsActivity activity = (SettingsActivity) this.first;
                    activity.pendingRelease = (UpdateRelease) this.second;
                    activity.onReleaseChanged();
                    return Unit.INSTANCE;
                }
            // Turns a switch row's checked state into the localised on or off label used by the
            // settings search.
            case 8:
                {
                    Context context = (SettingsActivity) this.first;
                    boolean checked = ((SwitchRowResult) this.second).switchView.isChecked();
                    String string = context.getString(checked ? R.string.settings_search_value_on
                            : R.string.settings_search_value_off);
                    return string;
                }
            // Posts the task to the UI thread, wrapped as ServerTask kind 3 together with the
            // activity.
            case 9:
                {
                    SettingsActivity activity = (SettingsActivity) this.first;
                    Task task = (Task) this.second;
                    activity.runOnUi(new ServerTask(3, activity, task));
                    return Unit.INSTANCE;
                }
            // The holder works as a one-shot guard: the first call flips it, clears the pending
            // dialog and refreshes the UI, and later calls with the same holder do nothing.
            case 10:
                {
                    BooleanHolder holder = (BooleanHolder) this.first;
                    SettingsActivity activity = (SettingsActivity) this.second;
                    if (!holder.value) {
                        holder.value = true;
                        activity.pendingDialog = null;
                        activity.refreshUi();
                    }
                    return Unit.INSTANCE;
                }
            // Handles a key event while the settings window is waiting to learn a steering-wheel
            // key, and reports whether the event was consumed.
            case 11:
                {
                    SettingsActivity activity = (SettingsActivity) this.first;
                    KeyEvent event = (KeyEvent) this.second;
                    // With no learn pending, every key is passed on unchanged.
                    PendingWheelKey pending = activity.pendingWheelKey;
                    if (pending != null) {
                        WheelKey wheelKey = (WheelKey) pending.key;
                        // Key code 4, KEYCODE_BACK, is never learnt; it skips all checks and is
                        // returned as PASS.
                        if (event.getKeyCode() != 4) {
                            reservedCheck: {
                                if (wheelKey == WheelKey.MEDIA_PLAY_PAUSE) {
                                    int keyCode = event.getKeyCode();
                                    // navigation and media keys cannot be learnt for play/pause
                                    if (keyCode != 3 && keyCode != 4 && keyCode != 96 && keyCode != 97 && keyCode != 126
                                            && keyCode != 127 && keyCode != 166 && keyCode != 167 && keyCode != 223
                                            && keyCode != 224 && keyCode != 327 && keyCode != 328) {
                                        reservedKey: switch (keyCode) {
                                            case 19:
                                            case 20:
                                            case 21:
                                            case 22:
                                            case 23:
                                            case 24:
                                            case 25:
                                            case 26:
                                                break;
                                            default:
                                                switch (keyCode) {
                                                    case 66:
                                                    case 79:
                                                    case 82:
                                                    case 109:
                                                    case 160:
                                                    case 164:
                                                    case 170:
                                                    case 172:
                                                    case 176:
                                                    case 178:
                                                    case 187:
                                                    case 219:
                                                    case 231:
                                                    case 304:
                                                    case 312:
                                                    case 331:
                                                    case 353:
                                                        break reservedKey;
                                                    default:
                                                        switch (keyCode) {
                                                            case 84:
                                                            case 85:
                                                            case 86:
                                                            case 87:
                                                            case 88:
                                                            case 89:
                                                            case 90:
                                                            case 91:
                                                                break reservedKey;
                                                            default:
                                                                switch (keyCode) {
                                                                    case 280:
                                                                    case 281:
                                                                    case 282:
                                                                    case 283:
                                                                        break reservedKey;
                                                                    default:
                                                                        break reservedCheck;
                                                                }
                                                        }
                                                }
                                        }
                                    }
                                    // A reserved key is consumed and a message is shown, but the
                                    // learn stays pending, so the user can press another key.
                                    AndroidUtils.showMessage(activity, R.string.wheel_media_navigation_reserved, activity, true);
                                    return KeyEventResult.CONSUME;
                                }
                            }
                            boolean enabled = false;
                            // Only the Siri and play/pause bindings can be enabled. Any other
                            // pending wheel key leaves enabled false and goes to the handleUscKey
                            // path.
                            switch (wheelKey) {
                                case SIRI:
                                    enabled = WheelMapPrefs.isSiriEnabled(activity);
                                    break;
                                case MEDIA_PLAY_PAUSE:
                                    enabled = WheelMapPrefs.isMediaPlayPauseEnabled(activity);
                                    break;
                                default:
                                    break;
                            }
                            // A key is learnt only while audio is not in use and the binding for
                            // this wheel key is enabled.
                            if (!ConnectionGate.isAudioInUse(activity) && enabled) {
                                // The timeout is cancelled and the pending learn is cleared before
                                // the binding is checked, so a later key event finds nothing
                                // pending and is passed on.
                                activity.handler.removeCallbacks(activity.keyTimeout);
                                activity.pendingWheelKey = null;
                                int keyCode = event.getKeyCode();
                                int scanCode = event.getScanCode();
                                Object deviceName;
                                // The device-name lookup is wrapped so that a throwing getDevice,
                                // like a missing device, leaves no name; the key is then recorded
                                // with "?" as its device.
                                try {
                                    InputDevice device = InputDevice.getDevice(event.getDeviceId());
                                    if (device != null) {
                                        deviceName = device.getName();
                                    } else {
                                        deviceName = null;
                                    }
                                } catch (Throwable e) {
                                    deviceName = new FailureResult(e);
                                }
                                String name = (String) (deviceName instanceof FailureResult ? null : deviceName);
                                String shownName = name == null ? "?" : name;
                                ProtocolVersion protocolVersion = new ProtocolVersion(keyCode, scanCode, shownName);
                                // If the same key code, scan code and device are already learnt
                                // for another wheel key, the new binding is refused and the
                                // onConflict handler receives that other key. Otherwise the
                                // binding is saved and onLearnt receives the recorded key.
                                WheelKey findAlternateKey = WheelMapPrefs.findAlternateKey(activity, wheelKey,
                                        protocolVersion);
                                if (findAlternateKey != null) {
                                    Log.i("DiPlay-WheelKeys",
                                            wheelKey + " key " + protocolVersion + " refused: it is the "
                                            + findAlternateKey + " key (learnt in the settings window)");
                                    ((ActionHandler) pending.onConflict).invoke(findAlternateKey);
                                } else {
                                    WheelMapPrefs.saveBinding(activity, wheelKey, protocolVersion);
                                    Log.i("DiPlay-WheelKeys",
                                            wheelKey + " key is now " + protocolVersion
                                            + " (learnt in the settings window)");
                                    ((ActionHandler) pending.onLearnt).invoke(protocolVersion);
                                }
                                return KeyEventResult.CONSUME;
                            }
                            // The key is not learnt here, so handleUscKey runs and the event is
                            // passed on.
                            activity.handleUscKey();
                            return KeyEventResult.PASS;
                        }
                    }
                    return KeyEventResult.PASS;
                }
            // Shows the layout as VISIBLE (0) when any one of climate controls, car controls or
            // car status is enabled, and as GONE when all three are off.
            case 12:
                ((LinearLayout) this.first).setVisibility(
                        com.evvelin.xcertplay.fisker.CarPlaySettings.isClimateControlsEnabled((SettingsActivity) this.second) || com.evvelin.xcertplay.fisker.CarPlaySettings.isCarControlsEnabled((SettingsActivity) this.second) || com.evvelin.xcertplay.fisker.CarPlaySettings.isCarStatusEnabled((SettingsActivity) this.second) ? 0 : gone);
                return Unit.INSTANCE;
            // Reads the current percentage from the holder, converts it to an int and formats it
            // into the settings_mode_percent string.
            case 13:
                {
                    Object[] args = new Object[1];
                    PctLabelHolder holder = (PctLabelHolder) this.first;
                    Context context = (SettingsActivity) this.second;
                    args[0] = ((Number) holder.percent.invokeSuspend()).intValue();
                    return context.getString(R.string.settings_mode_percent, args);
                }
            // Builds the feedback report: the activity's header, followed, unless disabled, by a
            // dump of every stored preference with identifiers masked and sensitive values hidden.
            // Each line of the combined text is then mapped by ValueMapper(17).
            case 14:
                {
                    Context context = (Context) this.first;
                    SettingsActivity activity = (SettingsActivity) this.second;
                    String settingsDump;
                    // When feedback_include_settings is false, the dump is empty and the report
                    // consists of the header alone; the setting counts as on when it has never
                    // been stored.
                    if (context.getSharedPreferences("diplay", 0).getBoolean("feedback_include_settings", true)) {
                        List prefixes = SensitiveKeyRules.sensitiveMarkers;
                        // Lists the app's shared_prefs directory through PrefsFileFilter(0); a
                        // null listing, for example when the directory is missing, is treated as
                        // no files.
                        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs")
                                .listFiles(new PrefsFileFilter(0));
                        if (files == null) {
                            files = new File[0];
                        }
                        ArrayList fileNames = new ArrayList<>(files.length);
                        int length = files.length;
                        for (int i = 0; i < length; i++) {
                            String name = files[i].getName();
                            // File names become preference names by removing the .xml suffix, so
                            // "diplay.xml" is opened as "diplay".
                            fileNames.add(StringsKt.removeSuffix(name, ".xml"));
                        }
                        ArrayList included = new ArrayList<>();
                        int size = fileNames.size();
                        int position = 0;
                        while (position < size) {
                            Object fileName = fileNames.get(position);
                            position++;
                            // Names found in allowedTableNames are left out of the dump; all other
                            // files are read.
                            if (!SensitiveKeyRules.allowedTableNames.contains((String) fileName)) {
                                included.add(fileName);
                            }
                        }
                        Iterable sortedNames = Collections2.sorted(included);
                        int capacity;
                        // The map is sized from the number of names but never below 16 buckets.
                        Map prefsByFile = new LinkedHashMap<>(
                                (capacity = Collections2.mapCapacity(Collections2.sizeOrDefault(sortedNames))) < 16
                                        ? 16 : capacity);
                        for (Object fileName : sortedNames) {
                            prefsByFile.put(fileName, context.getSharedPreferences((String) fileName, 0).getAll());
                        }
                        StringBuilder builder = new StringBuilder("--- CoastPlay settings (secrets and names hidden) ---\n");
                        // A TreeMap walks the files in name order, however the first map was
                        // filled.
                        for (Iterator fileIterator = new TreeMap<>(prefsByFile).entrySet().iterator();
                                fileIterator.hasNext();) {
                            Map.Entry fileEntry = (Map.Entry) fileIterator.next();
                            String file = (String) fileEntry.getKey();
                            Map values = (Map) fileEntry.getValue();
                            // A file with no stored values prints nothing, not even its [name]
                            // header.
                            if (!values.isEmpty()) {
                                builder.append("[" + file + "]");
                                builder.append('\n');
                                Iterable keys = (Iterable) values.keySet();
                                // Keys starting with "lockdown." are never listed one by one; only
                                // the number of distinct records among them is printed.
                                ArrayList lockdownKeys = new ArrayList<>();
                                for (Object key : keys) {
                                    if (StringsKt.startsWith((String) key, "lockdown.", false)) {
                                        lockdownKeys.add(key);
                                    }
                                }
                                ArrayList records = new ArrayList<>(Collections2.sizeOrDefault(lockdownKeys));
                                int keyCount = lockdownKeys.size();
                                int keyIndex = 0;
                                while (keyIndex < keyCount) {
                                    Object key = lockdownKeys.get(keyIndex);
                                    keyIndex++;
                                    // The record is the second dot-separated segment of the key,
                                    // so "lockdown.a1.key" and "lockdown.a1.cert" both give "a1"
                                    // and together print "lockdown records=1".
                                    records.add((String) StringsKt.split((String) key, new char[]{'.'}, 0, 6).get(1));
                                }
                                Set recordSet = Collections2.toSet(records);
                                if (!((Collection) recordSet).isEmpty()) {
                                    builder.append("lockdown records=" + recordSet.size());
                                    builder.append('\n');
                                }
                                // Values are printed in key order because the map is copied into a
                                // TreeMap first.
                                Iterator iterator = new TreeMap<>(values).entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry setting = (Map.Entry) iterator.next();
                                    String key = (String) setting.getKey();
                                    Object value = setting.getValue();
                                    if (!StringsKt.startsWith(key, "lockdown.", false)) {
                                        // The printed label is the key with identifier-like and
                                        // digit runs replaced by the two patterns; the sensitivity
                                        // checks below still use the raw key.
                                        String masked = SensitiveKeyRules.idPattern.replace(key, new ValueMapper(25));
                                        String label = SensitiveKeyRules.digitPattern.replace(masked, new MatchLambda(4));
                                        // The value starts as "<hidden>", and every exit from the
                                        // hidden block through a break keeps it hidden.
                                        String shown = "<hidden>";
                                        ArrayList parts = SensitiveKeyRules.splitWords(key);
                                        hidden: {
                                            // keys whose parts carry a secret prefix keep the value hidden
                                            if (!parts.isEmpty()) {
                                                int partCount = parts.size();
                                                int partIndex = 0;
                                                while (partIndex < partCount) {
                                                    Object partObject = parts.get(partIndex);
                                                    partIndex++;
                                                    String part = (String) partObject;
                                                    List hiddenPrefixes = SensitiveKeyRules.sensitiveMarkers;
                                                    for (Object prefix : hiddenPrefixes) {
                                                        if (StringsKt.startsWith(part, (String) prefix, false)) {
                                                            break hidden;
                                                        }
                                                    }
                                                }
                                            }
                                            // Values not stopped by the prefix check print as
                                            // follows: null as "null"; booleans and numbers in
                                            // full; a set only as its size, for example "3
                                            // item(s)"; a string only when no key word is in
                                            // identifierKeys and the whole string matches
                                            // tokenPattern. Any other type stays hidden.
                                            if (value == null) {
                                                shown = "null";
                                            } else if (!(value instanceof Boolean) && !(value instanceof Integer)
                                                    && !(value instanceof Long) && !(value instanceof Float)
                                                    && !(value instanceof Double)) {
                                                if (value instanceof Set) {
                                                    shown = LogFormat.concat(((Set) value).size(), " item(s)");
                                                } else if (value instanceof String) {
                                                    ArrayList nameParts = SensitiveKeyRules.splitWords(key);
                                                    if (!nameParts.isEmpty()) {
                                                        int partCount = nameParts.size();
                                                        int partIndex = 0;
                                                        while (partIndex < partCount) {
                                                            Object partObject = nameParts.get(partIndex);
                                                            partIndex++;
                                                            String part = (String) partObject;
                                                            if (SensitiveKeyRules.identifierKeys.contains(part)) {
                                                                break hidden;
                                                            }
                                                        }
                                                    }
                                                    if (SensitiveKeyRules.tokenPattern.matches((CharSequence) value)) {
                                                        shown = (String) value;
                                                    }
                                                }
                                            } else {
                                                shown = value.toString();
                                            }
                                        }
                                        builder.append(label + "=" + shown);
                                        builder.append('\n');
                                    }
                                }
                            }
                        }
                        // The newline keeps the first settings line apart from the end of the
                        // header.
                        settingsDump = "\n".concat(builder.toString());
                    } else {
                        settingsDump = "";
                    }
                    // The header comes from the activity and uses the same context, so the report
                    // reads in the order header, then settings.
                    String report = activity.buildFeedbackHeader(context).concat(settingsDump);
                    // The combined report is split into lines, each line is mapped by
                    // ValueMapper(17), and the lines are joined again with "\n".
                    return SequencesKt.joinToString(SequencesKt.map(new SequenceSource(5, report), new ValueMapper(17)), "\n",
                            null, 62);
                }
            // Performs a click on the dialog's button when there is one, which runs that button's
            // own handler; without a button it only dismisses the dialog.
            case 15:
                {
                    View button = (Button) this.first;
                    Dialog dialog = (AlertDialog) this.second;
                    if (button != null) {
                        button.performClick();
                    } else {
                        dialog.dismiss();
                    }
                    return Unit.INSTANCE;
                }
            // Ends any background-connect wait: clears the pending connect, drops main-handler
            // work posted with the lock token and cancels notification 44.
            case 16:
                {
                    String reason = (String) this.first;
                    Context context = (Context) this.second;
                    // The wait-ended line is logged only when a connect was actually pending and a
                    // reason was given; the clearing below runs in every case.
                    if (BackgroundConnect.pendingConnect != null && reason != null) {
                        Log.i("CarPlay-Fisker-BgConnect", "wait ended: ".concat(reason));
                    }
                    BackgroundConnect.pendingConnect = null;
                    // removeCallbacksAndMessages with a token removes only runnables and messages
                    // posted with that same object, leaving other main-thread work in place.
                    BackgroundConnect.getMainHandler().removeCallbacksAndMessages(BackgroundConnect.lock);
                    // A failure to reach or use the notification service is ignored, so the state
                    // above is still cleared.
                    try {
                        NotificationManager systemService = context.getSystemService(NotificationManager.class);
                        if (systemService != null) {
                            systemService.cancel(44);
                        }
                    } catch (Throwable ignored) {}
                    return Unit.INSTANCE;
                }
            // Loads the app icon for a resolved activity; any throwable from loadIcon yields null
            // in place of a drawable.
            case 17:
                {
                    ResolveInfo info = (ResolveInfo) this.first;
                    PackageManager packageManager = (PackageManager) this.second;
                    Object icon;
                    try {
                        icon = info.loadIcon(packageManager);
                    } catch (Throwable e) {
                        icon = new FailureResult(e);
                    }
                    return (Drawable) (!(icon instanceof FailureResult) ? icon : none);
                }
            // Turns the seek bar's current progress into a label through the given function.
            case 18:
                return (String) ((UnaryFunction) this.first).value(((SeekBar) this.second).getProgress());
            // Puts the UI into the DiagnosticRunning state first, then hands the entered value to
            // the executor as ServerTask kind 17, so the running state is set before the work can
            // report back.
            case 19:
                {
                    MainActivity activity = (MainActivity) this.first;
                    ValueSource source = (ValueSource) this.second;
                    int mode = MainActivity.DEFAULT_FLAGS;
                    String value = (String) source.getValue();
                    DiagnosticRunning loading = DiagnosticRunning.INSTANCE;
                    activity.uiState.setValue(loading);
                    activity.executor.execute(new ServerTask(17, value, activity));
                    return Unit.INSTANCE;
                }
            // Prepares service control on the application context, reports the reboot-pulse line
            // to the handler, then starts the work on a separate thread that is given the same
            // handler.
            case 20:
                {
                    Context context = (Context) this.first;
                    UnaryFunction resultHandler = (UnaryFunction) this.second;
                    Context appContext = context.getApplicationContext();
                    ServiceControlState state = ServiceControl.STATE;
                    ServiceControl.prepare(appContext);
                    resultHandler.value("Reboot Pulse: svc power reboot (driver confirmed)");
                    // The thread is a daemon, so it does not keep the process alive on its own;
                    // the handler hears from it through MaintenanceTask.
                    Thread thread = new Thread(new MaintenanceTask(resultHandler, appContext, 1), "coastplay-reboot-pulse");
                    thread.setDaemon(true);
                    thread.start();
                    return Unit.INSTANCE;
                }
            // Accepts the AirPlay event connection on the server socket, takes it only from the
            // control peer, derives the event encryption keys from the pair-verify secret and then
            // reads events on the current thread.
            case 21:
                {
                    AirPlaySession2 session = (AirPlaySession2) this.first;
                    ServerSocket server = (ServerSocket) this.second;
                    try {
                        InetAddress address = session.controlPeer;
                        // Without a known control peer, no connection can be matched; the
                        // IOException goes to the catch below, which closes the session unless it
                        // is already closed.
                        if (address == null) {
                            throw new IOException("control peer unknown");
                        }
                        while (true) {
                            // accept blocks until a client connects; the loop keeps waiting until
                            // one comes from the control peer's address.
                            Socket socket = server.accept();
                            // only the peer of the control session may open the event channel
                            if (ContentEquality.areEqual(socket.getInetAddress(), address)) {
                                // Linger with a timeout of 0 makes close reset the connection
                                // immediately, and TCP_NODELAY sends small event messages without
                                // Nagle batching.
                                socket.setSoLinger(true, 0);
                                socket.setTcpNoDelay(true);
                                SocketAddress remoteSocketAddress = socket.getRemoteSocketAddress();
                                boolean tcpNoDelay = socket.getTcpNoDelay();
                                session.log("airplay event connection accepted from " + remoteSocketAddress + " noDelay="
                                        + tcpNoDelay, true);
                                // The socket is stored on the session before the secret is
                                // checked; if the secret is missing, the socket and the whole
                                // session are closed and no keys are made.
                                session.eventSocket = socket;
                                byte[] sharedSecret = (byte[]) session.pairing.sharedSecret;
                                if (sharedSecret == null) {
                                    Log.e("xcertplay-usb",
                                            "airplay event rejected: pair-verify shared secret unavailable");
                                    AirPlayMessages.closeQuietly(socket);
                                    session.close();
                                    break;
                                }
                                CipherHelper derivation = CipherHelper.INSTANCE;
                                Charset charset = Charsets.DEFAULT_CHARSET;
                                // Both keys come from the same shared secret and the same
                                // "Events-Salt" salt, and differ only in their info strings, so
                                // reading and writing use separate keys. The stream receives the
                                // read key first and the write key second.
                                byte[] writeSalt = "Events-Salt".getBytes(charset);
                                byte[] writeInfo = "Events-Write-Encryption-Key".getBytes(charset);
                                byte[] writeKey = CipherHelper.deriveKey(sharedSecret, writeSalt, writeInfo);
                                byte[] readSalt = "Events-Salt".getBytes(charset);
                                byte[] readInfo = "Events-Read-Encryption-Key".getBytes(charset);
                                byte[] readKey = CipherHelper.deriveKey(sharedSecret, readSalt, readInfo);
                                session.eventCipher = new SegmentedCipherStream(readKey, writeKey);
                                // The event state is refreshed while holding the session lock,
                                // before readiness is logged and announced.
                                synchronized (session.lock) {
                                    session.refreshEventState();
                                }
                                session.log("airplay video event ready availability="
                                        + session.videoGate.allowed, true);
                                session.onEventChannelReady();
                                // readEvents runs on this thread, so invoke returns only after it
                                // does; the break then ends the accept loop, so one event
                                // connection is served.
                                session.readEvents(socket);
                                break;
                            }
                            // A connection from any other address is logged, closed and ignored,
                            // and the loop goes back to accept.
                            socket.getInetAddress();
                            session.log("airplay event rejected sender outside the control session", true);
                            try {
                                socket.close();
                            } catch (Throwable ignored) {}
                        }
                    } catch (Exception e) {
                        if (!session.closed.get()) {
                            Log.e("xcertplay-usb", "airplay event accept failed", e);
                            session.close();
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Clears the pending request while holding the PendingValue's monitor, then passes the
            // value to the callback after the lock is released.
            case 22:
                {
                    PendingValue pendingValue = (PendingValue) this.first;
                    Double value = (Double) this.second;
                    synchronized (pendingValue) {
                        pendingValue.pending = null;
                    }
                    pendingValue.callback.value(value);
                    return Unit.INSTANCE;
                }
            // Builds a HUD object from the context and the now-playing information through
            // HudFactory.
            case 23:
                return HudFactory.build((Context) this.first, (NowPlayingInfo) this.second);
            // Starts a HUD worker session, optionally restoring a saved snapshot, and returns the
            // snapshot that the worker reports back.
            case 24:
                {
                    Snapshot seed = (Snapshot) this.first;
                    HudDevice worker = (HudDevice) this.second;
                    if (seed != null) {
                        Set knownStates = HudValidator.allowed;
                        int firstCode = seed.frontColor;
                        int secondCode = seed.backColor;
                        int firstGroup = seed.frontBrightness;
                        int secondGroup = seed.backBrightness;
                        int variant = seed.area;
                        // Valid seeds need both colors in 1 to 31, both brightness values in 1 to
                        // 6 and the area in 1 to 3; any value outside stops the start before the
                        // worker is touched, and the result is null if rejectArgument returns.
                        if (1 > firstCode || firstCode >= 32 || 1 > secondCode || secondCode >= 32 || 1 > firstGroup
                                || firstGroup >= 7 || 1 > secondGroup || secondGroup >= 7 || 1 > variant
                                || variant >= 4) {
                            Logger.rejectArgument("invalid-restore-seed");
                            return none;
                        }
                    }
                    // A start is allowed only from the IDLE or FAILED phase; otherwise rejectState
                    // is called and the result is null if it returns.
                    if (worker.state.phase == SessionPhase.IDLE || worker.state.phase == SessionPhase.FAILED) {
                        // The incremented generation ties launch, the keep-alive task and
                        // handleFailure to this start attempt.
                        long generation = worker.generation.incrementAndGet();
                        worker.state = new SessionState(SessionPhase.STARTING, generation, null);
                        try {
                            worker.launch(generation);
                            // With a seed of colors 5 and 7, brightness 3 and 3 and area 2, the
                            // command sent is "begin 5 7 3 3 2"; without a seed it is just
                            // "begin".
                            String reply = worker.request(5000,
                                    seed != null
                                    ? "begin " + seed.frontColor + " " + seed.backColor + " " + seed.frontBrightness + " "
                                            + seed.backBrightness + " " + seed.area
                                    : "begin");
                            // Only a reply starting with "begun=" counts as success; the text
                            // after that prefix is parsed as the snapshot returned.
                            if (reply != null) {
                                if (!StringsKt.startsWith(reply, "begun=", false)) {
                                    reply = null;
                                }
                                if (reply != null) {
                                    Snapshot begun = HudDevice.parseSeed(StringsKt.substringAfter(reply, "begun="));
                                    worker.state = new SessionState(SessionPhase.ACTIVE, generation, null);
                                    Future keepAlive = worker.keepAlive;
                                    if (keepAlive != null) {
                                        keepAlive.cancel(false);
                                    }
                                    // Any earlier keep-alive is cancelled without interrupting it,
                                    // and a new WorkerTask for this generation then runs every 5
                                    // seconds, starting 5 seconds from now.
                                    worker.keepAlive = worker.scheduler.scheduleWithFixedDelay(
                                            new WorkerTask(worker, generation, 0), 5L, 5L, TimeUnit.SECONDS);
                                    return begun;
                                }
                            }
                            // A null or malformed reply is thrown here and caught just below, so
                            // it takes the same failure path as an exception from launch or
                            // request.
                            throw new IllegalStateException("worker-begin-failed");
                        } catch (Throwable e) {
                            // The failure is recorded for this generation before the exception is
                            // rethrown to the caller.
                            worker.handleFailure(generation, HudDevice.describeFailure(e));
                            throw e;
                        }
                    }
                    Logger.rejectState("session-already-active");
                    return none;
                }
            // Sends a caller name to the instrument cluster through the BYD feature call and
            // returns how that call went.
            case 25:
                {
                    MediaToolHandle bridge = (MediaToolHandle) this.first;
                    String name = (String) this.second;
                    BydCarPlayCallTool tool = BydCarPlayCallTool.INSTANCE;
                    int length = name.length();
                    Charset charset;
                    // shorten to at most 60 encoded bytes without splitting a surrogate pair
                    while (true) {
                        String prefix = name.substring(0, length);
                        charset = Charsets.DISPLAY_CHARSET;
                        byte[] bytes = prefix.getBytes(charset);
                        if (bytes.length <= 60) {
                            break;
                        }
                        // When the byte form is still over 60, one char is dropped, or two when
                        // the last char is a low surrogate, so a pair is never cut in half. For 62
                        // one-byte chars, the length goes 62 to 61 to 60 and stops; an empty
                        // prefix always fits, so the loop ends.
                        int last = length - 1;
                        if (last > 0 && Character.isLowSurrogate(name.charAt(last))) {
                            length -= 2;
                            continue;
                        }
                        length = last;
                    }
                    byte[] bytes = name.substring(0, length).getBytes(charset);
                    // Without the INSTRUMENT_CALL_INFO_SET id, nothing is sent and the result is
                    // MISSING.
                    Integer featureId = MediaToolHandle.readIntField("android.hardware.bydauto.BYDAutoFeatureIds",
                            "INSTRUMENT_CALL_INFO_SET");
                    ProbeOutcome status;
                    if (featureId != null) {
                        Object outcome;
                        try {
                            // Any throwable from the call becomes a FailureResult, and
                            // reportResult turns the outcome into the returned status under the
                            // label "name".
                            outcome = bridge.setInfoMethod.invoke(bridge.target, 1007, featureId, bytes);
                        } catch (Throwable e) {
                            outcome = new FailureResult(e);
                        }
                        status = MediaToolHandle.reportResult(outcome, "name");
                    } else {
                        status = ProbeOutcome.MISSING;
                        System.out.println((Object) "name=ERR no INSTRUMENT_CALL_INFO_SET");
                    }
                    return status;
                }
            // Decides whether a marker can be cleaned up and returns true only when it was
            // deleted.
            case 26:
                {
                    MarkerFiles markerFiles = (MarkerFiles) this.first;
                    File marker = markerFiles.markerFile((String) this.second);
                    File pendingFile = markerFiles.directory;
                    // A marker is kept, returning false, when its file exists but its first line
                    // is not "prepared", or when it is missing while the pending pointer still
                    // names its path.
                    if (marker.exists()
                            && !ContentEquality.areEqual(Collections2.firstOrNull(MarkerFiles.readLines(marker)),
                                    "prepared")
                            || !marker.exists()
                                    && ContentEquality.areEqual(MarkerFiles.readPointer(pendingFile), marker.getPath())) {
                        flag = false;
                    } else {
                        // On cleanup, the pending pointer file is removed only if it points at
                        // this marker, then the companion file and the marker are deleted.
                        if (ContentEquality.areEqual(MarkerFiles.readPointer(pendingFile), marker.getPath())) {
                            pendingFile.delete();
                        }
                        MarkerFiles.companionFile(marker).delete();
                        marker.delete();
                    }
                    return flag;
                }
            // Runs routeCallToEarpiece; the kind 27 constructor places the stream in first and the
            // pipeline in second, the way that method reads them.
            case 27:
                return routeCallToEarpiece();
            // Reports the playback position and whether audio is playing, as a pair.
            case 28:
                {
                    AudioPlayer output = (AudioPlayer) this.first;
                    AudioTrack audioTrack = (AudioTrack) this.second;
                    // Masking with 0xffffffffL reads the head position as unsigned 32 bits, so a
                    // value of -1 counts as 4294967295 frames before basePtsUs is added and the
                    // sum is narrowed to int.
                    Integer position = (int) (output.basePtsUs + (audioTrack.getPlaybackHeadPosition() & 0xffffffffL));
                    // Playing is true only when the output is marked playing and the track's play
                    // state is 3, AudioTrack.PLAYSTATE_PLAYING.
                    Boolean playing = !output.playing || audioTrack.getPlayState() != 3 ? false : flag;
                    return new Pair3(position, playing);
                }
            // Every kind without its own case, 29 included, hands the codec to the player's
            // onAudioCodec.
            default:
                ((AudioPlayer) this.first).onAudioCodec((MediaCodec) this.second);
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor: the caller picks the kind and must pass operands of the types that
     * branch casts to.
     */
    public ActionContinuation(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds kind 27; note the order: the stream goes into first and the pipeline into second,
     * even though the pipeline is the first parameter.
     */
    public ActionContinuation(MediaPipeline pipeline, StreamType stream) {
        kind = 27;
        this.second = pipeline;
        this.first = stream;
    }

    /** Runs the step now; the same as invoke. */
    public final Object update() {
        return invoke();
    }
}
