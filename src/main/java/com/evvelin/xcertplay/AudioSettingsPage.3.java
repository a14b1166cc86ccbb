/*
 * Builds the display settings page by appending rows, in a fixed order, to one vertical
 * LinearLayout: appearance and day/night, accent color, night mode, CarPlay picture, resolution
 * and frame rate, screen options, and then the safe-area block. Whether the vehicle CAN reader is
 * available is read once at the start. That snapshot decides which sections and rows appear, and
 * where the rows shared by both runtimes land. Liquid Glass state chooses between alternative
 * appearance rows. Each row reads its stored value before it is built and hands a callback object
 * to the SettingsFragment builder. Labelled rows are also registered in the fragment's search
 * label list and search action map when those exist.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlaySession;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import unnamed.ActionRunner;
import unnamed.DispatchAdapter;
import unnamed.LogFormat;
import unnamed.NightModeListener;
import unnamed.SafeAreaHelperHolder;
import unnamed.ScreenContent;
import unnamed.a1;
import unnamed.c53;
import unnamed.ds;
import unnamed.es;
import unnamed.ji0;
import unnamed.q31;
import unnamed.th0;
import unnamed.x0;
import unnamed.xq0;
import unnamed.zq0;

/**
 * The only logic here is buildSettingsPage. Every view, string, preference read and callback goes
 * through the fragment held in activity.
 */
