/*
 * Builds and drives rows on the settings page through one callback type whose behaviour is fixed
 * by a case id chosen at construction. invoke sends its single argument to one handler per case.
 * Some handlers add views to a LinearLayout section, some save a toggle or text value to
 * SharedPreferences, and some turn a slider or switch value into a display label. Every handler
 * works through the same SettingsActivity for context, strings, palette colours, view factories
 * and preference files. The argument's runtime type must match the case, because each branch casts
 * it directly.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.AdbUtil;
import com.evvelin.xcertplay.backup.SettingsBackup;
import com.evvelin.xcertplay.backup.SettingsImportOutcome;
import com.evvelin.xcertplay.backup.SettingsBackupCodec;
import com.evvelin.xcertplay.fisker.BacklightController;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.Status;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.media.LampConfig;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.network.HotspotAutoEnabler;
import com.evvelin.xcertplay.orchestration.ChipTransport;
import com.evvelin.xcertplay.transport.ConnectorType;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.evvelin.xcertplay.update.UpdateRelease;
import com.evvelin.xcertplay.update.UpdateChannel;
import com.evvelin.xcertplay.update.UpdateChannelPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DispatchRunnable2;
import unnamed.BoundMethodReference;
import unnamed.ActionRunner;
import unnamed.StepContinuation;
import unnamed.LogFormat;
import unnamed.Unit;
import unnamed.ScreenState;
import unnamed.Collections2;
import unnamed.EnumValues;
import unnamed.StringsKt;
import unnamed.MathUtils;
import unnamed.BooleanHolder;
import unnamed.Unreachable;
import unnamed.UnaryFunction;
import unnamed.c53;

/**
 * Implementing the one-argument callback lets the page pass the same class wherever a section
 * builder, toggle listener or value formatter is expected. caseId decides which of those roles an
 * instance has for its whole life.
 */
public final class SettingsRowAction implements UnaryFunction {
    /**
     * Selects the branch taken in invoke. Values 0 to 27 map to named cases, and any other value
     * falls to the default branch, which builds the ambient section.
     */
    public final int caseId;
    /**
     * The settings screen that every handler reads strings, colours, preferences and view
     * factories from, and that receives the rows built here.
     */
    public final SettingsActivity page;

    /**
     * The one-argument form fixes caseId at 8, so an instance built this way always acts as the
     * phone-name setter.
     */
    public SettingsRowAction(SettingsActivity page) {
        this.caseId = 8;
        CarPlaySettings settings = CarPlaySettings.instance;
        this.page = page;
    }

