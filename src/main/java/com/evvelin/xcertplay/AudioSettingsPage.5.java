/*
 * Builds the "Ultra" block of the settings screen inside a caller-supplied LinearLayout. It adds a
 * master switch and a nested section, then fills the section with a mutual-auth switch, a theme
 * picker, several feature switches and a session-pause choice. The theme picker's entries come
 * from the bridge catalog or built-in keys, which are parsed, de-duplicated, filtered, grouped and
 * sorted. The previously saved theme is then located among those entries. A shared ScreenState
 * holder links the early toggle callbacks to an updater that is only created near the end. The
 * method finishes by appending a bulleted known-issues list with hanging indents.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.ultra.CompatibleModels;
import com.evvelin.xcertplay.airplay.ultra.Group;
import com.evvelin.xcertplay.airplay.ultra.PlaygroundScreens;
import com.evvelin.xcertplay.airplay.ultra.SortComparator;
import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;
import com.evvelin.xcertplay.airplay.ultra.ThemeEntry;
import com.evvelin.xcertplay.airplay.ultra.ThemePackage;
import com.evvelin.xcertplay.compat.ViewFactory;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerDevice;
import com.evvelin.xcertplay.settings.BulletListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.ArrayHelpers;
import unnamed.CollectionOps;
import unnamed.Collections2;
import unnamed.CoroutineStep;
import unnamed.EmptyIterable;
import unnamed.IndexedItem;
import unnamed.IndexedIterator;
import unnamed.MultiKeyComparator;
import unnamed.ObjectChecks;
import unnamed.Pair3;
import unnamed.SafeAreaHelperHolder;
import unnamed.ScreenState;
import unnamed.SettingsDefaults;
import unnamed.StringChecks;
import unnamed.StringConcat;
import unnamed.StringsKt;
import unnamed.UnaryFunction;
import unnamed.Unit;

public final class AudioSettingsPage implements UnaryFunction {

    public final int index;
    /**
     * Activity that supplies every string, preference, row builder and illustration used by
     * buildUltraSection.
     */
    public final SettingsActivity activity;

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
                    ThemeAsset themeAsset = AirPlayMessages.parseDisplayInfo(((ThemeEntry) entry).getId());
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
        Set knownAssets = CollectionOps.toSet(assetKeys);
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
            if (!StringChecks.endsWith(prefix, "CN", false)) {
                hasBaseVariant = false;
            } else {
                // Example: id "ABCCN-2" with version 5 has prefix "ABCCN"; swapping in "ABC" gives
                // "ABC-2", and the asset is dropped if ("ABC-2", 5) is in knownAssets.
                String replace = StringChecks.replace(themeAsset.assetId, prefix, StringsKt.removeSuffix(prefix, "CN"));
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
            boolean isCn = StringChecks.endsWith(StringsKt.substringBefore(assetId, '-', assetId), "CN", false);
            // Any dash in the id marks the group as older, which later adds the older label to its
            // header.
            boolean isOlder = StringsKt.contains(assetId, '-');
            ThemePackage vehicle = bridgeInstance.findThemePackage(themeAsset);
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
                indexes = CollectionOps.sortedWith(all, new SortComparator(1));
            } else {
                // With no package models, ids with this fixed prefix use the shared car-model
                // list; any other id gets a single null model, which later becomes one entry
                // labeled with the brand name.
                indexes = StringChecks.startsWith(assetId, "44C9FA31EC", false) ? CompatibleModels.carModels : Collections2.listOf(null);
            }
            descriptions.add(new Group(themeAsset, isCn, isOlder, indexes));
        }
        UnaryFunction[] selectors = {new SwitchFunction(27), new SwitchFunction(28), new SwitchFunction(29), new PlaygroundScreens(0)};
        // Groups are ordered by comparing the four selector results in turn, the next key deciding
        // only on ties.
        List sorted = CollectionOps.sortedWith(descriptions, new MultiKeyComparator(0, selectors));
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
            ArrayList query = ArrayHelpers.filterNotNull(new String[]{chinaLabel, olderLabel});
            // Example: a group that is both china and older gets a header like "Brand (China,
            // Older)" using the localized labels; with neither flag it is just the brand name.
            String header = query.isEmpty() ? group.brandName()
                    : StringConcat.concat4(group.brandName(), " (", CollectionOps.joinToString(query, ", ", null, null, null, 62), ")");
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
                textEntries.add(new TextEntry(modelLabel, false, group.theme.toString(), model, model == null ? header : StringConcat.concat3(header, ", ", modelLabel)));
            }
        }
        SafeAreaHelperHolder safeAreaHelperHolder = new SafeAreaHelperHolder();
        SettingsDefaults defaults = SettingsHelper.defaults;
        // Null when no theme has been saved, in which case entry 0 is selected.
        ThemeAsset loadSelectedTheme = SettingsHelper.loadSelectedTheme(settingsActivity);
        int selectedPosition;
        if (loadSelectedTheme != null) {
            ArrayList matches = new ArrayList<>();
            // Pairs each entry with its list position so a match can be turned back into an index
            // for the choice list.
            IndexedIterator indexedEntries = new IndexedIterator(textEntries.iterator());
            while (indexedEntries.source.hasNext()) {
                Object next4 = indexedEntries.next();
                TextEntry entry = (TextEntry) ((IndexedItem) next4).value;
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
            } while (!ObjectChecks.areEqual(((TextEntry) ((IndexedItem) match).value).model, loadSelectedTheme.vehicleModel));
            IndexedItem found = (IndexedItem) match;
            if (found == null) {
                // Without a model match, the first theme match is used, so a saved theme still
                // selects its group when its model is no longer listed.
                found = (IndexedItem) CollectionOps.firstOrNull(matches);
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
        safeAreaHelperHolder.value = selectedPosition;
        ArrayList labels = new ArrayList<>(Collections2.sizeOrDefault(textEntries));
        int entryCount = textEntries.size();
        int entryIndex = 0;
        while (entryIndex < entryCount) {
            Object next = textEntries.get(entryIndex);
            entryIndex++;
            // Labels keep the same order and positions as textEntries, so an index into one is
            // valid for the other.
            labels.add(((TextEntry) next).label);
        }
        settingsActivity.registerChoices(themeTitle, labels);
        ImageView createIllustrationView = settingsActivity.createIllustrationView(R.drawable.settings_illus_ultra_theme);
        // The row summary shows the selected entry's summary, for example "Brand, Sport Touring".
        SettingRowView createThemeRow = settingsActivity.createThemeRow(sectionLayout, themeTitle, ((TextEntry) textEntries.get(safeAreaHelperHolder.value)).summary, null,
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
        List pauseOptions = CollectionOps.toList(CollectionOps.sorted(CollectionOps.distinct(CollectionOps.plus(SessionSettings.sessionOptions, readLongPref))));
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
        SettingsActivity.updateSectionState(!CarPlaySettings.isUltraEnabled(settingsActivity), settingsActivity, sectionGroup, false);
        settingsActivity.addSectionHeader(fiskerContent, R.string.settings_ultra_known_issues);
        // Average connect tries from the stored history; null when there is no history to average.
        Number averageTries = ConnectAttempts.averageTries(ConnectAttempts.parseHistory(settingsActivity.getApplicationContext().getSharedPreferences("coastplay_connect_attempts", 0)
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
        ArrayList issueTexts = ArrayHelpers.filterNotNull(new String[]{settingsActivity.getString(R.string.settings_ultra_known_issue_dock),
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
        TextView bulletText = ViewFactory.createTextView(settingsActivity, "", settingsActivity.palette.bodyText);
        bulletText.setPaddingRelative(0, 0, 0, 0);
        // 8388659 is Gravity.START | Gravity.TOP, so the text sits in the top-start corner.
        bulletText.setGravity(8388659);
        BulletListView bulletList = new BulletListView(settingsActivity, bulletText, dockIllustration, settingsActivity.dpToPx(48),
                settingsActivity.dpToPx(12));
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
}
