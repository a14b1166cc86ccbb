/*
 * Runs one settings-screen action per task. invoke switches on actionId, and each case either acts
 * on the host SettingsActivity and returns c53.a, or computes a value for the screen: a retry
 * count, a summary, an interface size, exported settings or debug bytes. Two cases build whole
 * dialogs. One is a safe-area crop editor that shares a fresh owner token with
 * AdbClusterController. The other is an accent-colour picker whose views share mutable holders for
 * the colour, its HSV state and an update callback. The task keeps no state besides its id and its
 * host.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.backup.SettingsBackupCodec;
import com.evvelin.xcertplay.fisker.FiskerModel;
import com.evvelin.xcertplay.fisker.FiskerSettings;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.HudStatus;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;
import com.evvelin.xcertplay.hud.VehicleProbeOutcome;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.ActionDispatcher;
import unnamed.ActionRunner;
import unnamed.ColorPickerState;
import unnamed.DelegatingAction;
import unnamed.MultiActionTask;
import unnamed.StepContinuation;
import unnamed.SwitchTask;
import unnamed.Charsets;
import unnamed.ProgressState;
import unnamed.Unit;
import unnamed.ScreenState;
import unnamed.FailureResult;
import unnamed.BaseComponentActivity;
import unnamed.d72;
import unnamed.ResultUnwrap;
import unnamed.Collections2;
import unnamed.e52;
import unnamed.EmptySetValue;
import unnamed.EnumValues;
import unnamed.ComposableContent;
import unnamed.IntState;
import unnamed.Logger;
import unnamed.SafeAreaHelperHolder;
import unnamed.Task;
import unnamed.BooleanHolder;
import unnamed.y82;
import unnamed.ComposeView;
import unnamed.q31;
import unnamed.c53;

/** Runs one of the settings screen's actions, chosen by {@code actionId}. */
public final class SettingsActionTask implements Task {
    /**
     * Selects the branch in invoke. Ids 0 to 28 have their own cases, and every other value falls
     * to the default branch, which returns debug info as bytes.
     */
    public final int actionId;
    /**
     * Every branch reads from or acts on this activity, and none of them checks it for null.
     */
    public final SettingsActivity hostActivity;

