/*
 * The section builders of the settings screen and the switch handlers of their rows, as one
 * class: the index picks what invoke runs. Builders 0 to 8 fill the LinearLayout passed in
 * (connection, USB charging, display, advanced video and audio, split screen and side panel,
 * CarPlay Ultra, audio routing, vehicle data, instrument cluster); 15 follows the host state;
 * 18 to 29 store the switches of the advanced audio and video rows. Every row reads its stored
 * value when it is built and goes through the activity for strings, preferences and views.
 */
package com.evvelin.xcertplay;

import android.app.AppOpsManager;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlaySession;
import com.evvelin.xcertplay.airplay.SettingRanges;
import com.evvelin.xcertplay.airplay.ultra.CompatibleModels;
import com.evvelin.xcertplay.airplay.ultra.Group;
import com.evvelin.xcertplay.airplay.ultra.PlaygroundScreens;
import com.evvelin.xcertplay.airplay.ultra.SortComparator;
import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;
import com.evvelin.xcertplay.airplay.ultra.CatalogTheme;
import com.evvelin.xcertplay.airplay.ultra.ThemeConfig;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerDevice;
import com.evvelin.xcertplay.fisker.FiskerMode;
import com.evvelin.xcertplay.fisker.FiskerSettings;
import com.evvelin.xcertplay.fisker.TaskDispatcher;
import com.evvelin.xcertplay.fisker.WifiKitInstaller;
import com.evvelin.xcertplay.hud.BatteryReading;
import com.evvelin.xcertplay.hud.BydField;
import com.evvelin.xcertplay.hud.BydReadAddress;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.FieldProbeResult;
import com.evvelin.xcertplay.hud.FirmwareSource;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.hud.HudStatus;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;
import com.evvelin.xcertplay.hud.VehicleProbeOutcome;
import com.evvelin.xcertplay.media.DuckingLevel;
import com.evvelin.xcertplay.media.DecodeSource;
import com.evvelin.xcertplay.settings.BulletListView;
import com.evvelin.xcertplay.telecom.PhoneAudioSession;
import com.evvelin.xcertplay.telecom.TelecomController;
import com.evvelin.xcertplay.telecom.TelecomState;
import com.evvelin.xcertplay.transport.GearPosition;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import unnamed.ActionRunner;
import unnamed.ClickAction;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.CoroutineStep;
import unnamed.DispatchAdapter;
import unnamed.DisplayUtils;
import unnamed.EmptyIterable;
import unnamed.EnumList;
import unnamed.EnumValues;
import unnamed.IndexedValue;
import unnamed.IntRange;
import unnamed.IteratorWrapper;
import unnamed.LogFormat;
import unnamed.MathUtils;
import unnamed.MicTestButtons;
import unnamed.MultiActionTask;
import unnamed.MultiKeyComparator;
import unnamed.NightModeListener;
import unnamed.Pair3;
import unnamed.ProgressState;
import unnamed.RegexPattern;
import unnamed.SafeAreaHelperHolder;
import unnamed.ScreenContent;
import unnamed.ScreenState;
import unnamed.SettingsDefaults;
import unnamed.StringsKt;
import unnamed.SwitchedLambda;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Unit;
import unnamed.Unreachable;
import unnamed.ValueTriple;
import unnamed.WorkSpecDatabaseTask;
import unnamed.c53;
import unnamed.q31;
import unnamed.xs1;

/**
 * Holds only an index and the owning activity. Every string lookup, preference read,
 * system-service query and view factory call below goes through that activity.
 */
public final class AudioSettingsPage implements UnaryFunction {

    /**
     * Set once by the constructor and final afterwards; picks the method invoke runs.
     */
    public final int index;
    /**
     * The screen the rows are built for. It serves as the Context for resources and
     * SharedPreferences and as the factory for buttons, hints and option rows.
     */
    public final SettingsActivity activity;

    public AudioSettingsPage(int index, SettingsActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (index) {
            case 0:
                return buildConnectionSection(value);
            case 1:
                return BuildUsbSection(value);
            case 2:
                return buildSettingsPage(value);
            case 3:
                return addAudioVideoSettings(value);
            case 4:
                return addDisplaySettings(value);
            case 5:
                return buildUltraSection(value);
            case 6:
                return populateAudioSettings(value);
            case 7:
                return buildVehicleDataSection(value);
            case 8:
                return buildClusterSettings(value);
            case 15:
                activity.onHostStateChanged((Boolean) value);
                return Unit.INSTANCE;
            case 18:
                return onHideBydCallPopupChanged(value);
            case 19:
                return onCallVoiceFilterChanged(value);
            case 20:
                return onPhoneAudioRouteChanged(value);
            case 21:
                return onPhoneAudioRouteAppsChanged(value);
            case 22:
                return onAdvancedAudioChannelMappingChanged(value);
            case 23:
                return onMainBufferedAudioChanged(value);
            case 24:
                return onSpeechWithout8016KhzChanged(value);
            case 25:
                return onCallAtCallRateChanged(value);
            case 26:
                return onCarBluetoothAudioChanged(value);
            case 27:
                return onVideoInCarplayChanged(value);
            case 28:
                return applyHevcEnabled(value);
            default:
                return onHevcSoftwareDecoderChanged(value);
        }
    }

    /** Hides the BYD call popup while CarPlay handles calls. */
    private final Object onHideBydCallPopupChanged(Object obj) {
        AndroidUtils.saveBoolean(activity, "xcertplay_airplay", 0, "hide_byd_call_popup", ((Boolean) obj).booleanValue());
        activity.refreshUi();
        return Unit.INSTANCE;
    }

    /** Decodes HEVC in software; the receiver restarts so the decoder is picked again. */
    private final Object onHevcSoftwareDecoderChanged(Object obj) {
        AndroidUtils.saveBoolean(activity, "xcertplay_airplay", 0, "hevc_software_decoder", ((Boolean) obj).booleanValue());
        activity.restartReceiver(null);
        activity.refreshUi();
        return Unit.INSTANCE;
    }


    /**
     * Persists the new HEVC choice, restarts the receiver, then refreshes the settings screen, in
     * that order. The argument must be a Boolean: any other type throws ClassCastException at the
     * cast, and null throws NullPointerException at booleanValue().
     */
    private final Object applyHevcEnabled(Object value) {
        boolean enabled = ((Boolean) value).booleanValue();
        SafeAreaHelperHolder helper = SettingsHelper.holder;
        SettingsActivity activity = this.activity;
        // Writes to the xcertplay_airplay preferences file with mode 0 (Context.MODE_PRIVATE).
        // buildClusterSettings reads the same file through
        // getSharedPreferences("xcertplay_airplay", 0), so both methods share one preference
        // store.
        AndroidUtils.saveBoolean(activity, "xcertplay_airplay", 0, "hevc_enabled", enabled);
        // The value is saved before the restart, so anything the restart reads from hevc_enabled
        // already sees the new setting. The refresh comes last so the redrawn screen reflects both
        // the stored value and the restarted receiver.
        activity.restartReceiver(null);
        activity.refreshSettings();
        // Returns the Unit singleton rather than a meaningful value; callers use this method only
        // for its side effects.
        return Unit.INSTANCE;
    }

