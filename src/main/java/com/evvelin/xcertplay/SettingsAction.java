/*
 * Runs one settings-screen action, chosen by kind, against the owning SettingsActivity. Most
 * branches open dialogs, pickers or system screens, or change stored cluster positions and refresh
 * the page, and return Unit.INSTANCE. Kinds 2, 4, 6 and 24–28 instead read a stored value and
 * return it as a boxed Integer. Any Throwable raised inside is rethrown unchanged through
 * sneakyThrow, so checked exceptions leave invoke undeclared. currentValue simply delegates to
 * invoke.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerPrefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import unnamed.Closeables;
import unnamed.BoundMethodReference;
import unnamed.FailureResult;
import com.evvelin.xcertplay.FontLoader;
import unnamed.IntRange;
import unnamed.MathUtils;
import unnamed.ResultUnwrap;
import unnamed.Charsets;
import unnamed.Task;
import unnamed.FilesKt;
import unnamed.StringsKt;
import unnamed.Unit;

/**
 * One of the settings screen's actions, selected by {@code kind}. Some actions return
 * {@link Unit#INSTANCE}, others return the current value of a stored setting.
 */
public final class SettingsAction implements Task {
    /**
     * Values 0–28 have their own branches; any other value falls to the default, which only
     * appends a log line.
     */
    public final int kind;
    public final SettingsActivity activity;

    public SettingsAction(int i, SettingsActivity settingsActivity) {
        this.kind = i;
        FiskerPrefs fiskerPrefs = FiskerPrefs.INSTANCE;
        this.activity = settingsActivity;
    }