    /**
     * Stores the action id and the host. The argument order differs from the three-argument
     * constructor at the end of the class.
     */
    public SettingsActionTask(int actionId, SettingsActivity hostActivity) {
        this.actionId = actionId;
        FiskerSettings fiskerSettings = FiskerSettings.INSTANCE;
        this.hostActivity = hostActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.actionId) {
            case 0: {
                SettingsActivity activity = this.hostActivity;
                String getString = activity.getString(R.string.settings_adb_grant_wheel_keys);
                // Asks the host to grant the wheel-key accessibility service through ADB, handing
                // over SettingsRowAction 18 as the follow-up callback.
                activity.requestAdbGrant(getString, "wheel key accessibility service",
                        new SettingsRowAction(18, activity));
                return c53.a;
            }
            case 1: {
                SettingsActivity activity2 = this.hostActivity;
                Set confirmedDevices = UsbAutoConfirmService.confirmedDevices;
                // openAccessibilitySettings reports whether a settings screen could be opened, and
                // the message is shown only when it returns false.
                if (!ConnectionGate.openAccessibilitySettings(activity2)) {
                    AndroidUtils.showMessage(activity2, R.string.wheel_keys_no_settings, activity2, true);
                }
                return c53.a;
            }
            case 2: {
                SettingsActivity activity3 = this.hostActivity;
                SafeAreaHelperHolder holder = SettingsHelper.holder;
                // Turning the cluster off is followed by a HUD state reset and by clearing the
                // host's cluster activity. refreshUi runs last so the redrawn screen sees all
                // three changes.
                SettingsHelper.setClusterEnabled(activity3, false);
                WeakReference clusterActivityRef = AdbClusterController.hudActivityRef;
                AdbClusterController.resetHudState();
                activity3.setClusterActivity(null);
                activity3.refreshUi();
                return c53.a;
            }
            case 3: {
                FiskerSettings fiskerSettings = FiskerSettings.INSTANCE;
                // Reads the stored retry count. With no stored value it defaults to 5 when the
                // model check reports available and to 3 otherwise.
                return this.hostActivity.getSharedPreferences("fisker_settings", 0)
                        .getInt("black_start_retries", FiskerModel.INSTANCE.isAvailable() ? 5 : 3);
            }
            case 4: {
                FiskerSettings fiskerSettings2 = FiskerSettings.INSTANCE;
                return FiskerSettings.loadStartSummary(this.hostActivity);
            }
            case 5: {
                SettingsActivity selector = this.hostActivity;
                Dialog currentDialog = selector.currentDialog;
                // Only one dialog is tracked in currentDialog, so any open one is dismissed before
                // the editor takes its place.
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                // Fresh identity token for this editing session. The rect-change callback, the
                // dismiss listener and AdbClusterController.safeAreaOwner all receive it, which
                // ties them to this one dialog.
                final Object obj = new Object();
                SafeAreaHelperHolder holder = SettingsHelper.holder;
                SafeAreaRect loadSafeArea = SettingsHelper.loadSafeArea(selector);
                // With no saved rect, one is derived from the stored width and height through
                // SurfaceRegions.mapRegion.
                if (loadSafeArea == null) {
                    Set regions = SurfaceRegions.regions;
                    loadSafeArea = SurfaceRegions.mapRegion(
                            SettingsHelper.loadSafeAreaWidth(selector),
                            SettingsHelper.loadSafeAreaHeight(selector));
                }
                CropOverlayView cropOverlayView = new CropOverlayView(selector);
                cropOverlayView.setBackgroundColor(selector.palette.surface);
                // The overlay edits the rect against a fixed 1920 by 720 source frame, whatever
                // the size of the screen.
                cropOverlayView.setSource(loadSafeArea, 1920, 720);
                int resolveDialogTheme = ActivityHolder.dialogTheme(selector);
                final Dialog dialog = new Dialog(selector, resolveDialogTheme);
                ActivityHolder.styleDialog(dialog);
                dialog.requestWindowFeature(1);
                LinearLayout createRootLayout = selector.createDialogLayout();
                createRootLayout
                        .setPadding(selector.dp(16), selector.dp(8), selector.dp(16), selector.dp(8));
                createRootLayout.setBackgroundColor(selector.palette.surface);
                String getString2 = selector
                        .getString(R.string.cluster_safe_area_edit);
                // The inner createText builds the title view. addAndGetString receives it with the
                // layout and the live-hint resource, and its returned string becomes the second,
                // smaller text view.
                createRootLayout.addView(
                        SettingsActivity.createText(selector, AndroidUtils.addAndGetString(createRootLayout,
                                SettingsActivity.createText(selector, getString2, 18,
                                        selector.palette.primaryText, 16),
                                selector, R.string.cluster_safe_area_live_hint),
                                14, selector.palette.secondaryText, 24));
                // The editor takes all height left below the title and hint, through zero height
                // and weight 1.
                createRootLayout.addView(new EditorContainerView(selector, cropOverlayView), new LinearLayout.LayoutParams(-1, 0, 1.0f));
                ViewGroup buttonRow = selector.getButtonRow();
                String getString3 = selector.getString(R.string.cancel);
                DisclosureButton createButton = selector
                        .createButton(getString3, false, new ActionRunner(28, dialog));
                int dp = selector.dp(56);
                buttonRow.addView(createButton,
                        new LinearLayout.LayoutParams(0, dp, 1.0f));
                // The save label switches to apply-and-reconnect while the background session
                // reports that it is running.
                String getString4 = selector.getString(CarPlayBackgroundSession.INSTANCE
                        .isRunning() ? R.string.apply_and_reconnect : R.string.save);
                DisclosureButton createButton2 = selector
                        .createButton(getString4, true, new MultiActionTask(cropOverlayView, dialog, selector, 12));
                int dp2 = selector.dp(56);
                buttonRow.addView(createButton2,
                        new LinearLayout.LayoutParams(0, dp2, 1.0f));
                createRootLayout.addView(buttonRow);
                dialog.setContentView(createRootLayout, new ViewGroup.LayoutParams(-1, -1));
                // Rect edits are routed through DelegatingAction 23, bound to the session token.
                cropOverlayView.setOnRectChanged(new DelegatingAction(23, obj));
                // Registered as currentDialog before show, so the next editor call or any other
                // path that reads currentDialog can dismiss it.
                selector.currentDialog = dialog;
                dialog.setOnDismissListener(new DialogDismissListener3(
                        cropOverlayView, obj, selector, dialog));
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    // Sizes the window after show to 90% of the display width and 85% of its
                    // height. On a 1920 by 720 display that is 1728 by 612 pixels, truncated by
                    // the int casts.
                    window.setLayout(
                            (int) (selector.getResources().getDisplayMetrics().widthPixels * 0.9f),
                            (int) (selector.getResources().getDisplayMetrics().heightPixels * 0.85f));
                }
                WeakReference weakReference = AdbClusterController.hudActivityRef;
                CarPlayHostActivity carPlayHost = selector.getCarPlayHost();
                // Publishes this session's token, a weak reference to the host and the starting
                // rect to the controller. The host is launched only when the controller holds no
                // host activity yet.
                AdbClusterController.safeAreaOwner = obj;
                AdbClusterController.fallbackHostRef = new WeakReference<>(carPlayHost);
                AdbClusterController.setSafeAreaProvider(obj, loadSafeArea);
                if (AdbClusterController.hostActivityRef.get() == null) {
                    AdbClusterController.launch(carPlayHost);
                }
                return c53.a;
            }
            case 6: {
                SettingsActivity activity4 = this.hostActivity;
                SafeAreaHelperHolder holder = SettingsHelper.holder;
                // Deletes the saved rect stored under the 1920x720 key, then refreshes the screen
                // and clears the host's cluster activity.
                activity4.getSharedPreferences("xcertplay_airplay", 0).edit()
                        .remove("cluster_safe_area_1920x720").apply();
                activity4.refreshUi();
                activity4.setClusterActivity(null);
                return c53.a;
            }
            case 7:
                this.hostActivity.checkForUpdates();
                return c53.a;
            case 8:
                this.hostActivity.downloadUpdate();
                return c53.a;
            case 9:
                this.hostActivity.applyReadyUpdate();
                return c53.a;
            case 10:
                // Forwards to the host's stored toggle action; the task adds nothing around it.
                this.hostActivity.toggleAction.invoke();
                return c53.a;
            case 11:
                // Forwards to the host's stored save action.
                this.hostActivity.saveAction.invoke();
                return c53.a;
            case 12: {
                SettingsActivity activity5 = this.hostActivity;
                // Refreshes only while q31.i holds for the host's current page and the name
                // settings.
                if (q31.i(activity5.page, "settings")) {
                    activity5.refreshUi();
                }
                return c53.a;
            }
            case 13: {
                SettingsActivity selector2 = this.hostActivity;
                AndroidUtils.showMessage(selector2,
                        R.string.settings_ambient_select_one,
                        selector2, true);
                return c53.a;
            }
            case 14:
                this.hostActivity.requestOverlayPermission();
                return c53.a;
            case 15: {
                SettingsActivity activity6 = this.hostActivity;
                String getString5 = activity6
                        .getString(R.string.settings_adb_grant_overlay);
                // Same grant flow as the wheel-key case, here for the overlay permission used at
                // boot launch, with SettingsRowAction 21 as the follow-up.
                activity6.requestAdbGrant(getString5,
                        "SYSTEM_ALERT_WINDOW for the boot launch",
                        new SettingsRowAction(21, activity6));
                return c53.a;
            }
            case 16: {
                SettingsActivity activity7 = this.hostActivity;
                // Builds one string from all WallpaperVariant values, each of them rendered
                // through SettingsRowAction 16.
                return Collections2.joinToString(WallpaperVariant.values(),
                        new SettingsRowAction(16, activity7), 30);
            }
            case 17: {
                SettingsActivity activity8 = this.hostActivity;
                BydVehicleCapabilities pendingSnapshot = activity8.savedFieldsCandidate;
                // Nothing happens unless a replacement snapshot is waiting in
                // savedFieldsCandidate.
                if (pendingSnapshot != null) {
                    Object replaceResult;
                    try {
                        VehicleFieldProbe probeStore = VehicleFieldProbe.INSTANCE;
                        Context applicationContext = activity8.getApplicationContext();
                        BydVehicleCapabilities savedSnapshot = activity8.savedSnapshot;
                        boolean replaced;
                        // The check and the save run under one lock on the probe store. The
                        // pending snapshot is saved only while q31.i holds for the cached probe
                        // and savedSnapshot. If the cache moved on, replaced stays false and
                        // nothing is written.
                        synchronized (probeStore) {
                            if (!q31.i(probeStore.loadCachedProbe(applicationContext), savedSnapshot)) {
                                replaced = false;
                            } else {
                                probeStore.saveProbe(applicationContext, pendingSnapshot);
                                replaced = true;
                            }
                        }
                        replaceResult = replaced;
                    } catch (Throwable th) {
                        replaceResult = new FailureResult(th);
                    }
                    // The message stays null on success and becomes the snapshot-changed text when
                    // the cache no longer matched. On an exception it takes the exception's
                    // message, or its simple class name when that message is null.
                    Throwable exceptionOrNull = ResultUnwrap.exceptionOrNull(replaceResult);
                    String message;
                    if (exceptionOrNull == null) {
                        if ((Boolean) replaceResult) {
                            message = null;
                        } else {
                            message = activity8.getString(R.string.vehicle_probe_snapshot_changed);
                        }
                    } else {
                        message = exceptionOrNull.getMessage();
                        if (message == null) {
                            message = exceptionOrNull.getClass().getSimpleName();
                        }
                    }
                    Log.i("DiPlay-BYD13",
                            "user replaced saved vehicle data error=".concat(message == null ? "none" : message));
                    // The candidate and the lost-field set are cleared on every outcome, success
                    // or failure.
                    activity8.savedFieldsCandidate = null;
                    activity8.lostSavedFields = EmptySetValue.INSTANCE;
                    VehicleProbeOutcome probeResult;
                    // A message yields a READY outcome that carries it, while success leaves
                    // vehicleProbeOutcome null.
                    if (message != null) {
                        HudStatus readyState = HudStatus.READY;
                        probeResult = new VehicleProbeOutcome(readyState, null, message, 2);
                    } else {
                        probeResult = null;
                    }
                    activity8.vehicleProbeOutcome = probeResult;
                    activity8.refreshUi();
                }
                return c53.a;
            }
            case 18:
                this.hostActivity.probeVehicleData();
                return c53.a;
            case 19: {
                SettingsActivity activity9 = this.hostActivity;
                SafeAreaHelperHolder holder = SettingsHelper.holder;
                return SettingsHelper.readClusterState(activity9);
            }
            case 20:
                return DisplayScale.getInterfaceSizePercent(this.hostActivity);
            case 21: {
                SettingsActivity activity10 = this.hostActivity;
                AccentTheme accentDefault = AccentColor.current;
                // SettingsRowAction 5 is passed to the Done button, which reads the picked colour.
                SettingsRowAction settingsRowAction = new SettingsRowAction(5, activity10);
                ContextThemeWrapper createThemedContext = ActivityHolder.themedContext(activity10);
                DiPlayPalette resolveColors = ActivityHolder.palette(createThemedContext);
                boolean isDarkTheme = ActivityHolder.isDarkTheme(createThemedContext);
                LiquidGlass liquidGlass = LiquidGlass.instance;
                boolean isLiquidGlassEnabled = LiquidGlass.isLiquidGlassEnabled(createThemedContext);
                int defaultColor = accentDefault.color;
                Position colorRef = new Position();
                // Forces full alpha on the starting colour, so 0x3366CC becomes 0xFF3366CC.
                colorRef.position = defaultColor | 0xff000000;
                LinearLayout linearLayout = new LinearLayout(createThemedContext);
                linearLayout.setOrientation(1);
                int dpToPxInt = UiHelper.dpToPxInt(createThemedContext, 24);
                int dpToPxInt2 = UiHelper.dpToPxInt(createThemedContext, 12);
                linearLayout.setPadding(dpToPxInt, dpToPxInt2, dpToPxInt, dpToPxInt2);
                BooleanHolder focusState = new BooleanHolder();
                ScreenState updateCallback = new ScreenState();
                // Placeholder callback. ColorPickerState and other helpers receive this holder
                // rather than its value, so assigning ColorSwatchUpdater to it later changes what
                // they reach through it.
                updateCallback.value = new SwitchFunction2(0);
                SessionTracker colorState = new SessionTracker();
                colorState.first = new IntState(0);
                colorState.second = new IntState(0);
                int rgb = colorRef.position;
                CarPlayBridge hsvPickerController = new CarPlayBridge();
                hsvPickerController.state = new float[3];
                // Seeds the three-element HSV array from the opaque starting colour before any
                // view reads it.
                hsvPickerController.setHsvFromColor(rgb);
                ScreenState brightnessSync = new ScreenState();
                // Placeholder, replaced by the seek-bar sync task once the slider exists.
                brightnessSync.value = new DeferredValue(1);
                ColorPickerState colorPickerState = new ColorPickerState(colorRef, hsvPickerController,
                        brightnessSync, colorState, updateCallback, 4);
                int dpToPx = UiHelper.dpToPx(createThemedContext, 56);
                TextView previewText = UiHelper.createStyledTextView(createThemedContext, "", TextStyle.HEADING);
                previewText.setGravity(17);
                previewText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                Integer spacing = 8;
                previewText.setPadding(UiHelper.dpToPx(createThemedContext, spacing), 0,
                        UiHelper.dpToPx(createThemedContext, spacing), 0);
                previewText.setMaxLines(1);
                previewText.setEllipsize(TextUtils.TruncateAt.END);
                previewText.setImportantForAccessibility(1);
                String getString6 = createThemedContext.getString(R.string.settings_accent_preview_button);
                Button primaryButton = UiHelper.createButtonDefault(createThemedContext, getString6, false, null,
                        new DeferredValue(2), 24);
                Switch previewSwitch = new Switch(createThemedContext);
                previewSwitch.setChecked(true);
                previewSwitch.setThumbTintList(ColorStateList.valueOf(colorRef.opaqueColor()));
                previewSwitch.setTrackTintList(ColorStateList.valueOf(colorRef.opaqueColor()));
                // styleSwitch may return a wrapper rather than the switch itself, so the returned
                // view is the one that gets laid out.
                View switchView = UiHelper.styleSwitch(previewSwitch, colorRef.opaqueColor());
                LinearLayout linearLayout2 = new LinearLayout(createThemedContext);
                linearLayout2.setOrientation(0);
                linearLayout2.setGravity(16);
                linearLayout2.addView(previewText, new LinearLayout.LayoutParams(0, dpToPx, 1.0f));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, dpToPx);
                layoutParams.setMarginStart(UiHelper.dpToPx(createThemedContext, spacing));
                linearLayout2.addView(primaryButton, layoutParams);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams2.setMarginStart(UiHelper.dpToPx(createThemedContext, spacing));
                linearLayout2.addView(switchView, layoutParams2);
                linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -2));
                EnumValues accentEntries = AccentColor.entries;
                int entryCount = Collections2.collectionSizeOrDefault(accentEntries);
                ArrayList collections = new ArrayList<>(entryCount);
                // Builds one swatch per accent entry, labelled for accessibility by the entry's
                // label resource. A click passes that entry to ColorPickerState through
                // ClickHandler2.
                for (AccentColor accent : (Iterable<AccentColor>) accentEntries) {
                    int swatchColor = accent.argb;
                    int textColor = resolveColors.primaryText;
                    View radioView = new RadioView(createThemedContext, swatchColor, textColor);
                    radioView.setContentDescription(createThemedContext.getString(accent.labelRes));
                    radioView.setOnClickListener(new ClickHandler2(0, colorPickerState, accent));
                    collections.add(radioView);
                }
                String getString7 = createThemedContext
                        .getString(R.string.settings_accent_hex);
                String getString8 = createThemedContext
                        .getString(R.string.settings_accent_hex_invalid);
                PaletteStyle cloneElement = new PaletteStyle(resolveColors.primaryText, resolveColors.accent,
                        resolveColors.onAccent, resolveColors.button,
                        resolveColors.outline, resolveColors.ripple);
                ScreenState hexLabelRef = new ScreenState();
                ScreenState hexFieldRef = new ScreenState();
                // hexLabelRef and hexFieldRef are still empty here. The field is stored into
                // hexFieldRef once it is created, so callbacks built before it can reach it
                // through the holder.
                HexInputCallback hexInputCallback = new HexInputCallback(hexLabelRef, hexFieldRef, resolveColors,
                        getString8, colorPickerState, colorRef, getString7);
                TextView styledEditText = new StyledEditText(createThemedContext, getString7, cloneElement,
                        isLiquidGlassEnabled, 7, hexInputCallback);
                styledEditText.setInputType(528385);
                // Input is upper-cased and capped at 7 characters, the length of a #RRGGBB value.
                styledEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});
                Object loadedFont;
                try {
                    loadedFont = y82.a(createThemedContext, R.font.jetbrains_mono);
                } catch (Throwable th) {
                    loadedFont = new FailureResult(th);
                }
                // Falls back to the platform monospace face when loading the bundled font throws
                // or yields null.
                Typeface baseTypeface = (Typeface) (loadedFont instanceof FailureResult ? null : loadedFont);
                if (baseTypeface == null) {
                    baseTypeface = Typeface.MONOSPACE;
                }
                Typeface jetbrainsTypeface;
                // On API 28 and later a helper applies weight 400; older releases use
                // Typeface.create with style 0.
                if (Build.VERSION.SDK_INT >= 28) {
                    jetbrainsTypeface = ViewHelpers.typefaceWithWeight(baseTypeface, 400);
                } else {
                    jetbrainsTypeface = Typeface.create(baseTypeface, 0);
                }
                styledEditText.setTypeface(jetbrainsTypeface);
                // Turns off the OpenType contextual-alternate and ligature features, so each hex
                // character renders as its own glyph.
                styledEditText.setFontFeatureSettings("'calt' 0, 'liga' 0");
                styledEditText.setTextColor(ColorRole.PRIMARY.resolve(resolveColors));
                hexFieldRef.value = styledEditText;
                styledEditText.addTextChangedListener(new HexLabelWatcher(hexLabelRef, hexFieldRef, resolveColors,
                        getString7, getString8));
                long packedColor = e52.b(resolveColors.primaryText);
                ComposeContentLambda aceToolbar = new ComposeContentLambda(colorRef, colorState, packedColor,
                        hsvPickerController, updateCallback);
                Context currentContext = activity10;
                ComposableContent composableLambda = new ComposableContent(aceToolbar, true, -416118589);
                ComposeView composeView = new ComposeView(createThemedContext);
                // Walk the context wrappers to find the activity that owns the lifecycle
                Context baseContext = createThemedContext;
                BaseComponentActivity lifecycleOwner;
                while (true) {
                    // Stops at the first BaseComponentActivity. Reaching a context that is not a
                    // ContextWrapper ends the walk with no owner.
                    if (!(baseContext instanceof ContextWrapper)) {
                        lifecycleOwner = null;
                        break;
                    }
                    if (baseContext instanceof BaseComponentActivity) {
                        lifecycleOwner = (BaseComponentActivity) baseContext;
                        break;
                    }
                    baseContext = ((ContextWrapper) baseContext).getBaseContext();
                }
                Unit result;
                if (lifecycleOwner != null) {
                    // The compose view lives in a dialog window rather than in the activity's own
                    // view tree, so it gets its lifecycle and saved-state owners from these tags.
                    composeView.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner);
                    composeView.setTag(R.id.view_tree_saved_state_registry_owner, lifecycleOwner);
                    composeView.setViewCompositionStrategy(d72.D);
                    composeView.setContent(composableLambda);
                    composeView.setContentDescription(createThemedContext
                            .getString(R.string.settings_accent_color));
                    // The first four swatches form one group and the rest another; with 10 entries
                    // that is 4 and 6.
                    List firstSwatches = Collections2.take(collections, 4);
                    List remainingSwatches = Collections2.drop(4, collections);
                    TwoColumnLayout2 twoColumnLayout = new TwoColumnLayout2(createThemedContext, composeView,
                            firstSwatches, remainingSwatches);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams3.topMargin = UiHelper.dpToPx(createThemedContext, spacing);
                    linearLayout.addView(twoColumnLayout, layoutParams3);
                    SeekBar seekBar = new SeekBar(createThemedContext);
                    seekBar.setMax(100);
                    // The slider position is the third HSV component scaled to 0–100, so 0.42
                    // becomes 42.
                    seekBar.setProgress(Math.round(((float[]) hsvPickerController.state)[2] * 100.0f));
                    seekBar.setContentDescription(createThemedContext
                            .getString(R.string.picture_brightness));
                    seekBar.setOnSeekBarChangeListener(new BrightnessListener(colorRef, hsvPickerController,
                            updateCallback));
                    View seekBarView = UiHelper.styleSeekBar(seekBar, colorRef.opaqueColor(), null,
                            hsvPickerController.getHsvColors(), 20);
                    GradientDrawable gradientDrawable;
                    // A gradient track is built only when styleSeekBar returned the bar itself.
                    // When it returned a wrapper, gradientDrawable stays null and the updater
                    // receives null.
                    if (seekBarView != seekBar) {
                        gradientDrawable = null;
                    } else {
                        int[] hsvColors = hsvPickerController.getHsvColors();
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hsvColors);
                        gradientDrawable.setCornerRadius(UiHelper.dpToPx(createThemedContext, spacing));
                        gradientDrawable.setSize(0, UiHelper.dpToPx(createThemedContext, spacing));
                        seekBar.setProgressDrawable(gradientDrawable);
                        seekBar.setThumbTintList(ColorStateList.valueOf(resolveColors.primaryText));
                    }
                    // Replaces the brightness placeholder now that the slider exists.
                    brightnessSync.value = new SwitchTask(25, seekBar, hsvPickerController);
                    int dpToPx3 = UiHelper.dpToPx(createThemedContext, 20);
                    LinearLayout linearLayout3 = new LinearLayout(createThemedContext);
                    linearLayout3.setOrientation(0);
                    linearLayout3.setGravity(16);
                    IconId brightnessLow = IconId.SLIDER_BRIGHTNESS_LOW;
                    ImageView lowIcon = new ImageView(createThemedContext);
                    lowIcon.setImageResource(brightnessLow.iconRes);
                    ColorRole secondaryRole = ColorRole.SECONDARY;
                    lowIcon.setImageTintList(ColorStateList.valueOf(secondaryRole.resolve(resolveColors)));
                    lowIcon.setImportantForAccessibility(2);
                    linearLayout3.addView(lowIcon, new LinearLayout.LayoutParams(dpToPx3, dpToPx3));
                    linearLayout3.addView(seekBarView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    IconId brightnessHigh = IconId.SLIDER_BRIGHTNESS_HIGH;
                    ImageView highIcon = new ImageView(createThemedContext);
                    highIcon.setImageResource(brightnessHigh.iconRes);
                    highIcon.setImageTintList(ColorStateList.valueOf(secondaryRole.resolve(resolveColors)));
                    highIcon.setImportantForAccessibility(2);
                    linearLayout3.addView(highIcon, new LinearLayout.LayoutParams(dpToPx3, dpToPx3));
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams4.topMargin = UiHelper.dpToPx(createThemedContext, spacing);
                    linearLayout.addView(linearLayout3, layoutParams4);
                    ScreenState dialogRef = new ScreenState();
                    String string = createThemedContext.getString(R.string.reset);
                    Button secondaryButton = UiHelper.createButtonDefault(createThemedContext, string, false, null,
                            new ActionRunner(12, colorPickerState), 28);
                    String getString9 = createThemedContext.getString(R.string.done);
                    // Done receives the dialog holder while it is still empty. dialogRef is filled
                    // only after the dialog is created, so StepContinuation can reach the dialog
                    // only through the holder at click time.
                    Button confirmButton = UiHelper.createButtonDefault(createThemedContext, getString9, false, null,
                            new StepContinuation(hexFieldRef, settingsRowAction, colorRef, dialogRef, 1), 24);
                    ((StyledEditText) hexFieldRef.value).setGravity(17);
                    LinearLayout linearLayout4 = new LinearLayout(createThemedContext);
                    linearLayout4.setOrientation(0);
                    linearLayout4.setGravity(16);
                    linearLayout4.addView(secondaryButton, new LinearLayout.LayoutParams(-2, dpToPx));
                    linearLayout4.addView(new Space(createThemedContext), new LinearLayout.LayoutParams(0, 0, 1.0f));
                    StyledEditText hexField = (StyledEditText) hexFieldRef.value;
                    StyledEditText measuredField = (StyledEditText) hexFieldRef.value;
                    // The field's width fits #RRGGBB plus one extra 0, rounded up, plus both
                    // paddings. For example, 70.2 and 9.5 pixels give ceil(79.7) = 80, and
                    // paddings of 8 and 8 make 96.
                    float measureText = measuredField.getPaint().measureText("#RRGGBB");
                    int ceil = (int) (float) Math.ceil(measuredField.getPaint().measureText("0") + measureText);
                    int widthWithStart = measuredField.getPaddingStart() + ceil;
                    int hexWidth = measuredField.getPaddingEnd() + widthWithStart;
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(hexWidth, -2);
                    layoutParams5.setMarginStart(UiHelper.dpToPx(createThemedContext, spacing));
                    layoutParams5.setMarginEnd(UiHelper.dpToPx(createThemedContext, spacing));
                    linearLayout4.addView(hexField, layoutParams5);
                    linearLayout4.addView(new Space(createThemedContext), new LinearLayout.LayoutParams(0, 0, 1.0f));
                    linearLayout4.addView(confirmButton, new LinearLayout.LayoutParams(-2, dpToPx));
                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams6.topMargin = UiHelper.dpToPx(createThemedContext, spacing);
                    linearLayout.addView(linearLayout4, layoutParams6);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    // The radius is the smaller of 24dp and 0.35714287 times the 56dp row height.
                    // At density 1 that is min(24, 20.0), so 20.
                    gradientDrawable2.setCornerRadius(Math.min(UiHelper.dpToPxNumber(createThemedContext,
                            Integer.valueOf(24)), dpToPx * 0.35714287f));
                    previewText.setBackground(gradientDrawable2);
                    ProgressState swatchFlag = new ProgressState();
                    // With every view built, the real updater replaces the placeholder, and
                    // invokeStored then calls it through the holder to apply the starting colour.
                    updateCallback.value = new ColorSwatchUpdater(
                            focusState,
                            colorRef,
                            createThemedContext,
                            previewText,
                            gradientDrawable2,
                            swatchFlag,
                            isLiquidGlassEnabled,
                            primaryButton,
                            hsvPickerController,
                            seekBarView,
                            gradientDrawable,
                            switchView,
                            previewSwitch,
                            dialogRef,
                            isDarkTheme,
                            collections,
                            hexFieldRef,
                            dpToPx);
                    UiHelper.invokeStored(updateCallback);
                    // The compose view and the slider are the focus targets handed to the
                    // container, together with the hex field and a 12dp value.
                    List focusTargets = Collections2.listOf(new View[]{composeView, seekBarView});
                    StyledEditText focusHexField = (StyledEditText) hexFieldRef.value;
                    int dpToPx4 = UiHelper.dpToPx(createThemedContext, 12);
                    DialogContainer anObject = new DialogContainer(createThemedContext, focusTargets,
                            focusHexField, dpToPx4);
                    anObject.setFocusableInTouchMode(true);
                    anObject.setDescendantFocusability(131072);
                    if (Build.VERSION.SDK_INT >= 26) {
                        PlatformCompat.disableFocusHighlight(anObject);
                    }
                    anObject.addView(linearLayout);
                    AlertDialog alertDialog = ActivityHolder.dialogBuilder(currentContext)
                            .setTitle(currentContext
                                    .getString(R.string.settings_accent_color))
                            .setView(anObject).create();
                    dialogRef.value = alertDialog;
                    Window window2 = alertDialog.getWindow();
                    if (window2 != null) {
                        View decorView = window2.getDecorView();
                        if (decorView != null) {
                            BooleanHolder attachState = new BooleanHolder();
                            // If the decor view is already attached, the runnable is posted.
                            // Otherwise the attach listener handles it later, and both paths share
                            // attachState.
                            if (decorView.isAttachedToWindow()) {
                                decorView.post(new AlertDialogRunnable(attachState, alertDialog, null, 0));
                            } else {
                                decorView.addOnAttachStateChangeListener(new DialogAttachListener(attachState,
                                        alertDialog, null));
                            }
                        }
                    }
                    // The show listener calls the updater through the same holder, so it always
                    // reaches ColorSwatchUpdater.
                    alertDialog.setOnShowListener(new DialogShowListener5(updateCallback));
                    Window window3 = alertDialog.getWindow();
                    if (window3 != null) {
                        window3.setSoftInputMode(18);
                    }
                    ((StyledEditText) hexFieldRef.value).setOnFocusChangeListener(new HexFocusListener(hexFieldRef,
                            focusState, anObject));
                    alertDialog.setOnDismissListener(new DismissHandler(alertDialog, focusState, composeView, 0));
                    alertDialog.show();
                    new ActionDispatcher(colorRef, hsvPickerController, brightnessSync, updateCallback, 7);
                    SessionTracker accentPickerDialog = new SessionTracker();
                    accentPickerDialog.first = alertDialog;
                    accentPickerDialog.second = switchView;
                    // After show, the dialog and its preview switch are cached together in
                    // UiHelper.cachedInstance.
                    UiHelper.cachedInstance = accentPickerDialog;
                    result = c53.a;
                } else {
                    Logger.illegalState("the accent picker needs a ComponentActivity");
                    result = null;
                }
                return result;
            }
            case 22: {
                FiskerSettings fiskerSettings6 = FiskerSettings.INSTANCE;
                return FiskerSettings.loadRetrySummary(this.hostActivity);
            }
            case 23: {
                SettingsActivity activity11 = this.hostActivity;
                activity11.setupDone = true;
                // Marks setup done and reopens the setup page. It starts at step 1 when the model
                // check reports available and at step 0 otherwise.
                activity11.setupStep = FiskerModel.INSTANCE.isAvailable() ? 1 : 0;
                activity11.page = "setup";
                activity11.refreshUi();
                return c53.a;
            }
            case 24: {
                SettingsActivity activity12 = this.hostActivity;
                SafeAreaHelperHolder holder = SettingsHelper.holder;
                return SettingsHelper.loadLaunchSummary(activity12);
            }
            case 25: {
                SettingsActivity activity13 = this.hostActivity;
                SafeAreaHelperHolder holder = SettingsHelper.holder;
                return SettingsHelper.loadSessionSummary(activity13);
            }
            case 26:
                this.hostActivity.requestPermissions();
                return c53.a;
            case 27: {
                SettingsActivity activity14 = this.hostActivity;
                Set backupKeys = SettingsBackupCodec.keys;
                // Returns whatever exportSettings builds from the host and its settings label.
                return SettingsBackupCodec.exportSettings(activity14, activity14.getSettingsLabel());
            }
            case 28:
                this.hostActivity.checkAdbAccess();
                return c53.a;
            default: {
                // Every unlisted id lands here and returns the host's debug text encoded as UTF-8
                // bytes.
                SettingsActivity activity15 = this.hostActivity;
                Context applicationContext = activity15.getApplicationContext();
                byte[] bytes = activity15.readDebugInfo(applicationContext).getBytes(Charsets.UTF_8);
                return bytes;
            }
        }
    }

    /**
     * Same result as the two-argument constructor with the arguments reordered. The boolean is not
     * stored.
     */
    public SettingsActionTask(SettingsActivity hostActivity, boolean ignored, int actionId) {
        this.actionId = actionId;
        this.hostActivity = hostActivity;
    }
}