    /**
     * The general form, where the caller supplies the case id that invoke will switch on.
     */
    public SettingsRowAction(int i, SettingsActivity settingsActivity) {
        this.caseId = i;
        this.page = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {

        // Setter cases return the same shared unit value after their side effect. Formatter cases
        // return the label or object produced by their helper. A wrong argument type for a case
        // fails with a ClassCastException at that case's cast.
        switch (this.caseId) {
            case 0:
                return buildAboutSection(obj);
            case 1:
                setBluetoothSuspend(obj);
                return c53.a;
            case 2:
                setBatteryOutput(obj);
                return c53.a;
            case 3:
                setWheelSpeedOutput(obj);
                return c53.a;
            case 4:
                setVideoWhileParked(obj);
                return c53.a;
            case 5:
                return setAccentColor(obj);
            case 6:
                return buildBackupSection(obj);
            case 7:
                return formatBacklightLevel(obj);
            case 8:
                return setIphoneInfo(obj);
            case 9:
                setManufacturer(obj);
                return c53.a;
            case 10:
                return buildCreditsSection(obj);
            case 11:
                setModel(obj);
                return c53.a;
            case 12:
                return formatModePercent(obj);
            case 13:
                return formatGlassClarity(obj);
            case 14:
                return setHotspotAutoEnable(obj);
            case 15:
                // Case 15 is the only one that takes raw bytes, and it hands them unchanged to the
                // backup codec.
                return importBackup((byte[]) obj);
            case 16:
                return describeWallpaper((WallpaperVariant) obj);
            case 17:
                return formatBrightness(obj);
            case 18:
                return enableWheelKeys((AdbUtil) obj);
            case 19:
                return describeConnector((ConnectorType) obj);
            case 20:
                onBackupResult(obj);
                return c53.a;
            case 21:
                grantBootLaunch((AdbUtil) obj);
                return c53.a;
            case 22:
                return buildVehicleSection(obj);
            case 23:
                return setHotspotAutoEnableNoPrompt(obj);
            case 24:
                return showChannelPreviewUnavailable(obj);
            case 25:
                return onFiskerStatus(obj);
            case 26:
                return buildConnectionSection((LinearLayout) obj);
            case 27:
                return buildNavigationWheelSection((LinearLayout) obj);
            default:
                return buildAmbientSection((LinearLayout) obj);
        }
    }

    /**
     * Adds an intro text and a language selector, then one of two update areas chosen by whether
     * TransportUtils.apiToken is empty: a state-driven check, download and install row, or an
     * update-track selector with an update button.
     */
    private Unit buildAboutSection(Object obj) {

        LinearLayout linearLayout = (LinearLayout) obj;

        linearLayout.addView(SettingsActivity.createText(this.page, this.page.getString(R.string.an_independent_carplay_receiver_for_android_head_units_wir), 14, this.page.palette.secondaryText, 24));
        final String languageCode = LanguageList.currentCode(this.page);
        final String languageTitle = this.page.getString(R.string.language_app_language);
        // The label list is built in the same iteration order as codes, so label i always belongs
        // to code i when the selector reports a choice.
        final Iterable<String> codes = LanguageList.codes;
        ArrayList<String> arrayList = new ArrayList<>(Collections2.collectionSizeOrDefault(codes));
        for (String code : codes) {
            arrayList.add(LanguageList.label(this.page, code));
        }
        final List<String> list2 = arrayList;
        // The language title is added to the search labels only when the page holds a list for
        // them; a null list is skipped.
        List<String> list3 = this.page.searchLabels;
        if (list3 != null) {
            list3.add(languageTitle);
        }
        this.page.registerSearchOptions(languageTitle, list2);
        // The continuation is created as an argument to createSelector, before the selector
        // exists. It therefore receives this holder, and the holder's value is filled with the
        // selector view once createSelector returns.
        final ScreenState display = new ScreenState();
        display.value = SettingsActivity.createSelector(this.page, linearLayout, languageTitle, LanguageList.label(this.page, languageCode), this.page.getString(R.string.language_hint), new StepContinuation(this.page, display, languageTitle, list2, 4), 48);
        // This block runs only when no API token is loaded at this point.
        if (TransportUtils.apiToken.length() <= 0) {
            LinearLayout createRowLayout = this.page.createRowLayout();
            createRowLayout.setPadding(0, this.page.dp(12), 0, 0);
            String str = this.page.updateNote;
            if (str != null) {
                createRowLayout.addView(SettingsActivity.createText(this.page, str, 14, this.page.palette.secondaryText, 24));
            }
            // Each update state renders different content in the same row. The default branch is
            // reached only by a state that none of the cases handles, and the method then returns
            // null.
            switch (this.page.updateState) {
                case IDLE:
                case FAILED: {
                    DisclosureButton createActionRow3 = this.page.createButton(this.page.getString(R.string.update_check), false, new SettingsActionTask(this.page, false, 7));
                    this.page.setButtonIcon(createActionRow3, IconId.RETRY.iconRes);
                    // The button's top margin is 0 when no note text sits above it and 10 when a
                    // note was added, so the spacing depends on whether updateNote is set.
                    createRowLayout.addView(createActionRow3, this.page.buttonParams(this.page.updateNote == null ? 0 : 10, 60));
                    break;
                }
                case CHECKING: {
                    createRowLayout.addView(SettingsActivity.createText(this.page, this.page.getString(R.string.update_checking), 14, this.page.palette.secondaryText, 24));
                    createRowLayout.addView(this.page.createProgressView(this.page.palette.accent, null), this.page.progressParams());
                    break;
                }
                case AVAILABLE: {
                    DisclosureButton createActionRow2 = this.page.createButton(this.page.getString(R.string.update_download), true, new SettingsActionTask(this.page, false, 8));
                    this.page.setButtonIcon(createActionRow2, IconId.DOWNLOAD.iconRes);
                    createRowLayout.addView(createActionRow2, this.page.buttonParams(10, 60));
                    break;
                }
                case DOWNLOADING: {
                    Integer downloadPercent = this.page.downloadPercent;
                    // When a percentage is known it is formatted into the downloading text. When
                    // it is null, the generic text without a number is used instead.
                    String string = downloadPercent != null ? this.page.getString(R.string.update_downloading, Integer.valueOf(downloadPercent.intValue())) : null;
                    if (string == null) {
                        string = this.page.getString(R.string.update_downloading_unknown);
                    }
                    TextView createTextView2 = SettingsActivity.createText(this.page, string, 14, this.page.palette.secondaryText, 24);
                    TextView textView = createTextView2;
                    textView.setText(this.page.styleStatusText(textView.getText(), -1));
                    createRowLayout.addView(createTextView2);
                    Integer downloadPercent2 = this.page.downloadPercent;
                    View createProgressView = this.page.createProgressView(this.page.palette.accent, downloadPercent2);
                    createRowLayout.addView(createProgressView, this.page.progressParams());
                    // The listener keeps both views it is given, so later download progress can be
                    // applied to this text and progress view without rebuilding the section.
                    this.page.progressListeners.add(new LabelUpdateAction(this.page, createTextView2, createProgressView));
                    break;
                }
                case VERIFYING: {
                    createRowLayout.addView(SettingsActivity.createText(this.page, this.page.getString(R.string.update_verifying), 14, this.page.palette.secondaryText, 24));
                    createRowLayout.addView(this.page.createProgressView(this.page.palette.accent, null), this.page.progressParams());
                    break;
                }
                case READY: {
                    // While installing, only a spinner is shown. A short installing label is added
                    // only if no note text already fills that space.
                    if (this.page.installing) {
                        if (this.page.updateNote == null) {
                            createRowLayout.addView(SettingsActivity.createText(this.page, this.page.getString(R.string.update_installing_short), 14, this.page.palette.secondaryText, 24));
                        }
                        createRowLayout.addView(this.page.createProgressView(this.page.palette.accent, null), this.page.progressParams());
                    } else {
                        String str2 = null;
                        UpdateRelease updateRelease = this.page.updateRelease;
                        if (updateRelease != null) {
                            str2 = updateRelease.tagName;
                        }
                        // A missing release or tag name is formatted as an empty string rather
                        // than null.
                        DisclosureButton createActionRow = this.page.createButton(this.page.getString(R.string.update_install, str2 == null ? "" : str2), true, new SettingsActionTask(this.page, false, 9));
                        this.page.setButtonIcon(createActionRow, IconId.INSTALL.iconRes);
                        createRowLayout.addView(createActionRow, this.page.buttonParams(10, 60));
                        String str3 = this.page.savedPath;
                        if (str3 != null) {
                            TextView createTextView = SettingsActivity.createText(this.page, this.page.getString(R.string.update_saved_to, str3), 13, this.page.palette.secondaryText, 24);
                            createTextView.setPadding(0, this.page.dp(10), 0, 0);
                            createRowLayout.addView(createTextView);
                        }
                    }
                    break;
                }
                default:
                    Unreachable.noWhenBranchMatched();
                    return null;
            }
            linearLayout.addView(createRowLayout);
            SettingsActivity settingsActivity2 = this.page;
            String string2 = settingsActivity2.getString(R.string.settings_background_update_checks);
            String string3 = this.page.getString(R.string.settings_background_update_checks_description);
            // The token is loaded again before the background-checks switch is built, and the
            // token check below is evaluated again rather than reusing the earlier result.
            TransportUtils.loadApiToken(this.page);
            boolean z = true;
            // The switch starts on only when no token is present and the background_checks
            // preference is true, and that preference defaults to true when absent. For example,
            // with no token and no stored preference the switch starts on; with a token it starts
            // off whatever is stored.
            if (TransportUtils.hasApiToken() || !this.page.getSharedPreferences("diplay_update_availability", 0).getBoolean("background_checks", true)) {
                z = false;
            }
            SettingsActivity.addSwitchRow(settingsActivity2, linearLayout, string2, string3, z, false, null, new SettingToggleListener(4, this.page), 48);
        }
        // This block renders the update-track control whenever a token is present after the
        // earlier load.
        if (TransportUtils.apiToken.length() > 0) {
            EnumValues tracks = UpdateChannel.entries;
            String trackTitle = this.page.getString(R.string.settings_update_track);
            // The labels are positional: index 0 is stable and index 1 is beta. They line up with
            // UpdateChannel.entries and the saved selection index only while the enum lists the
            // channels in that order.
            List trackLabels = Collections2.listOf(new String[]{this.page.getString(R.string.settings_update_track_stable), this.page.getString(R.string.settings_update_track_beta)});
            int selectedIndex = tracks.indexOf(UpdateChannelPrefs.load(this.page));
            PaletteStyle choiceStyle = this.page.choiceStyle();
            boolean searching = this.page.searchState != null;
            ArrayList<Integer> trackIcons = new ArrayList<>(Collections2.collectionSizeOrDefault(tracks));
            for (Object track : tracks) {
                // One icon per channel entry, in entry order, with the beta icon for BETA and the
                // stable icon for every other entry.
                trackIcons.add(Integer.valueOf((track == UpdateChannel.BETA ? IconId.OPTION_TRACK_BETA : IconId.OPTION_TRACK_STABLE).iconRes));
            }
            PreferenceSaver trackHandler = new PreferenceSaver(this.page, tracks, 1);
            SegmentedControl trackRow = new SegmentedControl(this.page, trackLabels, selectedIndex, choiceStyle, searching, null, trackHandler, trackIcons, false);
            trackRow.getGroup().setContentDescription(trackTitle);
            trackRow.setTag("about_update_track");
            this.page.registerSearchOptions(trackTitle, trackLabels);
            Map choiceSelectors = this.page.choiceSelectors;
            if (choiceSelectors != null) {
                // putIfAbsent keeps the first selector registered under this title, so rebuilding
                // the section does not replace an existing mapping.
                choiceSelectors.putIfAbsent(trackTitle, new ChoiceRowSelector(trackLabels, trackRow, 0));
            }
            // One height is shared by the update button's height and both sides of the square icon
            // button, so the two controls line up in the row.
            int rowHeight = this.page.dp(56);
            DisclosureButton updateButton = this.page.createUpdateButton();
            updateButton.setTag("about_update_button");
            updateButton.setMaxLines(1);
            updateButton.setLayoutParams(new ViewGroup.LayoutParams(-2, rowHeight));
            int downloadIcon = IconId.DOWNLOAD.iconRes;
            String updateLabel = this.page.getString(R.string.home_update);
            ImageButton updateIcon = this.page.createIconButton(downloadIcon, new ActionRunner(25, updateButton), updateLabel);
            updateIcon.setTag("about_update_icon");
            updateIcon.setImageTintList(ColorStateList.valueOf(this.page.palette.primaryText));
            // The icon's enabled state is copied once from the update button when the row is
            // built.
            updateIcon.setEnabled(updateButton.isEnabled());
            updateIcon.setLayoutParams(new ViewGroup.LayoutParams(rowHeight, rowHeight));
            View updateLine = new UpdateTrackLine(this.page, this.page.createRowLabel(trackTitle), trackRow, updateButton, updateIcon, this.page.dp(12));
            updateLine.setTag("about_update_line");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = this.page.dp(16);
            linearLayout.addView(updateLine, params);
            LinearLayout statusLayout = this.page.createUpdateStatusLayout();
            // The status layout is added only when the page returns one.
            if (statusLayout != null) {
                linearLayout.addView(statusLayout);
            }
        }

        return c53.a;
    }

    /**
     * Saves the suspend-during-session flag and clears the subtitle. It refreshes the whole page
     * only when the flag is turned on.
     */
    private Unit setBluetoothSuspend(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Object sharedState = SettingsHelper.sharedState;
        AndroidUtils.saveBoolean(this.page, "xcertplay_airplay", 0, "bt_suspend_during_carplay", booleanValue);
        this.page.setSubtitle(null);
        if (booleanValue) {
            this.page.refreshUi();
        }
        return c53.a;
    }

    private Unit setBatteryOutput(Object obj) {

        boolean booleanValue = ((Boolean) obj).booleanValue();
        List outputs = HudOverlayChecker.outputKeys;
        // commit writes synchronously, so the new value is stored before applyOutputState runs
        // with it.
        this.page.getSharedPreferences("diplay_byd_outputs", 0).edit().putBoolean("battery_to_iphone", booleanValue).commit();
        this.page.applyOutputState(booleanValue);
        return c53.a;
    }

    /**
     * Same as the battery case but for the wheel-speed key, again committed before the output
     * state is applied.
     */
    private Unit setWheelSpeedOutput(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        List outputs = HudOverlayChecker.outputKeys;
        this.page.getSharedPreferences("diplay_byd_outputs", 0).edit().putBoolean("wheel_speed_to_iphone", booleanValue).commit();
        this.page.applyOutputState(booleanValue);
        return c53.a;
    }

    /**
     * Same pattern for the video-while-parked key; the three output setters differ only in the key
     * they write.
     */
    private Unit setVideoWhileParked(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        List outputs = HudOverlayChecker.outputKeys;
        this.page.getSharedPreferences("diplay_byd_outputs", 0).edit().putBoolean("video_while_parked", booleanValue).commit();
        this.page.applyOutputState(booleanValue);
        return c53.a;
    }

    /**
     * Snaps the picked colour integer to the nearest accent through SizeChoice, then stores that
     * accent's ARGB rather than the raw picked value.
     */
    private Unit setAccentColor(Object obj) {
        int intValue = ((Integer) obj).intValue();
        AccentColor accentColor = new SizeChoice(intValue).nearestMatch;
        // Removing app_accent_color in the same edit leaves app_accent_argb as the only stored
        // accent key.
        this.page.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("app_accent_argb", accentColor.argb).remove("app_accent_color").apply();
        // The in-memory current accent is updated at once, and the posted runnable then runs on
        // the page handler after this call returns.
        AccentColor.current = AccentTheme.fromArgb(accentColor.argb);
        this.page.handler.post(new DispatchRunnable(26, this.page));
        return c53.a;
    }

    /**
     * Adds an open-backup button and its description, followed by a restore button for the first
     * file returned by listBackups when one exists.
     */
    private Unit buildBackupSection(Object obj) {
        ViewGroup group = (LinearLayout) obj;
        DisclosureButton openButton = this.page.createButton(this.page.getString(R.string.backup_open), false, new SettingsClickAction(18, this.page));
        this.page.setButtonIcon(openButton, IconId.STEP_IPHONE.iconRes);
        group.addView(openButton, this.page.buttonParams(0, 60));
        TextView description = SettingsActivity.createText(this.page, this.page.getString(R.string.backup_open_description), 14, this.page.palette.secondaryText, 24);
        description.setPadding(0, this.page.dp(10), 0, 0);
        group.addView(description);
        List fileNames = SettingsBackup.syncedPreferences;
        // firstOrNull yields null for an empty backup list, and no restore button is added then.
        File file = (File) Collections2.firstOrNull(SettingsBackup.listBackups(this.page));
        if (file != null) {
            // The restore button's title includes the chosen file's last-modified time formatted
            // for display.
            String restoreTitle = this.page.getString(R.string.settings_restore_backup, DateUtils.formatDateTime(this.page, file.lastModified(), 65553));
            DisclosureButton restoreButton = this.page.createButton(restoreTitle, false, new SettingsRestoreTask(this.page, file, 0));
            this.page.setButtonIcon(restoreButton, IconId.RESTORE_SETTINGS.iconRes);
            restoreButton.setTag("settings_restore_backup");
            group.addView(restoreButton, this.page.buttonParams(16, 56));
        }
        return c53.a;
    }

    /**
     * The slider step is scaled by 10 and clamped to 0..100 before formatting. For example, 7
     * shows 70 percent, 12 would give 120 and shows 100, and -1 shows 0.
     */
    private Object formatBacklightLevel(Object obj) {
        SettingsActivity settingsActivity2 = this.page;
        int intValue = ((Integer) obj).intValue();
        BacklightController backlightController = BacklightController.INSTANCE;
        return SettingsActivity.formatPercent(MathUtils.clamp(intValue * 10, 0, 100), settingsActivity2);
    }

    /**
     * Trims the typed name, replaces an empty result with a fixed default, saves it under
     * iphone_name and sets the subtitle. It returns the name read back from the settings store
     * rather than the local string.
     */
    private Object setIphoneInfo(Object obj) {
        CarPlaySettings settings = CarPlaySettings.instance;
        String str = (String) obj;
        String trimString = AndroidUtils.trimString(str, str);
        // An input of only whitespace trims to length 0 and is stored as the default name, not as
        // an empty string.
        if (trimString.length() == 0) {
            trimString = "Fisker Ocean";
        }
        SharedPreferences.Editor editor = CarPlaySettings.getSettings(this.page).edit();
        editor.putString("iphone_name", trimString);
        editor.apply();

        this.page.setSubtitle(this.page.getString(R.string.settings_fisker_iphone_name));
        return CarPlaySettings.getIphoneName(this.page);
    }

    /**
     * Stores the manufacturer string as given, with no trimming or empty check. apply writes
     * asynchronously.
     */
    private Unit setManufacturer(Object obj) {
        Context context = this.page;
        String str = (String) obj;
        Object sharedState = SettingsHelper.sharedState;
        context.getSharedPreferences("xcertplay_airplay", 0).edit().putString("manufacturer", str).apply();
        return c53.a;
    }

    /**
     * Stores the model string as given, the same way as the manufacturer.
     */
    private Unit setModel(Object obj) {
        Context context = this.page;
        String str = (String) obj;
        Object sharedState = SettingsHelper.sharedState;
        context.getSharedPreferences("xcertplay_airplay", 0).edit().putString("model", str).apply();
        return c53.a;
    }

    /**
     * Formats the integer into the mode-percent string resource; the value is not clamped.
     */
    private String formatModePercent(Object obj) {
        Context context = this.page;
        int intValue = ((Integer) obj).intValue();
        return context.getString(R.string.settings_mode_percent, Integer.valueOf(intValue));
    }

    /**
     * Loads the glass settings and then reports 100 minus the clarity for the chosen mode: clarity
     * when true, clarityLight when false. For example, a clarity of 30 is shown as 70 percent.
     */
    private Object formatGlassClarity(Object obj) {
        SettingsActivity settingsActivity = this.page;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        LiquidGlass liquidGlass = LiquidGlass.instance;
        LiquidGlass.loadSettings(settingsActivity);
        return SettingsActivity.formatPercent(100 - (booleanValue ? LiquidGlass.clarity : LiquidGlass.clarityLight), settingsActivity);
    }

    /**
     * Saves the auto-enable flag. Turning it off marks the page as having auto-enable disabled.
     * Turning it on checks system write-settings permission and asks for it only when it is
     * missing.
     */
    private Unit setHotspotAutoEnable(Object obj) {
        SettingsActivity settingsActivity = this.page;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AndroidUtils.saveBoolean(settingsActivity, "diplay_car_hotspot", 0, "auto_enable", booleanValue);
        if (!booleanValue) {
            settingsActivity.hotspotAutoDisabled = true;
        } else {
            ReentrantLock reentrantLock = HotspotAutoEnabler.lock;
            // Settings.System.canWrite is the platform check for the permission to change system
            // settings; it is already granted when this returns true.
            if (!Settings.System.canWrite(settingsActivity)) {
                settingsActivity.requestWriteSettings();
            }
        }
        return c53.a;
    }

    private Object importBackup(byte[] bArr) {
        return SettingsBackupCodec.importSettings(this.page, bArr);
    }

    /**
     * Picks the wallpaper label. A custom wallpaper for the variant takes precedence, and
     * otherwise the LIGHT variant gets its own default text while every other variant gets the
     * general default.
     */
    private String describeWallpaper(WallpaperVariant wallpaperVariant) {
        Context context = this.page;
        WallpaperVariant wallpaperVariant2 = wallpaperVariant;
        String string;
        if (HomeBackgroundStore.customWallpaper(context, wallpaperVariant) != null) {
            string = context.getString(R.string.settings_fisker_home_wallpaper_custom);
        } else if (wallpaperVariant2 == WallpaperVariant.LIGHT) {
            string = context.getString(R.string.settings_fisker_home_wallpaper_default_light);
        } else {
            string = context.getString(R.string.settings_fisker_home_wallpaper_default);
        }
        return string;
    }

    /**
     * Formats the brightness that BacklightController reports for the given mode flag as a
     * percentage.
     */
    private Object formatBrightness(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        BacklightController backlightController = BacklightController.INSTANCE;
        return SettingsActivity.formatPercent(BacklightController.currentBrightness(this.page, booleanValue), this.page);
    }

    private Unit enableWheelKeys(AdbUtil adbUtil) {
        // The wheel-key enable work runs on its own named thread, so the caller's thread is not
        // blocked. BackgroundTask mode 0 selects that work.
        new Thread(new BackgroundTask(this.page, adbUtil, 0), "diplay-wheel-keys-enable").start();
        return c53.a;
    }

    private Unit grantBootLaunch(AdbUtil adbUtil) {
        // Boot-launch grant work also runs on a new named thread, using BackgroundTask mode 1.
        new Thread(new BackgroundTask(this.page, adbUtil, 1), "diplay-boot-launch-grant").start();
        return c53.a;
    }

    /**
     * Returns the display name for the connector type.
     */
    private Object describeConnector(ConnectorType connectorType) {
        return PlugUtils.plugName(connectorType, this.page);
    }

    /**
     * An import outcome can arrive off the main thread, so it is handed to runOnUi together with
     * the page before the page reacts to it.
     */
    private Unit onBackupResult(Object obj) {
        SettingsImportOutcome outcome = (SettingsImportOutcome) obj;
        this.page.runOnUi(new DispatchRunnable2(26, this.page, outcome));
        return c53.a;
    }

    /**
     * Splits the credits text into paragraphs at blank lines, trims each one and skips empty ones.
     * Paragraphs that mention AndroidX become rows with a license action, and the rest become
     * plain text. Fixed entries for the fonts and libraries follow.
     */
    private Unit buildCreditsSection(Object obj) {
        LinearLayout linearLayout = (LinearLayout) obj;
        // One holder starting at true is passed to every add call in this method, so a change one
        // call makes to it is seen by the calls after it.
        BooleanHolder firstLine = new BooleanHolder();
        firstLine.value = true;
        // The credits resource depends on whether the CAN reader is available, so the listed
        // paragraphs differ between the two setups.
        String string = this.page.getString(FiskerCanReader.INSTANCE.isAvailable() ? R.string.settings_fisker_open_source_credits : R.string.receiver_based_on_xcertplay_licensed_under_gpl_3_0_diplay);
        // Paragraphs are separated by blank lines.
        Pattern pattern = Pattern.compile("\n\\s*\n");
        StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = pattern.matcher(string);
        Iterable<String> paragraphs;
        // Text with no blank-line separator becomes a single paragraph containing the whole
        // string.
        if (!matcher.find()) {
            paragraphs = Collections2.singletonList(string.toString());
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                // Each paragraph runs from the end of the previous separator to the start of the
                // next. For "A\n\nB\n \nC" this gives "A" and "B", and the tail adds "C".
                parts.add(string.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            // The text after the last separator is always added, so n separators give n+1 parts. A
            // trailing separator leaves an empty last part, which the length check below drops.
            parts.add(string.subSequence(start, string.length()).toString());
            paragraphs = parts;
        }
        ArrayList<String> trimmed = new ArrayList<>(Collections2.collectionSizeOrDefault(paragraphs));
        for (String paragraph : paragraphs) {
            trimmed.add(StringsKt.trim(paragraph).toString());
        }
        for (String str : trimmed) {
            if (str.length() != 0) {
                String str2 = str;
                // The match is case-sensitive because ignoreCase is false, so only the exact
                // spelling AndroidX gets a license row.
                if (StringsKt.contains(str2, "AndroidX", false)) {
                    SettingsActivity.addLicenseRow(R.string.settings_library_license, new ActivityActionHandler(26, this.page), firstLine, linearLayout, this.page, str);
                } else {
                    SettingsActivity.addLicenseText(48, null, firstLine, linearLayout, this.page, str);
                }
            }
        }
        // The fixed attributions are added after the parsed paragraphs in this order, each with
        // the spacing value and action shown.
        SettingsActivity.addLicenseText(48, null, firstLine, linearLayout, this.page, "Based on LIVI by Alex Example (https://livi.example/)");
        SettingsActivity.addLicenseText(16, new ActivityActionHandler(27, this.page), firstLine, linearLayout, this.page, "Inter typeface: Copyright (c) 2016 The Inter Project Authors, SIL Open Font License 1.1");
        SettingsActivity.addLicenseText(16, new ActivityActionHandler(28, this.page), firstLine, linearLayout, this.page, "JetBrains Mono typeface: Copyright 2020 The JetBrains Mono Project Authors, SIL Open Font License 1.1");
        SettingsActivity.addLicenseRow(R.string.settings_library_license, new ActivityActionHandler(29, this.page), firstLine, linearLayout, this.page, "Color picker: colorpicker-compose, designed and developed by sampledev (Sam Sample), Apache License 2.0");
        SettingsActivity.addLicenseRow(R.string.settings_devicekit_license, new SettingsAction(this.page, false, 0), firstLine, linearLayout, this.page, "iPhone and iPad names: DeviceKit 5.10.0, Copyright (c) 2015 Jordan Sample, MIT License");
        return c53.a;
    }

    /**
     * Adds the vehicle description and a button that opens the advanced settings. The helper is
     * given the layout, the description view and the label resource, and its result becomes the
     * button text.
     */
    private Unit buildVehicleSection(Object obj) {
        LinearLayout linearLayout = (LinearLayout) obj;
        String string = this.page.getString(R.string.settings_vehicle_description);
        linearLayout.addView(this.page.createButton(AndroidUtils.addViewAndGetString(linearLayout, SettingsActivity.createText(this.page, string, 14, this.page.palette.secondaryText, 24), this.page, R.string.settings_open_advanced), false, new SettingsAction(this.page, false, 8)), this.page.buttonParams(14, 56));
        return c53.a;
    }

    /**
     * The same save as case 14, but turning the flag on does not check or request write-settings
     * permission.
     */
    private Unit setHotspotAutoEnableNoPrompt(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AndroidUtils.saveBoolean(this.page, "diplay_car_hotspot", 0, "auto_enable", booleanValue);
        if (!booleanValue) {
            this.page.hotspotAutoDisabled = true;
        }
        return c53.a;
    }

    /**
     * Shows a message built from the channel number, using the platform message helper with its
     * flag set to true.
     */
    private Unit showChannelPreviewUnavailable(Object obj) {
        Integer num = (Integer) obj;
        String string = this.page.getString(R.string.contrib_audio_home_channel_preview_unavailable, num);
        FiskerSupport.showMessage(this.page, string, true);
        return c53.a;
    }

    /**
     * Hands a page refresh to runOnUi once a status value arrives.
     */
    private Unit onFiskerStatus(Object obj) {
        Status status = (Status) obj;
        this.page.runOnUi(new DispatchRunnable(8, this.page));
        return c53.a;
    }

    /**
     * Adds the connection setup and phone-step buttons. When the CAN reader is available it also
     * adds hotspot rows and a stepper for restoring Wi-Fi. It then adds a signing-target choice
     * only when the current target passes the visibility rule below.
     */
    private Unit buildConnectionSection(LinearLayout linearLayout) {
        LinearLayout linearLayout2 = linearLayout;
        String string = this.page.getString(R.string.choose_how_to_connect_follow_the_setup_steps_and_save_your);
        // The button's action is a bound reference to the page's openConnectionSetupFromSettings
        // method.
        DisclosureButton setupButton = this.page.createButton(AndroidUtils.addViewAndGetString(linearLayout2, SettingsActivity.createText(this.page, string, 14, this.page.palette.secondaryText, 24), this.page, R.string.open_connection_setup), false, new BoundMethodReference(0, this.page, SettingsActivity.class, "openConnectionSetupFromSettings", "openConnectionSetupFromSettings()V", 0, 14));
        this.page.setButtonIcon(setupButton, IconId.CARD_CONNECTION_SETUP.iconRes);
        linearLayout2.addView(setupButton, this.page.buttonParams(12, 60));
        DisclosureButton iphoneButton = this.page.createButton(this.page.getStepIphoneTitle(), false, new ActivityActionHandler(17, this.page));
        this.page.setButtonIcon(iphoneButton, IconId.STEP_IPHONE.iconRes);
        linearLayout2.addView(iphoneButton, this.page.buttonParams(12, 60));
        linearLayout2.addView(this.page.createSpacer(12));
        FiskerCanReader fiskerCanReader = FiskerCanReader.INSTANCE;
        if (fiskerCanReader.isAvailable()) {
            CarPlaySettings settings = CarPlaySettings.instance;
            String string2 = this.page.getString(R.string.settings_fisker_hotspot_details);
            // The hotspot-details switch reads hotspot_details_from_car from fisker_settings and
            // starts on when that key is absent.
            SettingsActivity.addSwitchRow(this.page, linearLayout2, string2, AndroidUtils.getDescription(R.string.settings_fisker_hotspot_details_description, this.page, string2), this.page.getSharedPreferences("fisker_settings", 0).getBoolean("hotspot_details_from_car", true), false, null, new SettingsToggleHandler2(18, this.page), 48);
            String string3 = this.page.getString(R.string.settings_fisker_hotspot_off);
            SettingsActivity.addIllustratedToggleRow(this.page, linearLayout2, string3, AndroidUtils.getDescription(R.string.settings_fisker_hotspot_off_description, this.page, string3), false, new SettingsAction(26, this.page), new SettingsToggleHandler2(19, this.page), null, null, null, 448);
            String string4 = this.page.getString(R.string.settings_fisker_hotspot_no_phone);
            SettingsActivity.addIllustratedToggleRow(this.page, linearLayout2, string4, AndroidUtils.getDescription(R.string.settings_fisker_hotspot_no_phone_description, this.page, string4), false, new SettingsAction(27, this.page), new SettingsToggleHandler2(20, this.page), null, null, null, 448);
            String string5 = this.page.getString(R.string.settings_fisker_restore_wifi);
            // The stepper's step and typed-input functions are bound to methods on the settings
            // instance, so changes made in the row go through those methods.
            BoundMethodReference stepFunction = new BoundMethodReference(2, settings, CarPlaySettings.class, "stepRestoreWifi", "stepRestoreWifi(IZ)I", 0, 7);
            BoundMethodReference inputFunction = new BoundMethodReference(1, settings, CarPlaySettings.class, "typedRestoreWifi", "typedRestoreWifi(Ljava/lang/String;)Ljava/lang/Integer;", 0, 13);
            String string6 = this.page.getString(R.string.settings_fisker_restore_wifi_description);
            SettingsActivity.addStepperRow(this.page, linearLayout2, string5, "", 4, new SettingsAction(28, this.page), new SettingsToggleHandler2(21, this.page), stepFunction, string6, null, new SettingsToggleHandler2(this.page, false, 22), inputFunction, new LabelMapper(3), 256);
        }

        // The list order fixes the choice index: LOCAL is 0 and USB_CH341 is 1, matching the two
        // labels passed to the row below.
        List<ChipTransport> stages = Collections2.listOf(new ChipTransport[]{ChipTransport.LOCAL, ChipTransport.USB_CH341});
        Object sharedState = SettingsHelper.sharedState;
        ChipTransport settingsHelper11 = SettingsHelper.getSigningTarget(this.page);
        boolean booleanValue = true;
        // With the CAN reader available, the choice appears only when the target is USB_CH341.
        // Without it, the choice appears when the target is either entry. For example, a LOCAL
        // target with the reader present hides the row.
        if (fiskerCanReader.isAvailable()) {
            booleanValue = settingsHelper11 == ChipTransport.USB_CH341;
        } else if (!stages.contains(settingsHelper11)) {
            booleanValue = false;
        }

        // A hidden choice also skips the description below, so the section ends after the earlier
        // rows.
        if (!booleanValue) {
            return c53.a;
        }
        String string7 = this.page.getString(R.string.mfi_certificate_signing_target);
        // Because of the checks above, indexOf here can only return 0 or 1 and never -1.
        SettingsActivity.addChoiceRow(this.page, linearLayout2, string7, Collections2.listOf(new String[]{this.page.getString(R.string.local_offline), this.page.getString(R.string.usb_ch341)}), stages.indexOf(settingsHelper11), false, false, null, null, null, null, new SettingsAction3(stages, this.page), 2032);
        String string8 = this.page.getString(R.string.settings_mfi_target_description);
        linearLayout2.addView(SettingsActivity.createText(this.page, string8, 14, this.page.palette.secondaryText, 24));
        return c53.a;
    }

    /**
     * Adds the navigation-wheel volume switch. When the feature is on but the wheel-key service is
     * not running, it also adds a warning with buttons to open settings and to enable wheel keys
     * over ADB.
     */
    private Unit buildNavigationWheelSection(LinearLayout linearLayout) {
        LinearLayout linearLayout2 = linearLayout;
        String string = this.page.getString(R.string.settings_navigation_wheel_volume);
        String string2 = this.page.getString(R.string.settings_navigation_wheel_volume_description);
        SettingsActivity settingsActivity = this.page;
        final SettingsActivity settingsActivity2 = this.page;
        FiskerCanReader fiskerCanReader = FiskerCanReader.INSTANCE;
        // The switch starts on only when the CAN reader is absent and the enabled preference is
        // true. With the reader present it always starts off, whatever is stored.
        SettingsActivity.addSwitchRow(settingsActivity, linearLayout2, string, string2, !fiskerCanReader.isAvailable() && settingsActivity2.getSharedPreferences("diplay_navigation_wheel", 0).getBoolean("enabled", false), false, null, new SettingToggleListener(0, settingsActivity2), 48);
        // The same two conditions are checked again here, so the service warning appears only when
        // the switch above started on.
        if (!fiskerCanReader.isAvailable() && settingsActivity2.getSharedPreferences("diplay_navigation_wheel", 0).getBoolean("enabled", false)) {
            WheelKeyService service = WheelKeyService.instance;
            if (!UiHelper.isWheelKeyServiceRunning()) {
                String string3 = this.page.getString(R.string.settings_navigation_wheel_service_required);
                DisclosureButton settingsButton = this.page.createButton(AndroidUtils.addViewAndGetString(linearLayout2, SettingsActivity.createText(this.page, string3, 14, this.page.palette.warning, 24), this.page, R.string.wheel_keys_open_settings), false, new ActivityActionHandler(13, this.page));
                this.page.setButtonIcon(settingsButton, IconId.CATEGORY_PERMISSIONS.iconRes);
                linearLayout2.addView(settingsButton, this.page.buttonParams(10, 56));
                String string4 = this.page.getString(R.string.wheel_keys_enable_adb);
                DisclosureButton adbButton = this.page.createButton(string4, false, new ActivityActionHandler(14, this.page));
                // The ADB button uses the disclosure style, and its text is set again after
                // creation.
                adbButton.disclosureStyle = true;
                adbButton.setText(string4);
                this.page.setButtonIcon(adbButton, IconId.ADB.iconRes);
                linearLayout2.addView(adbButton, this.page.buttonParams(10, 56));
            }
        }
        return c53.a;
    }

    /**
     * Builds a one-line summary button for the ambient lighting configuration. When the CAN reader
     * is absent it also adds the car-rhythm and rhythm-feed switches.
     */
    private Unit buildAmbientSection(LinearLayout linearLayout) {
        LampConfig config = AmbientMediaUtils.loadSettings(this.page);
        String string;
        // With music off, the mode text is the static label whatever colorMode holds. Only
        // music-driven setups show the colour-mode name.
        if (!config.music) {
            string = this.page.getString(R.string.settings_ambient_static);
        } else {
            switch (config.colorMode) {
                case ENERGY:
                    string = this.page.getString(R.string.settings_ambient_energy);
                    break;
                case BEAT:
                    string = this.page.getString(R.string.settings_ambient_beat);
                    break;
                case TEMPO:
                    string = this.page.getString(R.string.settings_ambient_tempo);
                    break;
                case BASS:
                    string = this.page.getString(R.string.settings_ambient_bass);
                    break;
                case SMART:
                    string = this.page.getString(R.string.settings_ambient_smart);
                    break;
                default:
                    Unreachable.noWhenBranchMatched();
                    return null;
            }
        }
        int speedRes;
        // Speed is mapped to a string resource independently of the mode. A speed that no case
        // handles makes the method return null before anything is added.
        switch (config.speed) {
            case SLOW:
                speedRes = R.string.settings_ambient_slow;
                break;
            case STANDARD:
                speedRes = R.string.settings_ambient_standard;
                break;
            case FAST:
                speedRes = R.string.settings_ambient_fast;
                break;
            default:
                Unreachable.noWhenBranchMatched();
                return null;
        }
        String speed = this.page.getString(speedRes);
        // The label is the configuration title, a middle dot, then a summary filled with the
        // enabled state, mode, speed, number of selected colours and brightness. For example,
        // three colours at brightness 80 fill those two slots with 3 and 80.
        linearLayout.addView(this.page.createButton(LogFormat.concat(this.page.getString(R.string.settings_ambient_configuration), " \u00b7 ",
                this.page.getString(R.string.settings_ambient_summary,
                        this.page.getString(config.enabled ? R.string.settings_ambient_enabled : R.string.settings_ambient_disabled),
                        string, speed, Integer.valueOf(config.selectedColors.size()), Integer.valueOf(config.brightness))), false,
                new SettingsClickAction(13, this.page)), this.page.buttonParams(0, 60));
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            // As with the language selector, the listener is created before the switch row exists,
            // so it receives this holder, and the holder's value is filled with the row once
            // addSwitchRow returns.
            ScreenState toggleRef = new ScreenState();
            String rhythmTitle = this.page.getString(R.string.settings_ambient_car_rhythm);
            // Settings are loaded again for each switch's initial state rather than reusing config
            // from the top of the method.
            toggleRef.value = SettingsActivity.addSwitchRow(this.page, linearLayout, rhythmTitle,
                    AndroidUtils.getDescription(R.string.settings_ambient_car_rhythm_description, this.page, rhythmTitle),
                    AmbientMediaUtils.loadSettings(this.page).carRhythm, false, null, new CarRhythmToggle(this.page, toggleRef, 4, false), 48);
            String feedTitle = this.page.getString(R.string.settings_ambient_car_rhythm_feed);
            SettingsActivity.addSwitchRow(this.page, linearLayout, feedTitle,
                    AndroidUtils.getDescription(R.string.settings_ambient_car_rhythm_feed_description, this.page, feedTitle),
                    AmbientMediaUtils.loadSettings(this.page).carRhythmFeed, false, null, new SettingsToggleHandler(this.page, false, 6), 48);
        }
        return c53.a;
    }
}