public final class AudioSettingsPage implements zq0 {
    /**
     * Fragment that supplies strings, view factories, shared preferences and the search maps.
     * Every row builder and callback created below receives it.
     */
    public final SettingsFragment activity;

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
        ji0 appearanceValues = AppearanceOptions.entries;
        if (fiskerRuntime) {
            List themeDaNight = ThemeModeResolver.modes;
            String appearanceTitle = activity.getString(R.string.settings_appearance);
            // ArrayList's int constructor only sets capacity, so the list starts empty. The loop
            // then fills it in mode-list order, which keeps label i aligned with mode i.
            ArrayList<String> daNightLabels = new ArrayList<>(es.r(themeDaNight));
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
            ArrayList<Integer> dnLogValues = new ArrayList<>(es.r(themeDaNight));
            for (ThemeMode themeMode2 : (List<ThemeMode>) themeDaNight) {
                ThemeModeResolver dnResolver2 = ThemeModeResolver.INSTANCE;
                dnLogValues.add(Integer.valueOf(ThemeModeResolver.optionId(themeMode2)));
            }
            // The handler receives the mode list itself, which is what a picked index has to be
            // mapped back through.
            SettingsFragment.addChoiceRow(
                    activity, sectionListContent, appearanceTitle, daNightLabels, dnLogIndex,
                    null, dnLogValues,
                    activity.getString(R.string.settings_appearance_description),
                    null,
                    new ChoiceSelectedHandler(12, activity, themeDaNight),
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
            List<Boolean> lgModes = es.Q(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
            LinearLayout lgColumnsContainer = activity.createVerticalLayout();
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
                Map<String, xq0> lgActions0 = activity.searchActions;
                if (lgActions0 != null) {
                    // putIfAbsent keeps any action already stored under the same label, so the
                    // first registration for a label wins.
                    lgActions0.putIfAbsent(lgWallpaperLabel, new SettingsActionTask(activity, false, 16));
                }
                // The wallpaper column passes null for both slider ids, leaving it with only the
                // toggle listener. Its minimum height is then set on the returned view to 56 dp.
                SettingsFragment.addModeColumn(activity, lgModes, lgColumnsContainer, dnLogMode, null, null,
                        new SettingToggleListener(activity, false, 4)).setMinimumHeight(activity.dp(56));

                String lgClarityLabel = activity.getString(R.string.settings_mode_transparency);
                ArrayList<String> lgClarityRoot0 = activity.searchLabels;
                if (lgClarityRoot0 != null) {
                    lgClarityRoot0.add(lgClarityLabel);
                }
                ArrayList<String> lgClarityRoot1 = activity.searchLabels;
                if (lgClarityRoot1 != null) {
                    lgClarityRoot1.add(activity.getString(R.string.settings_fisker_liquid_glass_clarity));
                }
                Map<String, xq0> lgActions1 = activity.searchActions;
                if (lgActions1 != null) {
                    // Clarity search uses summary provider 0 and brightness below uses provider 1.
                    // Both read the same two-entry mode list.
                    lgActions1.putIfAbsent(lgClarityLabel,
                            new ItemsSummaryProvider(0, activity, lgModes));
                }
                // The clarity column carries the clear and frost slider ids, plus a slider
                // listener that is given the column's label.
                SettingsFragment.addModeColumn(activity, lgModes, lgColumnsContainer, dnLogMode,
                        OptionId.SLIDER_GLASS_CLEAR, OptionId.SLIDER_GLASS_FROST,
                        new NumberSliderListener(0, activity, lgClarityLabel));
            } else {
                // Without Liquid Glass, a toggle column using listener code 5 takes the place of
                // the wallpaper and clarity columns.
                SettingsFragment.addModeColumn(activity, lgModes, lgColumnsContainer, dnLogMode, null, null,
                        new SettingToggleListener(activity, false, 5));
            }
            // The brightness column is added whichever branch ran, so it is always the last column
            // in the container.
            String lgBrightnessLabel = activity.getString(R.string.settings_mode_brightness);
            ArrayList<String> lgBrightnessRoot = activity.searchLabels;
            if (lgBrightnessRoot != null) {
                lgBrightnessRoot.add(lgBrightnessLabel);
            }
            Map<String, xq0> lgBrightnessActions = activity.searchActions;
            if (lgBrightnessActions != null) {
                lgBrightnessActions.putIfAbsent(lgBrightnessLabel,
                        new ItemsSummaryProvider(1, activity, lgModes));
            }
            SettingsFragment.addModeColumn(activity, lgModes, lgColumnsContainer, dnLogMode,
                    OptionId.SLIDER_BRIGHTNESS_LOW, OptionId.SLIDER_BRIGHTNESS_HIGH,
                    new NumberSliderListener(1, activity, lgBrightnessLabel));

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
            List<String> appearanceLabels = es.Q(new String[]{
                    activity.getString(R.string.settings_app_appearance_dark),
                    activity.getString(R.string.settings_app_appearance_light),
                    activity.getString(R.string.settings_app_appearance_auto)
            });
            SafeAreaHelperHolder settingsDnHelper3 = SettingsHelper.HOLDER;
            // The highlighted index is the stored appearance's position in appearanceValues, so
            // label i is read as entry i of that list, in dark, light, auto order. A stored value
            // not in the list gives -1, which is passed on unchanged.
            int appearanceIndex = appearanceValues.indexOf(SettingsHelper.appAppearance(activity));
            SettingsFragment.addChoiceRow(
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
            SettingsFragment.addSwitchRow(activity, sectionListContent, lgHomeLabel, "",
                    LiquidGlass.isEnabled(activity),
                    false, null, new SettingChangeHandler(25, activity), 48);
        }
        // The background style row needs both the fisker snapshot and Liquid Glass enabled.
        if (fiskerRuntime && LiquidGlass.isEnabled(activity)) {
            List<String> bgStyleValues = es.Q(new String[]{"wallpaper", "live"});
            String bgStyleTitle = activity.getString(R.string.settings_fisker_settings_background);
            List<String> bgStyleLabels = es.Q(new String[]{
                    activity.getString(R.string.settings_fisker_settings_background_wallpaper),
                    activity.getString(R.string.settings_fisker_settings_background_live)
            });
            // The stored background is matched against the two literals in bgStyleValues. Any
            // other stored string gives index -1.
            int bgStyleIndex = bgStyleValues.indexOf(LiquidGlass.settingsBackground(activity));

            SettingsFragment.addChoiceRow(
                    activity, sectionListContent, bgStyleTitle,
                    bgStyleLabels, bgStyleIndex, null,
                    es.Q(new Integer[]{
                            OptionId.OPTION_WALLPAPER.value, OptionId.STEP_CARPLAY.value
                    }),
                    null, null,
                    new ChoiceSelectedHandler(9, activity, bgStyleValues),
                    2000
            );
        }
        String accentTitle = activity.getString(R.string.settings_accent_color);

        AccentChoice accentScheme = AccentColor.current;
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
        a1 accentColors = AccentColor.all;
        ArrayList<String> accentLabels = new ArrayList<>(es.r(accentColors));
        Iterator<AccentColor> accentIt = ((Iterable<AccentColor>) accentColors).iterator();
        while (accentIt.hasNext()) {
            accentLabels.add(activity.getString(accentIt.next().labelRes));
        }
        activity.registerSearchOptions(accentTitle, accentLabels);

        Map<String, xq0> accentOptions = activity.searchActions;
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
                activity.palette.strokeColor);
        accentSwatch.setTag("settings_accent_swatch");
        accentSwatch.setForeground(activity.selectableForeground());
        // The title view and the row are both marked not important for accessibility (2), so the
        // swatch is the one spoken element. Its description joins title and summary, for example
        // "title, #RRGGBB" for a custom color.
        accentSwatch.setContentDescription(accentTitle + ", " + accentSummary);
        // Swatch and row share the same accent action; the trailing 0 and 1 tell the listener
        // which view was tapped.
        accentSwatch.setOnClickListener(new ActionClickListener(accentAction, 0));
        TextView accentTitleView = activity.createTitleView(accentTitle);
        accentTitleView.setImportantForAccessibility(2);
        View accentRow = SettingsFragment.createRow(
                activity, accentTitleView, accentSwatch, null, null, false, 56);
        accentRow.setOnClickListener(new ActionClickListener(accentAction, 1));
        accentRow.setFocusable(false);
        accentRow.setImportantForAccessibility(2);
        accentRow.setMinimumHeight(activity.dp(56));
        sectionListContent.addView(accentRow, new LinearLayout.LayoutParams(-1, -2));

        // The night mode dropdown and its ambient and schedule sub-panels exist only on the plain
        // runtime.
        if (!fiskerRuntime) {

            ji0 nightValues = ThemeMode.entries;
            SafeAreaHelperHolder settingsDnHelper5 = SettingsHelper.HOLDER;
            ThemeMode nightSettingObj = SettingsHelper.nightMode(activity);
            LinearLayout ambientContainer = activity.createVerticalLayout();
            // Visibility 0 is VISIBLE and 8 is GONE. The ambient panel shows only for AMBIENT and
            // the schedule panel only for SCHEDULE. Both are created before the dropdown but
            // appended after it, so they sit below it.
            ambientContainer.setVisibility(nightSettingObj == ThemeMode.AMBIENT ? 0 : 8);
            LinearLayout scheduleContainer = activity.createVerticalLayout();
            scheduleContainer.setVisibility(nightSettingObj == ThemeMode.SCHEDULE ? 0 : 8);
            String nightTitle = activity.getString(R.string.carplay_night_mode);
            ArrayList<String> nightLabels = activity.nightModeLabels();

            // The selected index is the stored mode's position in ThemeMode.entries, the same list
            // the listener receives.
            int selectedIndex = nightValues.indexOf(nightSettingObj);
            ArrayList nightShortcuts = SettingsFragment.nightModeOptionIds();
            // Chinese text needs no space between the two sentences
            String nightHint = LogFormat.concat(activity.getString(R.string.carplay_night_hint),
                    q31.i(activity.getResources().getConfiguration().getLocales().get(0).getLanguage(), "zh")
                            ? "" : " ",
                    activity.getString(R.string.carplay_night_time_note));
            // The listener is given the mode list and both sub-panels, which is the state any
            // later selection handling has to reach.
            SettingsFragment.addDropdownRow(
                    activity, sectionListContent, nightTitle, nightLabels, selectedIndex, false, false,
                    nightShortcuts, null, null,
                    nightHint,
                    new NightModeListener(activity,
                            nightValues,
                            ambientContainer,
                            scheduleContainer, 8),
                    672);

            String ambientHintText = activity.getString(R.string.carplay_night_ambient_hint);
            TextView ambientHintView = SettingsFragment.createTextView(
                    activity, ambientHintText, 14, activity.palette.secondaryTextColor, 24);
            ambientHintView.setPadding(0, 0, 0, activity.dp(18));
            // The hint view is handed over together with the ambient container rather than added
            // here. The string returned is used as the threshold title.
            String thresholdTitle = SettingsTexts.addViewAndGetString(ambientContainer, ambientHintView, activity,
                    R.string.ambient_light_threshold_title);
            // The threshold summary is formatted from the stored threshold's value field.
            Object[] thresholdArgs = new Object[]{SettingsHelper.ambientThreshold(activity).value};
            String thresholdSummary = activity.getString(R.string.ambient_light_threshold_summary, thresholdArgs);
            // The row text merges title and summary through one format string; the delay row below
            // uses the same format.
            DisclosureButton thresholdRow = activity.createDisclosureRow(
                    activity.getString(R.string.contrib_audio_home_choice_summary,
                            new Object[]{thresholdTitle, thresholdSummary}),
                    false, new SettingsActionDispatcher(1)
            );

            // The click listener is given the title and the row itself, along with the fragment.
            thresholdRow.setOnClickListener(new RowEditClickListener(activity, thresholdTitle, thresholdRow, 1));
            ambientContainer.addView(thresholdRow, activity.rowLayoutParams(0, 60));
            ambientContainer.addView(activity.createSpacer(12));
            // This holder is built from 0, 60 and 1 and handed to the delay ClickHandler. The
            // resolution row later builds its own from 30, 160 and 1.
            SafeAreaHelperHolder delayValues = new SafeAreaHelperHolder(0, 60, 1);
            SettingsAction delayAction = new SettingsAction(activity, false, 4);
            SettingChangeHandler delayCallback = new SettingChangeHandler(29, activity);
            String delayTitle = activity.getString(R.string.ambient_delay_title);
            // The delay summary embeds delayAction.currentValue() as read at build time.
            String delaySummary = activity.getString(R.string.ambient_delay_summary,
                    new Object[]{delayAction.currentValue()});
            Object[] delayArgs = new Object[]{delayTitle, delaySummary};
            String finalDelaySummary = activity.getString(R.string.contrib_audio_home_choice_summary, delayArgs);

            DisclosureButton delayRow = activity.createDisclosureRow(
                    finalDelaySummary,
                    false, new SettingsActionDispatcher(0)
            );
            delayRow.setOnClickListener(new ClickHandler(
                    activity, delayTitle, delayAction, delayValues, delayCallback,
                    delayRow, 1));
            ambientContainer.addView(delayRow, activity.rowLayoutParams(0, 60));
            ambientContainer.addView(activity.createSpacer(12));
            // The ambient panel is appended only after its hint, threshold and delay rows and
            // spacers are in place.
            sectionListContent.addView(ambientContainer);
            String scheduleHintText = activity.getString(R.string.carplay_night_schedule_hint);
            TextView scheduleHintView = SettingsFragment.createTextView(
                    activity, scheduleHintText, 14, activity.palette.secondaryTextColor, 24);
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
        activity.attachOptionId(adjustAction, OptionId.PICTURE_ADJUSTMENTS.value);
        LinearLayout.LayoutParams actionParams = activity.rowLayoutParams(0, 56);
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
            String sizeSummary = SettingsFragment.sizeSummary(safeAreaSizeChoice, activity);
            GradientKey sizeAction = SettingsFragment.addSummaryRow(
                    activity, sectionListContent, sizeTitle, sizeSummary,
                    activity.getString(R.string.changes_the_size_of_carplay_icons_and_text_applying_a_size),
                    new DeferredValue(28), 48);
            // Size labels are only computed when a search registry exists. Each entry is cast to
            // CarPlaySizeChoice and its label is taken in list order.
            if (activity.searchRegistry != null) {
                List sizeSource = sizeDaNightRuntime ? es.P(safeAreaSizeChoice) : th0.o;
                SafeAreaHelperHolder settingsDnHelper6 = SettingsHelper.HOLDER;
                ArrayList sizeValues = ds.e1(sizeSource,
                        CarPlaySizeList.of(activity, SettingsHelper.carPlaySizes(activity)));
                int sizeLabelIndex = 0;
                ArrayList<Object> sizeLabels = new ArrayList<>(es.r(sizeValues));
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
            SettingsFragment.addStepperRow(activity, sectionListContent, climateTitle, "\u2009px",
                    3, climateValueTask, climateChangeListener, climateStepReference,
                    climateDescription,
                    !FiskerCanReader.INSTANCE.isAvailable() ? null : climateIllustration,
                    null, null, null,
                    3584
            );
        }

        // Holder built from 30, 160 and 1 and handed to the resolution ClickHandler together with
        // the action whose current value fills the summary.
        SafeAreaHelperHolder resolutionRange = new SafeAreaHelperHolder(30, 160, 1);
        SettingsAction climateStepRunner = new SettingsAction(activity, false, 6);
        ResolutionStore lbScaleCallback = new ResolutionStore(0, activity);
        String lbScaleTitle = activity.getString(R.string.resolution);
        String lbScaleSummary = activity.getString(R.string.custom_resolution_summary,
                new Object[]{climateStepRunner.currentValue()});
        // Summary row for resolution. It is created with a null description, and its click
        // listener is attached afterwards.
        GradientKey lbScaleAction = SettingsFragment.addSummaryRow(
                activity, sectionListContent, lbScaleTitle, lbScaleSummary, null,
                new DeferredValue(24), 56);
        lbScaleAction.setOnClickListener(new ClickHandler(
                activity, lbScaleTitle, climateStepRunner, resolutionRange, lbScaleCallback,
                lbScaleAction, 0));

        int frameRateCurrent30 = 30;
        SafeAreaHelperHolder lbFrameKeysHolder = SettingsHelper.HOLDER;
        int frameRateCurrentValue = SettingsHelper.frameRate(activity);
        // Candidates are 30, the stored rate and 60, passed through ds.y1, ds.w1 and ds.m1. The
        // selected index is the stored rate's position in the resulting list.
        List<Integer> lbFrameRates = ds.m1(ds.w1(
                ds.y1(es.Q(
                        new Integer[]{frameRateCurrent30, frameRateCurrentValue, 60}))));
        int lbFrameLabelIndex = 0;
        // Labels are filled in list order, so label i formats the rate at position i through the
        // fps string.
        ArrayList<String> lbFrameRateLabels = new ArrayList<>(es.r(lbFrameRates));
        while (lbFrameLabelIndex < lbFrameRates.size()) {
            String frameRateSummary = activity.getString(R.string.settings_frame_rate_fps,
                    Integer.valueOf(((Number) lbFrameRates.get(lbFrameLabelIndex)).intValue()));
            lbFrameRateLabels.add(frameRateSummary);
            lbFrameLabelIndex++;
        }
        int frameRateOption30 = 0;
        ArrayList<String> lbFrameRateDescriptions = new ArrayList<>(es.r(lbFrameRates));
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
        ChoiceSelectedHandler finallbFrameKeysCallback = new ChoiceSelectedHandler(13, activity, lbFrameRates);
        SettingsFragment.addChoiceRow(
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
            String canBandSubtitle = SettingsTexts.descriptionFor(
                    R.string.settings_fisker_cluster_band_description, activity, canBandTitle);
            SharedPreferences canBandSharedPrefs = activity.getSharedPreferences(
                    "fisker_settings", 0);
            // Read from the fisker_settings file with MODE_PRIVATE (0); an absent key shows as
            // off.
            boolean canBandStoredValue = canBandSharedPrefs.getBoolean(
                    "fisker_cluster_band", false);

            SettingsFragment.addSwitchRow(
                    activity, sectionListContent,
                    canBandTitle, canBandSubtitle, canBandStoredValue,
                    false,
                    null, new ResolutionStore(1, activity),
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
                new ResolutionStore(2, activity), new SettingChangeHandler(18, activity),
                new ScreenContent(5, activity, sectionListContent));
        if (fiskerRuntime) {

            String sysBarsTitle = activity.getString(R.string.temporary_system_bars);
            String sysBarsSubtitle = SettingsTexts.descriptionFor(
                    R.string.temporary_system_bars_description, activity, sysBarsTitle);
            // On fisker the temporary system bars switch sits here with handler 19. The plain
            // runtime adds it at the very end with handler 28.
            boolean sysBarsStored = SettingsHelper.temporarySystemBars(activity);

            SettingsFragment.addSwitchRow(
                    activity, sectionListContent,
                    sysBarsTitle, sysBarsSubtitle, sysBarsStored,
                    false,
                    null, new SettingChangeHandler(19, activity),
                    48
            );

            String pipTitle = activity.getString(R.string.settings_fisker_picture_in_picture);
            String pipSubtitle = SettingsTexts.descriptionFor(
                    R.string.settings_fisker_picture_in_picture_description, activity, pipTitle);
            SharedPreferences pipPrefs = activity.getSharedPreferences("fisker_settings", 0);
            boolean pipDefault = FiskerCanReader.INSTANCE.isAvailable();
            // When the key is absent, the default is the reader's availability at this moment
            // rather than a fixed value.
            boolean pipStored = pipPrefs.getBoolean("picture_in_picture", pipDefault);

            SettingsFragment.addSwitchRow(
                    activity, sectionListContent,
                    pipTitle, pipSubtitle, pipStored,
                    false,
                    null, new SettingChangeHandler(20, activity),
                    48
            );
            CarPlaySettings returnSettings = CarPlaySettings.INSTANCE;
            String returnToCarPlayTitle = activity.getString(R.string.settings_fisker_return_to_carplay);
            String returnToCarPlaySubtitle = SettingsTexts.descriptionFor(
                    R.string.settings_fisker_return_to_carplay_description, activity, returnToCarPlayTitle);
            // The stepper switch references stepReturnToCarPlay, which takes int and boolean and
            // returns int, for steps. It references typedReturnToCarPlay, which takes a String and
            // returns an Integer, for typed input.
            SettingsFragment.addStepperSwitchRow(
                    activity, sectionListContent,
                    returnToCarPlayTitle, returnToCarPlaySubtitle, false,
                    new SettingsAction(2, activity),
                    new SettingChangeHandler(activity),
                    null,
                    new DispatchAdapter(2, returnSettings, CarPlaySettings.class, "stepReturnToCarPlay",
                            "stepReturnToCarPlay(IZ)I", 0, 5),
                    new TypedValueReference(1, returnSettings, CarPlaySettings.class, "typedReturnToCarPlay",
                            "typedReturnToCarPlay(Ljava/lang/String;)Ljava/lang/Integer;", 0, 8),
                    64
            );
        }

        String pipResTitle = activity.getString(R.string.adapt_pip_resolution);
        String pipResSubtitle = SettingsTexts.descriptionFor(
                R.string.adapt_pip_resolution_description, activity, pipResTitle);
        SharedPreferences pipResPrefs = activity.getSharedPreferences(
                "xcertplay_airplay", 0);
        // Shown on both runtimes. The key lives in the xcertplay_airplay file, which also holds
        // main_display_disable_safe_area below.
        boolean pipResStored = pipResPrefs.getBoolean("adapt_pip_resolution", false);

        SettingsFragment.addSwitchRow(
                activity, sectionListContent,
                pipResTitle, pipResSubtitle, pipResStored,
                false,
                null, new SettingChangeHandler(22, activity),
                48
        );
        if (fiskerRuntime) {

            String transIconsTitle = activity.getString(R.string.settings_fisker_transparent_icons);
            String transIconsSubtitle = SettingsTexts.descriptionFor(
                    R.string.settings_fisker_transparent_icons_description, activity, transIconsTitle);
            IconCacheRedrawer transIconsCache = IconCacheRedrawer.INSTANCE;
            // The stored transparent-icons flag is read here, and a preview view from
            // createIconPreview is attached to the switch.
            boolean transIconsStored = IconCacheRedrawer.transparentIcons(activity);

            SettingsFragment.addSwitchRow(
                    activity, sectionListContent,
                    transIconsTitle, transIconsSubtitle, transIconsStored,
                    false,
                    activity.createIconPreview(), new SettingChangeHandler(23, activity),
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
            String forceSettingsSubtitle = SettingsTexts.descriptionFor(
                    R.string.settings_force_full_settings_hint, activity, forceSettingsTitle);
            SharedPreferences forceSettingsPrefs = activity.getSharedPreferences(
                    "diplay", 0);
            boolean forceSettingsStored = forceSettingsPrefs.getBoolean(
                    "settings_force_full_layout", false);

            SettingsFragment.addSwitchRow(
                    activity, sectionListContent,
                    forceSettingsTitle, forceSettingsSubtitle, forceSettingsStored,
                    false,
                    null, new SettingChangeHandler(24, activity),
                    48
            );
        }
        // The safe area header is added unconditionally.
        activity.addSectionHeader(sectionListContent, R.string.safe_area);

        ji0 safeAreaBasisValues = AirPlaySession.entries;
        LinearLayout safeAreaBasisContainer = activity.createVerticalLayout();
        sectionListContent.addView(safeAreaBasisContainer);
        // The container is published on the fragment before its choice row is built, then read
        // back afterwards to set visibility.
        activity.physicalSizeContainer = safeAreaBasisContainer;
        String safeAreaBasisTitle = activity.getString(R.string.physical_size_basis);
        ArrayList<String> safeAreaBasisLabels = new ArrayList<>(es.r(safeAreaBasisValues));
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
        ArrayList<Integer> safeAreaBasisValueKeys = new ArrayList<>(es.r(safeAreaBasisValues));
        // Iterates the same entries list, so key i lines up with label i. WIDTH maps to
        // OPTION_SIZE_WIDTH and every other entry to OPTION_SIZE_HEIGHT.
        x0 safeAreaBasisIt = new x0(0, safeAreaBasisValues);
        while (safeAreaBasisIt.hasNext()) {
            AirPlaySession basicSessionItem = (AirPlaySession) safeAreaBasisIt.next();
            int modeKey = (basicSessionItem == AirPlaySession.WIDTH
                    ? OptionId.OPTION_SIZE_WIDTH
                    : OptionId.OPTION_SIZE_HEIGHT).value;

            safeAreaBasisValueKeys.add(Integer.valueOf(modeKey));
        }
        SettingsFragment.addChoiceRow(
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

        SettingsFragment.addSwitchRow(
                activity, sectionListContent,
                outsideSafeAreaTitle, outsideSafeAreaSubtitle, outsideSafeAreaStored,
                false,
                null,
                new SettingChangeHandler(26, activity),
                48
        );
        String keepDrawAreaTitle = activity.getString(R.string.rect_fill_disable_safe_area);

        String keepDrawAreaSubtitle = SettingsTexts.descriptionFor(
                R.string.rect_fill_disable_safe_area_description, activity, keepDrawAreaTitle);
        SharedPreferences keepDrawAreaPrefs = activity.getSharedPreferences("xcertplay_airplay", 0);
        // Defaults to false when the key is absent from the xcertplay_airplay file.
        boolean keepDrawAreaStored = keepDrawAreaPrefs.getBoolean(
                "main_display_disable_safe_area", false);

        SettingsFragment.addSwitchRow(
                activity, sectionListContent,
                keepDrawAreaTitle, keepDrawAreaSubtitle, keepDrawAreaStored,
                false,
                null,
                new SettingChangeHandler(27, activity),
                48
        );
        List cornerMaskValues = IphoneMaskView.cornerOptions;
        String cornerMaskTitle = activity.getString(R.string.black_corner_overlay);
        ArrayList<String> cornerMaskLabels = new ArrayList<>(es.r(cornerMaskValues));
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
        SettingsFragment.addDropdownRow(
                activity, sectionListContent, cornerMaskTitle, cornerMaskLabels, selectedCornerMask,
                false, false, null, null, new ChoiceSelectedHandler(4, activity, cornerMaskValues),
                activity.getString(fiskerRuntime
                        ? R.string.settings_black_corners_app_description
                        : R.string.black_corner_overlay_description),
                new ChoiceSelectedHandler(5, activity, cornerMaskValues), 224
        );
        if (!fiskerRuntime) {
            // On the plain runtime the temporary system bars switch closes the page, with handler
            // 28.
            String musicModeTitle = activity.getString(R.string.temporary_system_bars);

            String musicModeSubtitle = SettingsTexts.descriptionFor(
                    R.string.temporary_system_bars_description, activity, musicModeTitle);
            boolean musicModeStored = SettingsHelper.temporarySystemBars(activity);
            SettingChangeHandler musicModeCallback
                    = new SettingChangeHandler(28, activity);
            SettingsFragment.addSwitchRow(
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

}
