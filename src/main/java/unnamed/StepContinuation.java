/*
 * Packs one of many deferred steps into a single Task. The constructor stores an integer kind and
 * four untyped values, and invoke() switches on kind, casts the four values to the types that
 * branch expects and runs it. The branches move a work spec to the foreground, build settings
 * rows, pickers and a driver-status panel, claim and complete marker files, handle lamp session
 * results, persist a confirmed connection, compose a network diagnostics report, and check or poll
 * a wired start. Callers must pass the values in the order and types the chosen branch casts them
 * to. Checked IOExceptions from file access leave invoke() unwrapped.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.ActivityTask;
import com.evvelin.xcertplay.CarPlayBackgroundSession;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ColorRole;
import com.evvelin.xcertplay.ColorSchemes;
import com.evvelin.xcertplay.ColumnTableLayout;
import com.evvelin.xcertplay.ConfirmedConnectionStore;
import com.evvelin.xcertplay.DiPlayPalette;
import com.evvelin.xcertplay.DisclosureButton;
import com.evvelin.xcertplay.IconId;
import com.evvelin.xcertplay.IconSpan;
import com.evvelin.xcertplay.LanguageList;
import com.evvelin.xcertplay.ListRowView;
import com.evvelin.xcertplay.Position;
import com.evvelin.xcertplay.ProtocolVersion;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.SettingsRowAction;
import com.evvelin.xcertplay.StyledEditText;
import com.evvelin.xcertplay.TextStyle;
import com.evvelin.xcertplay.UiHelper;
import com.evvelin.xcertplay.WheelKey;
import com.evvelin.xcertplay.WheelKeyLabelTask;
import com.evvelin.xcertplay.WheelMapPrefs;
import com.evvelin.xcertplay.WifiDriverInstaller;
import com.evvelin.xcertplay.WifiDrivers;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.airplay.AirPlayEvent;
import com.evvelin.xcertplay.fisker.CarPlayStatus2;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.KitManifest;
import com.evvelin.xcertplay.fisker.PartInfo;
import com.evvelin.xcertplay.fisker.RecoveryState;
import com.evvelin.xcertplay.fisker.TableRow;
import com.evvelin.xcertplay.fisker.Toaster;
import com.evvelin.xcertplay.fisker.VehicleStateCache;
import com.evvelin.xcertplay.fisker.VersionStockCell;
import com.evvelin.xcertplay.fisker.WifiComponent;
import com.evvelin.xcertplay.fisker.WifiKitInstaller;
import com.evvelin.xcertplay.hud.HudValidator;
import com.evvelin.xcertplay.hud.MarkerFiles;
import com.evvelin.xcertplay.hud.Snapshot;
import com.evvelin.xcertplay.media.LampController;
import com.evvelin.xcertplay.network.BonjourCounters;
import com.evvelin.xcertplay.network.ChannelBand;
import com.evvelin.xcertplay.network.ConnectionMonitor;
import com.evvelin.xcertplay.network.EventChannel;
import com.evvelin.xcertplay.network.HotspotWifiUtils;
import com.evvelin.xcertplay.network.InterfaceStats;
import com.evvelin.xcertplay.network.NetworkHandle;
import com.evvelin.xcertplay.network.P2pCreationRequest;
import com.evvelin.xcertplay.network.Registration;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TimeoutScheduler;
import com.evvelin.xcertplay.transport.GearPosition;
import com.evvelin.xcertplay.transport.IphoneUsbException;
import com.evvelin.xcertplay.transport.StepResult;
import com.evvelin.xcertplay.transport.TransportConfig;
import com.evvelin.xcertplay.transport.TransportLink;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

/**
 * Runs one of several captured UI and session steps; {@link #kind} selects which one and
 * the four captured values are its inputs.
 */
