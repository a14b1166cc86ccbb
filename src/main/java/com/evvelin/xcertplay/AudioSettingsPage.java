/*
 * Builds two pieces of settings-screen behaviour for a SettingsActivity. One method stores the
 * hevc_enabled flag and restarts the receiver; the other fills a LinearLayout with the
 * instrument-cluster controls. buildClusterSettings works in stages. It first adds car-specific
 * cluster toggles, then derives two flags, listedBuiltInCluster and mapOnCluster, from root
 * availability, the enabled cluster modes and the display that UiHelper.findDisplay returns. Those
 * flags and the stored preferences decide which rows, sliders, hints and buttons are appended, in
 * a fixed top-to-bottom order. Both methods take an untyped argument and return Unit.INSTANCE, the
 * result shape of the UnaryFunction interface the class implements.
 */
package com.evvelin.xcertplay;

import android.app.AppOpsManager;
import android.graphics.Point;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import unnamed.ClusterSliderSpec;
import unnamed.DisplayUtils;
import unnamed.EnumList;
import unnamed.RangeUtils;
import unnamed.SafeAreaHelperHolder;
import unnamed.StringUtils;
import unnamed.UnaryFunction;
import unnamed.Unit;
import com.evvelin.xcertplay.Unreachable;

/**
 * Holds only an index and the owning activity. Every string lookup, preference read,
 * system-service query and view factory call below goes through that activity.
 */
public final class AudioSettingsPage implements UnaryFunction {