    // Builds the instrument cluster section of the settings screen.
    private final Object buildClusterSettings(Object root) {
        // Every row is appended to the single section passed in, in the order of the statements
        // below, so reordering blocks changes the on-screen order. Almost every branch is driven
        // by state read at build time: car model, root access, the found display, preferences and
        // system permissions.
        SettingsActivity activity = this.activity;
        // The argument must be a LinearLayout; any other view type throws ClassCastException here
        // before anything is added.
        LinearLayout section = (LinearLayout) root;

        // Dereferencing section makes a null root fail immediately with NullPointerException,
        // before any car or display detection runs.
        section.getClass();
        com.evvelin.xcertplay.setup.CarModel.Companion.getClass();
        // Detection can return null; the fallback takes the model field of
        // CarModelDetector.getDefault(), so carModel is non-null for the comparison below.
        com.evvelin.xcertplay.setup.CarModel carModel = com.evvelin.xcertplay.setup.CarModelDetector.detect(activity);
        if (carModel == null) {
            carModel = com.evvelin.xcertplay.setup.CarModelDetector.getDefault().model;
        }
        // DiLink 3 gets its own cluster section, and only when one of the two cluster modes is
        // already on. When neither is on, this car adds nothing here. Other cars get the two mode
        // toggles unless the Fisker CAN reader is active, in which case neither toggle appears.
        if (carModel == com.evvelin.xcertplay.setup.CarModel.DILINK_3) {
            SafeAreaHelperHolder helper = SettingsHelper.holder;
            if (SettingsHelper.isAdbClusterActivityEnabled(activity)
                    || SettingsHelper.isPlatform21ClusterEnabled(activity)) {
                activity.addDilinkClusterSection(section);
            }
        } else if (!com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isActive()) {
            // The label string is passed to requireString along with the description resource, so
            // the description can be formatted with the mode's own name.
            String adbClusterActivity = activity.getString(R.string.adb_cluster_activity_mode);
            String adbClusterActivityDescription = AndroidUtils.requireString(R.string.adb_cluster_activity_description, activity, adbClusterActivity);
            SafeAreaHelperHolder helper = SettingsHelper.holder;

            // The toggle starts from the currently stored state. The SettingsAction2 instance
            // built with 5 receives toggle changes for this row; the platform-21 toggle below uses
            // the same class with 11.
            activity.addToggle(section, adbClusterActivity, adbClusterActivityDescription,
                    SettingsHelper.isAdbClusterActivityEnabled(activity), new SettingsAction2(5, activity));

            String platform21ClusterMode = activity.getString(R.string.platform21_cluster_mode);
            String platform21ClusterDescription = AndroidUtils.requireString(R.string.platform21_cluster_description, activity, platform21ClusterMode);
            activity.addToggle(section, platform21ClusterMode, platform21ClusterDescription,
                    SettingsHelper.isPlatform21ClusterEnabled(activity), new SettingsAction2(11, activity));
        }

        Set rootAccessSet = RootAccess.supported;
        // The cluster display is known for this car and the map is opened on it over ADB.
        boolean listedBuiltInCluster;
        // listedBuiltInCluster is decided only when root access is unavailable; with root it is
        // always false. Example: no root, platform-21 mode off, ADB cluster activity on, no
        // display found gives true, while the same case with a display found gives false.
        if (!RootAccess.isAvailable()) {
            int presentationNone = ClusterPresentation.NONE;
            Display findDisplay = UiHelper.findDisplay(activity);
            SafeAreaHelperHolder helper = SettingsHelper.holder;
            // With platform-21 mode enabled, a found display is tested against the known virtual
            // surfaces. When no display is found, the cluster is assumed to be listed.
            if (SettingsHelper.isPlatform21ClusterEnabled(activity)) {
                if (findDisplay != null) {
                    Set virtualNames = SurfaceRegions.virtualSurfaceNames;

                    String name = findDisplay.getName();
                    // Throws NullPointerException if the display reports no name, so
                    // isVirtualSurface always receives a non-null name.
                    name.getClass();

                    Point realSize = new Point();
                    findDisplay.getRealSize(realSize);

                    // The width comes from getRealSize, while the height comes from
                    // DisplayUtils.getSize on the same display; the display name is matched
                    // against SurfaceRegions' known set together with these dimensions.
                    listedBuiltInCluster = SurfaceRegions.isVirtualSurface(realSize.x, DisplayUtils.getSize(findDisplay).y, name);
                } else {
                    listedBuiltInCluster = true;
                }
            } else {
                // Without platform-21 mode, the cluster counts as listed only when the ADB
                // activity mode is on and no display was found. Either condition failing gives
                // false.
                listedBuiltInCluster = SettingsHelper.isAdbClusterActivityEnabled(activity) && findDisplay == null;
            }
        } else {
            listedBuiltInCluster = false;
        }

        // For a listed cluster, two buttons are added with the same 10/56 button params: one
        // authorises ADB access and one opens the cluster.
        if (listedBuiltInCluster) {
            String string = activity.getString(R.string.adb_cluster_authorize);
            string.getClass();
            section.addView(activity.createButton(string, false, new SettingsAction(activity, false, 18)),
                    activity.buttonParams(10, 56));

            String string2 = activity.getString(R.string.adb_cluster_open);
            string2.getClass();
            section.addView(activity.createButton(string2, false, new DeferredValue(22)),
                    activity.buttonParams(10, 56));
        }

        // OEM hold-mode options appear only for a listed cluster, with platform-21 mode off and
        // OemClusterSupport reporting support. Failing any of these three checks skips the whole
        // block.
        if (listedBuiltInCluster) {
            SafeAreaHelperHolder helper = SettingsHelper.holder;
            if (!SettingsHelper.isPlatform21ClusterEnabled(activity)) {
                com.evvelin.xcertplay.hud.OemClusterSupport oemClusterSupport = com.evvelin.xcertplay.hud.OemClusterSupport.INSTANCE;
                if (com.evvelin.xcertplay.hud.OemClusterSupport.isSupported(activity)) {
                    EnumList categories = com.evvelin.xcertplay.hud.LaunchTarget.entries;

                    String oemClusterMapDescription = activity.getString(R.string.oem_cluster_map_description);
                    oemClusterMapDescription.getClass();
                    // addViewAndGetString appends the description hint to the section and returns
                    // the oem_cluster_map string, which becomes the title of the option row below.
                    // The hint therefore sits above the row.
                    String oemClusterMap = AndroidUtils.addViewAndGetString(section,
                            SettingsActivity.createText(activity, oemClusterMapDescription, 14, activity.palette.secondaryText, 24),
                            activity, R.string.oem_cluster_map);

                    // Presized to the number of ScanMode entries; the loop adds exactly one label
                    // per entry, in entry order.
                    ArrayList holdOptions = new ArrayList<>(unnamed.Collections2.collectionSize(categories));
                    for (com.evvelin.xcertplay.hud.LaunchTarget mode : (Iterable<com.evvelin.xcertplay.hud.LaunchTarget>) categories) {
                        List plugGroups = PlugUtils.plugGroups;
                        mode.getClass();

                        int resId;
                        // The switch map turns each ScanMode's ordinal into a case number. The
                        // three known modes map to off, component and package labels. An entry
                        // with no mapped case reaches the default branch.
                        switch (EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$hud$LaunchTarget[mode.ordinal()]) {
                            case 1:
                                resId = R.string.oem_cluster_hold_off;
                                break;
                            case 2:
                                resId = R.string.oem_cluster_hold_component;
                                break;
                            case 3:
                                resId = R.string.oem_cluster_hold_package;
                                break;
                            default:
                                // If Unreachable.fail() returns instead of throwing, the whole
                                // method returns null rather than Unit.INSTANCE, and the rows
                                // already added stay in the section.
                                Unreachable.noWhenBranchMatched();
                                return null;
                        }

                        String holdLabel = activity.getString(resId);
                        holdLabel.getClass();
                        holdOptions.add(holdLabel);
                    }

                    // The selected position is the index of the stored hold mode within the same
                    // entry list used for the labels; a mode absent from the list yields -1. The
                    // PreferenceSaver receives that list too, so option positions and entries line
                    // up.
                    SettingsActivity.addOptionRow(activity, section, oemClusterMap, holdOptions,
                            categories.indexOf(com.evvelin.xcertplay.hud.ClusterHud.getHoldMode(activity)), false, false,
                            null, null, null, null, new PreferenceSaver(activity, categories, 6), 2032);
                }
            }
        }

        int presentationNone = ClusterPresentation.NONE;
        // The display is looked up again here, independently of the lookup in the
        // listedBuiltInCluster block. size stays null when no display is found, and both are
        // null-checked wherever they are used.
        Display display = UiHelper.findDisplay(activity);
        Point size;
        if (display != null) {
            size = DisplayUtils.getSize(display);
        } else {
            size = null;
        }

        // The map is drawn straight onto a recognised cluster surface.
        boolean mapOnCluster;
        // For a listed cluster the map is always treated as drawn on the cluster. Otherwise it is
        // only when the found display is a recognised virtual surface, or a Geely cluster whose
        // display is a 1920x720 virtual display. No display means false.
        if (!listedBuiltInCluster) {
            boolean virtualSurface = false;
            if (display != null && size != null) {
                Set virtualNames = SurfaceRegions.virtualSurfaceNames;

                String name = display.getName();
                name.getClass();

                // Unlike the earlier check, both dimensions here come from DisplayUtils.getSize.
                virtualSurface = SurfaceRegions.isVirtualSurface(size.x, size.y, name);
            }
            mapOnCluster = virtualSurface
                    || (display != null
                    && size != null
                    && UiHelper.isGeelyCluster()
                    && UiHelper.isVirtualDisplay1920x720(display, size.x, size.y));
        } else {
            mapOnCluster = true;
        }

        SafeAreaHelperHolder helper = SettingsHelper.holder;
        // Read once. Every row from the speedometer down to the end of the method is added only
        // when this value is true at build time.
        boolean clusterMapEnabled = SettingsHelper.isClusterMapEnabled(activity);
        String label = activity.getString(R.string.carplay_map_on_instrument_cluster_experimental);
        label.getClass();

        com.evvelin.xcertplay.fisker.FiskerCanReader fisker = com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE;
        String description;
        // Description precedence: the Fisker text wins whenever the reader is active. Otherwise
        // the virtual-stream text is used when there is no display and no listed cluster, and the
        // on-cluster text in every other case.
        if (fisker.isActive()) {
            description = activity.getString(R.string.settings_fisker_cluster_map_description);
        } else if (display == null && !listedBuiltInCluster) {
            description = activity.getString(R.string.shows_the_iphone_s_cluster_map_virtual_stream_description);
        } else {
            description = activity.getString(R.string.shows_the_iphone_s_cluster_map_on_the_instrument_cluster_c);
        }
        description.getClass();

        // The master toggle is always added, even when the feature is off, so it can be switched
        // on from here.
        activity.addToggle(section, label, description, clusterMapEnabled,
                new SettingsToggleHandler2(activity, false, 5));

        // Everything from here to the end of this block, including the whole root and non-root map
        // configuration, depends on the cluster map being enabled.
        if (clusterMapEnabled) {

            // Speedometer rows are skipped while the Fisker reader is active. Its four sliders
            // appear only when the speedometer itself is enabled.
            if (!fisker.isActive()) {
                String speedometer = activity.getString(R.string.settings_cluster_speedometer);
                SettingsActivity.addSwitchRow(activity, section, speedometer,
                        AndroidUtils.requireString(R.string.settings_cluster_speedometer_description, activity, speedometer),
                        SettingsHelper.isClusterSpeedometerEnabled(activity), false, null,
                        new DisplaySettingsHandler(activity, false, 23), 48);

                if (SettingsHelper.isClusterSpeedometerEnabled(activity)) {
                    String albumColor = activity.getString(R.string.settings_cluster_speedometer_album_color);
                    SettingsActivity.addSwitchRow(activity, section, albumColor,
                            AndroidUtils.requireString(R.string.settings_cluster_speedometer_album_color_description, activity, albumColor),
                            activity.getSharedPreferences("xcertplay_airplay", 0)
                                    .getBoolean("cluster_speedometer_album_color", false),
                            false, null, new DisplaySettingsHandler(activity, false, 24), 48);

                    String horizontal = activity.getString(R.string.settings_cluster_speedometer_horizontal);
                    horizontal.getClass();
                    List horizontalRange = SettingRanges.speedometerX;
                    // nearestValue snaps the stored integer (default 82) onto the closest entry of
                    // SettingRanges.speedometerX. A stored value that is no longer in the list
                    // still selects a valid slider position. The vertical, size and opacity
                    // sliders do the same with defaults 30, 50 and 85.
                    int horizontalPct = SettingRanges.nearestValue(activity.getSharedPreferences("xcertplay_airplay", 0)
                            .getInt("cluster_speedometer_x", 82), horizontalRange);
                    ValueMapper valueMapper = new ValueMapper(9);
                    SliderRow horizontalSlider = new SliderRow(activity, activity, horizontal,
                            horizontalRange, horizontalPct, valueMapper);
                    // The slider's first child takes its layout direction from the first
                    // configured locale, so in right-to-left locales that part of the row is
                    // mirrored. Each of the four speedometer sliders repeats this step.
                    horizontalSlider.getChildAt(0)
                            .setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(activity.getResources()
                                    .getConfiguration().getLocales().get(0)));
                    // valueFormat is set after construction. Each slider gets its own
                    // DisplaySettingsHandler instance, built with 25 to 28, while the ValueMapper
                    // built with 9 to 12 goes to the constructor.
                    horizontalSlider.valueFormat = new DisplaySettingsHandler(activity, false, 25);
                    section.addView(horizontalSlider);

                    String vertical = activity.getString(R.string.settings_cluster_speedometer_vertical);
                    vertical.getClass();
                    List verticalRange = SettingRanges.speedometerY;
                    int verticalPct = SettingRanges.nearestValue(activity.getSharedPreferences("xcertplay_airplay", 0)
                            .getInt("cluster_speedometer_y", 30), verticalRange);
                    ValueMapper verticalMapper = new ValueMapper(10);
                    SliderRow verticalSlider = new SliderRow(activity, activity, vertical,
                            verticalRange, verticalPct, verticalMapper);
                    verticalSlider.getChildAt(0)
                            .setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(activity.getResources()
                                    .getConfiguration().getLocales().get(0)));
                    verticalSlider.valueFormat = new DisplaySettingsHandler(activity, false, 26);
                    section.addView(verticalSlider);

                    String sizeLabel = activity.getString(R.string.settings_cluster_speedometer_size);
                    sizeLabel.getClass();
                    List sizeRange = SettingRanges.speedometerSize;
                    int sizePct = SettingRanges.nearestValue(activity.getSharedPreferences("xcertplay_airplay", 0)
                            .getInt("cluster_speedometer_size", 50), sizeRange);
                    ValueMapper sizeMapper = new ValueMapper(11);
                    SliderRow sizeSlider = new SliderRow(activity, activity, sizeLabel,
                            sizeRange, sizePct, sizeMapper);
                    sizeSlider.getChildAt(0)
                            .setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(activity.getResources()
                                    .getConfiguration().getLocales().get(0)));
                    sizeSlider.valueFormat = new DisplaySettingsHandler(activity, false, 27);
                    section.addView(sizeSlider);

                    String opacity = activity.getString(R.string.settings_cluster_speedometer_opacity);
                    opacity.getClass();
                    List opacityRange = SettingRanges.speedometerOpacity;
                    int opacityPct = SettingRanges.nearestValue(activity.getSharedPreferences("xcertplay_airplay", 0)
                            .getInt("cluster_speedometer_opacity", 85), opacityRange);
                    ValueMapper opacityMapper = new ValueMapper(12);
                    SliderRow opacitySlider = new SliderRow(activity, activity, opacity,
                            opacityRange, opacityPct, opacityMapper);
                    opacitySlider.getChildAt(0)
                            .setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(activity.getResources()
                                    .getConfiguration().getLocales().get(0)));
                    opacitySlider.valueFormat = new DisplaySettingsHandler(activity, false, 28);
                    section.addView(opacitySlider);
                }
            }

            // The music switch always shows when the cluster map is on. Its mode option and
            // position sliders appear only when cluster_music_enabled (default false) is true.
            String multimedia = activity.getString(R.string.settings_cluster_music);
            SettingsActivity.addSwitchRow(activity, section, multimedia,
                    AndroidUtils.requireString(R.string.settings_cluster_music_description, activity, multimedia),
                    activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("cluster_music_enabled", false),
                    false, null, new DisplaySettingsHandler(activity, false, 20), 48);

            if (activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("cluster_music_enabled", false)) {
                String mode = activity.getString(R.string.settings_cluster_music_mode);
                mode.getClass();
                // Option 0 is temporary and option 1 is permanent, so the stored boolean maps
                // straight onto the index: true gives 1, false gives 0.
                SettingsActivity.addOptionRow(activity, section, mode,
                        unnamed.Collections2.listOf(new String[]{activity.getString(R.string.settings_cluster_music_temporary),
                                activity.getString(R.string.settings_cluster_music_permanent)}),
                        activity.getSharedPreferences("xcertplay_airplay", 0)
                                .getBoolean("cluster_music_permanent", false) ? 1 : 0,
                        false, false, null, null, null, null,
                        new DisplaySettingsHandler(activity, false, 21), 2016);

                // Each spec bundles a preference key, a label resource and the clamped stored
                // value. x and y are clamped to 5..95 with defaults 50 and 75; size is clamped to
                // 50..300 with default 100. Example: a stored size of 400 becomes 300, and a
                // stored x of 2 becomes 5.
                for (ValueTriple clusterSliderSpec : (List<ValueTriple>) unnamed.Collections2.listOf(
                        new ValueTriple[]{
                                new ValueTriple("x",
                                        R.string.settings_cluster_music_horizontal,
                                        MathUtils.clamp(
                                                activity.getSharedPreferences("xcertplay_airplay", 0)
                                                        .getInt("cluster_music_x", 50), 5, 95)),
                                new ValueTriple("y",
                                        R.string.settings_cluster_music_vertical,
                                        MathUtils.clamp(
                                                activity.getSharedPreferences("xcertplay_airplay", 0)
                                                        .getInt("cluster_music_y", 75), 5, 95)),
                                new ValueTriple("size",
                                        R.string.settings_cluster_music_size,
                                        MathUtils.clamp(
                                                activity.getSharedPreferences("xcertplay_airplay", 0)
                                                        .getInt("cluster_music_size", 100), 50, 300))
                        })) {
                    // first, second and third of ValueTriple are read back as key, label
                    // resource and starting value; the casts match the order the specs were built
                    // in.
                    String key = (String) clusterSliderSpec.first;
                    int valRes = ((Number) clusterSliderSpec.second).intValue();
                    int valPct = ((Number) clusterSliderSpec.third).intValue();

                    String sliderLabel = activity.getString(valRes);
                    sliderLabel.getClass();

                    // Size uses SafeAreaHelperHolder(50, 300, 1) and the others use (5, 95, 1).
                    // These bounds match the clamp bounds above, so the clamped start value lies
                    // within the values passed to the slider.
                    List values = unnamed.Collections2.toList(ContentEquality.areEqual(key, "size")
                            ? new IntRange(50, 300)
                            : new IntRange(5, 95));
                    ValueMapper valueMapper2 = new ValueMapper(8);
                    SliderRow multimediaSettings = new SliderRow(activity, activity, sliderLabel,
                            values, valPct, valueMapper2);
                    // The spec's key is passed into ClusterControlFactory, so the one formatter
                    // class serves all three sliders and can tell them apart.
                    multimediaSettings.valueFormat = new ClusterControlFactory(2, activity, key);

                    // Assumes the slider's first child is a LinearLayout whose last child is the
                    // value view with LinearLayout.LayoutParams. The getClass call throws if the
                    // child is null, and a different layout type throws ClassCastException.
                    View childAt = multimediaSettings.getChildAt(0);
                    childAt.getClass();
                    ViewGroup row = (LinearLayout) childAt;
                    View valueView = row.getChildAt(row.getChildCount() - 1);
                    ViewGroup.LayoutParams viewParams = valueView.getLayoutParams();
                    viewParams.getClass();
                    ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) viewParams;
                    // Adds a 16dp start margin to the value view; the params object is set back so
                    // the view picks up the changed margin.
                    layoutParams.setMarginStart(activity.dp(16));
                    valueView.setLayoutParams(layoutParams);
                    section.addView(multimediaSettings);
                }
            }

            String mapOnStartup = activity.getString(R.string.center_map_card);
            mapOnStartup.getClass();

            String centerMapCard;
            // Uses the same no-display, no-listed-cluster test as the main description above,
            // choosing the virtual wording for the centre map card as well.
            if (display == null && !listedBuiltInCluster) {
                centerMapCard = activity.getString(R.string.center_map_card_virtual_description);
            } else {
                centerMapCard = activity.getString(R.string.center_map_card_description);
            }
            centerMapCard.getClass();

            // The follow-dashboard and auto-hide switches below appear only when the centre map
            // card is enabled; both default to true when never stored.
            SettingsActivity.addSwitchRow(activity, section, mapOnStartup, centerMapCard,
                    SettingsHelper.isCenterMapCardEnabled(activity), false, null,
                    new SettingsToggleHandler2(activity, false, 6), 48);

            if (SettingsHelper.isCenterMapCardEnabled(activity)) {
                String setting = activity.getString(R.string.center_map_follows_dashboard);
                SettingsActivity.addSwitchRow(activity, section, setting,
                        AndroidUtils.requireString(R.string.center_map_follows_dashboard_description, activity, setting),
                        activity.getSharedPreferences("xcertplay_airplay", 0)
                                .getBoolean("center_map_follows_dashboard", true),
                        false, null, new SettingsToggleHandler2(activity, false, 7), 48);

                String mapAutoHide = activity.getString(R.string.center_map_auto_hide);
                SettingsActivity.addSwitchRow(activity, section, mapAutoHide,
                        AndroidUtils.requireString(R.string.center_map_auto_hide_description, activity, mapAutoHide),
                        activity.getSharedPreferences("xcertplay_airplay", 0)
                                .getBoolean("center_map_auto_hide", true),
                        false, null, new SettingsToggleHandler2(activity, false, 8), 48);
            }

            // Launcher map sharing is shown whenever the cluster map is on, regardless of the
            // centre map card, and defaults to false.
            String sharing = activity.getString(R.string.launcher_map_sharing);
            SettingsActivity.addSwitchRow(activity, section, sharing,
                    AndroidUtils.requireString(R.string.launcher_map_sharing_description, activity, sharing),
                    activity.getSharedPreferences("xcertplay_airplay", 0)
                            .getBoolean("launcher_map_sharing", false),
                    false, null, new SettingsToggleHandler2(activity, false, 9), 48);

            // With the centre map card on, two status hints are added. The overlay permission hint
            // uses secondary text when granted and the warning colour when missing; the auto-hide
            // hint follows the same colour rule.
            if (SettingsHelper.isCenterMapCardEnabled(activity)) {
                Handler handler = CenterMapCard.mainHandler;
                // Settings.canDrawOverlays reports whether this app may draw overlays. When it is
                // missing, the hint is formatted with the package name so the text can name the
                // app.
                boolean canDrawOverlays = Settings.canDrawOverlays(activity);
                String overlayStatus;
                if (canDrawOverlays) {
                    overlayStatus = activity.getString(R.string.center_map_overlay_allowed);
                } else {
                    overlayStatus = activity.getString(R.string.center_map_overlay_missing, activity.getPackageName());
                }
                overlayStatus.getClass();
                DiPlayPalette palette = activity.palette;
                section.addView(SettingsActivity.createText(activity, overlayStatus, 14,
                        canDrawOverlays ? palette.secondaryText : palette.warning, 24));

                // Auto-hide status wording has three cases: active; inactive with Fisker, asking
                // for usage access; inactive otherwise.
                boolean autoHideActive = CenterMapAutoHide.isActive(activity);
                String autoHideStatus;
                if (autoHideActive) {
                    autoHideStatus = activity.getString(R.string.center_map_auto_hide_active);
                } else if (fisker.isActive()) {
                    autoHideStatus = activity.getString(R.string.settings_fisker_center_map_usage_needed);
                } else {
                    autoHideStatus = activity.getString(R.string.center_map_auto_hide_needed);
                }
                autoHideStatus.getClass();
                DiPlayPalette autoHidePalette = activity.palette;
                section.addView(SettingsActivity.createText(activity, autoHideStatus, 14,
                        autoHideActive ? autoHidePalette.secondaryText : autoHidePalette.warning, 24));

                // When auto-hide is inactive, exactly one action button follows. Fisker gets the
                // usage-access button, everyone else the auto-apply-permissions button with the
                // ADB icon. When auto-hide is active, no button is added.
                if (!autoHideActive && fisker.isActive()) {
                    String grantUsageAccess = activity.getString(R.string.settings_fisker_open_usage_access);
                    grantUsageAccess.getClass();
                    DisclosureButton grantUsageButton =
                            activity.createButton(grantUsageAccess, false, new SettingsAction(activity, false, 13));
                    activity.setButtonIcon(grantUsageButton, IconId.CATEGORY_PERMISSIONS.iconRes);
                    section.addView(grantUsageButton, activity.buttonParams(8, 54));
                } else if (!autoHideActive) {
                    String grantAutoApply = activity.getString(R.string.btn_auto_apply_permissions);
                    grantAutoApply.getClass();
                    DisclosureButton grantAutoButton =
                            activity.createButton(grantAutoApply, false, new SettingsAction(activity, false, 14));
                    activity.setButtonIcon(grantAutoButton, IconId.ADB.iconRes);
                    section.addView(grantAutoButton, activity.buttonParams(8, 54));
                }
            }

            // The remaining map configuration needs either a found display or a listed cluster.
            // With neither, nothing else is added after the centre map rows.
            if (display != null || listedBuiltInCluster) {
                Set rootAccessModes = RootAccess.supported;
                // The root path covers theme-following, usage access, manual theme and contrast.
                // The else path covers safe area, dashboard content, marker and small-window
                // settings.
                if (RootAccess.isAvailable() && !listedBuiltInCluster) {
                    boolean followsTheme = RootAccess.followsInstrumentTheme(activity);
                    String mapCardLabel = activity.getString(R.string.follow_instrument_theme_and_map_card);
                    SettingsActivity.addSwitchRow(activity, section, mapCardLabel,
                            AndroidUtils.requireString(R.string.show_the_side_map_only_when_its_card_is_open_and_switch_to,
                                    activity, mapCardLabel),
                            followsTheme, false, null, new SettingsAction2(6, activity), 48);

                    // Only AppOpsManager.MODE_ALLOWED (0) counts as granted. Any other mode
                    // returned by checkOpNoThrow, including the default mode, shows the
                    // setup-needed text.
                    boolean usageAllowed = activity.getSystemService(AppOpsManager.class)
                            .checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), activity.getPackageName())
                            == 0;
                    String usageAccessStatus;
                    if (usageAllowed) {
                        usageAccessStatus = activity.getString(R.string.usage_access_enabled);
                    } else {
                        usageAccessStatus = activity.getString(R.string.usage_access_setup_needed_for_automatic_mode);
                    }
                    usageAccessStatus.getClass();
                    DiPlayPalette usagePalette = activity.palette;
                    // The status hint is appended first, then the automatic_map_setup_adb string
                    // it returns labels the button that follows.
                    String grantUsageText = AndroidUtils.addViewAndGetString(section,
                            SettingsActivity.createText(activity, usageAccessStatus, 14,
                                    usageAllowed ? usagePalette.secondaryText : usagePalette.warning, 24),
                            activity, R.string.automatic_map_setup_adb);
                    DisclosureButton grantUsageButton =
                            activity.createButton(grantUsageText, false, new SettingsAction(activity, false, 15));
                    // The flat background flag is set after creation, and the text is set again
                    // before the button is added to the section.
                    grantUsageButton.disclosureStyle = true;
                    grantUsageButton.setText(grantUsageText);
                    section.addView(grantUsageButton, activity.buttonParams(10, 56));

                    // A manual theme is only offered when the map does not follow the cluster.
                    if (!followsTheme) {
                        // Theme labels are built in ClusterLayout entry order, so the selected
                        // index from getTheme and the PreferenceSaver list refer to the same
                        // positions.
                        EnumList layouts = ClusterLayout.entries;
                        String instrumentTheme = activity.getString(R.string.instrument_theme);
                        instrumentTheme.getClass();

                        ArrayList themeOptions = new ArrayList<>(unnamed.Collections2.collectionSize(layouts));
                        for (ClusterLayout clusterLayout : (Iterable<ClusterLayout>) layouts) {
                            List plugGroups = PlugUtils.plugGroups;
                            clusterLayout.getClass();

                            int themeString;
                            switch (clusterLayout.ordinal() + 1) {
                                case 1:
                                    themeString = R.string.option_theme_scenario;
                                    break;
                                case 2:
                                    themeString = R.string.option_theme_map;
                                    break;
                                case 3:
                                    themeString = R.string.option_theme_simple;
                                    break;
                                default:
                                    Unreachable.noWhenBranchMatched();
                                    return null;
                            }

                            String themeLabel = activity.getString(themeString);
                            themeLabel.getClass();
                            themeOptions.add(themeLabel);
                        }

                        Set themeSet = RootAccess.supported;
                        // A stored theme not found among the entries gives index -1. Unlike the
                        // dashboard and map-size rows further down, it is not reset to 0 here.
                        SettingsActivity.addOptionRow(activity, section, instrumentTheme, themeOptions,
                                layouts.indexOf(RootAccess.getTheme(activity)), false, false, null, null, null, null,
                                new PreferenceSaver(activity, layouts, 4), 2032);

                        String manualThemeHint = activity.getString(R.string.manual_mode_match_the_cluster_theme_here_the_map_cannot_fo);
                        manualThemeHint.getClass();
                        section.addView(SettingsActivity.createText(activity, manualThemeHint, 14,
                                activity.palette.secondaryText, 24));
                    }

                    // Contrast options are always shown on the root path, whether or not the map
                    // follows the instrument theme. They are built from ThemeMode2 entries the
                    // same way as the theme row.
                    EnumList themeModes = ThemeMode2.entries;
                    String contrastLabel = activity.getString(R.string.instrument_contrast);
                    contrastLabel.getClass();

                    ArrayList contrastOptions = new ArrayList<>(unnamed.Collections2.collectionSize(themeModes));
                    for (ThemeMode2 themeMode : (Iterable<ThemeMode2>) themeModes) {
                        List plugGroups = PlugUtils.plugGroups;
                        themeMode.getClass();

                        int labelStringId;
                        switch (EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$ThemeMode2[themeMode.ordinal()]) {
                            case 1:
                                labelStringId = R.string.option_contrast_default;
                                break;
                            case 2:
                                labelStringId = R.string.option_contrast_light;
                                break;
                            case 3:
                                labelStringId = R.string.option_contrast_dark;
                                break;
                            default:
                                Unreachable.noWhenBranchMatched();
                                return null;
                        }

                        String contrastLabelString = activity.getString(labelStringId);
                        contrastLabelString.getClass();
                        contrastOptions.add(contrastLabelString);
                    }

                    Set contrastSet = RootAccess.supported;
                    SettingsActivity.addOptionRow(activity, section, contrastLabel, contrastOptions,
                            themeModes.indexOf(RootAccess.getContrast(activity)), false, false, null, null, null, null,
                            new PreferenceSaver(activity, themeModes, 5), 2032);
                } else {
                    // On the non-root path, safe-area controls appear only when the map is drawn
                    // on a recognised cluster surface.
                    if (mapOnCluster) {
                        SafeAreaHelperHolder safeAreaHelper = SettingsHelper.holder;
                        // A saved safe area is used as is. Without one, the region is derived from
                        // the stored marker X and Y through SurfaceRegions.mapRegion, so mapRegion
                        // is never null past this point unless mapRegion itself returns null.
                        com.evvelin.xcertplay.airplay.SafeAreaRect mapRegion = SettingsHelper.getSafeArea(activity);
                        if (mapRegion == null) {
                            Set virtualNames = SurfaceRegions.virtualSurfaceNames;
                            mapRegion = SurfaceRegions.mapRegion(SettingsHelper.getMarkerX(activity),
                                    SettingsHelper.getMarkerY(activity));
                        }

                        // Width, height, left and top of the safe area within the 1920x720 cluster.
                        Object[] summaryArgs = {
                                mapRegion.right - mapRegion.left,
                                mapRegion.bottom - mapRegion.top,
                                mapRegion.left,
                                mapRegion.top,
                                1920,
                                720
                        };
                        // Example: left 100, top 50, right 1000, bottom 600 formats with 900, 550,
                        // 100, 50, 1920 and 720.
                        String safeAreaLabel = activity.getString(R.string.safe_area_mapping_summary, summaryArgs);
                        safeAreaLabel.getClass();

                        // The summary hint is appended first; the returned edit label becomes the
                        // text of the flat edit button below it. The reset button built with 6
                        // follows directly after.
                        String safeAreaEdit = AndroidUtils.addViewAndGetString(section,
                                SettingsActivity.createText(activity, safeAreaLabel, 14, activity.palette.secondaryText, 24),
                                activity, R.string.cluster_safe_area_edit);
                        DisclosureButton safeAreaEditButton =
                                activity.createButton(safeAreaEdit, false, new SettingsActionTask(activity, false, 5));
                        safeAreaEditButton.disclosureStyle = true;
                        safeAreaEditButton.setText(safeAreaEdit);
                        section.addView(safeAreaEditButton, activity.buttonParams(10, 56));

                        String safeAreaReset = activity.getString(R.string.cluster_safe_area_reset);
                        safeAreaReset.getClass();
                        section.addView(activity.createButton(safeAreaReset, false, new SettingsActionTask(activity, false, 6)),
                                activity.buttonParams(10, 56));

                        String safeAreaHint = activity.getString(R.string.cluster_safe_area_hint);
                        safeAreaHint.getClass();
                        section.addView(SettingsActivity.createText(activity, safeAreaHint, 14,
                                activity.palette.secondaryText, 24));
                    }

                    List offsets = com.evvelin.xcertplay.airplay.VideoConfigFactory.sizeOptions;
                    EnumList renderTargets = com.evvelin.xcertplay.airplay.RenderTarget.entries;
                    // The current render target is read once and used both for the option
                    // selection and to decide which dependent rows appear.
                    com.evvelin.xcertplay.airplay.RenderTarget renderTarget = SettingsHelper.getRenderTarget(activity);
                    renderTarget.getClass();
                    com.evvelin.xcertplay.airplay.RenderTarget customCard = com.evvelin.xcertplay.airplay.RenderTarget.MAP_WITH_CUSTOM_CARD;
                    // Only MAP_WITH_CUSTOM_CARD brings in the overlay sliders below. TURN_CARD
                    // switches the size, marker and reset labels to turn-card wording.
                    boolean customCardSelected = renderTarget == customCard;
                    boolean hiCarStream = renderTarget == com.evvelin.xcertplay.airplay.RenderTarget.TURN_CARD;

                    String dashboardContent = activity.getString(R.string.dashboard_shows);
                    dashboardContent.getClass();

                    // The four labels are matched by position to RenderTarget.entries, so this
                    // list must follow the enum's entry order.
                    List dashboardOptions = unnamed.Collections2.listOf(new String[]{
                            activity.getString(R.string.dashboard_content_map),
                            activity.getString(R.string.dashboard_content_turn_card),
                            activity.getString(R.string.dashboard_content_map_with_turn_card),
                            activity.getString(R.string.dashboard_content_map_with_custom_turn_card)
                    });
                    // An unknown target gives -1, which falls back to position 0, the first label.
                    int indexOf = renderTargets.indexOf(renderTarget);
                    if (indexOf < 0) {
                        indexOf = 0;
                    }

                    // The callback receives the entry list, the current target and whether the
                    // custom card is selected, so it can compare the newly chosen entry with the
                    // state at build time.
                    SettingsActivity.addOptionRow(activity, section, dashboardContent, dashboardOptions, indexOf,
                            false, false, null, null, null, null,
                            new unnamed.CarPlayCallbackRunner(renderTargets, activity, renderTarget, customCardSelected, 2), 2016);

                    // Four overlay sliders follow: size, opacity, horizontal and vertical. Each
                    // takes its range from WindowLayout and its start value from SettingsHelper.
                    // The change listener and the value formatter are separate SettingsAction2
                    // instances.
                    if (customCardSelected) {
                        String overlaySize = activity.getString(R.string.turn_card_overlay_size);
                        overlaySize.getClass();
                        List overlaySizeRange = com.evvelin.xcertplay.airplay.WindowLayout.sizeRange;
                        int windowOverlaySize = SettingsHelper.getTurnCardOverlaySize(activity);
                        SettingsAction2 overlaySizeListener = new SettingsAction2(8, activity);
                        SliderRow sliderRow = new SliderRow(activity, activity, overlaySize,
                                overlaySizeRange, windowOverlaySize, overlaySizeListener);
                        sliderRow.valueFormat = new SettingsAction2(9, activity);
                        section.addView(sliderRow);

                        String overlayOpacity = activity.getString(R.string.turn_card_overlay_opacity);
                        overlayOpacity.getClass();
                        List overlayOpacityRange = com.evvelin.xcertplay.airplay.WindowLayout.opacityRange;
                        int windowOverlayOpacity = SettingsHelper.getTurnCardOverlayOpacity(activity);
                        SettingsAction2 windowOverlayOpacityListener = new SettingsAction2(10, activity);
                        SliderRow sliderRow2 = new SliderRow(activity, activity,
                                overlayOpacity, overlayOpacityRange, windowOverlayOpacity,
                                windowOverlayOpacityListener);
                        sliderRow2.valueFormat = new SettingsAction2(12, activity);
                        section.addView(sliderRow2);

                        String overlayHorizontal = activity.getString(R.string.turn_card_overlay_horizontal);
                        overlayHorizontal.getClass();
                        List overlayHorizontalRange = com.evvelin.xcertplay.airplay.WindowLayout.horizontalRange;
                        int windowOverlayHorizontal = SettingsHelper.getTurnCardOverlayX(activity);
                        SettingsAction2 windowOverlayHorizontalListener = new SettingsAction2(13, activity);
                        SliderRow sliderRow3 = new SliderRow(activity, activity,
                                overlayHorizontal, overlayHorizontalRange, windowOverlayHorizontal,
                                windowOverlayHorizontalListener);
                        sliderRow3.valueFormat = new SettingsAction2(14, activity);
                        section.addView(sliderRow3);

                        String overlayVertical = activity.getString(R.string.turn_card_overlay_vertical);
                        overlayVertical.getClass();
                        List overlayVerticalRange = com.evvelin.xcertplay.airplay.WindowLayout.verticalRange;
                        int windowOverlayVertical = SettingsHelper.getTurnCardOverlayY(activity);
                        SettingsAction2 windowOverlayVerticalListener = new SettingsAction2(15, activity);
                        SliderRow sliderRow4 = new SliderRow(activity, activity,
                                overlayVertical, overlayVerticalRange, windowOverlayVertical,
                                windowOverlayVerticalListener);
                        sliderRow4.valueFormat = new SettingsAction2(16, activity);
                        section.addView(sliderRow4);

                        String overlayReset = activity.getString(R.string.reset_turn_card_overlay);
                        overlayReset.getClass();
                        // Resets the turn-card overlay; the note hint is placed right after the
                        // button.
                        section.addView(activity.createButton(overlayReset, false, new SettingsAction(activity, false, 16)),
                                activity.buttonParams(10, 56));

                        String overlayNote = activity.getString(R.string.turn_card_overlay_note);
                        overlayNote.getClass();
                        section.addView(SettingsActivity.createText(activity, overlayNote, 14,
                                activity.palette.secondaryText, 24));
                    }

                    // The map size option appears only when the map is not drawn on a recognised
                    // cluster surface.
                    if (!mapOnCluster) {
                        String mapSizeLabel = activity.getString(hiCarStream ? R.string.turn_card_size : R.string.cluster_map_size);
                        mapSizeLabel.getClass();

                        // Label positions are matched to VideoConfigFactory.sizeOptions: standard,
                        // larger, largest, smallest. A stored size that is not in the list falls
                        // back to position 0.
                        List mapSizeOptions = unnamed.Collections2.listOf(new String[]{
                                activity.getString(R.string.cluster_size_standard),
                                activity.getString(R.string.cluster_size_larger),
                                activity.getString(R.string.cluster_size_largest),
                                activity.getString(R.string.cluster_size_smallest)});

                        int offset = offsets.indexOf(SettingsHelper.getClusterMapSize(activity));
                        if (offset < 0) {
                            offset = 0;
                        }

                        SettingsActivity.addOptionRow(activity, section, mapSizeLabel, mapSizeOptions, offset, false, false,
                                null, null, null, null, new SettingsAction3(7, activity, offsets), 2032);
                    }

                    // The marker sliders matter whenever the map region is derived from the
                    // marker. That happens off the cluster, or on it when no safe area is saved,
                    // as in the safe-area lookup above.
                    if (!mapOnCluster || SettingsHelper.getSafeArea(activity) == null) {
                        String markerHorizontalLabel = activity.getString(hiCarStream ? R.string.turn_card_horizontal
                                : R.string.car_marker_horizontal);
                        markerHorizontalLabel.getClass();
                        // horizontalOffsets and verticalOffsets are declared in this block and
                        // reused by the small-window sliders below, so both slider sets share the
                        // same ranges.
                        List horizontalOffsets = com.evvelin.xcertplay.airplay.VideoConfigFactory.horizontalOffsets;
                        int markerHorizontalValue = SettingsHelper.getMarkerX(activity);
                        SettingsAction2 markerHorizontalListener = new SettingsAction2(18, activity);
                        SliderRow markerHorizontal = new SliderRow(activity, activity, markerHorizontalLabel,
                                horizontalOffsets, markerHorizontalValue, markerHorizontalListener);
                        markerHorizontal.valueFormat = new SettingsAction2(19, activity);
                        // Besides the change listener and formatter, each marker slider gets a
                        // separate listener instance, so three handlers are attached to each
                        // slider.
                        markerHorizontal.listener = new SettingsAction(activity, false, 17);
                        section.addView(markerHorizontal);

                        String markerVerticalLabel = activity.getString(hiCarStream ? R.string.turn_card_vertical
                                : R.string.car_marker_vertical);
                        markerVerticalLabel.getClass();
                        List verticalOffsets = com.evvelin.xcertplay.airplay.VideoConfigFactory.verticalOffsets;
                        int markerVerticalValue = SettingsHelper.getMarkerY(activity);
                        SettingsAction2 markerVerticalListener = new SettingsAction2(20, activity);
                        SliderRow markerVertical = new SliderRow(activity, activity, markerVerticalLabel,
                                verticalOffsets, markerVerticalValue, markerVerticalListener);
                        markerVertical.valueFormat = new SettingsAction2(21, activity);
                        markerVertical.listener = new SettingsAction(activity, false, 19);
                        section.addView(markerVertical);

                        String resetMarker = activity.getString(hiCarStream ? R.string.reset_turn_card_to_centre
                                : R.string.reset_car_marker_to_centre);
                        resetMarker.getClass();
                        section.addView(activity.createButton(resetMarker, false, new SettingsAction(activity, false, 20)),
                                activity.buttonParams(10, 56));

                        // Small-window settings are skipped while the Fisker reader is active.
                        if (!fisker.isActive()) {
                            String smallWindowMarker = activity.getString(R.string.cluster_small_window_marker);
                            smallWindowMarker.getClass();
                            // The stored mode is used directly as the option index: 0 off, 1 on, 2
                            // auto, matching the label order.
                            SettingsActivity.addOptionRow(activity, section, smallWindowMarker,
                                    unnamed.Collections2.listOf(new String[]{
                                            activity.getString(R.string.cluster_small_window_off),
                                            activity.getString(R.string.cluster_small_window_on),
                                            activity.getString(R.string.cluster_small_window_auto)}),
                                    SettingsHelper.getSmallWindowMode(activity), false, false, null,
                                    null, null, null, new SettingsAction2(22, activity), 2032);

                            String smallWindowDesc = activity.getString(R.string.cluster_small_window_marker_description);
                            smallWindowDesc.getClass();
                            TextView smallWindowDescView = SettingsActivity.createText(activity, smallWindowDesc, 14,
                                    activity.palette.secondaryText, 24);
                            // Extra top and bottom padding separates this description from the
                            // option row above it.
                            smallWindowDescView.setPadding(0, activity.dp(8), 0, activity.dp(6));
                            section.addView(smallWindowDescView);

                            // Mode 2 (auto) needs either an ADB-tracked window or usage access.
                            if (SettingsHelper.getSmallWindowMode(activity) == 2) {
                                boolean hudActive = com.evvelin.xcertplay.hud.HudManager.standalone;
                                AtomicBoolean trackerRunning = com.evvelin.xcertplay.hud.SmallWindowTracker.running;
                                com.evvelin.xcertplay.hud.SmallWindowTarget smallWindowTarget = com.evvelin.xcertplay.hud.SmallWindowTracker.current;
                                // Precedence for the status line: a tracked small-window target
                                // from SmallWindowTracker.current shows the ADB-OK text with its
                                // name. Otherwise granted usage access shows the access-OK text.
                                // Otherwise a warning and a grant button appear.
                                if (smallWindowTarget != null) {
                                    String smallWindowAdb = activity.getString(R.string.cluster_small_window_adb_ok, smallWindowTarget.name);
                                    smallWindowAdb.getClass();
                                    TextView adbOkText = SettingsActivity.createText(activity, smallWindowAdb, 14,
                                            activity.palette.secondaryText, 24);
                                    adbOkText.setPadding(0, activity.dp(4), 0, activity.dp(4));
                                    section.addView(adbOkText);
                                } else if (activity.getSystemService(AppOpsManager.class)
                                        .checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                                                activity.getPackageName()) == 0) {
                                    String smallWindowAccess = activity.getString(R.string.cluster_small_window_access_ok);
                                    smallWindowAccess.getClass();
                                    TextView accessOkText = SettingsActivity.createText(activity, smallWindowAccess, 14,
                                            activity.palette.secondaryText, 24);
                                    accessOkText.setPadding(0, activity.dp(4), 0, activity.dp(4));
                                    section.addView(accessOkText);
                                } else {
                                    String smallWindowAccessMsg = activity.getString(R.string.cluster_small_window_access_missing);
                                    smallWindowAccessMsg.getClass();
                                    TextView accessMissingText = SettingsActivity.createText(activity, smallWindowAccessMsg, 14,
                                            activity.palette.warning, 24);
                                    accessMissingText.setPadding(0, activity.dp(4), 0, activity.dp(4));
                                    // addViewAndGetString adds the warning hint and returns the
                                    // grant label, so the warning sits directly above the grant
                                    // button.
                                    section.addView(activity.createButton(AndroidUtils.addViewAndGetString(section,
                                                    accessMissingText, activity, R.string.cluster_small_window_grant_access),
                                                    false, new SettingsAction(activity, false, 21)),
                                            activity.buttonParams(6, 56));
                                }
                            }

                            // Position sliders appear for modes 1 and 2; mode 0 hides them along
                            // with every card setting below.
                            if (SettingsHelper.getSmallWindowMode(activity) != 0) {
                                String videoHorizontal = activity.getString(R.string.cluster_small_window_horizontal);
                                videoHorizontal.getClass();
                                // Start values come from the small-window X and Y settings, while
                                // the ranges are the marker offsets above.
                                int videoHorizontalValue = SettingsHelper.getSmallWindowX(activity);
                                SettingsAction2 videoHorizontalListener = new SettingsAction2(23, activity);
                                SliderRow videoHorizontalSlider = new SliderRow(activity, activity,
                                        videoHorizontal, horizontalOffsets, videoHorizontalValue,
                                        videoHorizontalListener);
                                videoHorizontalSlider.valueFormat = new SettingsAction2(24, activity);
                                videoHorizontalSlider.listener = new SettingsAction(activity, false, 22);
                                section.addView(videoHorizontalSlider);

                                String videoVertical = activity.getString(R.string.cluster_small_window_vertical);
                                videoVertical.getClass();
                                int videoVerticalValue = SettingsHelper.getSmallWindowY(activity);
                                SettingsAction2 videoVerticalListener = new SettingsAction2(25, activity);
                                SliderRow videoVerticalSlider = new SliderRow(activity, activity,
                                        videoVertical, verticalOffsets, videoVerticalValue, videoVerticalListener);
                                videoVerticalSlider.valueFormat = new SettingsAction2(26, activity);
                                videoVerticalSlider.listener = new SettingsAction(activity, false, 23);
                                section.addView(videoVerticalSlider);

                                // The render target is read again here. Card options appear only
                                // when the small window is enabled and the target is
                                // MAP_WITH_CUSTOM_CARD.
                                if (SettingsHelper.getRenderTarget(activity) == customCard) {
                                    String cardThemeLabel = activity.getString(R.string.cluster_small_window_card_theme);
                                    cardThemeLabel.getClass();
                                    // The stored card theme is clamped to 0..2 so it always
                                    // selects one of the three labels (follow, day, night).
                                    // Example: a stored value of 5 selects night.
                                    SettingsActivity.addOptionRow(activity, section, cardThemeLabel,
                                            unnamed.Collections2.listOf(new String[]{
                                                    activity.getString(R.string.cluster_small_window_card_theme_follow),
                                                    activity.getString(R.string.turn_card_theme_day),
                                                    activity.getString(R.string.turn_card_theme_night)}),
                                            MathUtils.clamp(activity.getSharedPreferences("xcertplay_airplay", 0)
                                                    .getInt("cluster_small_window_card_theme", 0), 0, 2),
                                            false, false, null, null, null, null,
                                            new SettingsAction2(27, activity), 2016);

                                    // One CardPreview, 240dp tall and full width, is shared by the
                                    // size, horizontal and vertical sliders below.
                                    CardPreview cardPreview = new CardPreview(activity, CarPlayZone.SMALL);
                                    section.addView(cardPreview, new LinearLayout.LayoutParams(-1, activity.dp(240)));

                                    String cardSize = activity.getString(R.string.cluster_small_window_card_size);
                                    cardSize.getClass();
                                    List cardSizeRange = com.evvelin.xcertplay.airplay.WindowLayout.sizeRange;
                                    int smallWindowCardSizeValue = SettingsHelper.getSmallWindowCardSize(activity);
                                    SettingsAction2 cardSizeListener = new SettingsAction2(29, activity);
                                    SliderRow cardSizeSlider = new SliderRow(activity, activity, cardSize,
                                            cardSizeRange, smallWindowCardSizeValue, cardSizeListener);
                                    // Each slider's formatter gets the shared preview plus 0, 1 or
                                    // 2. The opacity slider instead uses a SettingsToggleHandler2
                                    // formatter and no preview.
                                    cardSizeSlider.valueFormat = new CardPreviewUpdater(activity, cardPreview, 0);
                                    section.addView(cardSizeSlider);

                                    String cardHorizontal = activity.getString(R.string.cluster_small_window_card_horizontal);
                                    cardHorizontal.getClass();
                                    List cardHorizontalRange = com.evvelin.xcertplay.airplay.WindowLayout.cardHorizontalRange;
                                    int smallWindowCardHorizontalValue = SettingsHelper.getSmallWindowCardX(activity);
                                    SettingsToggleHandler2 cardHorizontalListener = new SettingsToggleHandler2(activity, false, 0);
                                    SliderRow cardHorizontalSlider = new SliderRow(activity, activity, cardHorizontal,
                                            cardHorizontalRange, smallWindowCardHorizontalValue, cardHorizontalListener);
                                    cardHorizontalSlider.valueFormat = new CardPreviewUpdater(activity, cardPreview, 1);
                                    section.addView(cardHorizontalSlider);

                                    String cardVertical = activity.getString(R.string.cluster_small_window_card_vertical);
                                    cardVertical.getClass();
                                    List cardVerticalRange = com.evvelin.xcertplay.airplay.WindowLayout.cardVerticalRange;
                                    int smallWindowCardVerticalValue = SettingsHelper.getSmallWindowCardY(activity);
                                    SettingsToggleHandler2 cardVerticalListener = new SettingsToggleHandler2(activity, false, 1);
                                    SliderRow cardVerticalSlider = new SliderRow(activity, activity, cardVertical,
                                            cardVerticalRange, smallWindowCardVerticalValue, cardVerticalListener);
                                    cardVerticalSlider.valueFormat = new CardPreviewUpdater(activity, cardPreview, 2);
                                    section.addView(cardVerticalSlider);

                                    String cardOpacity = activity.getString(R.string.cluster_small_window_card_opacity);
                                    cardOpacity.getClass();
                                    List cardOpacityRange = com.evvelin.xcertplay.airplay.WindowLayout.opacityRange;
                                    int smallWindowCardOpacityValue = SettingsHelper.getSmallWindowCardOpacity(activity);
                                    SettingsToggleHandler2 cardOpacityListener = new SettingsToggleHandler2(activity, false, 2);
                                    SliderRow cardOpacitySlider = new SliderRow(activity, activity, cardOpacity,
                                            cardOpacityRange, smallWindowCardOpacityValue, cardOpacityListener);
                                    cardOpacitySlider.valueFormat = new SettingsToggleHandler2(activity, false, 3);
                                    section.addView(cardOpacitySlider);
                                }

                                String smallWindowVideoHint = activity.getString(R.string.cluster_small_window_hint);
                                smallWindowVideoHint.getClass();
                                TextView smallWindowHintView = SettingsActivity.createText(activity, smallWindowVideoHint, 14,
                                        activity.palette.secondaryText, 24);
                                // Only top padding is added, spacing this closing hint from the
                                // last slider.
                                smallWindowHintView.setPadding(0, activity.dp(10), 0, 0);
                                section.addView(smallWindowHintView);
                            }
                        }
                    }

                    // Projection shape and the dashboard-map switch are offered only when the map
                    // is not drawn on a recognised cluster surface.
                    if (!mapOnCluster) {
                        if (com.evvelin.xcertplay.hud.ClusterHud.isShapeSupported(activity)) {
                            EnumList shapes = com.evvelin.xcertplay.hud.ProjectionShape.entries;
                            String clusterProjectionShape = activity.getString(R.string.cluster_projection_shape);
                            clusterProjectionShape.getClass();
                            // Labels are half then full, matched by position to
                            // ProjectionShape.entries; a stored shape not in the list gives index
                            // -1.
                            SettingsActivity.addOptionRow(activity, section, clusterProjectionShape,
                                    unnamed.Collections2.listOf(new String[]{
                                            activity.getString(R.string.cluster_projection_shape_half),
                                            activity.getString(R.string.cluster_projection_shape_full)}),
                                    shapes.indexOf(com.evvelin.xcertplay.hud.ClusterHud.getShape(activity)), false, false,
                                    null, null, null, null, new PreferenceSaver(activity, shapes, 7), 2016);

                            String clusterProjectionShapeDescription = activity.getString(R.string.cluster_projection_shape_description);
                            clusterProjectionShapeDescription.getClass();
                            section.addView(SettingsActivity.createText(activity, clusterProjectionShapeDescription, 14,
                                    activity.hintColor(), 24));
                        }

                        // The dashboard-map switch is hidden while the Fisker reader is active.
                        if (!fisker.isActive()) {
                            String dashboardMap = activity.getString(R.string.dashboard_map_only_in_small_and_full_navi);
                            // Its initial state reads cluster_stream_pause from the
                            // diplay_byd_outputs preferences file, not xcertplay_airplay. When
                            // isStreamPauseSupported is false, the preference is not read and the
                            // switch shows off.
                            SettingsActivity.addSwitchRow(activity, section, dashboardMap,
                                    AndroidUtils.requireString(R.string.dashboard_map_only_in_small_and_full_navi_description,
                                            activity, dashboardMap),
                                    com.evvelin.xcertplay.hud.ClusterHud.isStreamPauseSupported()
                                            && activity.getSharedPreferences("diplay_byd_outputs", 0)
                                            .getBoolean("cluster_stream_pause", false),
                                    false, null, new SettingsToggleHandler2(activity, false, 4), 48);
                        }
                    }
                }
            }
        }

        // Returns Unit once all applicable rows have been appended; every conditional path leads
        // here except the switch defaults that return null.
        return Unit.INSTANCE;
    }

    /*
     * Builds two parts of the settings screen into a LinearLayout supplied by the caller: connection
     * options, and the USB port illustration with the charging current choice. Both builders read
     * SharedPreferences, permission state and FiskerCanReader.INSTANCE.isDetected() to pick rows and
     * initial values, then hand rows to SettingsActivity helpers with callback objects that handle
     * later user changes. Each builder returns c53.a when every row is added, and null if a switch
     * meets an enum constant it does not list. Choice rows are built from one ordered list, so each
     * label, icon and selected index refers to the same position.
     * Builds sections of the settings screen: the connection options and the
     * USB charging current choice.
     * Used for strings, preferences, dp conversion and palette colours, and as the owner of every
     * row and button built here.
     */
    /**
     * Connection options. On a Fisker vehicle this adds the boot launch and startup rows,
     * otherwise the USB auto-confirm and boot start repair controls.
     */
    private final Object buildConnectionSection(Object container) {
        // The container must be a LinearLayout, or this cast throws ClassCastException before
        // anything is added.
        LinearLayout parent = (LinearLayout) container;
        FiskerCanReader fiskerReader = FiskerCanReader.INSTANCE;
        String title = activity.getString(R.string.connect_when_diplay_opens);
        String desc = activity.getString(R.string.default_connection_description);
        SettingsToggleHandler onAutoToggle = new SettingsToggleHandler(activity, false, 17);
        // With nothing stored under "auto_connect", the default is the detection result, so the
        // toggle starts on when isDetected() is true and off otherwise.
        SettingsActivity.addSwitchRow(activity, parent, title, desc, activity.getSharedPreferences("diplay", 0).getBoolean("auto_connect", fiskerReader.isDetected()), false, null, onAutoToggle, 48);

        String title1 = activity.getString(R.string.connect_when_iphone_bluetooth_connects);
        // The extra text from settings_fisker_bluetooth_page is passed to u10.j only when
        // isDetected() is true; otherwise an empty string is passed.
        String desc1 = LogFormat.concat(activity.getString(R.string.connect_when_iphone_bluetooth_connects_description), fiskerReader.isDetected() ? xs1.i(" ", activity.getString(R.string.settings_fisker_bluetooth_page)) : "");
        // Like "auto_connect", this preference defaults to the detection result when nothing is
        // stored.
        boolean isChecked = activity.getSharedPreferences("diplay", 0).getBoolean("connect_on_phone_bluetooth", fiskerReader.isDetected());
        SettingsToggleHandler onBtToggle = new SettingsToggleHandler(activity, false, 18);
        SettingsActivity.addSwitchRow(activity, parent, title1, desc1, isChecked, false, null, onBtToggle, 48);

        // This order fixes row order: labels, icons and the selected index below are all positions
        // in this list, so all three loops must follow it.
        List<ConnectionMode> entries = Collections2.listOf(new ConnectionMode[]{ConnectionMode.WIRELESS, ConnectionMode.USB, ConnectionMode.LAST_USED});
        String connLabel = activity.getString(R.string.default_connection_mode);
        ArrayList arrayList = new ArrayList(Collections2.collectionSizeOrDefault(entries));
        for (ConnectionMode connectionMode : entries) {
            int labelRes;
            switch (connectionMode) {
                case WIRELESS:
                    labelRes = R.string.default_connection_wireless;
                    break;
                case USB:
                    labelRes = R.string.default_connection_usb;
                    break;
                case LAST_USED:
                    labelRes = R.string.default_connection_last_used;
                    break;
                default:
                    // Each constant in entries needs a case, or the whole section is abandoned and
                    // null is returned instead of c53.a.
                    Unreachable.noWhenBranchMatched();
                    return null;
            }
            arrayList.add(activity.getString(labelRes));
        }
        String savedMode = activity.getSharedPreferences("diplay", 0).getString("default_connection_mode", null);
        // Look up the stored mode by its key; nothing stored or unknown falls back to "last used".
        ConnectionMode pref = null;
        Iterator iterator = ConnectionMode.ENTRIES.iterator();
        while (iterator.hasNext()) {
            ConnectionMode mode = (ConnectionMode) iterator.next();
            // Calling equals on the key means a null savedMode never matches, so a missing
            // preference reaches the fallback below without a NullPointerException.
            if (mode.key.equals(savedMode)) {
                pref = mode;
                break;
            }
        }
        if (pref == null) {
            pref = ConnectionMode.LAST_USED;
        }
        // With the list above, WIRELESS gives index 0, USB gives 1, and a missing or unknown
        // stored key gives LAST_USED at index 2.
        int selected = entries.indexOf(pref);
        ArrayList arrayList2 = new ArrayList(Collections2.collectionSizeOrDefault(entries));
        // Icons are added in the same order as the labels, so label and icon at each index
        // describe the same mode.
        for (ConnectionMode mode : entries) {
            IconId icon;
            switch (mode) {
                case LAST_USED:
                    icon = IconId.OPTION_LAST_USED;
                    break;
                case WIRELESS:
                    icon = IconId.STEP_WIFI;
                    break;
                case USB:
                    icon = IconId.STEP_USB;
                    break;
                default:
                    Unreachable.noWhenBranchMatched();
                    return null;
            }
            arrayList2.add(Integer.valueOf(icon.iconRes));
        }
        // The callback receives entries, the same list the labels, icons and selected index came
        // from.
        SettingsActivity.addChoiceRow(activity, parent, connLabel, arrayList, selected, null, arrayList2, null, null, new SettingsAction3(1, activity, entries), 2000);

        int i = R.string.availability_depends_on_your_head_unit_s_startup_settings;
        ResumeMusicAction autoReady = new ResumeMusicAction(19, activity);
        ResumeMusicAction bootReady = new ResumeMusicAction(20, activity);
        DeferredValue isBootEnabled = new DeferredValue(16);
        SettingsToggleHandler onBootToggle = new SettingsToggleHandler(activity, false, 19);
        activity.addStartupRow(parent, R.string.open_after_the_car_starts, i, autoReady, bootReady, isBootEnabled, onBootToggle);

        boolean createPopUp = false;
        // This branch runs only when no vehicle is detected; it builds the USB auto-confirm and
        // repair controls and returns early, so the rows after it are built only when a vehicle is
        // detected.
        if (!(
                FiskerCanReader.INSTANCE.isDetected()
        )) {
            // The toggle's state comes from whether the ACCESSIBILITY permission is granted, not
            // from a stored preference, so it shows the permission state each time this section is
            // built.
            boolean isUsbConfirmed = PermissionKind.ACCESSIBILITY.isGranted(activity);
            String connMode = activity.getString(R.string.usb_auto_confirm_title);
            String usbConfirmHint = AndroidUtils.formatDescription(R.string.usb_auto_confirm_subtitle, activity, connMode);
            // createPopUp is never changed from false, so this handler, the toggle row and the
            // repair button all get false for that argument.
            SettingsToggleHandler onUsbConfirmToggle = new SettingsToggleHandler(activity, createPopUp, 20);
            SettingsActivity.addSwitchRow(activity, parent, connMode, usbConfirmHint, isUsbConfirmed, createPopUp, null, onUsbConfirmToggle, 48);
            String text;
            // When access is already granted only an informational hint is shown; otherwise a
            // button with the ADB icon is offered in its place.
            if (isUsbConfirmed) {
                text = activity.getString(R.string.usb_auto_confirm_active_hint);
                TextView boundText = SettingsActivity.createText(activity, text, 14, activity.palette.accent, 24);
                boundText.setPadding(0, activity.dp(4), 0, activity.dp(8));
                parent.addView(boundText);
            } else {
                text = activity.getString(R.string.btn_auto_apply_permissions);
                DisclosureButton applyButton = activity.createButton(text, true, new ResumeMusicAction(21, activity));
                activity.setButtonIcon(applyButton, IconId.ADB.iconRes);
                parent.addView(applyButton, activity.buttonParams(8, 54));
            }
            // The repair button and its description are added whatever the permission state.
            text = activity.getString(R.string.boot_start_repair);
            DisclosureButton repairButton = activity.createButton(text, createPopUp, new ResumeMusicAction(22, activity));
            parent.addView(repairButton, activity.buttonParams(6, 56));

            text = activity.getString(R.string.boot_start_repair_desc);
            TextView boundText1 = SettingsActivity.createText(activity, text, 14, activity.palette.secondaryText, 24);
            boundText1.setPadding(0, activity.dp(8), 0, activity.dp(6));
            parent.addView(boundText1);
            return c53.a;
        }
        boolean bootLaunchEnabled = SettingsHelper.isBootLaunchEnabled(activity);
        boolean bootLaunchGranted = Permission.BOOT_LAUNCH.isGranted(activity);
        int sdkInt = Build.VERSION.SDK_INT;
        // The warning and both buttons appear only if boot launch is enabled, BOOT_LAUNCH is not
        // granted and the device runs API level 29 or higher; if any condition fails, none are
        // added.
        if (bootLaunchEnabled && !bootLaunchGranted && sdkInt >= 29) {
            String text = activity.getString(R.string.settings_fisker_boot_launch_needs_overlay);
            TextView boundText = SettingsActivity.createText(activity, text, 14, activity.palette.warning, 24);
            String buttonLabel = AndroidUtils.addTextAndGetString(parent, boundText, activity, R.string.btn_open_overlay_setting);
            DisclosureButton boundButton = activity.createButton(buttonLabel, false, new SettingsActionTask(activity, false, 14));
            activity.setButtonIcon(boundButton, IconId.CATEGORY_PERMISSIONS.iconRes);
            parent.addView(boundButton, activity.buttonParams(8, 54));
            text = activity.getString(R.string.settings_fisker_boot_launch_adb);
            DisclosureButton boundButton2 = activity.createButton(text, false, new SettingsActionTask(activity, false, 15));
            // plainMode is set and the label set again after the button is created, so it is drawn
            // in the plain style with the ADB text.
            boundButton2.plainMode = true;
            boundButton2.setText(text);
            parent.addView(boundButton2, activity.buttonParams(8, 54));
        }

        CarPlaySettings canDataProvider = CarPlaySettings.INSTANCE;

        String text = activity.getString(R.string.settings_fisker_hold_until_picture);
        SettingsToggleHandler2 onHoldUntilPictureToggle = new SettingsToggleHandler2(27, activity);
        String description = AndroidUtils.formatDescription(R.string.settings_fisker_hold_until_picture_description, activity, text);
        // This flag lives in the "fisker_settings" file, not "diplay", and defaults to true when
        // nothing is stored.
        boolean isChecked2 = activity.getSharedPreferences("fisker_settings", 0).getBoolean("hold_until_picture", true);
        SettingsActivity.addSwitchRow(activity, parent, text, description, isChecked2, createPopUp, activity.loadIllustration(R.drawable.settings_illus_connection_steps), onHoldUntilPictureToggle, 16);

        text = activity.getString(R.string.settings_fisker_black_start);
        SettingsActivity.addStepperRow(activity, parent, text, "", 2, new SettingsActionTask(3, activity), new SettingsToggleHandler2(28, activity), new CallbackDispatcher(3), null, null, null, null, null, 3968);

        String title5 = activity.getString(R.string.settings_fisker_end_at_power_off);
        String description1 = AndroidUtils.formatDescription(R.string.settings_fisker_end_at_power_off_description, activity, title5);
        // Shown with the settings_illus_parked_car drawable; the SettingsActionTask and
        // SettingsToggleHandler2 arguments are the callbacks for this row.
        SettingsActivity.addIllustratedToggleRow(activity, parent, title5, description1,
                true, new SettingsActionTask(4, activity),
                new SettingsToggleHandler2(29, activity), R.drawable.settings_illus_parked_car, null, null, 384);
        return c53.a;
    }

    /** Adds the Fisker USB port illustration (on Fisker vehicles) and the USB charging current choice. */
    private final Object BuildUsbSection(Object container) {
        LinearLayout b = (LinearLayout) container;
        // The port illustration and its note are added only when a vehicle is detected; the
        // charging choice below is always built.
        if (FiskerCanReader.INSTANCE.isDetected()) {
            ImageView oceanPorts = new ImageView(activity);
            oceanPorts.setImageResource(R.drawable.fisker_usb_ports);
            oceanPorts.setAdjustViewBounds(true);
            oceanPorts.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the picture
            // and the note text below carries its meaning.
            oceanPorts.setImportantForAccessibility(2 /* IMPORTANT_FOR_ACCESSIBILITY_NO */);
            LinearLayout.LayoutParams portLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            portLp.bottomMargin = activity.dp(8);
            b.addView(oceanPorts, portLp);
            String portsNote = activity.getString(R.string.settings_fisker_usb_ports);
            TextView portsNoteView = SettingsActivity.createText(activity, portsNote, 14, activity.palette.secondaryText, 24);
            portsNoteView.setPadding(0, 0, 0, activity.dp(16));
            b.addView(portsNoteView);
            // searchableLabels may be null, so the ports note is recorded for search only when
            // that list exists.
            if (activity.searchLabels != null) {
                activity.searchLabels.add(activity.getString(R.string.settings_fisker_usb_ports));
            }
        }
        List<ChargingCurrent> values = Collections2.reversed(ChargingCurrent.ENTRIES);
        String title = activity.getString(R.string.settings_usb_charging);
        ArrayList subLabels = new ArrayList(Collections2.collectionSizeOrDefault(values));
        for (ChargingCurrent value : values) {
            // One decimal, in the display locale.
            NumberFormat amps = NumberFormat.getNumberInstance(activity.getResources().getConfiguration()
                    .getLocales().get(0));
            // Minimum and maximum fraction digits are both 1, so 1500 mA formats as "1.5" (or
            // "1,5" in a comma locale) and 2000 mA as "2.0", never "2".
            amps.setMinimumFractionDigits(1);
            amps.setMaximumFractionDigits(1);
            subLabels.add(activity.getString(R.string.settings_usb_charging_amps, amps.format(value.milliamps / 1000.0)));
        }
        // List.indexOf returns -1 when the stored current is not in values; otherwise this is its
        // position in the same order as subLabels and choiceIcons.
        int currentIndex = values.indexOf(SettingsHelper.getUsbChargingCurrent(activity));
        List<String> cardLabels = Collections2.listOf(new String[]{activity.getString(R.string.settings_usb_charging_low),
                activity.getString(R.string.settings_usb_charging_reduced),
                activity.getString(R.string.settings_usb_charging_normal)});
        ArrayList choiceIcons = new ArrayList(Collections2.collectionSizeOrDefault(values));
        // Icons follow the order of values, matching subLabels index by index.
        for (ChargingCurrent value : values) {
            IconId icon;
            switch (value) {
                case NORMAL:
                    icon = IconId.OPTION_CHARGING_NORMAL;
                    break;
                case REDUCED:
                    icon = IconId.OPTION_CHARGING_REDUCED;
                    break;
                case LOW:
                    icon = IconId.OPTION_CHARGING_LOW;
                    break;
                default:
                    // As in the connection section, an unlisted constant stops the build and null
                    // is returned instead of c53.a.
                    Unreachable.noWhenBranchMatched();
                    return null;
            }
            choiceIcons.add(Integer.valueOf(icon.iconRes));
        }
        // The callback gets values, the list whose order produced subLabels, choiceIcons and
        // currentIndex.
        SettingsActivity.addChoiceRow(activity, b, title, subLabels, currentIndex, cardLabels, choiceIcons, null, null,
                new SettingsAction3(6, activity, values), 1984);
        return c53.a;
    }

    /*
     * Builds the display settings page by appending rows, in a fixed order, to one vertical
     * LinearLayout: appearance and day/night, accent color, night mode, CarPlay picture, resolution
     * and frame rate, screen options, and then the safe-area block. Whether the vehicle CAN reader is
     * available is read once at the start. That snapshot decides which sections and rows appear, and
     * where the rows shared by both runtimes land. Liquid Glass state chooses between alternative
     * appearance rows. Each row reads its stored value before it is built and hands a callback object
     * to the SettingsActivity builder. Labelled rows are also registered in the fragment's search
     * label list and search action map when those exist.
     * The only logic here is buildSettingsPage. Every view, string, preference read and callback goes
     * through the fragment held in activity.
     * Fragment that supplies strings, view factories, shared preferences and the search maps.
     * Every row builder and callback created below receives it.
     */
    /**
     * Expects content to be the section's LinearLayout; any other type fails the cast with
     * ClassCastException before anything is added. Rows show on screen in the order they are
     * appended, so moving a block of code moves it on the page.
     */
    private final Object buildSettingsPage(Object content) {
        LinearLayout sectionListContent = (LinearLayout) content;
        // Availability is captured once, and most branches test this snapshot. A few places
        // further down call isAvailable() again, and those can get a different answer if
        // availability changes while the page is being built.
        boolean fiskerRuntime = FiskerCanReader.INSTANCE.isAvailable();

        if (fiskerRuntime) {
            // The day/night section header only exists on the fisker runtime; the plain runtime
            // starts directly with whichever appearance row applies.
            activity.addSectionHeader(sectionListContent, R.string.settings_display_day_night);
        }
        // Read outside the fisker branch because the app-appearance row further down finds its
        // selected index in this same list and hands it to PreferenceSaver.
        EnumValues appearanceValues = Appearance.entries;
        if (fiskerRuntime) {
            List themeDaNight = ThemeModeResolver.modes;
            String appearanceTitle = activity.getString(R.string.settings_appearance);
            // ArrayList's int constructor only sets capacity, so the list starts empty. The loop
            // then fills it in mode-list order, which keeps label i aligned with mode i.
            ArrayList<String> daNightLabels = new ArrayList<>(Collections2.collectionSizeOrDefault(themeDaNight));
            for (ThemeMode themeMode : (List<ThemeMode>) themeDaNight) {
                int labelRes;
                // Any mode other than DAY or NIGHT gets the automatic label, so a mode list with
                // several extra entries repeats that label for each of them.
                switch (themeMode) {
                    case DAY:   labelRes = R.string.settings_app_appearance_light;  break;
                    case NIGHT: labelRes = R.string.settings_app_appearance_dark;   break;
                    default:    labelRes = R.string.settings_appearance_automatic;  break;
                }
                daNightLabels.add(activity.getString(labelRes));
            }
            ThemeModeResolver dnResolver = ThemeModeResolver.INSTANCE;
            SafeAreaHelperHolder settingsDnHelper = SettingsHelper.HOLDER;
            // The stored night mode is first resolved to one of the listed modes. If the result is
            // still not in the list, indexOf yields -1, and that value is passed to the row
            // unchanged.
            int dnLogIndex = themeDaNight.indexOf(ThemeModeResolver.resolve(SettingsHelper.nightMode(activity)));
            // Option ids are built in the same iteration order as the labels, so entry i in both
            // lists describes the same ThemeMode.
            ArrayList<Integer> dnLogValues = new ArrayList<>(Collections2.collectionSizeOrDefault(themeDaNight));
            for (ThemeMode themeMode2 : (List<ThemeMode>) themeDaNight) {
                ThemeModeResolver dnResolver2 = ThemeModeResolver.INSTANCE;
                dnLogValues.add(Integer.valueOf(ThemeModeResolver.optionId(themeMode2)));
            }
            // The handler receives the mode list itself, which is what a picked index has to be
            // mapped back through.
            SettingsActivity.addChoiceRow(
                    activity, sectionListContent, appearanceTitle, daNightLabels, dnLogIndex,
                    null, dnLogValues,
                    activity.getString(R.string.settings_appearance_description),
                    null,
                    new SettingsAction3(12, activity, themeDaNight),
                    848
            );
        }
        if (fiskerRuntime) {
            LiquidGlass liquidGlass = LiquidGlass.INSTANCE;
            // Liquid Glass state picks the column set. When enabled it builds wallpaper, clarity
            // and brightness columns; otherwise it builds a toggle column and brightness.
            boolean lgEnabled = LiquidGlass.isEnabled(activity);
            ThemeModeResolver dnResolver3 = ThemeModeResolver.INSTANCE;
            SafeAreaHelperHolder settingsDnHelper2 = SettingsHelper.HOLDER;
            ThemeMode dnLogMode = ThemeModeResolver.resolve(SettingsHelper.nightMode(activity));
            // Two entries, FALSE then TRUE. The same list goes to every mode column and to both
            // search summary providers, so all columns show one control per entry in that order.
            List<Boolean> lgModes = Collections2.listOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
            LinearLayout lgColumnsContainer = activity.createSectionLayout();
            lgColumnsContainer.setTag("mode-columns");
            // The container is added to the section before any column is created, so the columns
            // and their description fill a slot that already sits after the appearance choice row.
            sectionListContent.addView(lgColumnsContainer, new LinearLayout.LayoutParams(-1, -2));
            if (lgEnabled) {
                String lgWallpaperLabel = activity.getString(R.string.settings_mode_wallpaper);
                ArrayList<String> lgRoot0 = activity.searchLabels;
                // searchLabels and searchActions may be null, and every registration checks first.
                // This lets the page build without search indexing.
                if (lgRoot0 != null) {
                    lgRoot0.add(lgWallpaperLabel);
                }
                ArrayList<String> lgRoot1 = activity.searchLabels;
                if (lgRoot1 != null) {
                    lgRoot1.add(activity.getString(R.string.settings_fisker_home_wallpaper));
                }
                Map<String, Task> lgActions0 = activity.searchActions;
                if (lgActions0 != null) {
                    // putIfAbsent keeps any action already stored under the same label, so the
                    // first registration for a label wins.
                    lgActions0.putIfAbsent(lgWallpaperLabel, new SettingsActionTask(activity, false, 16));
                }
                // The wallpaper column passes null for both slider ids, leaving it with only the
                // toggle listener. Its minimum height is then set on the returned view to 56 dp.
                SettingsActivity.addModeColumn(activity, lgModes, lgColumnsContainer, dnLogMode, null, null,
                        new DisplaySettingsHandler(activity, false, 4)).setMinimumHeight(activity.dp(56));

                String lgClarityLabel = activity.getString(R.string.settings_mode_transparency);
                ArrayList<String> lgClarityRoot0 = activity.searchLabels;
                if (lgClarityRoot0 != null) {
                    lgClarityRoot0.add(lgClarityLabel);
                }
                ArrayList<String> lgClarityRoot1 = activity.searchLabels;
                if (lgClarityRoot1 != null) {
                    lgClarityRoot1.add(activity.getString(R.string.settings_fisker_liquid_glass_clarity));
                }
                Map<String, Task> lgActions1 = activity.searchActions;
                if (lgActions1 != null) {
                    // Clarity search uses summary provider 0 and brightness below uses provider 1.
                    // Both read the same two-entry mode list.
                    lgActions1.putIfAbsent(lgClarityLabel,
                            new ItemsSummaryProvider(0, activity, lgModes));
                }
                // The clarity column carries the clear and frost slider ids, plus a slider
                // listener that is given the column's label.
                SettingsActivity.addModeColumn(activity, lgModes, lgColumnsContainer, dnLogMode,
                        IconId.SLIDER_GLASS_CLEAR, IconId.SLIDER_GLASS_FROST,
                        new ClusterControlFactory(0, activity, lgClarityLabel));
            } else {
                // Without Liquid Glass, a toggle column using listener code 5 takes the place of
                // the wallpaper and clarity columns.
                SettingsActivity.addModeColumn(activity, lgModes, lgColumnsContainer, dnLogMode, null, null,
                        new DisplaySettingsHandler(activity, false, 5));
            }
            // The brightness column is added whichever branch ran, so it is always the last column
            // in the container.
            String lgBrightnessLabel = activity.getString(R.string.settings_mode_brightness);
            ArrayList<String> lgBrightnessRoot = activity.searchLabels;
            if (lgBrightnessRoot != null) {
                lgBrightnessRoot.add(lgBrightnessLabel);
            }
            Map<String, Task> lgBrightnessActions = activity.searchActions;
            if (lgBrightnessActions != null) {
                lgBrightnessActions.putIfAbsent(lgBrightnessLabel,
                        new ItemsSummaryProvider(1, activity, lgModes));
            }
            SettingsActivity.addModeColumn(activity, lgModes, lgColumnsContainer, dnLogMode,
                    IconId.SLIDER_BRIGHTNESS_LOW, IconId.SLIDER_BRIGHTNESS_HIGH,
                    new ClusterControlFactory(1, activity, lgBrightnessLabel));

            // The description string follows the Liquid Glass state so it matches the columns
            // actually built. createDescriptionView may return null, in which case the container
            // gets no description.
            View lgColumnsHint = activity.createDescriptionView(
                    activity.getString(lgEnabled
                            ? R.string.settings_mode_columns_description
                            : R.string.settings_mode_columns_description_brightness));
            if (lgColumnsHint != null) {
                lgColumnsHint.setTag("mode-columns-description");
                LinearLayout.LayoutParams lgHintParams = new LinearLayout.LayoutParams(-1, -2);
                lgHintParams.bottomMargin = activity.dp(12);
                lgColumnsContainer.addView(lgColumnsHint, lgHintParams);
            }
        }
        // Tested independently of fiskerRuntime, so the app appearance chooser appears on either
        // runtime whenever Liquid Glass is off.
        if (!LiquidGlass.isEnabled(activity)) {
            String appearanceTitle = activity.getString(R.string.settings_app_appearance);
            List<String> appearanceLabels = Collections2.listOf(new String[]{
                    activity.getString(R.string.settings_app_appearance_dark),
                    activity.getString(R.string.settings_app_appearance_light),
                    activity.getString(R.string.settings_app_appearance_auto)
            });
            SafeAreaHelperHolder settingsDnHelper3 = SettingsHelper.HOLDER;
            // The highlighted index is the stored appearance's position in appearanceValues, so
            // label i is read as entry i of that list, in dark, light, auto order. A stored value
            // not in the list gives -1, which is passed on unchanged.
            int appearanceIndex = appearanceValues.indexOf(SettingsHelper.appAppearance(activity));
            SettingsActivity.addChoiceRow(
                    activity, sectionListContent, appearanceTitle, appearanceLabels, appearanceIndex,
                    null, null,
                    activity.getString(R.string.settings_app_appearance_description),
                    null,
                    new PreferenceSaver(activity, appearanceValues, 2),
                    1904
            );
        }
        if (fiskerRuntime) {
            String lgHomeLabel = activity.getString(R.string.settings_fisker_home_liquid_glass);
            // The switch shows the state read at build time. The rows above were already chosen
            // from that same state.
            SettingsActivity.addSwitchRow(activity, sectionListContent, lgHomeLabel, "",
                    LiquidGlass.isEnabled(activity),
                    false, null, new SettingToggleListener(25, activity), 48);
        }
        // The background style row needs both the fisker snapshot and Liquid Glass enabled.
        if (fiskerRuntime && LiquidGlass.isEnabled(activity)) {
            List<String> bgStyleValues = Collections2.listOf(new String[]{"wallpaper", "live"});
            String bgStyleTitle = activity.getString(R.string.settings_fisker_settings_background);
            List<String> bgStyleLabels = Collections2.listOf(new String[]{
                    activity.getString(R.string.settings_fisker_settings_background_wallpaper),
                    activity.getString(R.string.settings_fisker_settings_background_live)
            });
            // The stored background is matched against the two literals in bgStyleValues. Any
            // other stored string gives index -1.
            int bgStyleIndex = bgStyleValues.indexOf(LiquidGlass.settingsBackground(activity));

            SettingsActivity.addChoiceRow(
                    activity, sectionListContent, bgStyleTitle,
                    bgStyleLabels, bgStyleIndex, null,
                    Collections2.listOf(new Integer[]{
                            IconId.OPTION_WALLPAPER.iconRes, IconId.STEP_CARPLAY.iconRes
                    }),
                    null, null,
                    new SettingsAction3(9, activity, bgStyleValues),
                    2000
            );
        }
        String accentTitle = activity.getString(R.string.settings_accent_color);

        AccentTheme accentScheme = AccentColor.current;
        AccentColor accentEnum = accentScheme.preset;
        // A preset supplies its own label. With no preset, the summary falls back to the hex form
        // of the raw color, so a custom color shows its hex text.
        String accentSummary = accentEnum != null
                ? activity.getString(accentEnum.labelRes)
                : null;
        if (accentSummary == null) {
            accentSummary = ColorUtils.toHex(accentScheme.color);
        }

        // Labels for every preset are registered as search options under the accent title, in the
        // iteration order of AccentColor.all.
        EnumValues accentColors = AccentColor.entries;
        ArrayList<String> accentLabels = new ArrayList<>(Collections2.collectionSizeOrDefault(accentColors));
        Iterator<AccentColor> accentIt = ((Iterable<AccentColor>) accentColors).iterator();
        while (accentIt.hasNext()) {
            accentLabels.add(activity.getString(accentIt.next().labelRes));
        }
        activity.registerSearchOptions(accentTitle, accentLabels);

        Map<String, Task> accentOptions = activity.searchActions;
        if (accentOptions != null) {
            // The ActionRunner is given the summary computed here, so search results show the
            // accent summary from the time the page was built.
            accentOptions.putIfAbsent(accentTitle, new ActionRunner(26, accentSummary));
        }
        SettingsActionTask accentAction = new SettingsActionTask(activity, false, 21);
        // rawAccentColors decides whether the swatch shows the stored color as-is or the value
        // from effectiveColor().
        int accentSwatchColor = activity.rawAccentColors
                ? accentScheme.color
                : accentScheme.effectiveColor();
        View accentSwatch = new SwatchButton(activity, accentSwatchColor,
                activity.palette.outline);
        accentSwatch.setTag("settings_accent_swatch");
        accentSwatch.setForeground(activity.getSelectableForeground());
        // The title view and the row are both marked not important for accessibility (2), so the
        // swatch is the one spoken element. Its description joins title and summary, for example
        // "title, #RRGGBB" for a custom color.
        accentSwatch.setContentDescription(accentTitle + ", " + accentSummary);
        // Swatch and row share the same accent action; the trailing 0 and 1 tell the listener
        // which view was tapped.
        accentSwatch.setOnClickListener(new ActionClickListener(accentAction, 0));
        TextView accentTitleView = activity.createRowLabel(accentTitle);
        accentTitleView.setImportantForAccessibility(2);
        View accentRow = SettingsActivity.createLabeledRow(
                activity, accentTitleView, accentSwatch, null, null, false, 56);
        accentRow.setOnClickListener(new ActionClickListener(accentAction, 1));
        accentRow.setFocusable(false);
        accentRow.setImportantForAccessibility(2);
        accentRow.setMinimumHeight(activity.dp(56));
        sectionListContent.addView(accentRow, new LinearLayout.LayoutParams(-1, -2));

        // The night mode dropdown and its ambient and schedule sub-panels exist only on the plain
        // runtime.
        if (!fiskerRuntime) {

            EnumValues nightValues = ThemeMode.entries;
            SafeAreaHelperHolder settingsDnHelper5 = SettingsHelper.HOLDER;
            ThemeMode nightSettingObj = SettingsHelper.nightMode(activity);
            LinearLayout ambientContainer = activity.createSectionLayout();
            // Visibility 0 is VISIBLE and 8 is GONE. The ambient panel shows only for AMBIENT and
            // the schedule panel only for SCHEDULE. Both are created before the dropdown but
            // appended after it, so they sit below it.
            ambientContainer.setVisibility(nightSettingObj == ThemeMode.AMBIENT ? 0 : 8);
            LinearLayout scheduleContainer = activity.createSectionLayout();
            scheduleContainer.setVisibility(nightSettingObj == ThemeMode.SCHEDULE ? 0 : 8);
            String nightTitle = activity.getString(R.string.carplay_night_mode);
            ArrayList<String> nightLabels = activity.nightModeLabels();

            // The selected index is the stored mode's position in ThemeMode.entries, the same list
            // the listener receives.
            int selectedIndex = nightValues.indexOf(nightSettingObj);
            ArrayList nightShortcuts = SettingsActivity.nightModeOptionIds();
            // Chinese text needs no space between the two sentences
            String nightHint = LogFormat.concat(activity.getString(R.string.carplay_night_hint),
                    q31.i(activity.getResources().getConfiguration().getLocales().get(0).getLanguage(), "zh")
                            ? "" : " ",
                    activity.getString(R.string.carplay_night_time_note));
            // The listener is given the mode list and both sub-panels, which is the state any
            // later selection handling has to reach.
            SettingsActivity.addOptionRow(
                    activity, sectionListContent, nightTitle, nightLabels, selectedIndex, false, false,
                    nightShortcuts, null, null,
                    nightHint,
                    new NightModeListener(activity,
                            nightValues,
                            ambientContainer,
                            scheduleContainer, 8),
                    672);

            String ambientHintText = activity.getString(R.string.carplay_night_ambient_hint);
            TextView ambientHintView = SettingsActivity.createText(
                    activity, ambientHintText, 14, activity.palette.secondaryText, 24);
            ambientHintView.setPadding(0, 0, 0, activity.dp(18));
            // The hint view is handed over together with the ambient container rather than added
            // here. The string returned is used as the threshold title.
            String thresholdTitle = AndroidUtils.addViewAndGetString(ambientContainer, ambientHintView, activity,
                    R.string.ambient_light_threshold_title);
            // The threshold summary is formatted from the stored threshold's value field.
            Object[] thresholdArgs = new Object[]{SettingsHelper.ambientThreshold(activity).threshold};
            String thresholdSummary = activity.getString(R.string.ambient_light_threshold_summary, thresholdArgs);
            // The row text merges title and summary through one format string; the delay row below
            // uses the same format.
            DisclosureButton thresholdRow = activity.createDisclosureRow(
                    activity.getString(R.string.contrib_audio_home_choice_summary,
                            new Object[]{thresholdTitle, thresholdSummary}),
                    false, (Task) null // the click listener below handles the row
            );

            // The click listener is given the title and the row itself, along with the fragment.
            thresholdRow.setOnClickListener(new ActionClickListener2(activity, thresholdTitle, thresholdRow, 1));
            ambientContainer.addView(thresholdRow, activity.buttonParams(0, 60));
            ambientContainer.addView(activity.createSpacer(12));
            // This holder is built from 0, 60 and 1 and handed to the delay ClickHandler. The
            // resolution row later builds its own from 30, 160 and 1.
            IntRange delayValues = new IntRange(0, 60);
            SettingsAction delayAction = new SettingsAction(activity, false, 4);
            SettingToggleListener delayCallback = new SettingToggleListener(29, activity);
            String delayTitle = activity.getString(R.string.ambient_delay_title);
            // The delay summary embeds delayAction.currentValue() as read at build time.
            String delaySummary = activity.getString(R.string.ambient_delay_summary,
                    new Object[]{delayAction.currentValue()});
            Object[] delayArgs = new Object[]{delayTitle, delaySummary};
            String finalDelaySummary = activity.getString(R.string.contrib_audio_home_choice_summary, delayArgs);

            DisclosureButton delayRow = activity.createDisclosureRow(
                    finalDelaySummary,
                    false, (Task) null // the click listener below handles the row
            );
            delayRow.setOnClickListener(new DialogOpenListener(
                    activity, delayTitle, delayAction, delayValues, delayCallback,
                    delayRow, 1));
            ambientContainer.addView(delayRow, activity.buttonParams(0, 60));
            ambientContainer.addView(activity.createSpacer(12));
            // The ambient panel is appended only after its hint, threshold and delay rows and
            // spacers are in place.
            sectionListContent.addView(ambientContainer);
            String scheduleHintText = activity.getString(R.string.carplay_night_schedule_hint);
            TextView scheduleHintView = SettingsActivity.createText(
                    activity, scheduleHintText, 14, activity.palette.secondaryText, 24);
            scheduleHintView.setPadding(0, 0, 0, activity.dp(18));
            scheduleContainer.addView(scheduleHintView);

            // Called twice with opposite flags, each call adding one row to the schedule panel.
            activity.addScheduleTimeRow(scheduleContainer, true);
            activity.addScheduleTimeRow(scheduleContainer, false);
            sectionListContent.addView(scheduleContainer);
        }
        if (fiskerRuntime) {
            // On fisker the CarPlay picture header precedes the picture adjustments row, which
            // both runtimes show.
            activity.addSectionHeader(sectionListContent, R.string.settings_display_carplay_picture);
        }
        String pictureAdjustments = activity.getString(R.string.picture_adjustments);
        SettingsAction pictureAdjustment = new SettingsAction(activity, false, 5);
        DisclosureButton adjustAction = activity.createDisclosureRow(pictureAdjustments, false, pictureAdjustment);
        activity.attachOptionId(adjustAction, IconId.PICTURE_ADJUSTMENTS.iconRes);
        LinearLayout.LayoutParams actionParams = activity.buttonParams(0, 56);
        // 24 dp bottom margin separates the adjustments row from the layout or size rows that
        // follow.
        actionParams.bottomMargin = activity.dp(24);
        sectionListContent.addView(adjustAction, actionParams);
        if (fiskerRuntime) {
            // Fisker adds the screen layout section here with true. The plain runtime adds it much
            // later with false, after the safe-area-free screen rows.
            activity.addScreenLayoutSection(sectionListContent, true);
        } else {
            String sizeTitle = activity.getString(R.string.carplay_size);
            // Queried again inside the plain-runtime branch. When it reports available,
            // safeAreaSizeChoice leads the source list; otherwise th0.o is used.
            boolean sizeDaNightRuntime = FiskerCanReader.INSTANCE.isAvailable();
            CarPlaySizeChoice safeAreaSizeChoice = new CarPlaySizeChoice(-1, "Ocean", false);
            String sizeSummary = SettingsActivity.formatSizeSummary(safeAreaSizeChoice, activity);
            ListRowView sizeAction = SettingsActivity.addSummaryRow(
                    activity, sectionListContent, sizeTitle, sizeSummary,
                    activity.getString(R.string.changes_the_size_of_carplay_icons_and_text_applying_a_size),
                    new DeferredValue(28), 48);
            // Size labels are only computed when a search registry exists. Each entry is cast to
            // CarPlaySizeChoice and its label is taken in list order.
            if (activity.searchRegistry != null) {
                List sizeSource = sizeDaNightRuntime ? Collections2.singletonList(safeAreaSizeChoice) : EmptyIterable.INSTANCE;
                SafeAreaHelperHolder settingsDnHelper6 = SettingsHelper.HOLDER;
                ArrayList sizeValues = Collections2.plus(sizeSource,
                        PlugUtils.sizeOptions(activity, SettingsHelper.getCarPlaySize(activity)));
                int sizeLabelIndex = 0;
                ArrayList<Object> sizeLabels = new ArrayList<>(Collections2.collectionSizeOrDefault(sizeValues));
                while (sizeLabelIndex < sizeValues.size()) {
                    Object item = sizeValues.get(sizeLabelIndex);
                    sizeLabels.add(((CarPlaySizeChoice) item).label);
                    sizeLabelIndex++;
                }
                activity.registerSearchOptions(sizeTitle, sizeLabels);
            }
            // The dialog listener is given the same flag and extra choice used for the search
            // labels, plus the summary row to update.
            sizeAction.setOnClickListener(new ChoiceDialogClickListener(
                    activity, sizeDaNightRuntime, safeAreaSizeChoice, sizeTitle, sizeAction));
        }
        if (fiskerRuntime) {
            CarPlaySettings climateSettings = CarPlaySettings.INSTANCE;
            String climateTitle = activity.getString(R.string.settings_fisker_climate_bar);

            SettingsActionTask climateValueTask = new SettingsActionTask(22, activity);
            SettingToggleListener climateChangeListener = new SettingToggleListener(22, activity);
            DispatchAdapter climateStepReference = new DispatchAdapter(2, climateSettings, CarPlaySettings.class,
                    "stepClimateBar", "stepClimateBar(IZ)I", 0, 6);
            String climateDescription = activity.getString(R.string.settings_fisker_climate_bar_description);
            Integer climateIllustration = R.drawable.settings_illus_climate_bar;

            // The unit suffix is px preceded by a thin space (U+2009).
            SettingsActivity.addStepperRow(activity, sectionListContent, climateTitle, "\u2009px",
                    3, climateValueTask, climateChangeListener, climateStepReference,
                    climateDescription,
                    !FiskerCanReader.INSTANCE.isAvailable() ? null : climateIllustration,
                    null, null, null,
                    3584
            );
        }

        // Holder built from 30, 160 and 1 and handed to the resolution ClickHandler together with
        // the action whose current value fills the summary.
        IntRange resolutionRange = new IntRange(30, 160);
        SettingsAction climateStepRunner = new SettingsAction(activity, false, 6);
        SettingsAction2 lbScaleCallback = new SettingsAction2(0, activity);
        String lbScaleTitle = activity.getString(R.string.resolution);
        String lbScaleSummary = activity.getString(R.string.custom_resolution_summary,
                new Object[]{climateStepRunner.currentValue()});
        // Summary row for resolution. It is created with a null description, and its click
        // listener is attached afterwards.
        ListRowView lbScaleAction = SettingsActivity.addSummaryRow(
                activity, sectionListContent, lbScaleTitle, lbScaleSummary, null,
                new DeferredValue(24), 56);
        lbScaleAction.setOnClickListener(new DialogOpenListener(
                activity, lbScaleTitle, climateStepRunner, resolutionRange, lbScaleCallback,
                lbScaleAction, 0));

        int frameRateCurrent30 = 30;
        SafeAreaHelperHolder lbFrameKeysHolder = SettingsHelper.HOLDER;
        int frameRateCurrentValue = SettingsHelper.frameRate(activity);
        // Candidates are 30, the stored rate and 60, passed through ds.y1, ds.w1 and ds.m1. The
        // selected index is the stored rate's position in the resulting list.
        List<Integer> lbFrameRates = Collections2.sorted(Collections2.toList(
                Collections2.toMutableSet(Collections2.listOf(
                        new Integer[]{frameRateCurrent30, frameRateCurrentValue, 60}))));
        int lbFrameLabelIndex = 0;
        // Labels are filled in list order, so label i formats the rate at position i through the
        // fps string.
        ArrayList<String> lbFrameRateLabels = new ArrayList<>(Collections2.collectionSizeOrDefault(lbFrameRates));
        while (lbFrameLabelIndex < lbFrameRates.size()) {
            String frameRateSummary = activity.getString(R.string.settings_frame_rate_fps,
                    Integer.valueOf(((Number) lbFrameRates.get(lbFrameLabelIndex)).intValue()));
            lbFrameRateLabels.add(frameRateSummary);
            lbFrameLabelIndex++;
        }
        int frameRateOption30 = 0;
        ArrayList<String> lbFrameRateDescriptions = new ArrayList<>(Collections2.collectionSizeOrDefault(lbFrameRates));
        while (frameRateOption30 < lbFrameRates.size()) {
            int frameRateValue = ((Number) lbFrameRates.get(frameRateOption30)).intValue();
            // For example, 30 gets the lighter-load text and 60 the smoother-motion text. A stored
            // 45 would reuse its own fps label, found at the same index because labels were built
            // in the same order.
            String frameRateDescription = frameRateValue == 30
                    ? activity.getString(R.string.s_30_fps_lighter_load)
                    : frameRateValue == 60
                    ? activity.getString(R.string.s_60_fps_smoother_motion)
                    : lbFrameRateLabels.get(
                        lbFrameRates.indexOf(Integer.valueOf(frameRateValue)));
            lbFrameRateDescriptions.add(frameRateDescription);
            frameRateOption30++;
        }

        String lbFrameRateTitle = activity.getString(R.string.frame_rate);
        // The handler keeps the rate list so the chosen index can be mapped back to a number.
        SettingsAction3 finallbFrameKeysCallback = new SettingsAction3(13, activity, lbFrameRates);
        SettingsActivity.addChoiceRow(
                activity, sectionListContent, lbFrameRateTitle,
                lbFrameRateLabels, lbFrameRates.indexOf(frameRateCurrentValue),
                lbFrameRateDescriptions, null, null, null,
                finallbFrameKeysCallback,
                2016
        );

        // Video options follow the frame rate row on both runtimes.
        activity.addVideoOptions(sectionListContent);
        if (fiskerRuntime) {
            String canBandTitle = activity.getString(R.string.settings_fisker_cluster_band);
            String canBandSubtitle = AndroidUtils.requireString(
                    R.string.settings_fisker_cluster_band_description, activity, canBandTitle);
            SharedPreferences canBandSharedPrefs = activity.getSharedPreferences(
                    "fisker_settings", 0);
            // Read from the fisker_settings file with MODE_PRIVATE (0); an absent key shows as
            // off.
            boolean canBandStoredValue = canBandSharedPrefs.getBoolean(
                    "fisker_cluster_band", false);

            SettingsActivity.addSwitchRow(
                    activity, sectionListContent,
                    canBandTitle, canBandSubtitle, canBandStoredValue,
                    false,
                    null, new SettingsAction2(1, activity),
                    48
            );
        }
        if (fiskerRuntime) {
            // The screen header exists only on fisker; the screen settings binder runs on both
            // runtimes.
            activity.addSectionHeader(sectionListContent, R.string.settings_display_screen);
        }
        SafeAreaHelperHolder screenHolder = SettingsHelper.HOLDER;
        // The binder receives the stored display width and height plus two callbacks.
        // ScreenContent holds the section layout so it can append rows to it.
        ScreenSettingsBinder.bind(SettingsHelper.displayWidth(activity), SettingsHelper.displayHeight(activity),
                new SettingsAction2(2, activity), new SettingToggleListener(18, activity),
                new ScreenContent(5, activity, sectionListContent));
        if (fiskerRuntime) {

            String sysBarsTitle = activity.getString(R.string.temporary_system_bars);
            String sysBarsSubtitle = AndroidUtils.requireString(
                    R.string.temporary_system_bars_description, activity, sysBarsTitle);
            // On fisker the temporary system bars switch sits here with handler 19. The plain
            // runtime adds it at the very end with handler 28.
            boolean sysBarsStored = SettingsHelper.temporarySystemBars(activity);

            SettingsActivity.addSwitchRow(
                    activity, sectionListContent,
                    sysBarsTitle, sysBarsSubtitle, sysBarsStored,
                    false,
                    null, new SettingToggleListener(19, activity),
                    48
            );

            String pipTitle = activity.getString(R.string.settings_fisker_picture_in_picture);
            String pipSubtitle = AndroidUtils.requireString(
                    R.string.settings_fisker_picture_in_picture_description, activity, pipTitle);
            SharedPreferences pipPrefs = activity.getSharedPreferences("fisker_settings", 0);
            boolean pipDefault = FiskerCanReader.INSTANCE.isAvailable();
            // When the key is absent, the default is the reader's availability at this moment
            // rather than a fixed value.
            boolean pipStored = pipPrefs.getBoolean("picture_in_picture", pipDefault);

            SettingsActivity.addSwitchRow(
                    activity, sectionListContent,
                    pipTitle, pipSubtitle, pipStored,
                    false,
                    null, new SettingToggleListener(20, activity),
                    48
            );
            CarPlaySettings returnSettings = CarPlaySettings.INSTANCE;
            String returnToCarPlayTitle = activity.getString(R.string.settings_fisker_return_to_carplay);
            String returnToCarPlaySubtitle = AndroidUtils.requireString(
                    R.string.settings_fisker_return_to_carplay_description, activity, returnToCarPlayTitle);
            // The stepper switch references stepReturnToCarPlay, which takes int and boolean and
            // returns int, for steps. It references typedReturnToCarPlay, which takes a String and
            // returns an Integer, for typed input.
            SettingsActivity.addStepperSwitchRow(
                    activity, sectionListContent,
                    returnToCarPlayTitle, returnToCarPlaySubtitle, false,
                    new SettingsAction(2, activity),
                    new SettingToggleListener(activity),
                    null,
                    new DispatchAdapter(2, returnSettings, CarPlaySettings.class, "stepReturnToCarPlay",
                            "stepReturnToCarPlay(IZ)I", 0, 5),
                    new SettingsActionDispatcher(1, returnSettings, CarPlaySettings.class, "typedReturnToCarPlay",
                            "typedReturnToCarPlay(Ljava/lang/String;)Ljava/lang/Integer;", 0, 8),
                    64
            );
        }

        String pipResTitle = activity.getString(R.string.adapt_pip_resolution);
        String pipResSubtitle = AndroidUtils.requireString(
                R.string.adapt_pip_resolution_description, activity, pipResTitle);
        SharedPreferences pipResPrefs = activity.getSharedPreferences(
                "xcertplay_airplay", 0);
        // Shown on both runtimes. The key lives in the xcertplay_airplay file, which also holds
        // main_display_disable_safe_area below.
        boolean pipResStored = pipResPrefs.getBoolean("adapt_pip_resolution", false);

        SettingsActivity.addSwitchRow(
                activity, sectionListContent,
                pipResTitle, pipResSubtitle, pipResStored,
                false,
                null, new SettingToggleListener(22, activity),
                48
        );
        if (fiskerRuntime) {

            String transIconsTitle = activity.getString(R.string.settings_fisker_transparent_icons);
            String transIconsSubtitle = AndroidUtils.requireString(
                    R.string.settings_fisker_transparent_icons_description, activity, transIconsTitle);
            IconCacheRedrawer transIconsCache = IconCacheRedrawer.INSTANCE;
            // The stored transparent-icons flag is read here, and a preview view from
            // createIconPreview is attached to the switch.
            boolean transIconsStored = IconCacheRedrawer.transparentIcons(activity);

            SettingsActivity.addSwitchRow(
                    activity, sectionListContent,
                    transIconsTitle, transIconsSubtitle, transIconsStored,
                    false,
                    activity.createIconPreview(), new SettingToggleListener(23, activity),
                    16
            );
        }
        if (!fiskerRuntime) {
            activity.addScreenLayoutSection(sectionListContent, false);
        }
        // This switch appears only when the fragment is not already using the full layout. Its
        // value is read from the "diplay" preferences file, defaulting to false.
        if (!activity.usesFullLayout()) {
            String forceSettingsTitle = activity.getString(R.string.settings_force_full_settings);
            String forceSettingsSubtitle = AndroidUtils.requireString(
                    R.string.settings_force_full_settings_hint, activity, forceSettingsTitle);
            SharedPreferences forceSettingsPrefs = activity.getSharedPreferences(
                    "diplay", 0);
            boolean forceSettingsStored = forceSettingsPrefs.getBoolean(
                    "settings_force_full_layout", false);

            SettingsActivity.addSwitchRow(
                    activity, sectionListContent,
                    forceSettingsTitle, forceSettingsSubtitle, forceSettingsStored,
                    false,
                    null, new SettingToggleListener(24, activity),
                    48
            );
        }
        // The safe area header is added unconditionally.
        activity.addSectionHeader(sectionListContent, R.string.safe_area);

        EnumValues safeAreaBasisValues = AirPlaySession.entries;
        LinearLayout safeAreaBasisContainer = activity.createSectionLayout();
        sectionListContent.addView(safeAreaBasisContainer);
        // The container is published on the fragment before its choice row is built, then read
        // back afterwards to set visibility.
        activity.physicalSizeContainer = safeAreaBasisContainer;
        String safeAreaBasisTitle = activity.getString(R.string.physical_size_basis);
        ArrayList<String> safeAreaBasisLabels = new ArrayList<>(Collections2.collectionSizeOrDefault(safeAreaBasisValues));
        Iterator basisIt = safeAreaBasisValues.iterator();
        while (basisIt.hasNext()) {
            int basisLabelRes = (AirPlaySession) basisIt.next() == AirPlaySession.WIDTH
                    ? R.string.widest_width
                    : R.string.longest_height;
            safeAreaBasisLabels.add(activity.getString(basisLabelRes));
        }
        SafeAreaHelperHolder settingsMenuHelper = SettingsHelper.HOLDER;
        // A stored basis that is not in AirPlaySession.entries gives -1, which is clamped to the
        // first entry.
        int safeAreaBasisCurrentIndex = safeAreaBasisValues.indexOf(SettingsHelper.physicalSizeBasis(activity));
        if (safeAreaBasisCurrentIndex < 0) {
            safeAreaBasisCurrentIndex = 0;
        }
        ArrayList<Integer> safeAreaBasisValueKeys = new ArrayList<>(Collections2.collectionSizeOrDefault(safeAreaBasisValues));
        // Iterates the same entries list, so key i lines up with label i. WIDTH maps to
        // OPTION_SIZE_WIDTH and every other entry to OPTION_SIZE_HEIGHT.
        IteratorWrapper safeAreaBasisIt = new IteratorWrapper(0, safeAreaBasisValues);
        while (safeAreaBasisIt.hasNext()) {
            AirPlaySession basicSessionItem = (AirPlaySession) safeAreaBasisIt.next();
            int modeKey = (basicSessionItem == AirPlaySession.WIDTH
                    ? IconId.OPTION_SIZE_WIDTH
                    : IconId.OPTION_SIZE_HEIGHT).iconRes;

            safeAreaBasisValueKeys.add(Integer.valueOf(modeKey));
        }
        SettingsActivity.addChoiceRow(
                activity, safeAreaBasisContainer, safeAreaBasisTitle,
                safeAreaBasisLabels, safeAreaBasisCurrentIndex, null, safeAreaBasisValueKeys,
                activity.getString(R.string.settings_physical_size_basis_description), null,
                new PreferenceSaver(activity, safeAreaBasisValues, 3),
                1872
        );
        View safeAreaBasisContainerView = activity.physicalSizeContainer;
        if (safeAreaBasisContainerView != null) {
            // Visibility comes from a fresh isAvailable() call rather than the snapshot. The
            // container is GONE (8) when the reader is available and VISIBLE (0) otherwise.
            safeAreaBasisContainerView.setVisibility(
                    FiskerCanReader.INSTANCE.isAvailable() ? 8 : 0);
        }
        String outsideSafeAreaTitle = activity.getString(R.string.draw_outside_safe_area);
        // On fisker the subtitle is left empty.
        String outsideSafeAreaSubtitle = fiskerRuntime
                ? ""
                : activity.getString(R.string.allow_carplay_ui_outside_the_safe_area);
        SafeAreaHelperHolder keepDrawAreaHolder = SettingsHelper.HOLDER;
        boolean outsideSafeAreaStored = SettingsHelper.drawOutsideSafeArea(activity);

        SettingsActivity.addSwitchRow(
                activity, sectionListContent,
                outsideSafeAreaTitle, outsideSafeAreaSubtitle, outsideSafeAreaStored,
                false,
                null,
                new SettingToggleListener(26, activity),
                48
        );
        String keepDrawAreaTitle = activity.getString(R.string.rect_fill_disable_safe_area);

        String keepDrawAreaSubtitle = AndroidUtils.requireString(
                R.string.rect_fill_disable_safe_area_description, activity, keepDrawAreaTitle);
        SharedPreferences keepDrawAreaPrefs = activity.getSharedPreferences("xcertplay_airplay", 0);
        // Defaults to false when the key is absent from the xcertplay_airplay file.
        boolean keepDrawAreaStored = keepDrawAreaPrefs.getBoolean(
                "main_display_disable_safe_area", false);

        SettingsActivity.addSwitchRow(
                activity, sectionListContent,
                keepDrawAreaTitle, keepDrawAreaSubtitle, keepDrawAreaStored,
                false,
                null,
                new SettingToggleListener(27, activity),
                48
        );
        List cornerMaskValues = IphoneMaskView.cornerOptions;
        String cornerMaskTitle = activity.getString(R.string.black_corner_overlay);
        ArrayList<String> cornerMaskLabels = new ArrayList<>(Collections2.collectionSizeOrDefault(cornerMaskValues));
        // Labels are built in option order. For example, options -1, 0 and 8 become the runtime's
        // iPhone mask label, the off label, and the overlay-value string formatted with 8.
        for (Object cornerMaskOption : cornerMaskValues) {
            int cornerMaskMode = ((Number) cornerMaskOption).intValue();
            // -1 selects the iPhone-style mask, 0 turns the overlay off, other values are radii
            String cornerMaskLabel = cornerMaskMode == -1
                    ? activity.getString(fiskerRuntime
                    ? R.string.settings_fisker_iphone_mask
                    : R.string.iphone_corner_mask_mode)
                    : cornerMaskMode == 0
                    ? activity.getString(R.string.black_corner_overlay_off)
                    : activity.getString(R.string.black_corner_overlay_value,
                            Integer.valueOf(cornerMaskMode));
            cornerMaskLabels.add(cornerMaskLabel);
        }
        SafeAreaHelperHolder cornerMaskHelper = SettingsHelper.HOLDER;
        Object cornerMaskStored = SettingsHelper.blackCornerOverlay(activity);
        // A stored value missing from the option list gives -1, which is clamped to the first
        // option.
        int selectedCornerMask = cornerMaskValues.indexOf(cornerMaskStored);
        if (selectedCornerMask < 0) {
            selectedCornerMask = 0;
        }
        // Two ChoiceSelectedHandler instances, codes 4 and 5, wrap the same option list and are
        // passed in different argument positions.
        SettingsActivity.addOptionRow(
                activity, sectionListContent, cornerMaskTitle, cornerMaskLabels, selectedCornerMask,
                false, false, null, null, new SettingsAction3(4, activity, cornerMaskValues),
                activity.getString(fiskerRuntime
                        ? R.string.settings_black_corners_app_description
                        : R.string.black_corner_overlay_description),
                new SettingsAction3(5, activity, cornerMaskValues), 224
        );
        if (!fiskerRuntime) {
            // On the plain runtime the temporary system bars switch closes the page, with handler
            // 28.
            String musicModeTitle = activity.getString(R.string.temporary_system_bars);

            String musicModeSubtitle = AndroidUtils.requireString(
                    R.string.temporary_system_bars_description, activity, musicModeTitle);
            boolean musicModeStored = SettingsHelper.temporarySystemBars(activity);
            SettingToggleListener musicModeCallback
                    = new SettingToggleListener(28, activity);
            SettingsActivity.addSwitchRow(
                    activity, sectionListContent,
                    musicModeTitle, musicModeSubtitle, musicModeStored,
                    false,
                    null, musicModeCallback,
                    48
            );
        }
        // Always returns c53.a, whatever was built; nothing about the page's contents is reported
        // back to the caller.
        return c53.a;
    }

    /*
     * Builds two groups of settings rows into a LinearLayout that the caller supplies: one group for
     * advanced video, call and audio options, and one for display, split-screen, rotation and
     * side-panel options. Each row reads its starting state from shared preferences or a helper at
     * build time and gets a handler object that reacts to later changes. Which rows exist depends on
     * the API level, on CarPlaySettings.isAvailable(), on resource flags and on stored preferences at
     * the moment of building. So a row that is hidden stays hidden until the page is built again. Both
     * builders return c53.a after appending their rows in a fixed order.
     * Page builder tied to one SettingsActivity. It is also created, with a number and the activity,
     * as the switch handler for many rows added here.
     * Source of every string, preference, helper call and row builder used above, and passed to each
     * handler created here.
     */
  /**
   * Appends the advanced video, call and audio rows to the LinearLayout passed in as obj. Every
   * switch is drawn through SettingsActivity.addSwitchRow, so row order on screen is the order of
   * these calls.
   */
  private final Object addAudioVideoSettings(Object obj) {
    String decoderName;
    LinearLayout linearLayout = (LinearLayout) obj;
    // Throws NullPointerException at once if the layout is null, before any row is built.
    linearLayout.getClass();
    // This row is offered only on API 29 or later and only when UiHelper reports the car settings
    // package as installed. If either check fails, no row is added.
    if (Build.VERSION.SDK_INT >= 29 && UiHelper.isCarSettingsInstalled(this.activity)) {
      SettingsActivity settingsActivity = this.activity;
      String string = settingsActivity.getString(R.string.settings_hide_byd_call_popup);
      SettingsActivity.addSwitchRow(settingsActivity, linearLayout, string, AndroidUtils.requireString(R.string.settings_hide_byd_call_popup_description, settingsActivity, string), SettingsHelper.isHideBydCallPopupEnabled(this.activity), false, (String) null, new AudioSettingsPage(18, this.activity), 48);
    }
    CarPlaySettings carPlaySettings = CarPlaySettings.instance;
    // The video section header and the Fisker video row only appear when CarPlaySettings is
    // available. On other devices the video rows below follow with no header.
    if (carPlaySettings.isAvailable()) {
      this.activity.addSectionHeader(linearLayout, R.string.settings_advanced_video);
      SettingsActivity settingsActivity2 = this.activity;
      String string2 = settingsActivity2.getString(R.string.settings_fisker_video_in_carplay);
      string2.getClass();
      String string3 = this.activity.getString(R.string.settings_fisker_video_in_carplay_description);
      string3.getClass();
      FiskerSettings fiskerSettings = FiskerSettings.instance;
      // Read straight from the "fisker_settings" preferences. It defaults to true when the key has
      // never been written.
      SettingsActivity.addSwitchRow(settingsActivity2, linearLayout, string2, string3, this.activity.getSharedPreferences("fisker_settings", 0).getBoolean("video_in_carplay", true), false, (String) null, new AudioSettingsPage(27, this.activity), 48);
    }
    SettingsActivity settingsActivity3 = this.activity;
    String string4 = settingsActivity3.getString(R.string.efficient_video);
    SettingsActivity.addSwitchRow(settingsActivity3, linearLayout, string4, AndroidUtils.requireString(R.string.use_hevc_leave_off_for_the_widest_head_unit_compatibility, settingsActivity3, string4), SettingsHelper.isEfficientVideoEnabled(this.activity), false, (String) null, new AudioSettingsPage(28, this.activity), 48);
    // The software decoder switch is nested under efficient video. It is only built if efficient
    // video was already on when the page was built, so turning efficient video on does not show it
    // until the page is rebuilt.
    if (Build.VERSION.SDK_INT >= 29 && SettingsHelper.isEfficientVideoEnabled(this.activity)) {
      SettingsActivity settingsActivity4 = this.activity;
      String string5 = settingsActivity4.getString(R.string.hevc_software_decoder);
      SettingsActivity.addSwitchRow(settingsActivity4, linearLayout, string5, AndroidUtils.requireString(R.string.settings_hevc_software_decoder_description, settingsActivity4, string5), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("hevc_software_decoder", false), false, (String) null, new AudioSettingsPage(29, this.activity), 48);
    }
    // Works out which hardware decoder, if any, the tuning row should name. The MIME type follows
    // the efficient video setting. For example, with efficient video off the type is "video/avc"
    // and the name is looked up through decoderNameForMime.
    boolean hevcEnabled = SettingsHelper.isEfficientVideoEnabled(this.activity);
    String mimeType = hevcEnabled ? "video/hevc" : "video/avc";
    // The lookup is skipped only when HEVC is on and the HEVC software decoder is chosen. In that
    // case no hardware decoder is in use and decoderName stays null.
    if (!hevcEnabled || !this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("hevc_software_decoder", false)) {
      decoderName = (String) this.activity.decoderNameForMime.a(mimeType);
    } else {
      decoderName = null;
    }
    // A null name means either the software decoder path or a failed lookup. In both cases the
    // decoder tuning row is left out entirely.
    if (decoderName != null) {
      SettingsActivity settingsActivity5 = this.activity;
      String string6 = settingsActivity5.getString(R.string.settings_mtk_decoder_tuning);
      string6.getClass();
      // The decoder name is put into the description, so the user sees which decoder the tuning
      // applies to.
      String string7 = this.activity.getString(R.string.settings_mtk_decoder_tuning_description, decoderName);
      string7.getClass();
      SettingsActivity.addSwitchRow(settingsActivity5, linearLayout, string6, string7, this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("mtk_decoder_tuning", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 0), 48);
    }
    SettingsActivity settingsActivity6 = this.activity;
    String string8 = settingsActivity6.getString(R.string.smooth_video);
    SettingsActivity.addSwitchRow(settingsActivity6, linearLayout, string8, AndroidUtils.requireString(R.string.smooth_video_description, settingsActivity6, string8), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("smooth_video", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 1), 48);
    SettingsActivity settingsActivity7 = this.activity;
    String string9 = settingsActivity7.getString(R.string.settings_direct_video_output);
    SettingsActivity.addSwitchRow(settingsActivity7, linearLayout, string9, AndroidUtils.requireString(R.string.settings_direct_video_output_description, settingsActivity7, string9), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("direct_video_output", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 2), 48);
    SettingsActivity settingsActivity8 = this.activity;
    String string10 = settingsActivity8.getString(R.string.settings_low_latency_decoder);
    // Unlike most switches here, low_latency_decoder defaults to true when the preference is
    // unset.
    SettingsActivity.addSwitchRow(settingsActivity8, linearLayout, string10, AndroidUtils.requireString(R.string.settings_low_latency_decoder_description, settingsActivity8, string10), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("low_latency_decoder", true), false, (String) null, new SettingsToggleHandler(this.activity, false, 3), 48);
    if (carPlaySettings.isAvailable()) {
      SettingsActivity settingsActivity9 = this.activity;
      String string11 = settingsActivity9.getString(R.string.settings_fisker_rockchip_performance);
      String requireString = AndroidUtils.requireString(R.string.settings_fisker_rockchip_performance_description, settingsActivity9, string11);
      FiskerSettings fiskerSettings2 = FiskerSettings.instance;
      SettingsActivity.addSwitchRow(settingsActivity9, linearLayout, string11, requireString, this.activity.getSharedPreferences("fisker_settings", 0).getBoolean("rockchip_performance", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 4), 48);
    }
    // The calls and audio header is added only with CarPlaySettings available, matching the video
    // header above.
    if (carPlaySettings.isAvailable()) {
      this.activity.addSectionHeader(linearLayout, R.string.settings_advanced_calls_audio);
    }
    SettingsActivity settingsActivity10 = this.activity;
    String string12 = settingsActivity10.getString(R.string.call_echo_cancellation);
    SettingsActivity.addSwitchRow(settingsActivity10, linearLayout, string12, AndroidUtils.requireString(R.string.call_echo_cancellation_description, settingsActivity10, string12), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_echo_cancellation", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 5), 48);
    SettingsActivity settingsActivity11 = this.activity;
    String string13 = settingsActivity11.getString(R.string.call_voice_filter);
    SettingsActivity.addSwitchRow(settingsActivity11, linearLayout, string13, AndroidUtils.requireString(R.string.call_voice_filter_description, settingsActivity11, string13), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_voice_filter", false), false, (String) null, new AudioSettingsPage(19, this.activity), 48);
    // The phone audio route switch is offered only when CarPlaySettings is not available.
    if (!carPlaySettings.isAvailable()) {
      SettingsActivity settingsActivity12 = this.activity;
      String string14 = settingsActivity12.getString(R.string.phone_audio_route);
      // The switch shows on only if HudOverlayChecker reports audio route support and the stored
      // flag is true. On unsupported hardware it shows off even if the preference was saved as
      // true.
      SettingsActivity.addSwitchRow(settingsActivity12, linearLayout, string14, AndroidUtils.requireString(R.string.phone_audio_route_description, settingsActivity12, string14), HudOverlayChecker.isAudioRouteSupported() && this.activity.getSharedPreferences("diplay_byd_outputs", 0).getBoolean("phone_audio_route_experimental", false), false, (String) null, new AudioSettingsPage(20, this.activity), 48);
    }
    SettingsActivity settingsActivity13 = this.activity;
    String string15 = settingsActivity13.getString(R.string.phone_audio_route_apps);
    string15.getClass();
    SettingsActivity settingsActivity14 = this.activity;
    // The same switch is always present, but its description resource is chosen by CarPlaySettings
    // availability.
    SettingsActivity.addSwitchRow(settingsActivity13, linearLayout, string15, settingsActivity14.getString(carPlaySettings.isAvailable() ? R.string.settings_fisker_phone_audio_route_apps_description : R.string.phone_audio_route_apps_description), HudOverlayChecker.isAppAudioRouteEnabled(this.activity), false, (String) null, new AudioSettingsPage(21, this.activity), 48);
    // When app audio routing is on with CarPlaySettings available, a notice is added if the wheel
    // key service is not running. The notice is only added at build time; it is not removed later.
    if (carPlaySettings.isAvailable() && HudOverlayChecker.isAppAudioRouteEnabled(this.activity)) {
      WheelKeyService wheelKeyService = WheelKeyService.instance;
      if (!UiHelper.isWheelKeyServiceRunning()) {
        this.activity.addWheelKeyServiceNotice(linearLayout);
      }
    }
    SettingsActivity settingsActivity15 = this.activity;
    String string16 = settingsActivity15.getString(R.string.settings_disable_media_key_audio_focus);
    SettingsActivity.addSwitchRow(settingsActivity15, linearLayout, string16, AndroidUtils.requireString(R.string.settings_disable_media_key_audio_focus_description, settingsActivity15, string16), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("disable_media_key_audio_focus", false), false, (String) null, new DisplaySettingsHandler(this.activity, false, 6), 48);
    // Audio focus options sit in a nested layout whose visibility follows the audio_focus_enabled
    // preference. 0 is View.VISIBLE and 8 is View.GONE, so with the flag false the child rows
    // exist but are hidden.
    boolean audioFocusEnabled = this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("audio_focus_enabled", false);
    LinearLayout audioFocusLayout = this.activity.createSectionLayout();
    audioFocusLayout.setVisibility(audioFocusEnabled ? 0 : 8);
    SettingsActivity settingsActivity16 = this.activity;
    String string17 = settingsActivity16.getString(R.string.contrib_audio_home_toggle_audio_focus);
    string17.getClass();
    String string18 = this.activity.getString(R.string.contrib_audio_home_toggle_audio_focus_desc);
    string18.getClass();
    // The master switch goes on the outer layout, while its handler is given audioFocusLayout.
    SettingsActivity.addSwitchRow(settingsActivity16, linearLayout, string17, string18, audioFocusEnabled, false, (String) null, new SwitchedLambda(21, this.activity, audioFocusLayout), 48);
    SettingsActivity settingsActivity17 = this.activity;
    String string19 = settingsActivity17.getString(R.string.audio_focus_auto_yield);
    // Child rows are added to audioFocusLayout, not the outer layout. audio_focus_auto_yield
    // defaults to true.
    SettingsActivity.addSwitchRow(settingsActivity17, audioFocusLayout, string19, AndroidUtils.requireString(R.string.audio_focus_auto_yield_desc, settingsActivity17, string19), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("audio_focus_auto_yield", true), false, (String) null, new DisplaySettingsHandler(this.activity, false, 7), 48);
    SettingsActivity settingsActivity18 = this.activity;
    String string20 = settingsActivity18.getString(R.string.settings_navigation_prompt_audio_focus);
    SettingsActivity.addSwitchRow(settingsActivity18, audioFocusLayout, string20, AndroidUtils.requireString(R.string.settings_navigation_prompt_audio_focus_description, settingsActivity18, string20), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("navigation_prompt_audio_focus", false), false, (String) null, new DisplaySettingsHandler(this.activity, false, 8), 48);
    // The nested layout is attached after its children and after the master switch, so it appears
    // directly below that switch.
    linearLayout.addView(audioFocusLayout);
    // This row depends on a boolean resource, so its presence is fixed by the build configuration
    // rather than by a preference.
    if (this.activity.getResources().getBoolean(R.bool.config_advanced_audio_channel_mapping)) {
      SettingsActivity settingsActivity19 = this.activity;
      String string21 = settingsActivity19.getString(R.string.advanced_audio_channel_mapping);
      SettingsActivity.addSwitchRow(settingsActivity19, linearLayout, string21, AndroidUtils.requireString(R.string.use_usage_content_type_routing_instead_of_stream_type, settingsActivity19, string21), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("advanced_audio_channel_mapping", false), false, (String) null, new AudioSettingsPage(22, this.activity), 48);
    }
    SettingsActivity settingsActivity20 = this.activity;
    String string22 = settingsActivity20.getString(R.string.main_buffered_audio);
    SettingsActivity.addSwitchRow(settingsActivity20, linearLayout, string22, AndroidUtils.requireString(R.string.main_buffered_audio_description, settingsActivity20, string22), SettingsHelper.isMainBufferedAudioEnabled(this.activity), false, (String) null, new AudioSettingsPage(23, this.activity), 48);
    SettingsActivity settingsActivity21 = this.activity;
    String string23 = settingsActivity21.getString(R.string.settings_speech_without_low_rates);
    // The preference key is speech_without_8_16_khz, while the string resource is named
    // settings_speech_without_low_rates.
    SettingsActivity.addSwitchRow(settingsActivity21, linearLayout, string23, AndroidUtils.requireString(R.string.settings_speech_without_low_rates_description, settingsActivity21, string23), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("speech_without_8_16_khz", false), false, (String) null, new AudioSettingsPage(24, this.activity), 48);
    SettingsActivity settingsActivity22 = this.activity;
    String string24 = settingsActivity22.getString(R.string.settings_call_at_call_rate);
    SettingsActivity.addSwitchRow(settingsActivity22, linearLayout, string24, AndroidUtils.requireString(R.string.settings_call_at_call_rate_description, settingsActivity22, string24), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_at_call_rate", false), false, (String) null, new AudioSettingsPage(25, this.activity), 48);
    SettingsActivity settingsActivity23 = this.activity;
    String string25 = settingsActivity23.getString(R.string.settings_car_bluetooth_audio);
    SettingsActivity.addSwitchRow(settingsActivity23, linearLayout, string25, AndroidUtils.requireString(R.string.settings_car_bluetooth_audio_description, settingsActivity23, string25), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("car_bluetooth_audio", false), false, (String) null, new AudioSettingsPage(26, this.activity), 48);
    ViewGroup viewGroup = linearLayout;
    WifiDriverInstaller wifiDriverInstaller = WifiDriverInstaller.instance;
    RegexPattern driverRulesHandle = WifiKitInstaller.validNames;
    FiskerSettings fiskerSettings3 = FiskerSettings.instance;
    // With CarPlaySettings available, a Wi-Fi driver update row is built from a labelled button.
    // Its task runs once at once, is reused as the click handler, and is queued with
    // WifiDriverInstaller.
    if (carPlaySettings.isAvailable()) {
      String string26 = this.activity.getString(R.string.settings_fisker_wifi_drivers_update_row);
      string26.getClass();
      DisclosureButton button = this.activity.createButton(string26, false, new DeferredValue(25));
      this.activity.setButtonIcon(button, IconId.DOWNLOAD.iconRes);
      // The tag lets other code find this button in the view tree by the string
      // "wifi_drivers_button".
      button.setTag("wifi_drivers_button");
      MultiActionTask multiActionTask = new MultiActionTask(this.activity, button, string26, 10);
      // Run once at build time before the click listener is attached. The same MultiActionTask
      // instance is later given to the click listener and to queueCallback.
      multiActionTask.run();
      button.setOnClickListener(new ClickHandler2(5, this.activity, multiActionTask));
      // The button wraps its content in width (-2 is WRAP_CONTENT) and is 56 dp tall.
      button.setLayoutParams(new ViewGroup.LayoutParams(-2, this.activity.dp(56)));
      String string27 = this.activity.getString(R.string.settings_fisker_pulse_heading);
      string27.getClass();
      TextView label = this.activity.createRowLabel(string27);
      // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO. The label and the row are skipped by
      // accessibility services, and the row is made unfocusable, leaving the button as the focus
      // target.
      label.setImportantForAccessibility(2);
      View row = SettingsActivity.createLabeledRow(this.activity, label, button, (String) null, (String) null, false, 56);
      // Tapping anywhere on the row goes through a ClickAction built around the button.
      row.setOnClickListener(new ClickAction(7, button));
      row.setFocusable(false);
      row.setImportantForAccessibility(2);
      // The row spans the full width (-1 is MATCH_PARENT) and wraps its content in height.
      viewGroup.addView(row, new LinearLayout.LayoutParams(-1, -2));
      // Queued only after the row is in the layout, so whatever the installer reports back through
      // the task can reach a button already on screen.
      wifiDriverInstaller.queueCallback(this.activity, multiActionTask);
    }
    return c53.a;
  }

  /**
   * Appends display rows to the given LinearLayout: Harman fullscreen, split screen, rotation and
   * side panel. A rotation picture choice follows when rotation is on.
   */
  private final Object addDisplaySettings(Object obj) {
    LinearLayout linearLayout = (LinearLayout) obj;
    linearLayout.getClass();
    CarPlaySettings carPlaySettings = CarPlaySettings.instance;
    // The Harman fullscreen row is offered only when CarPlaySettings is not available.
    if (!carPlaySettings.isAvailable()) {
      SettingsActivity settingsActivity = this.activity;
      String string = settingsActivity.getString(R.string.settings_harman_fullscreen_experimental);
      String requireString = AndroidUtils.requireString(R.string.settings_harman_fullscreen_experimental_description, settingsActivity, string);
      SettingsActivity.addSwitchRow(this.activity, linearLayout, string, requireString, SettingsHelper.isHarmanFullscreenEnabled(this.activity), false, (String) null, new SettingsToggleHandler(this.activity, false, 26), 48);
    }
    SettingsActivity settingsActivity2 = this.activity;
    String string2 = settingsActivity2.getString(R.string.split_screen_areas);
    // The default for the split screen "enabled" key is CarPlaySettings availability. For example,
    // on a device where it is available and the key was never written, the switch starts on.
    SettingsActivity.addSwitchRow(settingsActivity2, linearLayout, string2, AndroidUtils.requireString(R.string.split_screen_areas_description, settingsActivity2, string2), this.activity.getSharedPreferences("diplay_split_screen", 0).getBoolean("enabled", carPlaySettings.isAvailable()), false, (String) null, new SettingsToggleHandler(this.activity, false, 27), 48);
    SettingsActivity settingsActivity3 = this.activity;
    String string3 = settingsActivity3.getString(R.string.carplay_rotation);
    String requireString2 = AndroidUtils.requireString(R.string.carplay_rotation_description, settingsActivity3, string3);
    CarPlayRotation carPlayRotation = CarPlayRotation.INSTANCE;
    SettingsActivity.addSwitchRow(this.activity, linearLayout, string3, requireString2, CarPlayRotation.isEnabled(this.activity), false, (String) null, new SettingsToggleHandler(this.activity, false, 28), 48);
    SettingsActivity settingsActivity4 = this.activity;
    String string4 = settingsActivity4.getString(R.string.side_panel);
    SettingsActivity.addSwitchRow(settingsActivity4, linearLayout, string4, AndroidUtils.requireString(R.string.side_panel_description, settingsActivity4, string4), this.activity.getSharedPreferences("diplay_side_panel", 0).getBoolean("enabled", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 29), 48);
    // The picture choice row exists only if rotation was on when the page was built. Toggling
    // rotation does not add or remove it here.
    if (CarPlayRotation.isEnabled(this.activity)) {
      SettingsActivity settingsActivity5 = this.activity;
      String string5 = settingsActivity5.getString(R.string.carplay_rotation_picture);
      string5.getClass();
      // Label order must match the order of RotationOption.entries, because the selected
      // index is the current mode's position in entries. For example, a mode in the first position
      // selects "smoother".
      List options = Collections2.listOf(new String[]{this.activity.getString(R.string.carplay_rotation_smoother), this.activity.getString(R.string.carplay_rotation_sharper)});
      RotationOption pictureMode = CarPlayRotation.getPictureMode(settingsActivity5);
      EnumValues modes = RotationOption.entries;
      // The handler receives the activity and the same entries object used to compute the index,
      // so the chosen index and the saved value are read against the same list.
      SettingsActivity.addChoiceRow(settingsActivity5, linearLayout, string5, options, modes.indexOf(pictureMode), false, false, (String) null, (String) null, (String) null, (CharSequence) null, new PreferenceSaver(settingsActivity5, modes, 0), 2016);
    }
    return c53.a;
  }

    /*
     * Builds the "Ultra" block of the settings screen inside a caller-supplied LinearLayout. It adds a
     * master switch and a nested section, then fills the section with a mutual-auth switch, a theme
     * picker, several feature switches and a session-pause choice. The theme picker's entries come
     * from the bridge catalog or built-in keys, which are parsed, de-duplicated, filtered, grouped and
     * sorted. The previously saved theme is then located among those entries. A shared ScreenState
     * holder links the early toggle callbacks to an updater that is only created near the end. The
     * method finishes by appending a bulleted known-issues list with hanging indents.
     * Activity that supplies every string, preference, row builder and illustration used by
     * buildUltraSection.
     */
    /**
     * Receives the LinearLayout to fill and always returns Unit.INSTANCE; the views are added in
     * the order they are created, so reordering steps reorders the screen.
     */
    private final Object buildUltraSection(Object obj) {
        LinearLayout fiskerContent = (LinearLayout) obj;
        // Fails fast with a NullPointerException if the caller passed null.
        fiskerContent.getClass();
        CarPlaySettings fiskerSettings = CarPlaySettings.INSTANCE;
        SettingsActivity settingsActivity = this.activity;
        LinearLayout sectionLayout = settingsActivity.createSectionLayout();
        // The toggle callbacks created below are given this holder, not its current value, so
        // replacing the value near the end of the method changes what they can read later.
        ScreenState screenState = new ScreenState();
        // Placeholder value, held only until the pause-row updater is assigned after that row
        // exists.
        screenState.value = new DeferredValue(15);
        String string = settingsActivity.getString(R.string.settings_ultra);
        string.getClass();
        // The master switch goes into fiskerContent rather than sectionLayout, so it is not part
        // of the group whose enabled state it controls.
        SettingsActivity.addSwitchRow(settingsActivity, fiskerContent, string, "", CarPlaySettings.isUltraEnabled(settingsActivity), false, null,
                new CoroutineStep(settingsActivity, sectionLayout, screenState), 48);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the section spans the page
        // and grows with its rows.
        fiskerContent.addView(sectionLayout, new LinearLayout.LayoutParams(-1, -2));
        String textMutualTitleStr = settingsActivity.getString(R.string.settings_fisker_ultra_mutual_auth);
        String requireString = AndroidUtils.requireString(R.string.settings_fisker_ultra_mutual_auth_description, settingsActivity, textMutualTitleStr);
        SettingsDefaults settingsDefaults = SettingsHelper.defaults;
        // Kept in a variable because the theme dialog listener receives this switch together with
        // mutualAuthTask.
        Switch mutualAuthToggle = SettingsActivity.addSwitchRow(settingsActivity, sectionLayout, textMutualTitleStr, requireString, SettingsHelper.isMutualAuthEnabled(settingsActivity), false, null, new SettingToggleAction(settingsActivity, screenState, 0, false), 48);
        CallableTask mutualAuthTask = new CallableTask(screenState, 1);
        String themeTitle = settingsActivity.getString(R.string.settings_fisker_ultra_theme);
        themeTitle.getClass();
        CarPlayBridge bridgeInstance = SettingsHelper.getBridge(settingsActivity);
        List hardwareKeys = CompatibleModels.hardwareKeys;
        // May be null; the labeled block below then falls through to the built-in keys.
        ArrayList catalog = bridgeInstance.readCatalog();
        ArrayList themeData;
        // Themes from the bridge catalog, or the built-in keys when it yields none
        catalogOrDefaults: {
            if (catalog != null) {
                themeData = new ArrayList<>();
                int catalogSize = catalog.size();
                int catalogIndex = 0;
                while (catalogIndex < catalogSize) {
                    Object entry = catalog.get(catalogIndex);
                    catalogIndex++;
                    ThemeAsset themeAsset = AirPlayMessages.parseDisplayInfo(((CatalogTheme) entry).themeId());
                    if (themeAsset != null) {
                        themeData.add(themeAsset);
                    }
                }
                // An empty parse result is treated like a missing catalog, so the block falls
                // through to the defaults instead of offering only the disabled entry.
                if (themeData.isEmpty()) {
                    themeData = null;
                }
                if (themeData != null) {
                    // Leaving the block here skips the built-in key parsing below.
                    break catalogOrDefaults;
                }
            }
            Iterable defaultKeys = CompatibleModels.hardwareKeys;
            themeData = new ArrayList<>();
            // Keys that parseDisplayInfo cannot read return null and are skipped.
            for (String jsonStr : (Iterable<String>) defaultKeys) {
                ThemeAsset themeAsset = AirPlayMessages.parseDisplayInfo(jsonStr);
                if (themeAsset != null) {
                    themeData.add(themeAsset);
                }
            }
        }
        // Every (assetId, version) pair, collected before de-duplication so the CN filter below
        // can look up base variants.
        ArrayList assetKeys = new ArrayList<>(Collections2.sizeOrDefault(themeData));
        int assetCount = themeData.size();
        int assetIndex = 0;
        while (assetIndex < assetCount) {
            Object next = themeData.get(assetIndex);
            assetIndex++;
            ThemeAsset themeAsset = (ThemeAsset) next;
            String assetId = themeAsset.assetId;
            Long version = themeAsset.version;
            assetKeys.add(new Pair3(assetId, version));
        }
        Set knownAssets = Collections2.toSet(assetKeys);
        // Keeps the first asset for each (assetId, version) pair and drops later repeats while
        // preserving list order.
        HashSet hashSet = new HashSet<>();
        ArrayList uniqueAssets = new ArrayList<>();
        int uniqueCount = themeData.size();
        int uniqueIndex = 0;
        while (uniqueIndex < uniqueCount) {
            Object next = themeData.get(uniqueIndex);
            uniqueIndex++;
            ThemeAsset themeAsset = (ThemeAsset) next;
            String assetId = themeAsset.assetId;
            Long version = themeAsset.version;
            if (hashSet.add(new Pair3(assetId, version))) {
                uniqueAssets.add(next);
            }
        }
        // Skip "CN" variants whose base id with the same version is also present
        ArrayList filteredAssets = new ArrayList<>();
        int filteredCount = uniqueAssets.size();
        int filteredIndex = 0;
        while (filteredIndex < filteredCount) {
            Object next = uniqueAssets.get(filteredIndex);
            filteredIndex++;
            ThemeAsset themeAsset = (ThemeAsset) next;
            String assetId = themeAsset.assetId;
            // Prefix is the id up to its first '-', or the whole id when it has no dash.
            String prefix = StringsKt.substringBefore(assetId, '-', assetId);
            boolean hasBaseVariant;
            if (!StringsKt.endsWith(prefix, "CN", false)) {
                hasBaseVariant = false;
            } else {
                // Example: id "ABCCN-2" with version 5 has prefix "ABCCN"; swapping in "ABC" gives
                // "ABC-2", and the asset is dropped if ("ABC-2", 5) is in knownAssets.
                String replace = StringsKt.replace(themeAsset.assetId, prefix, StringsKt.removeSuffix(prefix, "CN"));
                Long version = themeAsset.version;
                hasBaseVariant = knownAssets.contains(new Pair3(replace, version));
            }
            if (!hasBaseVariant) {
                filteredAssets.add(next);
            }
        }
        ArrayList descriptions = new ArrayList<>(Collections2.sizeOrDefault(filteredAssets));
        int descriptionCount = filteredAssets.size();
        int descriptionIndex = 0;
        while (descriptionIndex < descriptionCount) {
            Object next = filteredAssets.get(descriptionIndex);
            descriptionIndex++;
            ThemeAsset themeAsset = (ThemeAsset) next;
            String assetId = themeAsset.assetId;
            // Uses the same CN test as the filter, so only CN assets without a matching base pair
            // reach this flag.
            boolean isCn = StringsKt.endsWith(StringsKt.substringBefore(assetId, '-', assetId), "CN", false);
            // Any dash in the id marks the group as older, which later adds the older label to its
            // header.
            boolean isOlder = StringsKt.contains(assetId, '-');
            ThemeConfig vehicle = bridgeInstance.loadThemeConfig(themeAsset);
            Collection all;
            if (vehicle != null) {
                // Models come from the theme package when the bridge can find one.
                all = vehicle.vehicleModels;
            } else {
                all = null;
            }
            if (all == null) {
                all = EmptyIterable.INSTANCE;
            }
            List indexes;
            if (!all.isEmpty()) {
                // Known models are sorted with SortComparator before they become entries.
                indexes = Collections2.sortedWith(all, new SortComparator(1));
            } else {
                // With no package models, ids with this fixed prefix use the shared car-model
                // list; any other id gets a single null model, which later becomes one entry
                // labeled with the brand name.
                indexes = StringsKt.startsWith(assetId, "44C9FA31EC", false) ? CompatibleModels.carModels : Collections2.listOf(null);
            }
            descriptions.add(new Group(themeAsset, isCn, isOlder, indexes));
        }
        UnaryFunction[] selectors = {new SwitchFunction(27), new SwitchFunction(28), new SwitchFunction(29), new PlaygroundScreens(0)};
        // Groups are ordered by comparing the four selector results in turn, the next key deciding
        // only on ties.
        List sorted = Collections2.sortedWith(descriptions, new MultiKeyComparator(0, selectors));
        String disabledLabel;
        // The disabled option is always entry 0, which is also the fallback selection when no
        // saved theme matches.
        ArrayList textEntries = Collections2.mutableListOf(new TextEntry[]{new TextEntry(Objects.requireNonNull(disabledLabel = settingsActivity.getString(R.string.settings_ambient_disabled)),
                false, null, null, disabledLabel)});
        for (Group group : (List<Group>) sorted) {
            String chinaLabel = settingsActivity.getString(R.string.settings_fisker_ultra_theme_china);
            if (!group.china) {
                chinaLabel = null;
            }
            String olderLabel = settingsActivity.getString(R.string.settings_fisker_ultra_theme_older);
            if (!group.older) {
                olderLabel = null;
            }
            ArrayList query = Collections2.filterNotNull(new String[]{chinaLabel, olderLabel});
            // Example: a group that is both china and older gets a header like "Brand (China,
            // Older)" using the localized labels; with neither flag it is just the brand name.
            String header = query.isEmpty() ? group.brandName()
                    : LogFormat.concat(group.brandName(), " (", Collections2.joinToString(query, ", ", null, null, null, 62), ")");
            // Header entries have the flag set to true; the saved-theme search skips them so a
            // header can never be selected.
            textEntries.add(new TextEntry(header, true, null, null, header));
            for (String model : (List<String>) group.models) {
                String modelLabel;
                if (model != null) {
                    List compatibleKeys = CompatibleModels.hardwareKeys;
                    // Insert a space at each lower-to-upper camel-case boundary
                    Pattern pattern = Pattern.compile("(?<=[a-z0-9])(?=[A-Z][a-z])");
                    pattern.getClass();
                    modelLabel = pattern.matcher(model).replaceAll(" ");
                    modelLabel.getClass();
                } else {
                    modelLabel = group.brandName();
                }
                // Each selectable entry stores the theme string and model; its summary is the
                // header alone for a null model, otherwise "header, model label".
                textEntries.add(new TextEntry(modelLabel, false, group.theme.toString(), model, model == null ? header : LogFormat.concat(header, ", ", modelLabel)));
            }
        }
        ProgressState safeAreaHelperHolder = new ProgressState();
        SettingsDefaults defaults = SettingsHelper.defaults;
        // Null when no theme has been saved, in which case entry 0 is selected.
        ThemeAsset loadSelectedTheme = SettingsHelper.loadSelectedTheme(settingsActivity);
        int selectedPosition;
        if (loadSelectedTheme != null) {
            ArrayList matches = new ArrayList<>();
            // Pairs each entry with its list position so a match can be turned back into an index
            // for the choice list.
            IteratorWrapper indexedEntries = new IteratorWrapper(textEntries.iterator());
            while (indexedEntries.source.hasNext()) {
                Object next4 = indexedEntries.next();
                TextEntry entry = (TextEntry) ((IndexedValue) next4).value;
                if (!entry.header) {
                    String themeId = entry.themeId;
                    if (themeId != null) {
                        ThemeAsset entryTheme = AirPlayMessages.parseDisplayInfo(themeId);
                        // Ids are compared after normalizeThemeId, so variants that normalize
                        // alike match the saved theme.
                        if (entryTheme != null && SettingsActivity.normalizeThemeId(entryTheme.assetId).equals(SettingsActivity.normalizeThemeId(loadSelectedTheme.assetId))
                                && entryTheme.version == loadSelectedTheme.version) {
                            matches.add(next4);
                        }
                    }
                }
            }
            int matchCount = matches.size();
            int matchIndex = 0;
            Object match;
            // Scans the matches for one whose model equals the saved vehicle model, leaving match
            // null when none does.
            do {
                if (matchIndex >= matchCount) {
                    match = null;
                    break;
                }
                match = matches.get(matchIndex);
                matchIndex++;
            } while (!ContentEquality.areEqual(((TextEntry) ((IndexedValue) match).value).model, loadSelectedTheme.vehicleModel));
            IndexedValue found = (IndexedValue) match;
            if (found == null) {
                // Without a model match, the first theme match is used, so a saved theme still
                // selects its group when its model is no longer listed.
                found = (IndexedValue) Collections2.firstOrNull(matches);
            }
            if (found != null) {
                selectedPosition = found.index;
            } else {
                selectedPosition = 0;
            }
        } else {
            selectedPosition = 0;
        }
        // The holder carries the selected index into the dialog listener, which receives the same
        // holder object.
        safeAreaHelperHolder.progress = selectedPosition;
        ArrayList labels = new ArrayList<>(Collections2.sizeOrDefault(textEntries));
        int entryCount = textEntries.size();
        int entryIndex = 0;
        while (entryIndex < entryCount) {
            Object next = textEntries.get(entryIndex);
            entryIndex++;
            // Labels keep the same order and positions as textEntries, so an index into one is
            // valid for the other.
            labels.add(((TextEntry) next).text);
        }
        settingsActivity.registerSearchOptions(themeTitle, labels);
        ImageView createIllustrationView = settingsActivity.createIllustrationView(R.drawable.settings_illus_ultra_theme);
        // The row summary shows the selected entry's summary, for example "Brand, Sport Touring".
        DisclosureButton createThemeRow = settingsActivity.createThemeRow(sectionLayout, themeTitle, ((TextEntry) textEntries.get(safeAreaHelperHolder.progress)).value, null,
                createIllustrationView, true, new SwitchTask(5));
        SettingsActivity.applyIllustrationTheme(settingsActivity, createIllustrationView);
        // The listener receives the entry list, the selection holder, the mutual-auth switch and
        // its task together with the row and illustration.
        createThemeRow.setOnClickListener(new DialogClickListener(createThemeRow, settingsActivity, themeTitle, textEntries, safeAreaHelperHolder, mutualAuthToggle, mutualAuthTask,
                createIllustrationView));
        String requireStr = settingsActivity.getString(R.string.settings_reconnect_on_window_size);
        requireStr.getClass();
        String requireStr2 = settingsActivity.getString(R.string.settings_reconnect_on_window_size_description);
        requireStr2.getClass();
        SharedPreferences sharedPreferences = settingsActivity.getSharedPreferences("xcertplay_airplay", 0);
        FiskerDevice fiskerDevice = FiskerDevice.INSTANCE;
        // When the preference has never been written, the switch starts from
        // FiskerDevice.isEnabled().
        SettingsActivity.addSwitchRow(settingsActivity, sectionLayout, requireStr, requireStr2, sharedPreferences.getBoolean("reconnect_on_window_size", fiskerDevice.isEnabled()), false,
                null, new SettingsToggleHandler(settingsActivity, false, 16), 48);
        String requireStr4 = settingsActivity.getString(R.string.settings_ultra_climate_controls);
        SettingsActivity.addSwitchRow(settingsActivity, sectionLayout, requireStr4, AndroidUtils.requireString(R.string.settings_ultra_climate_controls_description, settingsActivity, requireStr4),
                CarPlaySettings.isClimateControlsEnabled(settingsActivity), false, null, new SettingToggleAction(settingsActivity, screenState, 1), 48);
        String requireStr5 = settingsActivity.getString(R.string.settings_ultra_car_controls);
        SettingsActivity.addSwitchRow(settingsActivity, sectionLayout, requireStr5, AndroidUtils.requireString(R.string.settings_ultra_car_controls_description, settingsActivity, requireStr5),
                CarPlaySettings.isCarControlsEnabled(settingsActivity), false, null, new SettingToggleAction(settingsActivity, screenState, 2), 48);
        String carStatusTitle = settingsActivity.getString(R.string.settings_ultra_car_status);
        String requireStr6 = AndroidUtils.requireString(R.string.settings_ultra_car_status_description, settingsActivity, carStatusTitle);
        // The test preference defaults to true, so while it is absent the switch shows on
        // regardless of the car-status setting.
        boolean carStatusEnabled = settingsActivity.getSharedPreferences("fisker_settings", 0).getBoolean("fisker_vehicle_data_test", true)
                || CarPlaySettings.isCarStatusEnabled(settingsActivity);
        ImageView carStatusIllustration = settingsActivity.createIllustrationView(R.drawable.settings_illus_car_status);
        // The illustration is attached only when the Fisker device is enabled.
        SettingsActivity.addSwitchRow(settingsActivity, sectionLayout, carStatusTitle, requireStr6, carStatusEnabled, false, fiskerDevice.isEnabled() ? carStatusIllustration : null,
                new SettingToggleAction(settingsActivity, screenState, 3), 16);
        ViewGroup sectionGroup = sectionLayout;
        // The pause choice gets its own nested layout inside the section, and the updater created
        // below is given this layout.
        LinearLayout linearLayout2 = settingsActivity.createSectionLayout();
        sectionGroup.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -2));
        SessionSettings sessionSettings = SessionSettings.instance;
        // Stored cooldown in seconds, 30 when unset, narrowed to int.
        int readLongPref = (int) SessionSettings.readLongPref(30L, settingsActivity, "session_cooldown_seconds");
        // Offered pauses plus the stored value, without duplicates
        List pauseOptions = Collections2.toList(Collections2.sorted(Collections2.distinct(Collections2.plus(SessionSettings.sessionOptions, readLongPref))));
        String obj22 = settingsActivity.getString(R.string.settings_ultra_session_pause);
        obj22.getClass();
        ArrayList pauseLabels = new ArrayList<>(Collections2.sizeOrDefault(pauseOptions));
        Iterator iterator = pauseOptions.iterator();
        while (iterator.hasNext()) {
            int seconds = ((Number) iterator.next()).intValue();
            String pauseLabel;
            // Zero seconds is shown with the same disabled label as the theme list.
            if (seconds == 0) {
                pauseLabel = settingsActivity.getString(R.string.settings_ambient_disabled);
            } else {
                pauseLabel = settingsActivity.getString(R.string.settings_ultra_session_pause_value, Integer.valueOf(seconds));
            }
            pauseLabel.getClass();
            pauseLabels.add(pauseLabel);
        }
        SettingsActivity.addChoiceRow(settingsActivity, linearLayout2, obj22, pauseLabels, pauseOptions.indexOf(readLongPref), false, false, null, null, null,
                settingsActivity.getString(R.string.settings_ultra_session_pause_description), new SettingsAction3(10, settingsActivity, pauseOptions), 736);
        ActionContinuation setAction = new ActionContinuation(12, linearLayout2, settingsActivity);
        // Runs once now so the nested layout starts in the right state before the updater is
        // published.
        setAction.update();
        // Replaces the placeholder, linking the earlier toggle callbacks to this updater.
        screenState.value = setAction;
        // The section starts disabled whenever the master Ultra switch is off.
        SettingsActivity.updateUltraSection(!CarPlaySettings.isUltraEnabled(settingsActivity), settingsActivity, sectionGroup, false);
        settingsActivity.addSectionHeader(fiskerContent, R.string.settings_ultra_known_issues);
        // Average connect tries from the stored history; null when there is no history to average.
        Number averageTries = ActivityHolder.averageOf(ActivityHolder.parseHistory(settingsActivity.getApplicationContext().getSharedPreferences("coastplay_connect_attempts", 0)
                .getString("history", null)));
        String textDefaultMismatchTarget;
        if (averageTries != null) {
            Object[] formatArgs = new Object[1];
            Object[] numberArgs = new Object[1];
            double doubleValue = averageTries.doubleValue();
            // The number is formatted in the first configured locale with one decimal, so 2.333
            // becomes "2.3", or "2,3" in locales that use a decimal comma.
            Locale locale = settingsActivity.getResources().getConfiguration().getLocales().get(0);
            locale.getClass();
            numberArgs[0] = doubleValue;
            formatArgs[0] = String.format(locale, "%.1f", Arrays.copyOf(numberArgs, 1));
            textDefaultMismatchTarget = settingsActivity.getString(R.string.settings_ultra_known_issue_tries, formatArgs);
        } else {
            textDefaultMismatchTarget = null;
        }
        // Order is dock, wallpaper, then tries; filterNotNull drops the tries line when no average
        // exists.
        ArrayList issueTexts = Collections2.filterNotNull(new String[]{settingsActivity.getString(R.string.settings_ultra_known_issue_dock),
                settingsActivity.getString(R.string.settings_ultra_known_issue_wallpaper), textDefaultMismatchTarget});
        int issueCount = issueTexts.size();
        int issueIndex = 0;
        while (issueIndex < issueCount) {
            Object next52 = issueTexts.get(issueIndex);
            issueIndex++;
            String issue = (String) next52;
            ArrayList knownIssues = settingsActivity.knownIssues;
            // The issues are also recorded on the activity when its list exists; otherwise they
            // appear only in the bullet list.
            if (knownIssues != null) {
                knownIssues.add(issue);
            }
        }
        ImageView dockIllustration = settingsActivity.createIllustrationView(R.drawable.settings_illus_status_under_dock);
        TextView bulletText = CarPlayCompat.createBodyView(settingsActivity, "", settingsActivity.palette.primaryText);
        bulletText.setPaddingRelative(0, 0, 0, 0);
        // 8388659 is Gravity.START | Gravity.TOP, so the text sits in the top-start corner.
        bulletText.setGravity(8388659);
        BulletListView bulletList = new BulletListView(settingsActivity, bulletText, dockIllustration, settingsActivity.dp(48),
                settingsActivity.dp(12));
        bulletList.setTag("bullet-list");
        TextView listText = bulletList.textView;
        // Indent wrapped lines by the width of the bullet prefix
        int bulletWidth = (int) (float) Math.ceil(listText.getPaint().measureText("\u2022\u00a0"));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ArrayList lineStarts = new ArrayList<>();
        int lineCount = issueTexts.size();
        int lineIndex = 0;
        int position = 0;
        while (lineIndex < lineCount) {
            Object next = issueTexts.get(lineIndex);
            lineIndex++;
            int nextPosition = position + 1;
            // The counter can only go negative after integer overflow, and that case throws.
            if (position < 0) {
                Collections2.throwIndexOverflow();
                throw null;
            }
            String issue = (String) next;
            // A newline precedes every item except the first, so the text neither starts nor ends
            // with a blank line.
            if (position > 0) {
                builder.append('\n');
            }
            lineStarts.add(Integer.valueOf(builder.length()));
            int length = builder.length();
            builder.append("\u2022\u00a0").append(issue);
            // Standard(0, bulletWidth) leaves the first line flush and indents continuation lines;
            // flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either end is not covered.
            builder.setSpan(new LeadingMarginSpan.Standard(0, bulletWidth), length, builder.length(), 33);
            position = nextPosition;
        }
        // The line starts are passed to the view, taken from the same builder whose text is set
        // next.
        bulletList.lineStarts = lineStarts;
        listText.setText(builder);
        fiskerContent.addView(bulletList, new LinearLayout.LayoutParams(-1, -2));
        return Unit.INSTANCE;
    }

    /*
     * Appends the audio settings rows to a given LinearLayout, in the order they should appear: media
     * and navigation channel pickers, a navigation attenuation slider with its note, then two shared
     * audio sections from the fragment. When FiskerMode is active it also adds a music stepper, a
     * resume-music switch, a microphone source picker and microphone test and play buttons; otherwise
     * it adds a call speakerphone switch. Each row's starting value is read once, when the row is
     * built, from SettingsHelper, CarPlaySettings or shared preferences. Changes are passed to handler
     * objects that are built with the fragment.
     * The fragment whose strings, palette, dp conversion and row builders every row uses.
     */
    /**
     * The argument must be a LinearLayout, or the cast throws ClassCastException. Rows are added
     * in statement order, so moving statements moves rows on screen.
     */
    private final Object populateAudioSettings(Object fragmentInstance) {
        LinearLayout outer = (LinearLayout) fragmentInstance;
        final SettingsActivity activity = this.activity;
        // The same label formatter gives the row's first value text and is passed to the click
        // listener, so both use one channel-to-text mapping.
        SettingsActionDispatcher mediaChannelLabel = new SettingsActionDispatcher(1, activity, SettingsActivity.class, "channelLabel", "channelLabel(I)Ljava/lang/String;", 0, 16);
        String string = activity.getString(R.string.contrib_audio_home_media_channel_label);
        SafeAreaHelperHolder defaults = SettingsHelper.defaultRange;
        // The media row has no note (null), unlike the navigation row below.
        View mediaRow = SettingsActivity.addValueRow(activity, outer, string, (CharSequence) mediaChannelLabel.invoke(SettingsHelper.mediaChannel(activity)), null, new SwitchTask(4), 56);
        mediaRow.setOnClickListener(new ActionClickListener2(activity, mediaRow, mediaChannelLabel, 0));
        SettingsActionDispatcher navChannelLabel = new SettingsActionDispatcher(1, activity, SettingsActivity.class, "channelLabel", "channelLabel(I)Ljava/lang/String;", 0, 17);
        String string2 = activity.getString(R.string.contrib_audio_home_nav_channel_label);
        View navRow = SettingsActivity.addValueRow(activity, outer, string2, (CharSequence) navChannelLabel.invoke(SettingsHelper.navChannel(activity)), activity.getString(R.string.contrib_audio_home_nav_channel_note), new SwitchTask(4), 48);
        navRow.setOnClickListener(new ActionClickListener2(activity, navRow, navChannelLabel, 3));
        String string3 = activity.getString(R.string.settings_navigation_attenuation);
        // The slider gets a one-element list holding a range built from -20, 0 and 1. It starts at
        // the stored navAttenuation value.
        SliderRow sliderRow = new SliderRow(activity, activity, string3, Collections2.toList(new IntRange(-20, 0)), SettingsHelper.navAttenuation(activity), new SettingsToggleHandler(activity, false, 7));
        String string4 = activity.getString(R.string.settings_navigation_attenuation);
        // The accessibility text joins the title and the formatted stored value, as "<title>:
        // <value text>". It is set here, before valueFormat is assigned.
        String str = new StringBuilder(string4).append(": ").append(activity.getString(R.string.settings_navigation_attenuation_value, Integer.valueOf(SettingsHelper.navAttenuation(activity)))).toString();
        sliderRow.seekBar.setContentDescription(str);
        sliderRow.valueFormat = new CoroutineStep(activity, sliderRow, string4, 17);
        outer.addView(sliderRow);
        String string5 = activity.getString(R.string.settings_navigation_attenuation_description);
        TextView attenuationNote = SettingsActivity.createText(activity, string5, 14, activity.palette.secondaryText, 24);
        // 16dp of top padding keeps the description apart from the slider.
        attenuationNote.setPadding(0, activity.dp(16), 0, 0);
        outer.addView(attenuationNote);
        FiskerMode fiskerMode = FiskerMode.INSTANCE;
        // FiskerMode.isActive() is called again for each Fisker block instead of being cached.
        if (fiskerMode.isActive()) {
            final DuckingLevel stepper = DuckingLevel.INSTANCE;
            String string6 = activity.getString(R.string.settings_microphone_iphone);
            // The prompt text puts the iPhone microphone name into the music prompt.
            // MediaStepper.step is bound as the stepping function.
            SettingsActivity.addStepperRow(activity, outer, AndroidUtils.requireString(R.string.settings_prompt_music, activity, string6), "", 4, new ResumeMusicAction(activity), new SettingsToggleHandler(8, activity), new DispatchAdapter(2, stepper, DuckingLevel.class, "step", "step(IZ)I", 0, 4), null, null, new WorkSpecDatabaseTask(string6, 21), new WorkSpecDatabaseTask(string6), null, 2432);
        }
        // The true section is always added before the false section. Swapping these calls swaps
        // the two sections.
        activity.addAudioSection(outer, true);
        activity.addAudioSection(outer, false);
        if (fiskerMode.isActive()) {
            String string7 = activity.getString(R.string.settings_fisker_resume_music);
            String description = AndroidUtils.requireString(R.string.settings_fisker_resume_music_description, activity, string7);
            CarPlaySettings carPlaySettings = CarPlaySettings.instance;
            // If resume_music_on_connect was never stored, the default is isActive(), which is
            // true inside this block, so the switch starts on.
            SettingsActivity.addSwitchRow(activity, outer, string7, description, activity.getSharedPreferences("fisker_settings", 0).getBoolean("resume_music_on_connect", fiskerMode.isActive()), false, null, new SettingsToggleHandler(activity, false, 9), 48);
        }
        if (fiskerMode.isActive()) {
            DecodeSource.entries.getClass();
            List list = DecodeSource.OPTIONS;
            String string8 = activity.getString(R.string.settings_microphone);
            // Labels are built in OPTIONS order so that label i matches option i. An option with
            // no mapping returns null and leaves the page half built, because earlier rows are
            // already added.
            ArrayList arrayList = new ArrayList(Collections2.collectionSizeOrDefault(list));
            for (DecodeSource source : (List<DecodeSource>) list) {
                int i;
                switch (source) {
                    case CAR:
                            i = R.string.settings_microphone_car;
                        break;
                    case IPHONE:
                            i = R.string.settings_microphone_iphone;
                        break;
                    case JACK:
                            i = R.string.settings_microphone_jack;
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        return null;
                }
                arrayList.add(activity.getString(i));
            }
            CarPlaySettings carPlaySettings = CarPlaySettings.instance;
            DecodeSource current = CarPlaySettings.getMicrophoneSource(activity);
            // If the stored source is not in OPTIONS, indexOf gives -1 and that is passed as the
            // selected index.
            int indexOf = list.indexOf(current);
            // Icons follow the same OPTIONS order as the labels, so each segment's icon matches
            // its label.
            ArrayList arrayList2 = new ArrayList(Collections2.collectionSizeOrDefault(list));
            for (DecodeSource source2 : (List<DecodeSource>) list) {
                int i2;
                switch (source2) {
                    case CAR:
                            i2 = IconId.OPTION_MIC_CAR.iconRes;
                        break;
                    case IPHONE:
                            i2 = IconId.STEP_IPHONE.iconRes;
                        break;
                    case JACK:
                            i2 = IconId.OPTION_MIC_PULSE.iconRes;
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        return null;
                }
                arrayList2.add(i2);
            }
            List<RadioButton> segments = SettingsActivity.addChoiceRow(activity, outer, string8, arrayList, indexOf, null, arrayList2, activity.getString(R.string.settings_microphone_description), null, new SettingsAction3(11, activity, list), 1872).getSegments();
            // The iPhone microphone is listed but cannot be selected.
            View view = (RadioButton) Collections2.getOrNull(list.indexOf(DecodeSource.IPHONE), segments);
            // The null check skips disabling when no segment matches the IPHONE index.
            if (view != null) {
                view.setEnabled(false);
                view.setAlpha(activity.disabledAlpha);
            }
            DisclosureButton[] disclosureButtonArr = new DisclosureButton[2];
            // The status text is read now, and the view is kept on the fragment (micStatusView) so
            // the status can be shown there later.
            String statusText = activity.micStatusText();
            TextView micStatus = SettingsActivity.createText(activity, statusText, 14, activity.palette.secondaryText, 24);
            micStatus.setPadding(0, activity.dp(12), 0, 0);
            UiHelper.applyMonoFont(micStatus);
            activity.micStatusView = micStatus;
            // The ScreenState is made before the test button so the test task can hold it. Its
            // value is set to the play button only after that button exists.
            final ScreenState screenState = new ScreenState();
            String string9 = activity.getString(R.string.settings_microphone_test_short);
            final DisclosureButton testButton = activity.createButton(string9, false, new MultiActionTask(screenState, activity, micStatus, 14));
            disclosureButtonArr[0] = testButton;
            activity.setButtonIcon(testButton, IconId.MIC_TEST.iconRes);
            testButton.setContentDescription(activity.getString(R.string.settings_microphone_test));
            String string10 = activity.getString(R.string.settings_microphone_play);
            DisclosureButton playButton = activity.createButton(string10, false, new ActivityActions(0, activity));
            activity.setButtonIcon(playButton, IconId.MIC_PLAY.iconRes);
            // The play button is stored here because the test task was built before the play
            // button existed.
            screenState.value = playButton;
            disclosureButtonArr[1] = playButton;
            SettingsActivity.pairButtons(activity, testButton, playButton);
            // The fragment keeps both buttons, so it can reach them after this method returns.
            activity.micTestButtons = new MicTestButtons(activity, testButton, playButton);
            ButtonRowLayout buttonRow = activity.createButtonRow("settings_microphone_test_buttons", Collections2.listOf(disclosureButtonArr));
            // MATCH_PARENT width (-1) and WRAP_CONTENT height (-2), with a 10dp top margin above
            // the button row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = activity.dp(10);
            outer.addView(buttonRow, layoutParams);
            // The status line is added after the button row, so it sits below the buttons.
            outer.addView(micStatus);
            CharSequence text = micStatus.getText();
            // An empty or null status hides the view with GONE (8); otherwise it is VISIBLE (0).
            micStatus.setVisibility((text == null || text.length() == 0) ? 8 : 0);
        }
        FiskerMode fisker = FiskerMode.INSTANCE;
        // The speakerphone switch is shown only when Fisker mode is off. Here the isActive() term
        // is false, so the starting value comes from call_speakerphone, which defaults to false.
        if (!fisker.isActive()) {
            String string11 = activity.getString(R.string.settings_call_speakerphone);
            String string12 = AndroidUtils.requireString(R.string.settings_call_speakerphone_description, activity, string11);
            SafeAreaHelperHolder ORIGIN = SettingsHelper.defaultRange;
            SettingsActivity.addSwitchRow(activity, outer, string11, string12, fisker.isActive() || activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_speakerphone", false), false, null, new SettingsToggleHandler(activity, false, 10), 48);
        }
        // Completed pages return UnitValue.INSTANCE. The only other result is the null from an
        // unmapped microphone option.
        return Unit.INSTANCE;
    }

    /*
     * Builds the advanced vehicle-data section of the settings screen and handles the switches for
     * audio, call and phone-routing preferences. Every method works through the one SettingsActivity
     * held in activity, takes a single Object argument and returns UnitValue.INSTANCE, so its only
     * effects are side effects. The section builder reads the activity's ADB and probe flags,
     * adbStatus, vehicleProbeOutcome and lostSavedFields, and appends text rows and buttons to a
     * LinearLayout in order, taking one branch for default mode and another for legacy vehicle-data
     * mode. The switch handlers cast their argument to Boolean and write it to a named
     * SharedPreferences file. They then rebuild the page, reapply audio settings or refresh telecom
     * state.
     * Groups one-argument callbacks for the settings page; none keeps state of its own beyond the
     * activity reference, so all shared state lives on SettingsActivity.
     * Owning activity; the methods read its status flags and call back into it for strings, views,
     * button layout, page rebuilds and audio application.
     */
    /**
     * Appends the advanced vehicle-data toggle and, only while advancedVehicleDataShown is true,
     * the mode selector, status line, readings and action buttons. The argument must be a
     * LinearLayout; views appear on screen in the order the code adds them.
     */
    private final Object buildVehicleDataSection(Object obj) {
        LinearLayout linearLayout = (LinearLayout) obj;
        // Calling getClass on a null container throws NullPointerException, so a missing layout
        // fails here before any view is added.
        linearLayout.getClass();
        SettingsActivity settingsActivity = this.activity;
        String string = settingsActivity.getString(settingsActivity.bydAdvanced ? R.string.hide_advanced_vehicle_data : R.string.advanced_vehicle_data);
        string.getClass();
        // The toggle button is always added first; its label flips between show and hide to match
        // the current flag, and its handler is built with code 12.
        linearLayout.addView(settingsActivity.createButton(string, false, new ActivityActionHandler(12, settingsActivity)), settingsActivity.buttonParams(0, 56));
        // When collapsed the section is only the toggle button.
        if (!settingsActivity.bydAdvanced) {
            return Unit.INSTANCE;
        }
        settingsActivity.vehicleSectionShown = true;
        // Selects which of the two branches below renders the section, and also sets the selected
        // index of the mode row.
        boolean legacyMode = HudOverlayChecker.isLegacyVehicleDataMode(settingsActivity);
        String string2 = settingsActivity.getString(R.string.advanced_vehicle_data_description);
        string2.getClass();
        TextView description = SettingsActivity.createText(settingsActivity, string2, 14, settingsActivity.palette.primaryText, 24);
        description.setPadding(0, settingsActivity.dp(12), 0, 0);
        // The selected index is 1 for legacy and 0 for default. The row can be changed only when
        // no operation is running and the vehicle-data mode is not locked.
        SettingsActivity.addChoiceRow(settingsActivity, linearLayout, AndroidUtils.addViewAndGetString(linearLayout, description, settingsActivity, R.string.vehicle_data_mode),
                Collections2.listOf(new String[]{settingsActivity.getString(R.string.vehicle_data_mode_default),
                settingsActivity.getString(R.string.vehicle_data_mode_legacy)}), legacyMode ? 1 : 0, false, !settingsActivity.operationRunning && !settingsActivity.isVehicleDataModeLocked(), null, null, null,
                null, new DisplaySettingsHandler(settingsActivity, false, 9), 1984);
        // Default-mode branch: status comes from ADB state alone, and readings come from
        // vehicleReading instead of saved capabilities.
        if (!legacyMode) {
            String status;
            // The first true flag wins. Pending authorization beats checking, checking beats
            // probing, and probing beats failure; only with all clear does the stored adbStatus
            // decide. For example, adbChecking and vehicleProbing both true shows the checking
            // text.
            if (settingsActivity.adbAuthorizationPending) {
                status = settingsActivity.getString(R.string.adb_checking_may_ask);
            } else if (settingsActivity.adbChecking) {
                // While a check runs, adbPromptExpected switches to the text that warns a prompt
                // may appear.
                status = settingsActivity.getString(!settingsActivity.adbPromptExpected ? R.string.adb_checking : R.string.adb_checking_may_ask);
            } else if (settingsActivity.vehicleProbing) {
                status = settingsActivity.getString(R.string.probing_vehicle_data);
            } else if (settingsActivity.adbCheckFailed) {
                status = settingsActivity.getString(R.string.adb_check_failed);
            } else {
                HudStatus adbStatus = settingsActivity.adbStatus;
                if (adbStatus == null) {
                    status = settingsActivity.getString(R.string.adb_not_checked);
                } else {
                    status = settingsActivity.describeAdbStatus(adbStatus);
                }
            }
            status.getClass();
            // Healthy requires no failed check, no probe error, and an adbStatus of null or READY.
            // A status that was never checked counts as healthy, so it is drawn in the primary
            // colour and not the warning colour.
            boolean healthy = false;
            if (!settingsActivity.adbCheckFailed) {
                VehicleProbeOutcome outcome = settingsActivity.vehicleProbeOutcome;
                if ((outcome != null ? outcome.error : null) == null) {
                    HudStatus adbStatus = settingsActivity.adbStatus;
                    healthy = adbStatus == null || adbStatus == HudStatus.READY;
                }
            }
            DiPlayPalette colors = settingsActivity.palette;
            TextView statusView = SettingsActivity.createText(settingsActivity, status, 14, healthy ? colors.primaryText : colors.warning, 24);
            statusView.setPadding(0, settingsActivity.dp(12), 0, 0);
            linearLayout.addView(statusView);
            // While any of these is true, the readings and the check button are left out, so the
            // user is not offered a second check mid-run.
            boolean busy = settingsActivity.adbAuthorizationPending || settingsActivity.adbChecking || settingsActivity.vehicleProbing;
            // Readings are shown only for READY; any other status skips straight to the probe
            // error and details.
            if (!busy && settingsActivity.adbStatus == HudStatus.READY) {
                BatteryReading reading = settingsActivity.vehicleReading;
                if (reading != null) {
                    Number level = reading.chargePercent;
                    // batteryText stays null unless both level and range exist, and addReadingLine
                    // then gets the unreadable resource instead.
                    String batteryText = null;
                    if (level != null) {
                        double doubleValue = level.doubleValue();
                        Number range = reading.distanceKm;
                        if (range != null) {
                            Object[] args = new Object[2];
                            int intValue = range.intValue();
                            // Level is rounded while range is cut by intValue. For example, level
                            // 78.6 and range 312.9 format as 79 and 312.
                            args[0] = MathUtils.roundToInt(doubleValue);
                            args[1] = intValue;
                            batteryText = settingsActivity.getString(R.string.adb_battery_reading, args);
                        }
                    }
                    // The last argument says whether the overlay uses battery data, so
                    // addReadingLine can weigh an unreadable value by whether it matters.
                    SettingsActivity.addReadingLine(settingsActivity, linearLayout, batteryText, R.string.adb_battery_unreadable, HudOverlayChecker.usesBattery(settingsActivity));
                    Number speed = reading.speed;
                    SettingsActivity.addReadingLine(settingsActivity, linearLayout,
                            speed != null
                            ? settingsActivity.getString(R.string.adb_vehicle_speed_reading,
                            Integer.valueOf(MathUtils.roundToInt(speed.doubleValue()))) : null,
                            R.string.adb_vehicle_speed_unreadable, HudOverlayChecker.usesSpeed(settingsActivity));
                    GearPosition gear = reading.source;
                    // The gear line counts as relevant when the overlay uses either speed or gear.
                    SettingsActivity.addReadingLine(settingsActivity, linearLayout,
                            gear != null ? settingsActivity.getString(R.string.adb_vehicle_gear_reading, String.valueOf(gear.symbol))
                            : null, R.string.adb_vehicle_gear_unreadable,
                            HudOverlayChecker.usesSpeed(settingsActivity) || HudOverlayChecker.usesGear(settingsActivity));
                }
            }
            // In default mode the probe error is shown even while busy, unlike the legacy branch,
            // which hides it until idle.
            VehicleProbeOutcome outcome = settingsActivity.vehicleProbeOutcome;
            if (outcome != null) {
                String error = outcome.error;
                if (error != null) {
                    String failedText = settingsActivity.getString(R.string.vehicle_probe_failed, error);
                    failedText.getClass();
                    TextView failedView = SettingsActivity.createText(settingsActivity, failedText, 14, settingsActivity.palette.warning, 24);
                    failedView.setPadding(0, settingsActivity.dp(10), 0, 0);
                    linearLayout.addView(failedView);
                }
            }
            // Default mode passes no capabilities to the probe details.
            settingsActivity.addProbeDetails(linearLayout, null);
            // The check button is hidden while busy and greyed while another operation runs, with
            // handler code 28.
            if (!busy) {
                String checkLabel = settingsActivity.getString(R.string.check_adb_access);
                checkLabel.getClass();
                View checkButton = settingsActivity.createButton(checkLabel, false, new SettingsActionTask(settingsActivity, false, 28));
                checkButton.setEnabled(!settingsActivity.operationRunning);
                linearLayout.addView(checkButton, settingsActivity.buttonParams(10, 56));
            }
        } else {
            // Capabilities come from the saved store first, then from the last probe outcome, and
            // stay null when neither exists.
            BydVehicleCapabilities capabilities = VehicleFieldProbe.INSTANCE.loadCachedProbe(settingsActivity);
            if (capabilities == null) {
                VehicleProbeOutcome savedOutcome = settingsActivity.vehicleProbeOutcome;
                if (savedOutcome != null) {
                    capabilities = savedOutcome.capabilities;
                } else {
                    capabilities = null;
                }
            }
            String status;
            // Same priority as the default branch, except that the automatic validation also counts as probing.
            // When nothing has been checked but saved capabilities exist, the text says the saved
            // data is being used automatically.
            if (settingsActivity.adbAuthorizationPending) {
                status = settingsActivity.getString(R.string.adb_checking_may_ask);
            } else if (settingsActivity.adbChecking) {
                status = settingsActivity.getString(!settingsActivity.adbPromptExpected ? R.string.adb_checking : R.string.adb_checking_may_ask);
            } else if (!settingsActivity.vehicleProbing && !settingsActivity.validationRunning) {
                if (settingsActivity.adbCheckFailed) {
                    status = settingsActivity.getString(R.string.adb_check_failed);
                } else {
                    HudStatus adbStatus = settingsActivity.adbStatus;
                    if (adbStatus == null && capabilities != null) {
                        status = settingsActivity.getString(R.string.vehicle_probe_saved_automatic);
                    } else if (adbStatus == null) {
                        status = settingsActivity.getString(R.string.adb_not_checked);
                    } else {
                        status = settingsActivity.describeAdbStatus(adbStatus);
                    }
                }
            } else {
                status = settingsActivity.getString(R.string.probing_vehicle_data);
            }
            status.getClass();
            boolean healthy = false;
            // Legacy health also needs known capabilities and no lost saved fields, on top of the
            // default-mode conditions.
            if (capabilities != null && !settingsActivity.adbCheckFailed) {
                VehicleProbeOutcome outcome = settingsActivity.vehicleProbeOutcome;
                if ((outcome != null ? outcome.error : null) == null && settingsActivity.lostSavedFields.isEmpty()) {
                    HudStatus adbStatus = settingsActivity.adbStatus;
                    healthy = adbStatus == null || adbStatus == HudStatus.READY;
                }
            }
            DiPlayPalette colors = settingsActivity.palette;
            TextView statusView = SettingsActivity.createText(settingsActivity, status, 14, healthy ? colors.primaryText : colors.warning, 24);
            statusView.setPadding(0, settingsActivity.dp(12), 0, 0);
            linearLayout.addView(statusView);
            // Capability rows are drawn only when capabilities are known; otherwise only the
            // status line and the idle controls follow.
            if (capabilities != null) {
                LinkedHashMap fieldMap = capabilities.fields;
                boolean catalogReady = capabilities.catalogAvailable;
                // Counts the probed fields whose read address comes from the firmware source.
                Iterable values = (Iterable) fieldMap.values();
                // Number of fields read from firmware addresses
                int firmwareCount;
                // An empty collection gives 0 without iterating.
                if (values instanceof Collection && ((Collection) values).isEmpty()) {
                    firmwareCount = 0;
                } else {
                    firmwareCount = 0;
                    for (FieldProbeResult result : (Iterable<FieldProbeResult>) values) {
                        BydReadAddress readAddress = result.address;
                        // A field with a null address counts as non-firmware. The ++firmwareCount
                        // < 0 test trips only if the count wraps past Integer.MAX_VALUE.
                        if ((readAddress != null ? readAddress.source : null) == FirmwareSource.FIRMWARE && ++firmwareCount < 0) {
                            Collections2.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // catalogReady picks the ready or the fallback wording, and both are formatted
                // with the firmware count. The fallback is drawn in the warning colour.
                String firmwareAddressCount = settingsActivity.getString(catalogReady ? R.string.vehicle_probe_catalog_ready
                        : R.string.vehicle_probe_catalog_fallback, Integer.valueOf(firmwareCount));
                firmwareAddressCount.getClass();
                DiPlayPalette catalogColors = settingsActivity.palette;
                TextView catalogView = SettingsActivity.createText(settingsActivity, firmwareAddressCount, 14, catalogReady ? catalogColors.primaryText : catalogColors.warning, 24);
                catalogView.setPadding(0, settingsActivity.dp(14), 0, 0);
                linearLayout.addView(catalogView);
                // Speed, gear and charging rows share one pattern. A live value wins, then a
                // cached-supported label, then unreadable. Colour follows the supported flag and
                // not whether a value exists, so a supported field with no value still uses the
                // primary colour.
                FieldProbeResult speedResult = capabilities.get(BydField.SPEED);
                boolean speedSupported = speedResult.supported;
                Double speedValue = speedResult.value;
                String speedText;
                if (speedValue != null) {
                    speedText = settingsActivity.getString(R.string.adb_vehicle_speed_reading,
                            Integer.valueOf(MathUtils.roundToInt(speedValue.doubleValue())));
                } else if (speedSupported) {
                    speedText = settingsActivity.getString(R.string.vehicle_probe_cached_supported,
                            settingsActivity.getString(R.string.vehicle_field_speed));
                } else {
                    speedText = settingsActivity.getString(R.string.adb_vehicle_speed_unreadable);
                }
                speedText.getClass();
                DiPlayPalette speedColors = settingsActivity.palette;
                linearLayout.addView(SettingsActivity.createText(settingsActivity, speedText, 14, speedSupported ? speedColors.primaryText : speedColors.warning, 24));
                FieldProbeResult gearResult = capabilities.get(BydField.GEAR);
                boolean gearSupported = gearResult.supported;
                Double gearValue = gearResult.value;
                String gearText;
                if (gearValue != null) {
                    // The cast truncates the value, then 1 maps to P, 2 to R and 3 to N, and every
                    // other code, including 0, shows D. For example, 2.7 becomes 2 and shows R.
                    int gearCode = (int) gearValue.doubleValue();
                    gearText = settingsActivity.getString(R.string.adb_vehicle_gear_reading,
                            gearCode != 1 ? gearCode != 2 ? gearCode != 3 ? "D" : "N" : "R" : "P");
                } else if (gearSupported) {
                    gearText = settingsActivity.getString(R.string.vehicle_probe_cached_supported,
                            settingsActivity.getString(R.string.vehicle_field_gear));
                } else {
                    gearText = settingsActivity.getString(R.string.adb_vehicle_gear_unreadable);
                }
                gearText.getClass();
                DiPlayPalette gearColors = settingsActivity.palette;
                linearLayout.addView(SettingsActivity.createText(settingsActivity, gearText, 14, gearSupported ? gearColors.primaryText : gearColors.warning, 24));
                // Without battery support a single unreadable line is drawn in the warning colour.
                if (capabilities.hasRangeData()) {
                    Double soc = capabilities.get(BydField.SOC).value;
                    Double range = capabilities.get(BydField.RANGE).value;
                    Double remainingKwh = capabilities.get(BydField.REMAINING_KWH).value;
                    String batteryText;
                    // SOC and range must both exist to show numbers, and remaining energy only
                    // picks the longer format. For example, SOC 64.4 and range 301.2 show as 64
                    // and 301, while remainingKwh is passed unrounded.
                    if (soc != null && range != null) {
                        batteryText = remainingKwh != null
                                ? settingsActivity.getString(R.string.vehicle_probe_battery_reading,
                                Integer.valueOf(MathUtils.roundToInt(soc.doubleValue())),
                                Integer.valueOf(MathUtils.roundToInt(range.doubleValue())), remainingKwh)
                                : settingsActivity.getString(R.string.vehicle_probe_battery_without_energy,
                                Integer.valueOf(MathUtils.roundToInt(soc.doubleValue())),
                                Integer.valueOf(MathUtils.roundToInt(range.doubleValue())));
                    } else {
                        batteryText = settingsActivity.getString(R.string.vehicle_probe_cached_supported,
                                settingsActivity.getString(R.string.vehicle_field_battery));
                    }
                    batteryText.getClass();
                    // Warning colour marks a reading that has SOC but no remaining energy. The
                    // cached-supported text, where SOC is null, stays in the primary colour.
                    linearLayout.addView(SettingsActivity.createText(settingsActivity, batteryText, 14, remainingKwh == null && soc != null ? settingsActivity.palette.warning : settingsActivity.palette.primaryText, 24));
                } else {
                    String batteryText = settingsActivity.getString(R.string.adb_battery_unreadable);
                    batteryText.getClass();
                    linearLayout.addView(SettingsActivity.createText(settingsActivity, batteryText, 14, settingsActivity.palette.warning, 24));
                }
                FieldProbeResult stateResult = capabilities.get(BydField.BMS_STATE);
                boolean stateSupported = stateResult.supported;
                Double stateValue = stateResult.value;
                String chargingText;
                if (stateValue != null) {
                    // The BMS state is truncated to an int and shown as a bare number.
                    chargingText = settingsActivity.getString(R.string.vehicle_probe_charging_state,
                            Integer.valueOf((int) stateValue.doubleValue()));
                } else if (stateSupported) {
                    chargingText = settingsActivity.getString(R.string.vehicle_probe_cached_supported,
                            settingsActivity.getString(R.string.vehicle_field_charging));
                } else {
                    chargingText = settingsActivity.getString(R.string.vehicle_probe_charging_unreadable);
                }
                chargingText.getClass();
                DiPlayPalette chargingColors = settingsActivity.palette;
                linearLayout.addView(SettingsActivity.createText(settingsActivity, chargingText, 14, stateSupported ? chargingColors.primaryText : chargingColors.warning, 24));
                // Probe details get the capabilities after all the field rows, so they render
                // below them.
                settingsActivity.addProbeDetails(linearLayout, capabilities);
            }
            // The error line, lost-field notice and probe button appear only when no
            // authorization, check or probe of either kind is running.
            if (!settingsActivity.adbAuthorizationPending && !settingsActivity.adbChecking && !settingsActivity.vehicleProbing && !settingsActivity.validationRunning) {
                VehicleProbeOutcome outcome = settingsActivity.vehicleProbeOutcome;
                if (outcome != null) {
                    String error = outcome.error;
                    if (error != null) {
                        String failedText = settingsActivity.getString(R.string.vehicle_probe_failed, error);
                        failedText.getClass();
                        TextView failedView = SettingsActivity.createText(settingsActivity, failedText, 14, settingsActivity.palette.warning, 24);
                        failedView.setPadding(0, settingsActivity.dp(10), 0, 0);
                        linearLayout.addView(failedView);
                    }
                }
                // Fields that were saved before but could not be read again
                if (!settingsActivity.lostSavedFields.isEmpty()) {
                    Iterable iterable = (Iterable) settingsActivity.lostSavedFields;
                    ArrayList list = new ArrayList<>(Collections2.collectionSizeOrDefault(iterable));
                    for (BydField field : (Iterable<BydField>) iterable) {
                        int labelRes;
                        // SOC, RANGE and REMAINING_KWH share the battery label. For example,
                        // losing SOC, RANGE and GEAR yields battery, battery, gear, which toSet
                        // cuts to two labels that are then sorted and joined.
                        switch (field) {
                            case SPEED:
                                labelRes = R.string.vehicle_field_speed;
                                break;
                            case GEAR:
                                labelRes = R.string.vehicle_field_gear;
                                break;
                            case SOC:
                            case RANGE:
                            case REMAINING_KWH:
                                labelRes = R.string.vehicle_field_battery;
                                break;
                            case BMS_STATE:
                                labelRes = R.string.vehicle_field_charging;
                                break;
                            default:
                                // Any other enum value goes to Unreachable.fail, and the method
                                // returns null after it.
                                Unreachable.noWhenBranchMatched();
                                return null;
                        }
                        list.add(settingsActivity.getString(labelRes));
                    }
                    String lostText = settingsActivity.getString(R.string.vehicle_probe_lost_saved_fields,
                            Collections2.joinToString(Collections2.sorted(Collections2.toSet(list)), null, null, null, null, 63));
                    lostText.getClass();
                    TextView lostView = SettingsActivity.createText(settingsActivity, lostText, 14, settingsActivity.palette.warning, 24);
                    lostView.setPadding(0, settingsActivity.dp(10), 0, 0);
                    // The notice text is added first, then a button to replace saved data anyway,
                    // with handler code 17.
                    linearLayout.addView(settingsActivity.createButton(AndroidUtils.addViewAndGetString(linearLayout, lostView, settingsActivity, R.string.replace_saved_vehicle_data_anyway),
                            false, new SettingsActionTask(settingsActivity, false, 17)), settingsActivity.buttonParams(10, 56));
                }
                // Unlike healthy, this blocks only NOT_APPROVED, ADB_OFF and PAIRING_ONLY. Any
                // other status, including ones that are neither null nor READY, still hides the
                // probe button.
                boolean probeHealthy = false;
                if (capabilities != null && !settingsActivity.adbCheckFailed) {
                    VehicleProbeOutcome lastOutcome = settingsActivity.vehicleProbeOutcome;
                    probeHealthy = (lastOutcome != null ? lastOutcome.error : null) == null && settingsActivity.lostSavedFields.isEmpty()
                            && !Collections2.contains((Iterable) Collections2.asList(new HudStatus[]{HudStatus.NOT_APPROVED,
                            HudStatus.ADB_OFF, HudStatus.PAIRING_ONLY}),
                            settingsActivity.adbStatus);
                }
                // NOT_APPROVED asks for authorization, missing capabilities offers ADB plus a data
                // probe, and otherwise the button probes again. It is greyed while an operation or
                // ADB check runs.
                if (!probeHealthy) {
                    String probeLabel = settingsActivity.getString(settingsActivity.adbStatus == HudStatus.NOT_APPROVED
                            ? R.string.request_adb_authorization
                            : capabilities == null ? R.string.probe_adb_and_vehicle_data : R.string.probe_vehicle_data_again);
                    probeLabel.getClass();
                    View probeButton = settingsActivity.createButton(probeLabel, false, new SettingsActionTask(settingsActivity, false, 18));
                    probeButton.setEnabled(!settingsActivity.operationRunning && !settingsActivity.adbChecking);
                    linearLayout.addView(probeButton, settingsActivity.buttonParams(10, 56));
                }
            }
        }
        // Added in both modes whenever overlay access is missing, but only for the expanded
        // section, since the collapsed case returned earlier.
        if (!HudOverlayChecker.hasOverlayAccess(settingsActivity)) {
            settingsActivity.addOverlayAccessRow(linearLayout);
        }
        return Unit.INSTANCE;
    }

    /**
     * Saves call_voice_filter in xcertplay_airplay and then rebuilds the page, so rows that depend
     * on it redraw. A non-Boolean argument fails at the cast.
     */
    private final Object onCallVoiceFilterChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        AndroidUtils.saveBoolean(settingsActivity, "xcertplay_airplay", 0, "call_voice_filter", booleanValue);
        settingsActivity.rebuildPage(null);
        return Unit.INSTANCE;
    }

    /**
     * Saves the route flag in diplay_byd_outputs before refreshing TelecomState, so the refresh
     * runs after the new value is written.
     */
    private final Object onPhoneAudioRouteChanged(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        List list = HudOverlayChecker.outputs;
        AndroidUtils.saveBoolean(settingsActivity, "diplay_byd_outputs", 0, "phone_audio_route_experimental", booleanValue);
        TelecomState.INSTANCE.refresh(settingsActivity);
        TelecomController telecomCallback = TelecomState.controller;
        // With no registered callback nothing is queued; otherwise a TelecomTask runs on the
        // telecom executor, wrapped in TaskDispatcher code 12.
        if (telecomCallback != null) {
            ((ScheduledExecutorService) TelecomState.executor.getValue()).execute(new TaskDispatcher(12, new PhoneAudioSession(telecomCallback, 0)));
        }
        return Unit.INSTANCE;
    }

    /**
     * Same save, refresh and queue as the plain route flag, then applies the route through the
     * activity when the Fisker CAN reader is available.
     */
    private final Object onPhoneAudioRouteAppsChanged(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        List list = HudOverlayChecker.outputs;
        AndroidUtils.saveBoolean(settingsActivity, "diplay_byd_outputs", 0, "phone_audio_route_apps_experimental", booleanValue);
        TelecomState.INSTANCE.refresh(settingsActivity);
        TelecomController telecomCallback = TelecomState.controller;
        if (telecomCallback != null) {
            ((ScheduledExecutorService) TelecomState.executor.getValue()).execute(new TaskDispatcher(12, new PhoneAudioSession(telecomCallback, 0)));
        }
        if (FiskerCanReader.INSTANCE.isAvailable()) {
            settingsActivity.applyPhoneAudioRoute();
        } else if (booleanValue) {
            WheelKeyService wheelKeyService = WheelKeyService.instance;
            // The named background thread with DispatchRunnable code 20 starts only when the wheel
            // key service is not already running, so repeated toggles do not stack threads.
            if (!UiHelper.isWheelKeyServiceRunning()) {
                new Thread(new DispatchRunnable(20, settingsActivity), "diplay-phone-audio-enable").start();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Saves advanced_audio_channel_mapping in xcertplay_airplay and rebuilds the page so the
     * dependent mapping rows redraw.
     */
    private final Object onAdvancedAudioChannelMappingChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        AndroidUtils.saveBoolean(settingsActivity, "xcertplay_airplay", 0, "advanced_audio_channel_mapping", booleanValue);
        settingsActivity.rebuildPage(null);
        return Unit.INSTANCE;
    }

    /**
     * Written with apply(), which updates the in-memory preferences at once, then the activity
     * reapplies audio settings; the page is not rebuilt.
     */
    private final Object onMainBufferedAudioChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("main_buffered_audio", booleanValue).apply();
        settingsActivity.applyAudioSettings();
        return Unit.INSTANCE;
    }

    /**
     * Same pattern for speech_without_8_16_khz: write with apply(), then reapply audio settings
     * without a rebuild.
     */
    private final Object onSpeechWithout8016KhzChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("speech_without_8_16_khz", booleanValue).apply();
        settingsActivity.applyAudioSettings();
        return Unit.INSTANCE;
    }

    /**
     * Saves call_at_call_rate in xcertplay_airplay, then rebuilds the page.
     */
    private final Object onCallAtCallRateChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        AndroidUtils.saveBoolean(settingsActivity, "xcertplay_airplay", 0, "call_at_call_rate", booleanValue);
        settingsActivity.rebuildPage(null);
        return Unit.INSTANCE;
    }

    /**
     * Same write-then-reapply pattern for car_bluetooth_audio, with no page rebuild.
     */
    private final Object onCarBluetoothAudioChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("car_bluetooth_audio", booleanValue).apply();
        settingsActivity.applyAudioSettings();
        return Unit.INSTANCE;
    }

    /**
     * Writes video_in_carplay to the fisker_settings file, not xcertplay_airplay, then rebuilds
     * the page.
     */
    private final Object onVideoInCarplayChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        CarPlaySettings companion = CarPlaySettings.instance;
        SettingsActivity settingsActivity = this.activity;
        SharedPreferences.Editor edit = settingsActivity.getSharedPreferences("fisker_settings", 0).edit();
        edit.getClass();
        edit.putBoolean("video_in_carplay", booleanValue);
        edit.apply();
        settingsActivity.rebuildPage(null);
        return Unit.INSTANCE;
    }
}