public final class StepContinuation implements Task {
    /**
     * Selects the branch in invokeCase. Values 0 to 15 pick a listed case, and any other value
     * falls through to the default wired-start poll.
     */
    public final int kind;
    /**
     * The four positional inputs have no fixed meaning of their own; their type and role depend on
     * kind. For kind 8, first is the MarkerFiles and fourth the ActionDispatcher, while for kind
     * 13 first is the ConnectionMonitor and fourth an optional requested value.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * This is the Task entry point. It delegates to invokeCase and only adds the rethrow of
     * checked IOException; runtime exceptions and errors from any branch pass through untouched.
     */
    @Override
    public final Object invoke() {
        try {
            return invokeCase();
        } catch (IOException e) {
            // A failed marker file read or write leaves with its IOException unchanged.
            throw StepContinuation.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Casts the throwable to the inferred unchecked type T, so the compiler accepts throwing a
     * checked exception without declaring it. Generics are erased, so the cast does nothing at
     * runtime and the original object is thrown unchanged. The method never returns normally; the
     * caller writes throw on its result only to satisfy flow analysis.
     */
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Dispatches on kind. Branches that only change UI or state return the shared c53.a value. The
     * marker, connection, diagnostics and poll branches return a Boolean or String the caller
     * reads. A null return follows a Logger.fail call or an enum value missing from a switch.
     */
    private Object invokeCase() throws IOException {
        switch (this.kind) {
            case 0: {
                // The inputs are the worker that owns the DAO and foreground tracker, the work id,
                // the foreground request holding the notification, and a context used to start the
                // notify service.
                CarPlayWorker carPlayWorker = (CarPlayWorker) this.first;
                UUID uuid = (UUID) this.second;
                ForegroundRequest foregroundRequest = (ForegroundRequest) this.third;
                Context context = (Context) this.fourth;
                // The id string is the key for the DAO lookup and for both the pendingWork and
                // foregroundWork maps of the tracker.
                String string = uuid.toString();
                WorkRecord workRecord = carPlayWorker.workSpecDao.getWorkSpec(string);
                // A missing or finished record means the worker already signalled completion.
                // Promotion is then rejected through Logger.illegalState, and neither intent below
                // is sent.
                if (workRecord == null || workRecord.state.isFinished()) {
                    Logger.illegalState("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                } else {
                    ForegroundTracker foregroundTracker = carPlayWorker.foregroundTracker;
                    // Holding the tracker lock makes the move from pendingWork to foregroundWork,
                    // and the lazy wake-lock creation, happen as one step for any other code that
                    // uses the same lock.
                    synchronized (foregroundTracker.lock) {
                        WorkLogger.get().debug(ForegroundTracker.TAG, "Moving WorkSpec (" + string + ") to the foreground");
                        // remove returns null when the spec is no longer pending, for example if
                        // it was already promoted. The tracker step is then skipped, but the
                        // notify intent below is still sent.
                        WorkSpecHolder workSpecHolder = (WorkSpecHolder) foregroundTracker.pendingWork.remove(string);
                        if (workSpecHolder != null) {
                            // The wake lock is created and acquired on the first promotion only;
                            // later promotions reuse the same held lock.
                            if (foregroundTracker.wakeLock == null) {
                                (foregroundTracker.wakeLock = WakeLockFactory.create(foregroundTracker.context)).acquire();
                            }
                            foregroundTracker.foregroundWork.put(string, workSpecHolder);
                            // The start-foreground intent pairs the holder's generational id with
                            // the request, so the service starts for this exact work spec
                            // generation.
                            Intent intent = ForegroundIntents.createStartForegroundIntent(foregroundTracker.context, WorkSpecMapper.generationalId(workSpecHolder.workSpec), foregroundRequest);
                            Context context2 = foregroundTracker.context;
                            // On API 26 and later a service started from the background must go
                            // through startForegroundService; older versions use a plain
                            // startService.
                            if (Build.VERSION.SDK_INT >= 26) {
                                ForegroundCompat.startForegroundService(context2, intent);
                            } else {
                                context2.startService(intent);
                            }
                        }
                    }
                    // The notify intent takes its id and generation from the DAO record, not from
                    // the tracker holder, so it is built even when the tracker had no pending
                    // entry.
                    WorkId generationalId = WorkSpecMapper.generationalId(workRecord);
                    String tag = ForegroundIntents.TAG;
                    // ACTION_NOTIFY carries the notification, its id and foreground service type,
                    // and the work spec id and generation as extras under the KEY_ names the
                    // service reads.
                    Intent intent2 = new Intent(context, (Class<?>) SystemForegroundService.class);
                    intent2.setAction("ACTION_NOTIFY");
                    intent2.putExtra("KEY_NOTIFICATION_ID", foregroundRequest.notificationId);
                    intent2.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundRequest.foregroundServiceType);
                    intent2.putExtra("KEY_NOTIFICATION", foregroundRequest.notification);
                    intent2.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId);
                    intent2.putExtra("KEY_GENERATION", generationalId.generation);
                    context.startService(intent2);
                }
                return null;
            }
            case 1: {
                // Applies a row action picked in a dialog. It commits the pending edit in the
                // field held by the first holder, runs the action with the chosen position, then
                // dismisses the dialog held by the fourth holder.
                ScreenState screenState = (ScreenState) this.first;
                SettingsRowAction settingsRowAction = (SettingsRowAction) this.second;
                Position position = (Position) this.third;
                ScreenState screenState2 = (ScreenState) this.fourth;
                Object obj = screenState.value;
                // The field holder must be filled before this runs. An empty holder is reported as
                // the uninitialized 'hex' value, and the following throw null guarantees the
                // branch never continues with a null field.
                if (obj == null) {
                    ContentEquality.throwUninitialized("hex");
                    throw null;
                }
                ((StyledEditText) obj).finishEditing();
                // Editing is finished before the action runs, so the action sees the committed
                // field value rather than text still being edited.
                settingsRowAction.invoke(position.getPosition());
                AlertDialog alertDialog = (AlertDialog) screenState2.value;
                // The dialog holder may be empty, for example if the dialog was never shown; then
                // there is nothing to dismiss and the action still counts as applied.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                return c53.a;
            }
            case 2: {
                // Builds one settings row: a text column on the left with a title and a detail
                // line, and a fixed-size button on the right for the existing-network mode.
                SettingsActivity settingsActivity = (SettingsActivity) this.first;
                LinearLayout linearLayout = (LinearLayout) this.second;
                HotspotMode hotspotMode = (HotspotMode) this.third;
                // The list must hold at least three elements, because index 2 supplies the detail
                // text; a shorter list throws IndexOutOfBoundsException before anything is added
                // to the parent.
                List list = (List) this.fourth;
                Object actionRunner = settingsActivity;
                LinearLayout rowLayout = settingsActivity.createRowLayout();
                // Gravity 16 is Gravity.CENTER_VERTICAL, so the text column and the taller button
                // share a vertical centre line; the 24 dp top padding separates the row from the
                // one above.
                rowLayout.setGravity(16);
                rowLayout.setPadding(0, settingsActivity.dp(24), 0, 0);
                ViewGroup columnLayout = settingsActivity.createSectionLayout();
                String string2 = settingsActivity.getString(R.string.fisker_alternative);
                // Calling getClass() on a result only forces a NullPointerException when that
                // result is null; the same check recurs throughout this class after string
                // lookups.
                string2.getClass();
                columnLayout.addView(SettingsActivity.createText(settingsActivity, string2, 15, settingsActivity.palette.primaryText, 16));
                TextView detailLabel = SettingsActivity.createText(settingsActivity, (String) list.get(2), 13, settingsActivity.palette.secondaryText, 24);
                // The detail is capped at two lines with a trailing ellipsis, so a long
                // description cannot push the row taller than two lines of text.
                detailLabel.setMaxLines(2);
                detailLabel.setEllipsize(TextUtils.TruncateAt.END);
                detailLabel.setPadding(0, settingsActivity.dp(2), 0, 0);
                columnLayout.addView(detailLabel);
                // Width 0 with weight 1 gives the text column all space left after the fixed-width
                // button, so long text wraps or ellipsizes instead of pushing the button out of
                // the row.
                rowLayout.addView(columnLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
                // The label is the existing-network string, prefixed with a check mark and two
                // spaces only when hotspotMode is EXISTING_WIFI; for any other mode the prefix is
                // the empty string.
                Button wifiButton = settingsActivity.createButton(LogFormat.concat(hotspotMode == HotspotMode.EXISTING_WIFI ? "✓  " : "", settingsActivity.getString(R.string.fisker_existing_wifi)), false, new ActionRunner(27, actionRunner));
                IconId iconId = IconId.STEP_WIFI;
                settingsActivity.setButtonIcon((DisclosureButton) wifiButton, iconId.iconRes);
                // The button is sized 240 by 56 dp regardless of its label, with a 16 dp start
                // margin keeping it apart from the text column.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(settingsActivity.dp(240), settingsActivity.dp(56));
                layoutParams.setMarginStart(settingsActivity.dp(16));
                rowLayout.addView(wifiButton, layoutParams);
                // The row spans the parent's width (-1 is MATCH_PARENT) and wraps its height (-2
                // is WRAP_CONTENT), so the weighted text column has room to stretch.
                linearLayout.addView(rowLayout, new LinearLayout.LayoutParams(-1, -2));
                return c53.a;
            }
            case 3: {
                // Chooses display text. If a mapper exists and maps the source's current value to
                // a non-null string, that string is returned. Otherwise the field's text is
                // followed by the suffix; with no mapper, text 12 and suffix ' ms' give '12 ms'.
                // The source is only invoked when a mapper is present.
                UnaryFunction mapper = (UnaryFunction) this.first;
                Task source = (Task) this.second;
                EditText editText = (EditText) this.third;
                String suffix = (String) this.fourth;
                String mapped;
                if (mapper != null && (mapped = (String) mapper.map(source.invoke())) != null) {
                    return mapped;
                }
                return ((Object) editText.getText()) + suffix;
            }
            case 4: {
                // Opens the language picker anchored to the language pill's parent view, or to the
                // pill itself when its parent is not a View, with the current language
                // preselected.
                SettingsActivity settingsActivity2 = (SettingsActivity) this.first;
                ScreenState screenState3 = (ScreenState) this.second;
                String title = (String) this.third;
                ArrayList languages = (ArrayList) this.fourth;
                Object pill = screenState3.value;
                if (pill == null) {
                    // The pill holder must be filled before the picker can open; an empty holder
                    // is reported as the uninitialized languagePill value.
                    ContentEquality.throwUninitialized("languagePill");
                    throw null;
                }
                View pillView = (ListRowView) pill;
                ViewParent parent = pillView.getParent();
                View parentView = parent instanceof View ? (View) parent : null;
                View anchor = parentView == null ? pillView : parentView;
                // The current code is looked up in LanguageList.codes. indexOf gives -1 for an
                // unlisted code, which is clamped to 0 so the first entry is preselected; a code
                // at position 3 preselects entry 3.
                int indexOf = LanguageList.codes.indexOf(LanguageList.currentCode(settingsActivity2));
                int selected = indexOf < 0 ? 0 : indexOf;
                // The CoroutineStep built from the activity, the pill holder and the language list
                // is the callback handed to showOptionDialog; EmptySetValue and false fill the
                // dialog's remaining parameters.
                CoroutineStep coroutineStep = new CoroutineStep(settingsActivity2, screenState3, languages, 21);
                settingsActivity2.showOptionDialog(anchor, title, languages, selected, EmptySetValue.INSTANCE, false, coroutineStep);
                return c53.a;
            }
            case 5: {
                // Refreshes a wheel-key label on the UI thread. The label task is built here from
                // the holder, activity and key, then wrapped with the selection holder in a
                // DispatchTask that runOnUi posts.
                ScreenState screenState4 = (ScreenState) this.first;
                SettingsActivity settingsActivity3 = (SettingsActivity) this.second;
                WheelKey wheelKey = (WheelKey) this.third;
                BooleanHolder wheelKeySelection = (BooleanHolder) this.fourth;
                WheelKeyLabelTask wheelKeyLabelTask = new WheelKeyLabelTask(screenState4, settingsActivity3, wheelKey);
                settingsActivity3.runOnUi(new DispatchTask(wheelKeySelection, settingsActivity3, wheelKeyLabelTask, 21));
                return c53.a;
            }
            case 6: {
                // Reports that a key is already taken. The button is relabelled with the binding
                // stored for the fourth key, then a toast names the role of the third key.
                ScreenState screenState5 = (ScreenState) this.first;
                SettingsActivity settingsActivity4 = (SettingsActivity) this.second;
                WheelKey wheelKey2 = (WheelKey) this.third;
                WheelKey wheelKey3 = (WheelKey) this.fourth;
                Object obj2 = screenState5.value;
                // The assign button must be stored in the holder first; an empty holder is
                // reported as the uninitialized assign value.
                if (obj2 == null) {
                    ContentEquality.throwUninitialized("assign");
                    throw null;
                }
                Button button = (Button) obj2;
                // getBinding returns null when nothing is stored for that key, and the label then
                // falls back to the localized none value.
                ProtocolVersion assignedKey = WheelMapPrefs.getBinding(settingsActivity4, wheelKey3);
                String keyLabel;
                if (assignedKey != null) {
                    keyLabel = assignedKey.toString();
                } else {
                    keyLabel = settingsActivity4.getString(R.string.wheel_key_none_value);
                    keyLabel.getClass();
                }
                // The label is drawn with the wheel-key icon in the palette's primary text colour
                // at size 18, the same styling as the other labels built by iconLabel.
                button.setText(ColorSchemes.iconLabel(settingsActivity4, keyLabel, IconId.WHEEL_KEY.iconRes, settingsActivity4.palette.primaryText, 18));
                int roleRes;
                // Each WheelKey constant listed here maps to its role string. A constant outside
                // the list reaches Unreachable and returns null, so no toast is shown for it.
                switch (wheelKey2) {
                    case MODE:
                        roleRes = R.string.wheel_key_role_mode;
                        break;
                    case ZOOM_IN:
                        roleRes = R.string.wheel_key_role_zoom_in;
                        break;
                    case ZOOM_OUT:
                        roleRes = R.string.wheel_key_role_zoom_out;
                        break;
                    case PREVIOUS:
                        roleRes = R.string.wheel_key_role_previous;
                        break;
                    case NEXT:
                        roleRes = R.string.wheel_key_role_next;
                        break;
                    case JOYSTICK:
                        roleRes = R.string.wheel_key_role_joystick;
                        break;
                    case SELECT:
                        roleRes = R.string.wheel_key_role_select;
                        break;
                    case SIRI:
                        roleRes = R.string.wheel_key_role_siri;
                        break;
                    case MEDIA_PLAY_PAUSE:
                        roleRes = R.string.wheel_key_role_media_play_pause;
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        return null;
                }
                // The role name is inserted into the in-use template, so the toast reads as the
                // key being used for that role.
                String string3 = settingsActivity4.getString(R.string.wheel_key_in_use, settingsActivity4.getString(roleRes));
                string3.getClass();
                Toaster.show(settingsActivity4, string3, true);
                return c53.a;
            }
            case 7: {
                // Redraws the driver-status panel inside the dialog. The container is cleared,
                // then one of three states is drawn: a spinner before the status is queried, a
                // no-root detail when the query gave no status, or the full status with table,
                // notes and buttons.
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) this.first;
                LinearLayout linearLayout2 = (LinearLayout) this.second;
                AlertDialog alertDialog2 = (AlertDialog) this.third;
                MultiActionTask dialogCallback = (MultiActionTask) this.fourth;
                WifiDriverInstaller wifiDriverInstaller = WifiDriverInstaller.INSTANCE;
                alertDialog2.getClass();
                // Every call rebuilds the whole panel from nothing, so calling it again replaces
                // the previous contents instead of stacking rows.
                linearLayout2.removeAllViews();
                Context context3 = linearLayout2.getContext();
                CarPlayStatus2 driverStatus = WifiDriverInstaller.lastStatus;
                // statusQueried false means no status is known yet, so only a small spinner and a
                // checking label are shown and the buttons are left out.
                if (!WifiDriverInstaller.statusQueried) {
                    context3.getClass();
                    String string4 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_checking);
                    string4.getClass();
                    LinearLayout linearLayout3 = new LinearLayout(context3);
                    linearLayout3.setOrientation(0);
                    linearLayout3.setGravity(16);
                    // Converts 20 dp to pixels with rounding: at density 2.0 this is 40 + 0.5,
                    // truncated to 40 px, and at density 1.5 it is 30 px. The same pattern is used
                    // for the other dp sizes in this branch.
                    int spinnerSize = (int) ((20.0f * context3.getResources().getDisplayMetrics().density) + 0.5f);
                    ProgressBar progressBar = new ProgressBar(context3, null, android.R.attr.progressBarStyleSmall);
                    progressBar.setIndeterminate(true);
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorRole.SECONDARY.resolve(ActivityHolder.palette(context3))));
                    // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the spinner and
                    // announce only the checking label beside it.
                    progressBar.setImportantForAccessibility(2);
                    progressBar.setTag("wifi_drivers_checking");
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(spinnerSize, spinnerSize);
                    layoutParams2.setMarginEnd(WifiDriverInstaller.spacing(context3) / 2);
                    linearLayout3.addView(progressBar, layoutParams2);
                    linearLayout3.addView(UiHelper.label(context3, string4, TextStyle.BODY));
                    linearLayout2.addView(linearLayout3);
                } else if (driverStatus == null) {
                    // A status that was queried but is null leads to the no-root detail only; no
                    // table or buttons are drawn.
                    String string5 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_no_root_detail);
                    string5.getClass();
                    WifiDriverInstaller.addDetail(linearLayout2, context3, string5);
                } else {
                    KitRegistry kitRegistry = WifiKitInstaller.REGISTRY;
                    // Checks run in order. A driver that is neither required nor available shows
                    // 'not needed', one that is required but unavailable shows 'missing', and only
                    // an available driver reaches the table and buttons below.
                    if (!driverStatus.required && !driverStatus.isAvailable()) {
                        String string6 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_not_needed_detail);
                        string6.getClass();
                        WifiDriverInstaller.addDetail(linearLayout2, context3, string6);
                    } else if (!driverStatus.isAvailable()) {
                        String string7 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_missing_detail);
                        string7.getClass();
                        WifiDriverInstaller.addDetail(linearLayout2, context3, string7);
                    } else {
                        context3.getClass();
                        // The manifest may be null. The after column then shows dashes, the
                        // recovery message is skipped and install stays disabled.
                        KitManifest kitManifest = WifiDriverInstaller.loadKitFromAssets(context3);
                        if (driverStatus.isWaiting()) {
                            Long secondsLeft = driverStatus.secondsUntilCheck();
                            // While waiting, the minutes until the next check are rounded up: 61 s
                            // gives (61 + 59) / 60 = 2 minutes, 60 s gives 1, and an unknown time
                            // defaults to 300 s, which is 5 minutes.
                            String string8 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_check_in, Integer.valueOf((int) ((((secondsLeft != null ? secondsLeft.longValue() : 300L) + 59L) / 60L))));
                            string8.getClass();
                            WifiDriverInstaller.addLine(linearLayout2, context3, string8, TextStyle.BODY);
                        } else if (!driverStatus.failures.isEmpty()) {
                            String string9 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_last_failed);
                            string9.getClass();
                            WifiDriverInstaller.addLine(linearLayout2, context3, string9, TextStyle.WARNING);
                        }
                        // The now column reflects scheduled parts while a check is pending and
                        // installed parts otherwise.
                        LinkedHashMap currentCells = WifiKitInstaller.resolveCells(kitManifest, driverStatus.isWaiting() ? driverStatus.scheduled : driverStatus.installed);
                        Map afterCells;
                        if (kitManifest != null) {
                            List manifestPartList = kitManifest.tryParts;
                            // An empty tryParts list is treated like a missing manifest, leaving
                            // afterCells null so the after column mirrors the now column row by
                            // row.
                            if (manifestPartList.isEmpty()) {
                                manifestPartList = null;
                            }
                            if (manifestPartList != null) {
                                afterCells = WifiKitInstaller.resolveCells(kitManifest, manifestPartList);
                            } else {
                                afterCells = null;
                            }
                        } else {
                            afterCells = null;
                        }
                        WifiComponent[] components = WifiComponent.values();
                        ArrayList arrayList = new ArrayList(components.length);
                        // One TableRow is built per WifiComponent constant in declaration order. A
                        // component with no resolved cell falls back to its stock cell from the
                        // manifest, in both columns.
                        for (WifiComponent wifiComponent : components) {
                            VersionStockCell versionStockCell = (VersionStockCell) currentCells.get(wifiComponent);
                            if (versionStockCell == null) {
                                versionStockCell = WifiKitInstaller.stockCell(kitManifest, wifiComponent);
                            }
                            VersionStockCell versionStockCell2;
                            if (afterCells == null) {
                                versionStockCell2 = versionStockCell;
                            } else {
                                versionStockCell2 = (VersionStockCell) afterCells.get(wifiComponent);
                                if (versionStockCell2 == null) {
                                    versionStockCell2 = WifiKitInstaller.stockCell(kitManifest, wifiComponent);
                                }
                            }
                            arrayList.add(new TableRow(wifiComponent, versionStockCell, versionStockCell2));
                        }
                        boolean hasManifest = kitManifest != null;
                        DiPlayPalette palette = ActivityHolder.palette(context3);
                        // The header row is an empty corner cell plus the now and after titles,
                        // matching the three cells of every data row so the columns line up.
                        TextView[] headerViews = new TextView[3];
                        TextStyle noteStyle = TextStyle.NOTE;
                        TextView cornerView = UiHelper.label(context3, "", noteStyle);
                        headerViews[0] = cornerView;
                        cornerView.setMaxLines(1);
                        cornerView.setEllipsize(TextUtils.TruncateAt.END);
                        String nowTitle = context3.getString(R.string.settings_fisker_wifi_drivers_col_now);
                        nowTitle.getClass();
                        headerViews[1] = WifiDriverInstaller.cell(context3, nowTitle, noteStyle);
                        String afterTitle = context3.getString(R.string.settings_fisker_wifi_drivers_col_after);
                        afterTitle.getClass();
                        headerViews[2] = WifiDriverInstaller.cell(context3, afterTitle, noteStyle);
                        List headerRow = Collections2.listOf(headerViews);
                        List<TableRow> list2 = arrayList;
                        // collectionSizeOrDefault only presizes the list; the loop appends exactly
                        // one row of three views per TableRow.
                        int rowCapacity = Collections2.collectionSizeOrDefault(list2);
                        ArrayList arrayList2 = new ArrayList(rowCapacity);
                        for (TableRow tableRow : list2) {
                            String currentText = WifiDriverInstaller.formatChoice(context3, tableRow.now);
                            String afterText = WifiDriverInstaller.formatChoice(context3, tableRow.after);
                            TextStyle valueStyle;
                            TextView afterView;
                            // The after cell has three forms: without a manifest, a dash in the
                            // secondary colour; when the value does not change, a check tinted
                            // with the success colour; otherwise the new value in the accent
                            // colour.
                            if (!hasManifest) {
                                valueStyle = TextStyle.BODY;
                                afterView = WifiDriverInstaller.cell(context3, "—", valueStyle);
                                afterView.setTextColor(ColorRole.SECONDARY.resolve(palette));
                            } else if (ContentEquality.areEqual(afterText, currentText)) {
                                // Unchanged slot: show a tinted check icon, or a plain check mark without a drawable.
                                IconId checkIcon = IconId.CHECK;
                                int successColor = ColorRole.SUCCESS.resolve(palette);
                                // mutate() gives this cell its own drawable state, so the tint and
                                // bounds set here do not change other uses of the same icon
                                // resource.
                                Drawable drawable = context3.getDrawable(checkIcon.iconRes);
                                CharSequence checkText;
                                Drawable tinted;
                                if (drawable != null && (tinted = drawable.mutate()) != null) {
                                    int iconSize = (int) ((context3.getResources().getDisplayMetrics().density * 20.0f) + 0.5f);
                                    tinted.setTint(successColor);
                                    tinted.setBounds(0, 0, iconSize, iconSize);
                                    // A single space carries the icon span so the check renders
                                    // inline with the text. 33 is
                                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
                                    // edge is not covered by the icon.
                                    SpannableString spannable = new SpannableString(" ");
                                    checkText = spannable;
                                    int iconRes = checkIcon.iconRes;
                                    spannable.setSpan(new IconSpan(tinted, iconRes, 2), 0, 1, 33);
                                } else {
                                    checkText = "✓";
                                }
                                valueStyle = TextStyle.BODY;
                                afterView = WifiDriverInstaller.cell(context3, checkText, valueStyle);
                                // The cell shows only an icon, so the content description carries
                                // the real value for accessibility services.
                                afterView.setContentDescription(afterText);
                                afterView.setTag("wifi_drivers_check");
                            } else {
                                valueStyle = TextStyle.BODY;
                                afterView = WifiDriverInstaller.cell(context3, afterText, valueStyle);
                                afterView.setTextColor(ColorRole.ACCENT.resolve(palette));
                            }
                            WifiComponent wifiComponent2 = tableRow.slot;
                            wifiComponent2.getClass();
                            int slotRes;
                            // Maps each slot to its label resource. A constant missing from the
                            // list returns null from the whole branch, leaving the panel only
                            // partly built.
                            switch (wifiComponent2) {
                                case WIFI_DRIVER:
                                    slotRes = R.string.settings_fisker_wifi_drivers_slot_wifi_driver;
                                    break;
                                case WIFI_FIRMWARE:
                                    slotRes = R.string.settings_fisker_wifi_drivers_slot_wifi_firmware;
                                    break;
                                case WIFI_NVRAM:
                                    slotRes = R.string.settings_fisker_wifi_drivers_slot_wifi_nvram;
                                    break;
                                case WIFI_CLM:
                                    slotRes = R.string.settings_fisker_wifi_drivers_slot_wifi_clm;
                                    break;
                                case WIFI_CONFIG:
                                    slotRes = R.string.settings_fisker_wifi_drivers_slot_wifi_config;
                                    break;
                                case BT_FIRMWARE:
                                    slotRes = R.string.settings_fisker_wifi_drivers_slot_bt_firmware;
                                    break;
                                default:
                                    Unreachable.noWhenBranchMatched();
                                    return null;
                            }
                            TextView[] rowViews = new TextView[3];
                            String string10 = context3.getString(slotRes);
                            string10.getClass();
                            TextView slotView = UiHelper.label(context3, string10, TextStyle.HEADING);
                            rowViews[0] = slotView;
                            slotView.setMaxLines(1);
                            slotView.setEllipsize(TextUtils.TruncateAt.END);
                            // The now cell uses the same style as the after cell, so both value
                            // columns share one text style.
                            rowViews[1] = WifiDriverInstaller.cell(context3, currentText, valueStyle);
                            rowViews[2] = afterView;
                            arrayList2.add(Collections2.listOf(rowViews));
                        }
                        // The header row is placed first, so the table receives it as row 0,
                        // followed by the data rows in slot order.
                        ArrayList tableRows = Collections2.plus(Collections2.singletonList(headerRow), arrayList2);
                        int spacing = WifiDriverInstaller.spacing(context3);
                        View columnTableLayout = new ColumnTableLayout(context3, tableRows, spacing);
                        columnTableLayout.setTag("wifi_drivers_table");
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams3.gravity = 1;
                        linearLayout2.addView(columnTableLayout, layoutParams3);
                        KitRegistry kitRegistry2 = WifiKitInstaller.REGISTRY;
                        Iterable manifestParts;
                        if (kitManifest != null) {
                            manifestParts = kitManifest.tryParts;
                        } else {
                            manifestParts = null;
                        }
                        // Parts named in the manifest but not yet installed are collected in
                        // order. Without a manifest the loop sees an empty iterable and no notes
                        // are produced.
                        Iterable partsToCheck = manifestParts == null ? EmptyIterable.INSTANCE : manifestParts;
                        ArrayList missingParts = new ArrayList();
                        for (Object next : partsToCheck) {
                            String partId = (String) next;
                            if (!driverStatus.installed.contains(partId)) {
                                missingParts.add(next);
                            }
                        }
                        ArrayList arrayList4 = new ArrayList();
                        int missingCount = missingParts.size();
                        int missingIndex = 0;
                        while (missingIndex < missingCount) {
                            String partId = (String) missingParts.get(missingIndex);
                            missingIndex++;
                            // Each missing part gets at most one note. A fixed resource from
                            // driverNotes comes first, otherwise the first PartInfo in the
                            // manifest with a non-empty note. Empty results become null and are
                            // skipped, so only real notes are listed.
                            Number noteRes = (Integer) WifiDriverInstaller.driverNotes.get(partId);
                            String note;
                            if (noteRes == null || (note = carPlayHostActivity.getString(noteRes.intValue())) == null) {
                                KitRegistry kitRegistry3 = WifiKitInstaller.REGISTRY;
                                partId.getClass();
                                if (kitManifest != null) {
                                    Iterable partInfos = (List) kitManifest.info.get(partId);
                                    if (partInfos != null) {
                                        // First part entry that carries a non-empty note.
                                        Iterator partIterator = partInfos.iterator();
                                        Object candidate;
                                        do {
                                            if (!partIterator.hasNext()) {
                                                candidate = null;
                                                break;
                                            }
                                            candidate = partIterator.next();
                                        } while (((PartInfo) candidate).note.length() <= 0);
                                        PartInfo partInfo = (PartInfo) candidate;
                                        if (partInfo != null) {
                                            note = partInfo.note;
                                        } else {
                                            note = null;
                                        }
                                    } else {
                                        note = null;
                                    }
                                } else {
                                    note = null;
                                }
                                if (note == null) {
                                    note = "";
                                }
                                if (note.length() <= 0) {
                                    note = null;
                                }
                            }
                            if (note != null) {
                                arrayList4.add(note);
                            }
                        }
                        if (!arrayList4.isEmpty()) {
                            String string11 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_notes_title);
                            string11.getClass();
                            WifiDriverInstaller.addLine(linearLayout2, context3, string11, TextStyle.HEADING);
                            // addLine appends a child, so the last child is the title just added.
                            // It is recoloured with the accent colour only if it is a TextView.
                            View childAt = linearLayout2.getChildAt(linearLayout2.getChildCount() - 1);
                            TextView textView = childAt instanceof TextView ? (TextView) childAt : null;
                            if (textView != null) {
                                textView.setTextColor(ColorRole.ACCENT.resolve(ActivityHolder.palette(context3)));
                            }
                            Iterator it6 = arrayList4.iterator();
                            while (it6.hasNext()) {
                                WifiDriverInstaller.addLine(linearLayout2, context3, LogFormat.concat("• ", (String) it6.next()), TextStyle.NOTE);
                            }
                        }
                        // verifyingMessage and statusText are shared static fields of
                        // WifiDriverInstaller; each adds a line only while it is set.
                        String str8 = WifiDriverInstaller.verifyingMessage;
                        if (str8 != null) {
                            WifiDriverInstaller.addLine(linearLayout2, context3, str8, TextStyle.BODY);
                        }
                        String str9 = WifiDriverInstaller.statusText;
                        if (str9 != null) {
                            WifiDriverInstaller.addLine(linearLayout2, context3, str9, TextStyle.NOTE);
                        }
                        boolean kitOutdated;
                        if (kitManifest != null) {
                            KitRegistry kitRegistry4 = WifiKitInstaller.REGISTRY;
                            // The kit counts as outdated when the driver status does not match the
                            // manifest's tryParts. An outdated kit both hides the recovery message
                            // and blocks install.
                            kitOutdated = !WifiKitInstaller.matches(driverStatus, kitManifest.tryParts);
                        } else {
                            kitOutdated = false;
                        }
                        KitRegistry kitRegistry5 = WifiKitInstaller.REGISTRY;
                        // Without a manifest a single placeholder part id is handed to the
                        // recovery check, so the list it receives is never empty.
                        List installParts = kitManifest != null ? kitManifest.tryParts : Collections2.singletonList("driver-unknown");
                        FiskerCanReader fiskerCanReader = FiskerCanReader.INSTANCE;
                        // The reader is started before its cache is read; right after start,
                        // gearSample can still be empty.
                        fiskerCanReader.start();
                        VehicleStateCache gearState = FiskerCanReader.reader;
                        // gearPosition stays null until the cache holds a gear sample, which
                        // triggers the background wait below.
                        GearPosition gearPosition = gearState.gearSample != null ? (GearPosition) gearState.gearSample.value : null;
                        // Without a gear value yet, the panel is drawn again once one arrives (up to
                        // 5000 ms), so the main thread does not wait for it.
                        if (gearPosition == null) {
                            new Thread(() -> {
                                // awaitSample waits up to 5000 ms. Only a non-null result calls
                                // notifyChanged; a timeout leaves the panel as drawn, without the
                                // gear input.
                                if (gearState.awaitSample(() -> gearState.gearSample, 5000L) != null) {
                                    WifiDrivers.notifyChanged(context3);
                                }
                            }, "diplay-wifi-drivers-gear").start();
                        }
                        // Park is passed as true or false when a gear is known and as null when it
                        // is not. The check also receives the reader state and whether a
                        // background session is running.
                        RecoveryState recoveryState = WifiKitInstaller.recoveryState(driverStatus, installParts, gearPosition != null ? Boolean.valueOf(gearPosition == GearPosition.PARK) : null, fiskerCanReader.readState(), CarPlayBackgroundSession.Companion.isRunning());
                        // PARTS_MISSING and NOTHING_TO_TRY are treated like no state at all: they
                        // add no message and do not block install.
                        if (recoveryState == null || recoveryState == RecoveryState.PARTS_MISSING || recoveryState == RecoveryState.NOTHING_TO_TRY) {
                            recoveryState = null;
                        }
                        if (kitManifest != null && !kitOutdated && recoveryState != null) {
                            WifiDriverInstaller.addLine(linearLayout2, context3, WifiDriverInstaller.recoveryMessage(carPlayHostActivity, recoveryState), TextStyle.NOTE);
                        }
                        // Install is enabled only when no trial is pending, a manifest exists, the
                        // kit is current, no recovery state applies and no check is scheduled.
                        // canInstall fills both boolean parameters of primaryButton.
                        boolean canInstall = !WifiDriverInstaller.trialPending && kitManifest != null && !kitOutdated && recoveryState == null && !driverStatus.isWaiting();
                        String string12 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_install);
                        string12.getClass();
                        Button installButton = UiHelper.primaryButton(context3, string12, canInstall, canInstall, IconId.DOWNLOAD, new ActivityTask(16, carPlayHostActivity));
                        installButton.setTag("wifi_drivers_install");
                        String string13 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_stock);
                        string13.getClass();
                        // Restoring stock is offered when no trial is pending and anything differs
                        // from stock: installed parts, stored backups or the modified flag.
                        boolean canRestore = !WifiDriverInstaller.trialPending && (!driverStatus.installed.isEmpty() || !driverStatus.backups.isEmpty() || driverStatus.modified);
                        Button[] buttons = new Button[2];
                        // The stock button's action is a MultiActionTask holding the dialog, the
                        // activity and the dialog callback, so the restore step can reach all
                        // three.
                        Button stockButton = UiHelper.outlineButton(context3, string13, canRestore, IconId.BACK_TO_ORIGINAL, new MultiActionTask(alertDialog2, carPlayHostActivity, dialogCallback, 16), 4);
                        buttons[0] = stockButton;
                        buttons[1] = installButton;
                        stockButton.setTag("wifi_drivers_stock");
                        LinearLayout buttonRow = new LinearLayout(context3);
                        buttonRow.setOrientation(0);
                        buttonRow.setGravity(1);
                        buttonRow.setTag("wifi_drivers_buttons");
                        // The 24 dp side padding is applied to both buttons while their own top
                        // and bottom padding is kept, giving the pair matching side padding.
                        int sidePadding = (int) ((24.0f * context3.getResources().getDisplayMetrics().density) + 0.5f);
                        Iterator it7 = Collections2.listOf(buttons).iterator();
                        while (it7.hasNext()) {
                            View view = (Button) it7.next();
                            view.setPaddingRelative(sidePadding, view.getPaddingTop(), sidePadding, view.getPaddingBottom());
                        }
                        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
                        // Half the spacing on each facing side puts one full spacing between the
                        // stock and install buttons.
                        layoutParams4.setMarginEnd(WifiDriverInstaller.spacing(context3) / 2);
                        buttonRow.addView(stockButton, layoutParams4);
                        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams5.setMarginStart(WifiDriverInstaller.spacing(context3) / 2);
                        buttonRow.addView(installButton, layoutParams5);
                        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
                        // A 6 dp top margin separates the button row from the lines above it.
                        layoutParams6.topMargin = (int) ((6.0f * context3.getResources().getDisplayMetrics().density) + 0.5f);
                        linearLayout2.addView(buttonRow, layoutParams6);
                        String string14 = carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_install_note);
                        string14.getClass();
                        WifiDriverInstaller.addLine(linearLayout2, context3, string14, TextStyle.NOTE);
                    }
                }
                return c53.a;
            }
            case 8: {
                // Claims the marker named by the second value for the third, passing the
                // dispatcher through, and returns whatever MarkerFiles.claim returns.
                MarkerFiles markerFiles = (MarkerFiles) this.first;
                String str10 = (String) this.second;
                String str11 = (String) this.third;
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.fourth;
                return markerFiles.claim(markerFiles.markerFile(str10), str11, actionDispatcher);
            }
            case 9: {
                // Prepares a marker for the numeric id in the first value. It writes 'prepared 0
                // <id>' into the marker and points the pointer file at it, unless another marker
                // still holds the pointer. Returns true when this marker is, or already was,
                // prepared with the same id.
                String str12 = (String) this.first;
                MarkerFiles markerFiles2 = (MarkerFiles) this.second;
                String str13 = (String) this.third;
                ActionDispatcher actionDispatcher2 = (ActionDispatcher) this.fourth;
                // The id must be digits only: 42 passes, while 4a ends at Logger.fail and returns
                // null before any file is touched.
                Pattern pattern = Pattern.compile("[0-9]+");
                pattern.getClass();
                if (!pattern.matcher(str12).matches()) {
                    Logger.fail("Failed requirement.");
                    return null;
                }
                File markerFile = markerFiles2.markerFile(str13);
                File pointerFile = markerFiles2.pointerFile;
                String pointedPath = MarkerFiles.readPointer(pointerFile);
                boolean prepared = true;
                check:
                {
                    // Another marker is current: only take over when it is prepared and no longer active.
                    if (pointedPath != null && !pointedPath.equals(markerFile.getPath())) {
                        File otherMarker = markerFiles2.markerFile(pointedPath);
                        if (otherMarker.exists()) {
                            // The other marker is released only when its first field is
                            // 'prepared', its third field is a digit string, and the dispatcher
                            // returns false for that value. Otherwise the branch returns false and
                            // leaves every file as it was.
                            List fields = MarkerFiles.readFields(otherMarker);
                            String str14 = (String) Collections2.getOrNull(2, fields);
                            if (!ContentEquality.areEqual(Collections2.firstOrNull(fields), "prepared") || str14 == null) {
                                prepared = false;
                                break check;
                            }
                            Pattern pattern1 = Pattern.compile("[0-9]+");
                            pattern1.getClass();
                            if (!pattern1.matcher(str14).matches() || (Boolean) actionDispatcher2.invoke(str14)) {
                                prepared = false;
                                break check;
                            }
                            // The done file is deleted before the marker, so no done file remains
                            // for a marker that no longer exists.
                            MarkerFiles.doneFile(otherMarker).delete();
                            otherMarker.delete();
                        }
                    }
                    // If the pointer already names this marker and the file exists, nothing is
                    // written. The result says whether its trimmed content equals 'prepared 0
                    // <id>', so the same id gives true and a different id gives false.
                    if (ContentEquality.areEqual(pointedPath, markerFile.getPath()) && markerFile.exists()) {
                        prepared = ContentEquality.areEqual(StringsKt.trim(FilesKt.readText(markerFile, Charsets.UTF_8)).toString(), "prepared 0 ".concat(str12));
                    } else {
                        // Otherwise the marker is written before the pointer, so the pointer never
                        // names a marker that has not been written. A done file left from an
                        // earlier run is removed.
                        FilesKt.writeText(markerFile, "prepared 0 ".concat(str12));
                        String path = markerFile.getPath();
                        path.getClass();
                        FilesKt.writeText(pointerFile, path);
                        MarkerFiles.doneFile(markerFile).delete();
                    }
                }
                return prepared;
            }
            case 10: {
                // Records completion. Only when the pointer names this marker and the marker's
                // third field equals the expected value does it write '<value> <result>' to the
                // done file and return true.
                MarkerFiles markerFiles3 = (MarkerFiles) this.first;
                String str15 = (String) this.second;
                String str16 = (String) this.third;
                String str17 = (String) this.fourth;
                File markerFile3 = markerFiles3.markerFile(str15);
                // Ownership is checked before the result format, so a marker held by someone else
                // returns false even when the result is not numeric.
                if (!ContentEquality.areEqual(MarkerFiles.readPointer(markerFiles3.pointerFile), markerFile3.getPath()) || !ContentEquality.areEqual(Collections2.getOrNull(2, MarkerFiles.readFields(markerFile3)), str16)) {
                    return Boolean.FALSE;
                }
                Pattern pattern2 = Pattern.compile("[0-9]+");
                pattern2.getClass();
                // The result must be digits: value 17 with result 0 writes '17 0', and a non-digit
                // result ends at Logger.fail and returns null without writing.
                if (!pattern2.matcher(str17).matches()) {
                    Logger.fail("Failed requirement.");
                    return null;
                }
                FilesKt.writeText(MarkerFiles.doneFile(markerFile3), str16 + " " + str17);
                return Boolean.TRUE;
            }
            case 11: {
                // Handles the result of opening a lamp session. A result for a source other than
                // the controller's current one, or one arriving while it closes, changes nothing.
                LampController lampController = (LampController) this.first;
                CarPlayBridge carPlayBridge = (CarPlayBridge) this.second;
                Throwable th = (Throwable) this.third;
                Snapshot snapshot = (Snapshot) this.fourth;
                Object unit = c53.a;
                if (lampController.source == carPlayBridge && !lampController.closing) {
                    // Success needs no error, a snapshot, and HudValidator approval. The first
                    // usable snapshot is kept as recovery, and later ones do not replace it.
                    if (th == null && snapshot != null && HudValidator.isUsable(snapshot)) {
                        if (lampController.recovery == null) {
                            lampController.recovery = snapshot;
                        }
                        lampController.opened = true;
                        lampController.log.invoke("lamp session ready");
                    } else {
                        // A thrown error, a missing snapshot or a rejected one all report failure
                        // at stage begin.
                        lampController.lampFailed("begin");
                    }
                }
                return unit;
            }
            case 12: {
                // Handles the result of applying lamp state. Stale or closing results are ignored;
                // otherwise active is cleared first, whatever the outcome.
                LampController lampController2 = (LampController) this.first;
                CarPlayBridge carPlayBridge2 = (CarPlayBridge) this.second;
                Throwable th2 = (Throwable) this.third;
                ValueTriple lampState = (ValueTriple) this.fourth;
                Object unit2 = c53.a;
                if (lampController2.source == carPlayBridge2 && !lampController2.closing) {
                    lampController2.active = false;
                    if (th2 != null) {
                        // A cancellation anywhere in the first causes is not a failure.
                        for (int depth = 0; depth < 8; depth++) {
                            if (th2 instanceof CancellationException) {
                                return unit2;
                            }
                            // At most eight levels of the cause chain are checked, so a
                            // cancellation nested deeper, or a cycle in the chain, ends as a
                            // failure instead of looping.
                            th2 = th2.getCause();
                            if (th2 == null) {
                                break;
                            }
                        }
                        lampController2.lampFailed("apply");
                        return unit2;
                    }
                    // On success the new state becomes the lease, the retry counter resets to 0,
                    // and the alarm sink receives the same state.
                    lampController2.lease = lampState;
                    lampController2.retryCount = 0;
                    lampController2.alarmSink.invoke(lampState);
                }
                return unit2;
            }
            case 13: {
                // Persists the confirmed connection as one pipe-separated string under the
                // confirmed key and returns whether the commit succeeded.
                ConnectionMonitor connectionMonitor = (ConnectionMonitor) this.first;
                P2pCreationRequest p2pCreationRequest = (P2pCreationRequest) this.second;
                AirPlayEvent airPlayEvent = (AirPlayEvent) this.third;
                Integer num3 = (Integer) this.fourth;
                ConfirmedConnectionStore confirmedConnectionStore = connectionMonitor.confirmedStore;
                Number num4 = airPlayEvent.channel;
                // The event must carry a channel. Without one, Logger.fail is called, null is
                // returned and nothing is stored.
                if (num4 == null) {
                    Logger.fail("Required value was null.");
                    return null;
                }
                int iIntValue = num4.intValue();
                confirmedConnectionStore.getClass();
                // SYSTEM_DEFAULT mode is written as system, and any other mode as frequency.
                String str18 = p2pCreationRequest.mode == ChannelBand.SYSTEM_DEFAULT ? "system" : "frequency";
                Integer num5 = p2pCreationRequest.frequencyMHz;
                // A missing frequency or requested value is written as 0. Frequency mode at 5180
                // MHz, channel 36 and no requested value gives 'frequency|5180|36|0|' followed by
                // a random UUID.
                int iIntValue2 = num5 != null ? num5.intValue() : 0;
                int requested = num3 != null ? num3.intValue() : 0;
                // The trailing random UUID makes each stored value distinct even when every other
                // field repeats.
                String str19 = str18 + '|' + iIntValue2 + '|' + iIntValue + '|' + requested + '|' + UUID.randomUUID();
                SharedPreferences sharedPreferences = confirmedConnectionStore.preferences;
                sharedPreferences.getClass();
                boolean committed;
                // commit() writes synchronously and reports success, unlike apply(). Locking on
                // the preferences object orders writers that use the same lock.
                synchronized (sharedPreferences) {
                    committed = confirmedConnectionStore.preferences.edit().putString("confirmed", str19).commit();
                }
                return Boolean.valueOf(committed);
            }
            case 14: {
                // Builds a multi-line diagnostics report: a first line with interface state,
                // association and discovery counters, then one line per counter registration.
                AirPlayEvent airPlayEvent2 = (AirPlayEvent) this.first;
                EventChannel eventChannel = (EventChannel) this.second;
                ScreenState screenState6 = (ScreenState) this.third;
                InterfaceStats interfaceStats = (InterfaceStats) this.fourth;
                String str20 = airPlayEvent2.deviceName;
                String interfaceState;
                // Interface state has four forms: unknown with no device name, missing when no
                // such interface exists, up or down with multicast and addresses, or unavailable
                // with the exception's simple class name when the lookup throws.
                if (str20 == null) {
                    interfaceState = "interfaceState=unknown";
                } else {
                    try {
                        NetworkInterface byName = NetworkInterface.getByName(str20);
                        if (byName == null) {
                            interfaceState = "interfaceState=missing";
                        } else {
                            String str22 = byName.isUp() ? "up" : "down";
                            boolean zSupportsMulticast = byName.supportsMulticast();
                            ArrayList addresses = Collections.list(byName.getInetAddresses());
                            addresses.getClass();
                            interfaceState = "interfaceState=" + str22 + " multicast=" + zSupportsMulticast + " " + HotspotWifiUtils.describeAddresses(addresses);
                        }
                    } catch (Exception e) {
                        interfaceState = "interfaceState=unavailable failureClass=".concat(e.getClass().getSimpleName());
                    }
                }
                // A null channel gives association=unknown instead of the channel's own
                // description.
                String association = eventChannel != null ? eventChannel.describeAssociation() : "association=unknown";
                BonjourCounters bonjourCounters = (BonjourCounters) screenState6.value;
                String bonjourState;
                // Each counter is read separately from its atomic, so the line is not one
                // consistent snapshot. A null holder means discovery has not started.
                if (bonjourCounters != null) {
                    int added = bonjourCounters.added.get();
                    int resolved = bonjourCounters.resolved.get();
                    int addressMismatch = bonjourCounters.addressMismatch.get();
                    int connectProbes = bonjourCounters.connectProbes.get();
                    int connectProbe2xx = bonjourCounters.connectProbe2xx.get();
                    Object lastProbe = bonjourCounters.lastProbe.get();
                    String mdnsFamilies = bonjourCounters.mdnsFamilies;
                    StringBuilder sbP = LogFormat.startPairs("bonjourAdded=", added, " bonjourResolved=", resolved, " bonjourAddressMismatch=");
                    LogFormat.appendPairs(sbP, addressMismatch, " connectProbes=", connectProbes, " connectProbe2xx=");
                    bonjourState = sbP.append(connectProbe2xx).append(" lastProbe=").append(lastProbe).append(" mdnsFamilies=").append(mdnsFamilies).toString();
                } else {
                    bonjourState = "bonjour=not_started";
                }
                // The window is the clock delta since the previous call, clamped at 0 and divided
                // by 1,000,000: a delta of 2,500,000,000 gives 2500. The first call has no
                // previous reading and prints baseline.
                long jLongValue = ((Number) interfaceStats.clock.read()).longValue();
                Number number2 = interfaceStats.lastReading;
                Object windowMs = null;
                if (number2 != null) {
                    long j = jLongValue - number2.longValue();
                    windowMs = (j < 0L ? 0L : j) / 1000000L;
                }
                // lastReading is updated on every call, so each report covers only the interval
                // since the previous report.
                interfaceStats.lastReading = jLongValue;
                String counterPrefix = "receiveCounters windowMs=" + String.valueOf(windowMs == null ? "baseline" : windowMs) + " udpScope=device ";
                // The three registrations are joined with newlines, each formatted by a
                // WorkSpecDatabaseTask that carries the shared window prefix.
                String counterLines = Collections2.joinToString(Collections2.listOf(new Registration[]{interfaceStats.firstCounters, interfaceStats.secondCounters, interfaceStats.thirdCounters}), "\n", null, null, new WorkSpecDatabaseTask(counterPrefix, 27), 30);
                return LogFormat.appendFields(LogFormat.startBuilder(interfaceState, " ", association, " ", bonjourState), "\n", counterLines);
            }
            // Kind 15 runs the wired-start watchdog check. Every kind not listed polls the wired
            // start, returning false once the poll reports DONE and true otherwise.
            case 15:
                return checkWiredStart();
            default:
                return SessionController.pollWiredStart((TransportLink) this.first, (SessionController) this.second, (TransportConfig) this.third, (NetworkHandle) this.fourth) == StepResult.DONE ? Boolean.FALSE : Boolean.TRUE;
        }
    }

    /** Fails the wired start when the iPhone has not opened an AirPlay session before the watchdog fired. */
    private Object checkWiredStart() {
        SessionController sessionController = (SessionController) this.first;
        ScreenState screenState7 = (ScreenState) this.second;
        TransportLink transportLink = (TransportLink) this.third;
        TransportConfig transportConfig = (TransportConfig) this.fourth;
        // A closed controller ignores the watchdog entirely and reports nothing.
        if (!sessionController.closed) {
            TimeoutScheduler timeoutScheduler = sessionController.timeoutScheduler;
            Object obj3 = screenState7.value;
            // The watchdog holder must be filled before this runs; an empty holder is reported as
            // the uninitialized startWatchdog value.
            if (obj3 == null) {
                ContentEquality.throwUninitialized("startWatchdog");
                throw null;
            }
            // Only the scheduler stored in the holder may fail the start. When the controller's
            // scheduler has been replaced, the identity check fails and nothing happens.
            if (timeoutScheduler == ((TimeoutScheduler) obj3)) {
                Number startNanos = sessionController.startSessionSentAt;
                Long elapsedSeconds;
                if (startNanos != null) {
                    // Elapsed whole seconds since the start request, so 12.7 s gives 12. The value
                    // is null when no start time was recorded, and the log then prints null.
                    elapsedSeconds = (System.nanoTime() - startNanos.longValue()) / 1000000000L;
                } else {
                    elapsedSeconds = null;
                }
                // The NCM state of the configured interface is logged, so the timeout line shows
                // how the USB link looked when the watchdog fired.
                String ncmState = transportLink.describeNcm(transportConfig.ncmInterface);
                sessionController.log("wired start: no AirPlay session " + elapsedSeconds + " s after carplay-start-session; NCM " + ncmState);
                // The failure carries a timed-out exception with no cause, and null as the second
                // argument of reportFailure.
                sessionController.reportFailure(new IphoneUsbException.TimedOut("The iPhone did not open CarPlay over USB in time", null), null);
            }
        }
        return c53.a;
    }

    /**
     * General constructor: kind comes last, and the four values are stored in the order given.
     */
    public StepContinuation(Object obj, Object obj2, Object obj3, Object obj4, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Shortcut for the settings row of case 2. kind is fixed to 2, and list2 becomes the fourth
     * value, whose element 2 supplies the detail text.
     */
    public StepContinuation(SettingsActivity settingsActivity, LinearLayout linearLayout, HotspotMode hotspotMode, List list, List list2) {
        this.kind = 2;
        this.first = settingsActivity;
        this.second = linearLayout;
        this.third = hotspotMode;
        this.fourth = list2;
    }
}