    public SettingsAction(SettingsActivity settingsActivity, boolean z, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        try {
            Unit unit = Unit.INSTANCE;
            SettingsActivity activity = this.activity;
            // Assigned only by the value-returning branches, which break out of the switch to
            // reach the boxed return below; every other branch returns directly.
            int value;
            switch (this.kind) {
                case 0: {
                    AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                            .setTitle(activity.getString(R.string.settings_devicekit_license));
                    InputStream stream = activity.getResources().openRawResource(R.raw.devicekit_license);
                    Charset charset = Charsets.UTF_8;
                    InputStreamReader streamReader = new InputStreamReader(stream, charset);
                    BufferedReader reader = new BufferedReader(streamReader, 8192);
                    String licenseText;
                    try {
                        // On a read failure, closeFinally closes the reader alongside the original
                        // error, which is then rethrown. On success the reader is closed
                        // explicitly before the dialog is built.
                        licenseText = FilesKt.readText(reader);
                    } catch (Throwable e) {
                        Closeables.closeFinally(reader, e);
                        throw e;
                    }
                    reader.close();
                    builder.setMessage(licenseText).setPositiveButton(android.R.string.ok, null).show();
                    return unit;
                }
                case 1: {
                    DocumentLauncher launcher = activity.contentLauncher;
                    // The bound reference delivers the chosen document's Uri to cropIcon. Case 3
                    // binds the same method but goes through pickWithFallback instead of
                    // contentLauncher.
                    BoundMethodReference callback = new BoundMethodReference(1, activity, SettingsActivity.class, "cropIcon",
                            "cropIcon(Landroid/net/Uri;)V", 0, 15);
                    launcher.launch(callback);
                    return unit;
                }
                case 2: {
                    FiskerPrefs fiskerPrefs = FiskerPrefs.INSTANCE;
                    value = FiskerPrefs.rangeSetting(activity);
                    break;
                }
                case 3:
                    activity.pickWithFallback(new BoundMethodReference(1, activity, SettingsActivity.class, "cropIcon",
                            "cropIcon(Landroid/net/Uri;)V", 0, 14));
                    return unit;
                case 4: {
                    IntRange range = ClusterSettings.RANGE;
                    // The delay lives in the "xcertplay_airplay" preferences, defaults to 2 and is
                    // clamped to 0–60. A stored 90 returns 60, and a stored -5 returns 0.
                    value = MathUtils.clamp(activity.getSharedPreferences("xcertplay_airplay", 0)
                            .getInt("ambient_delay_seconds", 2), 0, 60);
                    break;
                }
                case 5: {
                    CarPlayHostActivity host = activity.getCarPlayHost();
                    // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing host activity is
                    // brought forward rather than stacked again; the extra asks it for picture
                    // controls.
                    Intent intent = new Intent(activity, CarPlayHostActivity.class).putExtra("picture_controls", true)
                            .addFlags(131072);
                    ((HostActions) activity.host).launchSettings(intent, new LaunchCallback(1));
                    return unit;
                }
                case 6: {
                    IntRange range = ClusterSettings.RANGE;
                    value = ClusterSettings.level(activity);
                    break;
                }
                case 7: {
                    DocumentLauncher launcher = activity.contentLauncher;
                    BoundMethodReference callback = new BoundMethodReference(1, activity, SettingsActivity.class,
                            "importWallpaper", "importWallpaper(Landroid/net/Uri;)V", 0, 22);
                    launcher.launch(callback);
                    return unit;
                }
                case 8:
                    activity.mode = SettingsMode.ADVANCED;
                    // The mode must change before refreshUi so that the refreshed page is drawn in
                    // advanced mode.
                    activity.refreshUi();
                    return unit;
                case 9:
                    activity.appendLog("");
                    return unit;
                case 10:
                    activity.pickWithFallback(new BoundMethodReference(1, activity, SettingsActivity.class,
                            "importWallpaper", "importWallpaper(Landroid/net/Uri;)V", 0, 21));
                    return unit;
                case 11:
                    if (ResultUnwrap.exceptionOrNull(ActivityHolder.launchFirstAvailable(
                            new ImagePickerAttempt(activity, false, 10),
                            new ImagePickerAttempt(activity, false, 11),
                            ActivityHolder.imagePickerRequest(activity))) != null) {
                        // The message appears only when the result from the picker launches holds
                        // an exception; a successful launch shows nothing.
                        AndroidUtils.showMessage(activity, R.string.this_head_unit_has_no_image_picker, activity, true);
                    }
                    return unit;
                case 12: {
                    IntRange range = ClusterSettings.RANGE;
                    ClusterSettings.reset(activity);
                    // The stored values are reset first, then applied, then the page is refreshed,
                    // so the UI reflects the reset values.
                    activity.applyCluster();
                    activity.refreshUi();
                    return unit;
                }
                case 13:
                    activity.startIntent(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                    return unit;
                case 14:
                    activity.showExtraOptions();
                    return unit;
                case 15: {
                    // This adb command grants GET_USAGE_STATS to this package. It is shown as
                    // selectable text and handed to the copy button's task.
                    String command = StringsKt.concat("adb shell appops set ", activity.getPackageName(),
                            " GET_USAGE_STATS allow");
                    LinearLayout layout = activity.createDialogLayout();
                    layout.setPadding(activity.dp(24), activity.dp(12), activity.dp(24), activity.dp(12));
                    String title = activity.getString(R.string.one_time_setup_on_this_car);
                    // Each returned string feeds the next createText call, so the dialog reads in
                    // order: title, usage explanation, step one, command, copy button,
                    // multi-device note, step three, status.
                    String usageText = AndroidUtils.addViewAndGetString(layout,
                            SettingsActivity.createText(activity, title, 20, activity.palette.primaryText, 16), activity,
                            R.string.usage_access_lets_diplay_follow_the_instrument_theme_and_m);
                    String stepOne = AndroidUtils.addViewAndGetString(layout,
                            SettingsActivity.createText(activity, usageText, 15, activity.palette.secondaryText, 24),
                            activity, R.string.s_1_connect_a_computer_with_adb_installed_to_the_car_using);
                    layout.addView(SettingsActivity.createText(activity, stepOne, 16, activity.palette.primaryText, 24));
                    TextView commandView = SettingsActivity.createText(activity, command, 16, activity.palette.primaryText, 24);
                    Context context = commandView.getContext();
                    Object font;
                    try {
                        font = FontLoader.load(context, R.font.jetbrains_mono);
                    } catch (Throwable e) {
                        // A font load failure is captured rather than thrown. It becomes null
                        // below and then falls back to Typeface.MONOSPACE, so the command always
                        // renders in a monospaced face.
                        font = new FailureResult(e);
                    }
                    Typeface typeface = (Typeface) (font instanceof FailureResult ? null : font);
                    if (typeface == null) {
                        typeface = Typeface.MONOSPACE;
                    }
                    Typeface regular;
                    // API 28 and newer ask for weight 400 without italics; older versions use
                    // style 0, which is Typeface.NORMAL.
                    if (Build.VERSION.SDK_INT >= 28) {
                        regular = Typeface.create(typeface, 400, false);
                    } else {
                        regular = Typeface.create(typeface, 0);
                    }
                    commandView.setTypeface(regular);
                    // Keep ligatures off so the command reads exactly as typed.
                    commandView.setFontFeatureSettings("'calt' 0, 'liga' 0");
                    commandView.setTextIsSelectable(true);
                    commandView.setPadding(0, activity.dp(16), 0, activity.dp(16));
                    String copyLabel = AndroidUtils.addViewAndGetString(layout, commandView, activity, R.string.copy_command);
                    layout.addView(activity.createButton(copyLabel, false, new UrlOrCommandTask(1, activity, command)),
                            activity.buttonParams(0, 56));
                    String multiDevice = activity.getString(R.string.cluster_adb_multi_device,
                            activity.getPackageName());
                    String stepThree = AndroidUtils.addViewAndGetString(layout,
                            SettingsActivity.createText(activity, multiDevice, 14, activity.palette.secondaryText, 24),
                            activity, R.string.s_3_tap_check_and_enable_below_this_enables_the_cluster_ma);
                    layout.addView(SettingsActivity.createText(activity, stepThree, 16, activity.palette.primaryText, 24));
                    // checkOpNoThrow returns 0 (MODE_ALLOWED) only when usage access is granted;
                    // any other mode, including default or ignored, shows the not-enabled text.
                    String status = activity.getString(activity.getSystemService(AppOpsManager.class)
                            .checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                                    activity.getPackageName()) == 0 ? R.string.permission_enabled_ready
                            : R.string.permission_not_enabled);
                    TextView statusView = SettingsActivity.createText(activity, status, 16, activity.palette.primaryText, 24);
                    layout.addView(statusView);
                    AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                            .setTitle(activity.getString(R.string.automatic_cluster_map_setup));
                    ContextThemeWrapper themedContext = ActivityHolder.themedContext(activity);
                    ScrollView scrollView = new ScrollView(themedContext);
                    scrollView.addView(layout);
                    AlertDialog.Builder withView = builder.setView(scrollView);
                    // -2 is DialogInterface.BUTTON_NEGATIVE, the Close button added below.
                    ActivityHolder.styleButton(withView, -2);
                    AlertDialog dialog = withView.setNegativeButton(activity.getString(R.string.close), null)
                            .setPositiveButton(activity.getString(R.string.check_and_enable), null).create();
                    // Both buttons are created with null listeners; the show listener receives the
                    // dialog, the status view and the activity.
                    dialog.setOnShowListener(new UsageAccessShowListener(dialog, statusView, activity));
                    dialog.show();
                    return unit;
                }
                case 16: {
                    IntRange range = ClusterSettings.RANGE;
                    // Puts the secondary position back to 76, 30 and refreshes. Case 20 does the
                    // same for the primary position at 50, 45, and also rebuilds the page.
                    ClusterSettings.setSecondaryX(activity, 76);
                    ClusterSettings.setSecondaryY(activity, 30);
                    activity.refreshUi();
                    return unit;
                }
                case 17:
                    activity.rebuildPage(null);
                    return unit;
                case 18: {
                    Context applicationContext = activity.getApplicationContext();
                    ClusterAuthorizeRunnable authorize = new ClusterAuthorizeRunnable(activity, applicationContext);
                    // Runs on a named background thread, so invoke returns at once without waiting
                    // for authorization.
                    new Thread(authorize, "adb-cluster-authorize").start();
                    return unit;
                }
                case 19:
                    activity.rebuildPage(null);
                    return unit;
                case 20: {
                    IntRange range = ClusterSettings.RANGE;
                    ClusterSettings.setPrimaryX(activity, 50);
                    ClusterSettings.setPrimaryY(activity, 45);
                    activity.refreshUi();
                    activity.rebuildPage(null);
                    return unit;
                }
                case 21:
                    try {
                        // Failures here are swallowed, unlike case 13, where a failure from the
                        // same call propagates through sneakyThrow.
                        activity.startIntent(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                    } catch (Throwable e) {
                        // Ignored.
                    }
                    return unit;
                case 22:
                    activity.rebuildPage(null);
                    return unit;
                case 23:
                    activity.rebuildPage(null);
                    return unit;
                case 24: {
                    FiskerPrefs fiskerPrefs = FiskerPrefs.INSTANCE;
                    // Reads "max_dc_charging_kw" from the "fisker_settings" preferences,
                    // defaulting to 250, and returns it after passing it through powerStep.
                    value = FiskerPrefs.powerStep(activity.getSharedPreferences("fisker_settings", 0)
                            .getInt("max_dc_charging_kw", 250));
                    break;
                }
                case 25: {
                    FiskerPrefs fiskerPrefs = FiskerPrefs.INSTANCE;
                    // Returned as stored, defaulting to 20, with no clamping.
                    value = activity.getSharedPreferences("fisker_settings", 0).getInt("low_charge_percent", 20);
                    break;
                }
                case 26: {
                    FiskerPrefs fiskerPrefs = FiskerPrefs.INSTANCE;
                    value = FiskerPrefs.levelSetting(activity);
                    break;
                }
                case 27: {
                    FiskerPrefs fiskerPrefs = FiskerPrefs.INSTANCE;
                    int limit = FiskerPrefs.limitSetting(activity);
                    // A zero or negative limit is reported as -1, so 0 becomes -1 while 80 stays
                    // 80.
                    return limit <= 0 ? -1 : limit;
                }
                case 28: {
                    FiskerPrefs fiskerPrefs = FiskerPrefs.INSTANCE;
                    value = FiskerPrefs.percentSetting(activity);
                    break;
                }
                default:
                    activity.appendLog("Before rebooting Pulse (Diagnostics).\n");
                    return unit;
            }
            return value;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only ends this path for the
            // type checker.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does nothing and the original throwable, checked or
        // not, propagates as is.
        throw (T) thrown;
    }

    /** The value the action stands for (the kinds that produce one); the same as invoke(). */
    public final Object currentValue() {
        // The action itself is run, so calling this on a kind without a value performs that kind's
        // side effect and returns Unit.INSTANCE.
        return invoke();
    }
}