    /**
     * Set once by the constructor and final afterwards. Neither method below reads it.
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
            section.addView(activity.createButton(string2, false, new ClickAction(22)),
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
                    EnumList categories = com.evvelin.xcertplay.hud.ScanMode.entries;

                    String oemClusterMapDescription = activity.getString(R.string.oem_cluster_map_description);
                    oemClusterMapDescription.getClass();
                    // addViewAndGetString appends the description hint to the section and returns
                    // the oem_cluster_map string, which becomes the title of the option row below.
                    // The hint therefore sits above the row.
                    String oemClusterMap = AndroidUtils.addViewAndGetString(section,
                            SettingsActivity.createHint(activity, oemClusterMapDescription, 14, activity.palette.secondaryText, 24),
                            activity, R.string.oem_cluster_map);

                    // Presized to the number of ScanMode entries; the loop adds exactly one label
                    // per entry, in entry order.
                    ArrayList holdOptions = new ArrayList<>(unnamed.Collections2.collectionSize(categories));
                    for (com.evvelin.xcertplay.hud.ScanMode mode : (Iterable<com.evvelin.xcertplay.hud.ScanMode>) categories) {
                        List plugGroups = PlugUtils.plugGroups;
                        mode.getClass();

                        int resId;
                        // The switch map turns each ScanMode's ordinal into a case number. The
                        // three known modes map to off, component and package labels. An entry
                        // with no mapped case reaches the default branch.
                        switch (EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$hud$ScanMode[mode.ordinal()]) {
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
                                Unreachable.fail();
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
                for (ClusterSliderSpec clusterSliderSpec : (List<ClusterSliderSpec>) unnamed.Collections2.listOf(
                        new ClusterSliderSpec[]{
                                new ClusterSliderSpec("x",
                                        R.string.settings_cluster_music_horizontal,
                                        RangeUtils.clamp(
                                                activity.getSharedPreferences("xcertplay_airplay", 0)
                                                        .getInt("cluster_music_x", 50), 5, 95)),
                                new ClusterSliderSpec("y",
                                        R.string.settings_cluster_music_vertical,
                                        RangeUtils.clamp(
                                                activity.getSharedPreferences("xcertplay_airplay", 0)
                                                        .getInt("cluster_music_y", 75), 5, 95)),
                                new ClusterSliderSpec("size",
                                        R.string.settings_cluster_music_size,
                                        RangeUtils.clamp(
                                                activity.getSharedPreferences("xcertplay_airplay", 0)
                                                        .getInt("cluster_music_size", 100), 50, 300))
                        })) {
                    // first, second and third of ClusterSliderSpec are read back as key, label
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
                    List values = unnamed.Iterables.toList(StringUtils.areEqual(key, "size")
                            ? new SafeAreaHelperHolder(50, 300, 1)
                            : new SafeAreaHelperHolder(5, 95, 1));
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
                section.addView(SettingsActivity.createHint(activity, overlayStatus, 14,
                        canDrawOverlays ? palette.secondaryText : palette.warning, 24));

                AutoHideState autoHideState = AutoHideMonitor.state;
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
                section.addView(SettingsActivity.createHint(activity, autoHideStatus, 14,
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
                            SettingsActivity.createHint(activity, usageAccessStatus, 14,
                                    usageAllowed ? usagePalette.secondaryText : usagePalette.warning, 24),
                            activity, R.string.automatic_map_setup_adb);
                    DisclosureButton grantUsageButton =
                            activity.createButton(grantUsageText, false, new SettingsAction(activity, false, 15));
                    // The flat background flag is set after creation, and the text is set again
                    // before the button is added to the section.
                    grantUsageButton.flatBackground = true;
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
                            switch (EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$ClusterLayout[clusterLayout.ordinal()]) {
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
                                    Unreachable.fail();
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
                        section.addView(SettingsActivity.createHint(activity, manualThemeHint, 14,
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
                                Unreachable.fail();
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
                                SettingsActivity.createHint(activity, safeAreaLabel, 14, activity.palette.secondaryText, 24),
                                activity, R.string.cluster_safe_area_edit);
                        DisclosureButton safeAreaEditButton =
                                activity.createButton(safeAreaEdit, false, new SafeAreaAction(activity, false, 5));
                        safeAreaEditButton.flatBackground = true;
                        safeAreaEditButton.setText(safeAreaEdit);
                        section.addView(safeAreaEditButton, activity.buttonParams(10, 56));

                        String safeAreaReset = activity.getString(R.string.cluster_safe_area_reset);
                        safeAreaReset.getClass();
                        section.addView(activity.createButton(safeAreaReset, false, new SafeAreaAction(activity, false, 6)),
                                activity.buttonParams(10, 56));

                        String safeAreaHint = activity.getString(R.string.cluster_safe_area_hint);
                        safeAreaHint.getClass();
                        section.addView(SettingsActivity.createHint(activity, safeAreaHint, 14,
                                activity.palette.secondaryText, 24));
                    }

                    com.evvelin.xcertplay.airplay.MarkerLayout markerLayout = com.evvelin.xcertplay.airplay.VideoConfigFactory.layout;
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
                        section.addView(SettingsActivity.createHint(activity, overlayNote, 14,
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
                            TextView smallWindowDescView = SettingsActivity.createHint(activity, smallWindowDesc, 14,
                                    activity.palette.secondaryText, 24);
                            // Extra top and bottom padding separates this description from the
                            // option row above it.
                            smallWindowDescView.setPadding(0, activity.dp(8), 0, activity.dp(6));
                            section.addView(smallWindowDescView);

                            // Mode 2 (auto) needs either an ADB-tracked window or usage access.
                            if (SettingsHelper.getSmallWindowMode(activity) == 2) {
                                boolean hudActive = com.evvelin.xcertplay.hud.HudState.active;
                                AtomicBoolean trackerRunning = com.evvelin.xcertplay.hud.SmallWindowTracker.running;
                                com.evvelin.xcertplay.hud.SmallWindowTarget smallWindowTarget = com.evvelin.xcertplay.hud.SmallWindowTracker.current;
                                // Precedence for the status line: a tracked small-window target
                                // from SmallWindowTracker.current shows the ADB-OK text with its
                                // name. Otherwise granted usage access shows the access-OK text.
                                // Otherwise a warning and a grant button appear.
                                if (smallWindowTarget != null) {
                                    String smallWindowAdb = activity.getString(R.string.cluster_small_window_adb_ok, smallWindowTarget.name);
                                    smallWindowAdb.getClass();
                                    TextView adbOkText = SettingsActivity.createHint(activity, smallWindowAdb, 14,
                                            activity.palette.secondaryText, 24);
                                    adbOkText.setPadding(0, activity.dp(4), 0, activity.dp(4));
                                    section.addView(adbOkText);
                                } else if (activity.getSystemService(AppOpsManager.class)
                                        .checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                                                activity.getPackageName()) == 0) {
                                    String smallWindowAccess = activity.getString(R.string.cluster_small_window_access_ok);
                                    smallWindowAccess.getClass();
                                    TextView accessOkText = SettingsActivity.createHint(activity, smallWindowAccess, 14,
                                            activity.palette.secondaryText, 24);
                                    accessOkText.setPadding(0, activity.dp(4), 0, activity.dp(4));
                                    section.addView(accessOkText);
                                } else {
                                    String smallWindowAccessMsg = activity.getString(R.string.cluster_small_window_access_missing);
                                    smallWindowAccessMsg.getClass();
                                    TextView accessMissingText = SettingsActivity.createHint(activity, smallWindowAccessMsg, 14,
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
                                            RangeUtils.clamp(activity.getSharedPreferences("xcertplay_airplay", 0)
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
                                TextView smallWindowHintView = SettingsActivity.createHint(activity, smallWindowVideoHint, 14,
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
                            section.addView(SettingsActivity.createHint(activity, clusterProjectionShapeDescription, 14,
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

}
