/*
 * Builds a static catalog of vehicle setting tiles and turns a list of settings into a payload for
 * an "automaker settings" service. The static initializer fills the lookup tables and builds every
 * section's settings through SectionBuilder and the PlaygroundScreens builders.
 * buildSettingsService emits one Batch per distinct section and one per setting. Each setting's
 * Batch holds characteristics whose iids are fixed offsets from the setting's iid, and its current
 * value is folded in through the (iid, value) pairs that buildStateItems produces at the same
 * offsets. The two methods must therefore keep their offsets in step, with slotForTile deciding
 * where the prominence dictionary goes. fillEmptySlots runs on the settings list beforehand so
 * that the prominent tiles in the slot set come in groups of three.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.airplay.ultra.PlaygroundScreens;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.EmptyMapping;
import unnamed.Lazy;
import unnamed.Collections2;
import unnamed.MathUtils;
import unnamed.IntRange;
import unnamed.ProgressionIterator;
import unnamed.IntIterator;
import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.LogFormat;
import unnamed.Logger;
import unnamed.Unreachable;
import unnamed.Pair3;
import unnamed.UnaryFunction;
import unnamed.StringsKt;
import unnamed.Ranges;

public final class VehicleSettingsCatalog {
    /**
     * Volatile, so a value written by one thread is seen by readers on other threads without extra
     * locking.
     */
    public static volatile String cachedTitle = "";

    public static volatile String cachedSubtitle = "";

    public static volatile boolean sectionsEnabled;

    public static final VehicleSettingsCatalog INSTANCE = new VehicleSettingsCatalog();
    /**
     * The three shortcut setting ids plus the vehicle GPS status id, kept in insertion order by
     * the LinkedHashSet.
     */
    public static final LinkedHashSet<String> gpsSettingIds = Collections2.plus(Collections2.toSet(new String[]{"CoastPlay.Settings.Open", "CoastPlay.Settings.Pulse", "CoastPlay.Settings.CarScreen"}), "CoastPlay.Status.VehicleGps");
    /**
     * Order in which fillEmptySlots looks for settings to fill missing prominent slots; each id
     * here also has an entry in headUnitIdByKey.
     */
    public static final List<String> placeholderSlotOrder = Collections2.listOf(new String[]{"CoastPlay.Status.Gear", "CoastPlay.Driving.DriveMode", "CoastPlay.Charging.Battery"});
    /**
     * Order in which fillEmptySlots picks prominent settings to move into the status section when
     * not enough fillers were found.
     */
    public static final List<String> fallbackSlotOrder = Collections2.listOf(new String[]{"CoastPlay.Driving.DriveMode", "CoastPlay.Status.Gear", "CoastPlay.Charging.Battery"});

    /**
     * Slot number that withDefaultSlot gives each filler setting, keyed by setting id.
     */
    public static final Map<String, Integer> headUnitIdByKey;

    /**
     * Sort order that a setting takes when fillEmptySlots moves it into the status section. Ids
     * not listed here keep their own order.
     */
    public static final Map<String, Integer> headUnitIdOverrides;

    /**
     * Names of the four wheel positions, front pair first.
     */
    public static final List<String> tirePlaces;

    /**
     * Holds 15 door-open symbols, where entry i describes door mask i + 1. For example, entry 4
     * comes from mask 5 and covers places 0 and 2.
     */
    public static final ArrayList<String> doorPlaceSets;

    public static final List<String> levelLabels;
    public static final TextValue testTile;

    /**
     * Every catalog setting in section order. fillEmptySlots reads it to find the Section object
     * of the status section.
     */
    public static final ArrayList tileDefinitions;

    /**
     * Settings of the test section. With flags 16, makeSection places it at block 8192.
     */
    public static final ArrayList testTileDefinitions;

    /**
     * Lazily computed set of setting ids. fillEmptySlots reads it as a Set and only counts
     * prominent settings whose id is in it.
     */
    public static final Lazy INSTANCE_SLOT_SET;

    /**
     * A section with order 0 and block 0, whose id and name are the same string.
     */
    public static final Section fiskerOceanTile;

    static {
        // Three entries, one per id in placeholderSlotOrder, so withDefaultSlot finds a value for
        // every filler that fillEmptySlots can pick.
        headUnitIdByKey = Collections2.mapOf(new Pair3[]{
                new Pair3("CoastPlay.Status.Gear", 12),
                new Pair3("CoastPlay.Driving.DriveMode", 13),
                new Pair3("CoastPlay.Charging.Battery", 11)});

        headUnitIdOverrides = Collections.singletonMap("CoastPlay.Driving.DriveMode", 9);

        tirePlaces = Collections2.listOf(new String[]{"front.left", "front.right", "rear.left", "rear.right"});

        // One door-open symbol for every non-empty combination of the four doors (bit masks 1..15).
        IntRange masks = Ranges.until(1, 16);
        // The range 1 until 16 holds masks 1..15, so the list is sized for 15 symbols.
        ArrayList<String> doorSymbols = new ArrayList<>(Collections2.collectionSizeOrDefault(masks));
        Iterator maskIterator = masks.iterator();
        while (((ProgressionIterator) maskIterator).hasNext) {
            int mask = ((IntIterator) maskIterator).nextInt();
            IntRange places = Ranges.until(0, 4);
            ArrayList openPlaces = new ArrayList<>();
            Iterator placeIterator = places.iterator();
            while (((ProgressionIterator) placeIterator).hasNext) {
                Object place = ((IntIterator) placeIterator).next();
                // Bit i of the mask selects door place i. For example, mask 6 (binary 0110) gives
                // places 1 and 2.
                if ((1 << ((Number) place).intValue() & mask) != 0) {
                    openPlaces.add(place);
                }
            }
            // Masks start at 1, so the set is never empty and doorSetSymbol does not throw here.
            doorSymbols.add(doorSetSymbol(Collections2.toSet(openPlaces)));
        }
        doorPlaceSets = doorSymbols;

        // The map capacity is derived from the 15 door symbols, with a floor of 16.
        int aliasCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(doorPlaceSets));
        Map doorAliases = new LinkedHashMap<>(aliasCapacity < 16 ? 16 : aliasCapacity);
        // Every door combination maps to the same front-open car icon.
        for (String doorSymbol : doorPlaceSets) {
            doorAliases.put(doorSymbol, "car.side.front.open");
        }
        Map iconOverrides = Collections2.mapOf(new Pair3[]{
                new Pair3("car", "car.side.front.open"),
                new Pair3("car.side", "key"),
                new Pair3("location.fill", "info.circle"),
                new Pair3("location.slash.fill", "info.circle"),
                new Pair3("car.window.right", "car.window.left"),
                new Pair3("car.window.left.exclamationmark", "car.window.left"),
                new Pair3("car.window.right.exclamationmark", "car.window.left"),
                new Pair3("ev.plug.ac.type.1", "bolt.car")});
        // The merged icon aliases are built but not kept.
        new LinkedHashMap<>(doorAliases).putAll(iconOverrides);

        levelLabels = Collections2.listOf(new String[]{"Off", "Low", "Medium", "High"});
        testTile = new TextValue("Via Pulse");

        // The shortcuts section has order 1 and block 6912. Each of its settings passes the same
        // Integer twice, in two parameter positions of addSetting.
        SectionBuilder shortcuts = new SectionBuilder(new Section(1, 6912L, "CoastPlay.Shortcuts", "Head Unit"));
        Blank action = Blank.INSTANCE;
        Integer openOrder = 3;
        SectionBuilder.addSetting(shortcuts, "CoastPlay.Settings.Open", "CoastPlay", "gearshape.fill", action, null, openOrder, null, null, openOrder, 8112);
        Integer pulseOrder = 1;
        SectionBuilder.addSetting(shortcuts, "CoastPlay.Settings.Pulse", "Pulse", "bolt.fill", action, null, pulseOrder, null, null, pulseOrder, 8112);
        Integer screenOrder = 2;
        SectionBuilder.addSetting(shortcuts, "CoastPlay.Settings.CarScreen", "Fisker Screen", "display", action, null, screenOrder, null, null, screenOrder, 8112);

        PlaygroundScreens statusScreen = new PlaygroundScreens(4);
        // The status section has order 50 and block 4096. Its settings are filled in by the
        // PlaygroundScreens(4) builder.
        SectionBuilder carStatus = new SectionBuilder(new Section(50, 4096L, "CoastPlay.Status", "Car Status"));
        statusScreen.invoke(carStatus);
        ArrayList carStatusSettings = carStatus.settings;

        // Concatenates the shortcuts and status settings with eight sections built through
        // makeSection. Indexes 2..9 give section orders 5..12, and flags 24 includes bit 8, so the
        // blocks run from 4352 (Doors) to 6144 (Driving) in steps of 256.
        tileDefinitions = Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(shortcuts.settings, carStatusSettings),
                                                makeSection("CoastPlay.Doors", "Doors & Locks", 2, new PlaygroundScreens(5), 24)),
                                                makeSection("CoastPlay.Windows", "Roof", 3, new PlaygroundScreens(6), 24)),
                                        makeSection("CoastPlay.Climate", "Climate", 4, new PlaygroundScreens(7), 24)),
                                makeSection("CoastPlay.Seats", "Seats", 5, new PlaygroundScreens(8), 24)),
                        makeSection("CoastPlay.Lights", "Lights", 6, new PlaygroundScreens(9), 24)),
                        makeSection("CoastPlay.Mirrors", "Mirrors", 7, new PlaygroundScreens(10), 24)),
                makeSection("CoastPlay.Locking", "Locking", 8, new PlaygroundScreens(11), 24)),
                makeSection("CoastPlay.Driving", "Driving", 9, new PlaygroundScreens(2), 24));
        // Index 0 gives the test section order 3.
        testTileDefinitions = makeSection("CoastPlay.Test", "CoastPlay test", 0, new PlaygroundScreens(1), 16);

        INSTANCE_SLOT_SET = new Lazy(new VehicleStateTask(2));
        fiskerOceanTile = new Section(0, 0L, "Fisker Ocean", "Fisker Ocean");
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private VehicleSettingsCatalog() {
    }

    /**
     * Builds the automaker settings service for the given settings, or returns null when there are none.
     */
    public static Payload buildSettingsService(List settings, Pair3 demoNote, boolean flat, Map values) {
        // The singleton is passed to buildValueMap and used to call buildStateItems further down.
        VehicleSettingsCatalog catalog = VehicleSettingsCatalog.INSTANCE;
        EmptyIterable empty = EmptyIterable.INSTANCE;
        // With no settings there is nothing to publish, so the caller gets null instead of an
        // empty payload.
        if (settings.isEmpty()) {
            return null;
        }
        // Collects the section of each setting. toMutableSet then drops repeats, so each section
        // yields one Batch, and the result is sorted with CatalogComparator(0).
        ArrayList sections = new ArrayList<>(Collections2.collectionSizeOrDefault(settings));
        Iterator sectionIterator = settings.iterator();
        while (sectionIterator.hasNext()) {
            sections.add(((Setting) sectionIterator.next()).section);
        }
        Iterable sortedSections = Collections2.sortedWith(Collections2.toList(Collections2.toMutableSet(sections)), new CatalogComparator(0));
        boolean skipSections;
        // In flat mode section batches are never emitted. Otherwise they are dropped when the
        // developer setting hideSections is on or the "sections" feature is present.
        if (!flat) {
            // Reading DevSettings.entries loads the developer settings.
            List sectionPresets = DevSettings.entries;
            skipSections = DevSettings.hideSections || VehicleMessages.hasFeature("sections");
        } else {
            skipSections = true;
        }
        List sparsePresets = DevSettings.entries;
        // With "sparse_order", sections keep their own order values. Without it they are
        // renumbered 1, 2, 3... in sorted order.
        boolean sparseOrder = VehicleMessages.hasFeature("sparse_order");
        Collection sectionGroups;
        if (skipSections) {
            sectionGroups = empty;
        } else {
            ArrayList groups = new ArrayList<>(Collections2.collectionSizeOrDefault(sortedSections));
            int index = 0;
            for (Object item : sortedSections) {
                // position is both the next index and the 1-based order used when renumbering.
                int position = index + 1;
                // Guards the int counter against wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    Collections2.throwIndexOverflow();
                    throw null;
                }
                Section section = (Section) item;
                if (!sparseOrder) {
                    section = new Section(position, section.block, section.id, section.name);
                }
                // A section's three characteristics sit at its block + 1, + 2 and + 3. For
                // example, block 4352 yields iids 4353..4355, and the Batch itself carries iid
                // 4352.
                Characteristic[] sectionItems = new Characteristic[3];
                long tile = section.block;
                ValueType text = ValueType.STRING;
                sectionItems[0] = carItem(tile + 1L, 805306393L, "sectionIdentifier", text, section.id).shared();
                // The sort order is sent as a UINT8 capped at 100.
                sectionItems[1] = carItem(tile + 2L, 805306371L, "sectionSortOrder", ValueType.UINT8, (long) section.order).withMax(100L).shared();
                sectionItems[2] = carItem(tile + 3L, 905969668L, "sectionName", text, section.name).shared();
                groups.add(new Batch(tile, 369098784L, Collections2.listOf(sectionItems)));
                index = position;
            }
            sectionGroups = groups;
        }

        ArrayList settingGroups = new ArrayList<>(Collections2.collectionSizeOrDefault(settings));
        Iterator settingIterator = settings.iterator();
        while (settingIterator.hasNext()) {
            Setting setting = (Setting) settingIterator.next();
            // A setting without an entry in values gets null here, and then no overrides are
            // applied to it.
            Object value = values.get(setting.id);
            Long statusType = 369098773L;
            Blank action = Blank.INSTANCE;
            Long zero = 0L;
            String title = setting.title;
            boolean symbolDynamic = setting.liveSymbol;
            AirPlayMessages control = setting.control;
            long tile = setting.iid;
            String id = setting.id;
            String label;
            // Only the demo-note setting can take its label from demoNote.first, and only when
            // demoNote is given.
            if (ContentEquality.areEqual(id, "CoastPlayDemoNote") && demoNote != null) {
                label = (String) demoNote.first;
            } else {
                label = title;
            }
            ValueType text = ValueType.STRING;
            // Base characteristics use fixed offsets from the setting's iid: +1 identifier, +2
            // label, +4 category, +5 symbol, +6 sort order and +7 section. buildStateItems relies
            // on the same offsets.
            Characteristic identifier = carItem(tile + 1L, 805306393L, "settingIdentifier", text, setting.id).shared();
            Characteristic labelItem = carItem(tile + 2L, 805306369L, "settingLabel", text, label).shared();
            ValueType uint8 = ValueType.UINT8;
            // The category is always 0, within a maximum of 15.
            Characteristic category = carItem(tile + 4L, 905969670L, "settingsCategory", uint8, zero).withMax(15L).shared();
            boolean isSwitch = control instanceof Switch2;
            Switch2 asSwitch = isSwitch ? (Switch2) control : null;
            String symbol;
            // A switch with a live symbol starts with its on or off symbol, chosen by its initial
            // state. If that symbol is null, the setting's own symbol is used.
            if (asSwitch != null) {
                Switch2 dynamicSwitch = symbolDynamic ? asSwitch : null;
                if (dynamicSwitch != null) {
                    symbol = dynamicSwitch.initial ? dynamicSwitch.onSymbol : dynamicSwitch.offSymbol;
                    if (symbol == null) {
                        symbol = setting.symbol;
                    }
                } else {
                    symbol = setting.symbol;
                }
            } else {
                symbol = setting.symbol;
            }
            Characteristic symbolItem = carItem(tile + 5L, 805306462L, "settingSymbol", text, symbol);
            // Symbols that change at runtime, and the GPS status symbol, stay unshared.
            if (!symbolDynamic && !ContentEquality.areEqual(id, "CoastPlay.Status.VehicleGps")) {
                symbolItem = symbolItem.shared();
            }
            Characteristic sortOrderItem = carItem(tile + 6L, 805306371L, "settingSortOrder", uint8, (long) setting.order).withMax(100L).shared();
            Characteristic sectionItem = carItem(tile + 7L, 905969704L, "settingSection", text, setting.section.id).shared();
            List baseItems = Collections2.listOf(new Characteristic[]{identifier, labelItem, category, symbolItem, sortOrderItem, sectionItem});

            long controlType;
            List controlItems;
            // Each control kind adds its own characteristics and picks the Batch type. Any kind
            // not handled here goes to Unreachable.fail, and the whole payload comes back null.
            if (isSwitch) {
                Switch2 toggle = (Switch2) control;
                controlType = 369098753L;
                // The stored flag is initial XOR inverted. For example, an inverted switch that
                // starts on is sent as false. newItem marks it SHARED, not CAR.
                controlItems = Collections2.listOf(newItem(tile + 8L, 805306370L, LogFormat.concat(id, "On"), ValueType.BOOL, toggle.initial != toggle.inverted));
            } else if (ContentEquality.areEqual(control, action)) {
                controlType = 369098754L;
                // An action is a UINT8 that starts at 0 with a maximum of 1.
                controlItems = Collections2.listOf(newItem(tile + 8L, 905969680L, LogFormat.concat(id, "Action"), uint8, zero).withMax(1L));
            } else if (control instanceof Slider) {
                Slider slider = (Slider) control;
                // The float value carries the slider's min, max and step. Percent sliders also get
                // unit 1205.
                Characteristic valueItem = newItem(tile + 8L, 805306374L, LogFormat.concat(id, "Value"), ValueType.FLOAT, slider.initial).withRange(slider.min, slider.max, slider.step);
                if (slider.percent) {
                    valueItem = valueItem.withUnit(1205L);
                }
                String minSymbol = slider.minSymbol;
                // The min and max symbols, at +9 and +10, are added only when set; filterNotNull
                // drops the missing ones.
                Characteristic minSymbolItem = minSymbol != null ? carItem(tile + 9L, 905969701L, LogFormat.concat(id, "MinSymbol"), text, minSymbol).shared() : null;
                String maxSymbol = slider.maxSymbol;
                controlItems = Collections2.filterNotNull(new Characteristic[]{valueItem, minSymbolItem,
                        maxSymbol != null ? carItem(tile + 10L, 905969702L, LogFormat.concat(id, "MaxSymbol"), text, maxSymbol).shared() : null});
                controlType = 369098755L;
            } else if (control instanceof Select) {
                Select select = (Select) control;
                List entries = select.entries;
                // Each entry becomes an ordered map with its label, its symbol when present, and
                // disabled=false.
                ArrayList entryMaps = new ArrayList<>(Collections2.collectionSizeOrDefault(entries));
                for (Object entryItem : entries) {
                    Entry entry = (Entry) entryItem;
                    AbstractMap entryMap = Collections2.linkedMapOf(new Pair3[]{new Pair3("userVisibleLabel", entry.label)});
                    String entrySymbol = entry.symbol;
                    if (entrySymbol != null) {
                        entryMap.put("symbolName", entrySymbol);
                    }
                    entryMap.put("disabled", Boolean.FALSE);
                    entryMaps.add(entryMap);
                }
                controlItems = Collections2.listOf(new Characteristic[]{
                        carItem(tile + 8L, 905969700L, LogFormat.concat(id, "Entries"), ValueType.ARRAY, entryMaps).shared(),
                        newItem(tile + 9L, 805306465L, LogFormat.concat(id, "Selected"), ValueType.UINT8, (long) select.initial).withMax(entries.size() - 1L)});
                controlType = 369098756L;
            } else if (control instanceof Stepper) {
                Stepper stepper = (Stepper) control;
                int level = stepper.initial;
                // The stepper's int value at +8 moves in whole steps between min and max. Its
                // label text goes at +3 only when optionLabel gives one, which happens only when
                // the stepper has labels.
                Characteristic valueItem = newItem(tile + 8L, 805306384L, LogFormat.concat(id, "Value"), ValueType.INT32, (long) level).withRange(stepper.min, stepper.max, 1.0);
                Characteristic barHidden = carItem(tile + 9L, 905969703L, LogFormat.concat(id, "BarHidden"), ValueType.BOOL, Boolean.FALSE).shared();
                String levelLabel = optionLabel(stepper, level);
                controlItems = Collections2.filterNotNull(new Characteristic[]{valueItem, barHidden,
                        levelLabel != null ? carItem(tile + 3L, 805306391L, LogFormat.concat(id, "Text"), text, levelLabel) : null});
                controlType = 369098759L;
            } else if (control instanceof Status) {
                // A status row's value text sits at +3. The demo note shows demoNote.second in
                // place of the status's initial text.
                controlItems = Collections2.listOf(carItem(tile + 3L, 805306391L, "settingValue", text,
                        ContentEquality.areEqual(id, "CoastPlayDemoNote") && demoNote != null ? (String) demoNote.second : ((Status) control).initial));
                controlType = statusType;
            } else {
                if (!(control instanceof Page)) {
                    Unreachable.fail();
                    return null;
                }
                Page page = (Page) control;
                // A page stores its value text at +3 and its children array at +8.
                controlItems = Collections2.listOf(new Characteristic[]{
                        carItem(tile + 3L, 805306391L, "settingValue", text, page.value),
                        carItem(tile + 8L, 905969682L, LogFormat.concat(id, "Children"), ValueType.ARRAY, page.children).shared()});
                controlType = statusType;
            }

            List prominenceItems;
            // Only prominent settings get a prominence dictionary, placed at the iid chosen by
            // slotForTile.
            if (!setting.isProminent()) {
                prominenceItems = empty;
            } else {
                long slot = slotForTile(setting);
                String prominenceName = LogFormat.concat(id, "Prominence");
                LinkedHashMap prominence;
                // A switch with both on and off labels shows the label for its state as the title,
                // with an empty value, the same way buildStateItems does.
                if (isSwitch && ((Switch2) control).onLabel != null && ((Switch2) control).offLabel != null) {
                    Switch2 toggle = (Switch2) control;
                    prominence = buildProminenceMap(setting, "", toggle.initial ? toggle.onLabel : toggle.offLabel, 0L);
                } else {
                    String valueText = "";
                    if (isSwitch) {
                        Switch2 toggle = (Switch2) control;
                        valueText = toggle.initial ? toggle.onText : toggle.offText;
                    } else if (control instanceof Status) {
                        valueText = ((Status) control).initial;
                        // The placeholder text "Waiting for the car" is shown on the tile as an em
                        // dash. The +3 value text keeps the original wording.
                        if (ContentEquality.areEqual(valueText, "Waiting for the car")) {
                            valueText = "\u2014";
                        }
                    } else if (control instanceof Page) {
                        valueText = ((Page) control).value;
                    } else if (control instanceof Select) {
                        Select select = (Select) control;
                        // If select.initial is out of range or the entry has no label, the tile
                        // value stays empty.
                        Entry entry = (Entry) Collections2.getOrNull(select.initial, select.entries);
                        if (entry != null && entry.label != null) {
                            valueText = entry.label;
                        }
                    } else if (control instanceof Stepper) {
                        Stepper stepper = (Stepper) control;
                        int level = stepper.initial;
                        valueText = optionLabel(stepper, level);
                        if (valueText == null) {
                            valueText = String.valueOf(level);
                        }
                    } else if (control instanceof Slider) {
                        Slider slider = (Slider) control;
                        valueText = slider.format(slider.initial);
                    } else if (!ContentEquality.areEqual(control, action)) {
                        Unreachable.fail();
                        return null;
                    }
                    prominence = buildValueMap(catalog, setting, valueText, 0L, 4);
                }
                prominenceItems = Collections2.listOf(carItem(slot, 905969696L, prominenceName, ValueType.DICT, prominence));
            }

            AirPlayMessages subtitle = setting.description;
            Characteristic description;
            if (subtitle != null) {
                // A description is accepted only for switches and actions. On any other control
                // the error is logged and the whole payload is abandoned with null.
                if (!isSwitch && !ContentEquality.areEqual(control, action)) {
                    Logger.error(LogFormat.concat(id, ": a subtitle only on a switch or button"));
                    return null;
                }
                description = carItem(tile + 3L, 805306373L, LogFormat.concat(id, "Description"), ValueType.STRING, subtitle.getLabel());
                // Like the symbol, the GPS status description stays unshared.
                if (!ContentEquality.areEqual(id, "CoastPlay.Status.VehicleGps")) {
                    description = description.shared();
                }
            } else {
                description = null;
            }
            Characteristic disabledItem;
            if (setting.disabled) {
                // The Disabled flag takes +11, which only setting iids of 4096 and above allow. A
                // lower iid logs an error and returns null for the whole payload.
                if (tile < 4096L) {
                    Logger.error(LogFormat.concat(id, ": no free slot for Disabled"));
                    return null;
                }
                disabledItem = carItem(tile + 11L, 838860817L, LogFormat.concat(id, "Disabled"), ValueType.BOOL, Boolean.TRUE).shared();
            } else {
                disabledItem = null;
            }
            ArrayList extras = Collections2.filterNotNull(new Characteristic[]{description, disabledItem});
            // Live values are merged only for settings with a live symbol or a prominent tile, and
            // only when values has an entry. buildStateItems' (iid, value) pairs become a map
            // keyed by iid.
            Map overrides = !symbolDynamic && !setting.isProminent() || value == null ? EmptyMapping.INSTANCE : Collections2.toMap(catalog.buildStateItems(setting, value));
            List playgroundEntries = VehicleTiles.sections;
            // Order within a Batch: base items, control items, prominence, then description and
            // Disabled.
            ArrayList combined = Collections2.plus(Collections2.plus(Collections2.plus(baseItems, controlItems), prominenceItems), extras);
            ArrayList resolved = new ArrayList<>(Collections2.collectionSizeOrDefault(combined));
            for (Object combinedItem : combined) {
                Characteristic characteristic = (Characteristic) combinedItem;
                // A characteristic whose iid matches a live pair gets a copy carrying the live
                // value in place of the default.
                Object override = overrides.get(characteristic.iid);
                if (override != null) {
                    characteristic = Characteristic.copy$default(characteristic, override, false, null, null, null, 2015);
                }
                resolved.add(characteristic);
            }
            Batch group = new Batch(tile, controlType, resolved);
            List playgroundEntriesAgain = VehicleTiles.sections;
            // Playground settings get extra adjustments from VehicleTiles.extraFor. Their
            // prominence dictionary is replaced, and their symbol item is copied with its boolean
            // field set to true when the extra has a live symbol.
            if (StringsKt.startsWith(id, "CoastPlay.Playground.", false)) {
                VehicleExtra playground = VehicleTiles.extraFor(setting);
                ArrayList adjusted = new ArrayList<>(Collections2.collectionSizeOrDefault(resolved));
                for (Object resolvedItem : resolved) {
                    Characteristic characteristic = (Characteristic) resolvedItem;
                    adjusted.add(setting.isProminent() && characteristic.kind == 905969696L
                            ? Characteristic.copy$default(characteristic, VehicleTiles.toAttributes(setting, VehicleTiles.labelFor(setting)), false, null, null, null, 2015)
                            : playground.liveSymbol && characteristic.kind == 805306462L
                            ? Characteristic.copy$default(characteristic, null, true, null, null, null, 1983) : characteristic);
                }
                // Playground extras add optional items at +11 Disabled, +13 Hidden, +14
                // Description, +15 Limitable and +12 Prominence. The prominence uses the row
                // colour, level 0 and sort order 99.
                Characteristic disabledOverride = playground.disabled ? VehicleTiles.createItem(tile + 11L, 838860817L, id.concat("Disabled"), ValueType.BOOL, Boolean.TRUE) : null;
                Characteristic hidden = playground.hidden ? VehicleTiles.createItem(tile + 13L, 905969699L, id.concat("Hidden"), ValueType.BOOL, Boolean.TRUE) : null;
                String playgroundDescription = playground.description;
                Characteristic descriptionOverride;
                if (playgroundDescription != null) {
                    descriptionOverride = new Characteristic(tile + 14L, 805306373L, id.concat("Description"), ValueType.STRING, DeviceType.CAR, playgroundDescription, true, null, null, false, null);
                } else {
                    descriptionOverride = null;
                }
                Characteristic limitable = playground.limitable ? VehicleTiles.createItem(tile + 15L, 905969697L, id.concat("Limitable"), ValueType.BOOL, Boolean.TRUE) : null;
                Number color = playground.rowColor;
                Characteristic prominenceOverride;
                if (color != null) {
                    long colorValue = color.longValue();
                    String prominenceName = id.concat("Prominence");
                    prominenceOverride = VehicleTiles.createItem(tile + 12L, 905969696L, prominenceName, ValueType.DICT, Collections2.linkedMapOf(new Pair3[]{
                            new Pair3("color", colorValue),
                            new Pair3("prominenceLevel", zero),
                            new Pair3("sortOrder", 99L),
                            new Pair3("userVisibleLabel", title),
                            new Pair3("userVisibleValue", VehicleTiles.labelFor(setting))}));
                } else {
                    prominenceOverride = null;
                }
                ArrayList withPlayground = Collections2.plus(adjusted, Collections2.filterNotNull(new Characteristic[]{disabledOverride, hidden, descriptionOverride, limitable, prominenceOverride}));
                group = new Batch(group.iid, group.type, withPlayground);
            }
            settingGroups.add(group);
        }

        // Section batches come before all setting batches.
        ArrayList allGroups = Collections2.plus(sectionGroups, settingGroups);
        boolean shareLiveTexts;
        // Flat mode always shares live texts. Otherwise sharing follows the developer setting or
        // the "live_texts" feature.
        if (!flat) {
            List liveTextPresets = DevSettings.entries;
            shareLiveTexts = DevSettings.shareLiveTexts || VehicleMessages.hasFeature("live_texts");
        } else {
            shareLiveTexts = true;
        }
        ArrayList finalGroups = new ArrayList<>(Collections2.collectionSizeOrDefault(allGroups));
        for (Object groupItem : allGroups) {
            Batch group = (Batch) groupItem;
            List characteristics;
            if (!shareLiveTexts) {
                characteristics = group.characteristics;
            } else {
                Iterable carCharacteristics = group.characteristics;
                ArrayList sharedItems = new ArrayList<>(Collections2.collectionSizeOrDefault(carCharacteristics));
                for (Characteristic characteristic : (Iterable<Characteristic>) carCharacteristics) {
                    // Only CAR-owned characteristics go through shared(). Those made by newItem
                    // are SHARED already and stay as they are.
                    if (characteristic.owner == DeviceType.CAR) {
                        characteristic = characteristic.shared();
                    }
                    sharedItems.add(characteristic);
                }
                characteristics = sharedItems;
            }
            // In flat mode the characteristics inside each Batch are also sorted, with
            // CatalogComparator(1).
            if (flat) {
                characteristics = Collections2.sortedWith(characteristics, new CatalogComparator(1));
            }
            finalGroups.add(new Batch(group.iid, group.type, characteristics));
        }
        return new Payload(1280L, 83886081L, "automaker settings", finalGroups);
    }

    /**
     * Characteristics built here are owned by CAR, unlike newItem's SHARED ones. The final sharing
     * pass in buildSettingsService tells them apart by owner.
     */
    public static Characteristic carItem(long tile, long type, String name, ValueType format, Object value) {
        return new Characteristic(tile, type, name, format, DeviceType.CAR, value, true, null, null, false, null);
    }

    /**
     * Builds a door symbol from a set of door places 0..3. It throws IllegalArgumentException when
     * the set is empty or any place lies outside 0..3.
     */
    public static String doorSetSymbol(Set set) {
        validPlaces:
        {
            if (!set.isEmpty()) {
                Iterable places = set;
                if (!(places instanceof Collection) || !((Collection) places).isEmpty()) {
                    for (Number place : (Iterable<Number>) places) {
                        int index = place.intValue();
                        if (index >= 0 && index < 4) {
                            continue;
                        }
                        // A single bad place ends the labelled block and falls through to the
                        // throw.
                        break validPlaces;
                    }
                }
                // Places are sorted, mapped by PlaygroundScreens(3) and joined with ".and."
                // between the fixed prefix and suffix.
                return LogFormat.concat("car.top.door.",
                        Collections2.joinToString(Collections2.sorted(places), ".and.", null, null, new PlaygroundScreens(3), 30),
                        ".open");
            }
        }
        throw new IllegalArgumentException("door places: " + set);
    }

    /**
     * Delegates to toSettingValue.
     */
    public static Object convertValue(Setting setting, Object value) { return toSettingValue(setting, value); }

    /**
     * Turns an incoming value into the form the setting's control stores. It returns null for
     * status and page controls, and when the value has the wrong type.
     */
    public static Object toSettingValue(Setting setting, Object value) {
        AirPlayMessages controlKind = setting.control;
        if (controlKind instanceof Switch2) {
            Boolean flag = value instanceof Boolean ? (Boolean) value : null;
            if (flag != null) {
                // A switch value is XORed with inverted. For example, true on an inverted switch
                // gives false.
                return flag.booleanValue() != ((Switch2) controlKind).inverted;
            }
        } else {
            if (ContentEquality.areEqual(controlKind, Blank.INSTANCE)) {
                // An action always yields TRUE, whatever value was passed.
                return Boolean.TRUE;
            }
            if (controlKind instanceof Slider) {
                Number number = value instanceof Number ? (Number) value : null;
                if (number != null) {
                    Slider slider = (Slider) controlKind;
                    // Slider values are clamped to [min, max]. For example, 150 on a 0..100 slider
                    // gives 100.0.
                    return MathUtils.clamp(number.doubleValue(), slider.min, slider.max);
                }
            } else if (controlKind instanceof Select) {
                Number number = value instanceof Number ? (Number) value : null;
                if (number != null) {
                    // Select values are clamped to a valid entry index, 0 up to size - 1.
                    return MathUtils.clamp(number.intValue(), 0, ((Select) controlKind).entries.size() - 1);
                }
            } else if (controlKind instanceof Stepper) {
                Number number = value instanceof Number ? (Number) value : null;
                if (number != null) {
                    Stepper stepper = (Stepper) controlKind;
                    // Stepper values are clamped to the stepper's min and max as ints.
                    return MathUtils.clamp(number.intValue(), stepper.min, stepper.max);
                }
            } else if (!(controlKind instanceof Status) && !(controlKind instanceof Page)) {
                Unreachable.fail();
            }
        }
        return null;
    }

    /**
     * Pads the prominent tiles to a multiple of three with placeholder settings, or else moves the
     * extra prominent settings into the status section.
     */
    public static List fillEmptySlots(ArrayList settings, List preserved) {
        // Counts the prominent settings whose id is in the lazy slot set. The count < 0 check
        // catches int overflow.
        int prominentCount = 0;
        if (!settings.isEmpty()) {
            for (Object item : settings) {
                Setting setting = (Setting) item;
                if (setting.isProminent() && ((Set) INSTANCE_SLOT_SET.getValue()).contains(setting.id) && ++prominentCount < 0) {
                    Collections2.throwCountOverflow();
                    throw null;
                }
            }
        }
        // A count that is already a multiple of three returns the list unchanged. For example, 4
        // prominent settings give remainder 1 and need a shortfall of 2 fillers.
        int remainder = prominentCount % 3;
        if (remainder != 0) {
            int shortfall = 3 - remainder;
            int capacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(settings));
            // Maps settings by id. With duplicate ids the later setting wins.
            LinkedHashMap dynamic = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Object item : settings) {
                dynamic.put(((Setting) item).id, item);
            }
            ArrayList promoted = new ArrayList<>();
            // A filler is either a listed setting that is present but not prominent, or a listed
            // setting found in preserved and absent from settings.
            for (String id : placeholderSlotOrder) {
                Setting candidate = (Setting) dynamic.get(id);
                found:
                {
                    if (candidate != null) {
                        if (candidate.isProminent()) {
                            candidate = null;
                        }
                        if (candidate != null) {
                            break found;
                        }
                    }
                    Object match = null;
                    for (Object item : preserved) {
                        if (ContentEquality.areEqual(((Setting) item).id, id)) {
                            match = item;
                            break;
                        }
                    }
                    candidate = (Setting) match;
                    if (candidate == null || dynamic.containsKey(id)) {
                        candidate = null;
                    }
                }
                if (candidate != null) {
                    promoted.add(candidate);
                }
            }
            // With enough fillers, the first shortfall of them are used. Fillers already in the
            // list are replaced in place, and new ones are appended, each through withDefaultSlot.
            if (promoted.size() >= shortfall) {
                Iterable taken = Collections2.take(promoted, shortfall);
                int takenCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(taken));
                LinkedHashMap replacements = new LinkedHashMap<>(takenCapacity >= 16 ? takenCapacity : 16);
                for (Object item : taken) {
                    replacements.put(((Setting) item).id, item);
                }
                ArrayList updated = new ArrayList<>(Collections2.collectionSizeOrDefault(settings));
                for (Object item : settings) {
                    Setting setting = (Setting) item;
                    Setting replacement = (Setting) replacements.get(setting.id);
                    if (replacement != null) {
                        setting = withDefaultSlot(replacement);
                    }
                    updated.add(setting);
                }
                ArrayList added = new ArrayList<>();
                for (Object item : (Iterable) replacements.values()) {
                    if (!dynamic.containsKey(((Setting) item).id)) {
                        added.add(item);
                    }
                }
                ArrayList addedWithSlots = new ArrayList<>(Collections2.collectionSizeOrDefault(added));
                for (Object item : added) {
                    addedWithSlots.add(withDefaultSlot((Setting) item));
                }
                return Collections2.plus(updated, addedWithSlots);
            }
            // Without enough fillers, up to remainder prominent settings are moved, chosen in
            // fallbackSlotOrder. For example, 5 prominent settings give remainder 2, so at most 2
            // are moved.
            ArrayList eligible = new ArrayList<>();
            for (String id : fallbackSlotOrder) {
                Setting setting = (Setting) dynamic.get(id);
                if (setting != null && setting.isProminent()) {
                    eligible.add(id);
                }
            }
            Set moved = Collections2.toSet(Collections2.take(eligible, remainder));
            // When none of the fallback ids is a prominent setting, the list is returned
            // unchanged.
            if (!moved.isEmpty()) {
                // The status Section object is borrowed from the first catalog definition in that
                // section. Moved settings take it along with their sort order from
                // headUnitIdOverrides.
                for (Object item : tileDefinitions) {
                    Setting definition = (Setting) item;
                    if (definition.section.id.equals("CoastPlay.Status")) {
                        Section status = definition.section;
                        ArrayList result = new ArrayList<>(Collections2.collectionSizeOrDefault(settings));
                        for (Object settingItem : settings) {
                            Setting setting = (Setting) settingItem;
                            if (moved.contains(setting.id)) {
                                Integer sortOverride = headUnitIdOverrides.get(setting.id);
                                setting = Setting.copy$default(setting, status, null, null, null,
                                        sortOverride != null ? sortOverride.intValue() : setting.order, null, 32445);
                            }
                            result.add(setting);
                        }
                        return result;
                    }
                }
                Logger.noSuchElement("Collection contains no element matching the predicate.");
                return null;
            }
        }
        return settings;
    }

    /**
     * Copies the setting with 0 and its slot number from headUnitIdByKey in two fields.
     * fillEmptySlots passes only ids from placeholderSlotOrder, all of which have an entry.
     */
    public static final Setting withDefaultSlot(Setting setting) {
        Map ids = headUnitIdByKey;
        return Setting.copy$default(setting, null, null, null, null, 0, (Integer) Collections2.getValue(setting.id, ids), 32511);
    }

    /**
     * Builds the ordered prominence dictionary at level 1. Its sort order comes from setting.tile
     * when set, or setting.order otherwise.
     */
    public static LinkedHashMap buildProminenceMap(Setting setting, String value, String title, long color) {
        Integer tileSortOrder = setting.tile;
        int sortOrder = tileSortOrder != null ? tileSortOrder.intValue() : setting.order;
        Pair3[] pairs = new Pair3[5];
        pairs[0] = new Pair3("color", color);
        pairs[1] = new Pair3("prominenceLevel", 1L);
        pairs[2] = new Pair3("sortOrder", (long) sortOrder);
        pairs[3] = new Pair3("userVisibleLabel", title);
        pairs[4] = new Pair3("userVisibleValue", value);
        return Collections2.linkedMapOf(pairs);
    }

    /**
     * The title falls back from tileLabel to title. Flag bit 8 forces colour 0; the calls in this
     * class pass 4, so the colour is kept.
     */
    public static LinkedHashMap buildValueMap(VehicleSettingsCatalog catalog, Setting setting, String value, long color, int flags) {
        String tileTitle = setting.tileLabel;
        return buildProminenceMap(setting, value, tileTitle == null ? setting.title : tileTitle, (flags & 8) != 0 ? 0L : color);
    }

    /**
     * Delegates to slotForTile.
     */
    public static long detailIid(Setting setting) { return slotForTile(setting); }

    /**
     * Settings with iid 4096 or above put the prominence dictionary at +12. Lower ones use +9,
     * which is free only for switches, actions and status rows. For example, iid 4352 gives 4364,
     * while a switch at iid 100 gives 109.
     */
    public static long slotForTile(Setting setting) {
        AirPlayMessages controlKind = setting.control;
        long tile = setting.iid;
        long offset;
        if (tile >= 4096L) {
            offset = 12L;
        } else {
            if (!(controlKind instanceof Switch2) && !ContentEquality.areEqual(controlKind, Blank.INSTANCE) && !(controlKind instanceof Status)) {
                // Select, slider, stepper and page controls would clash at +9, so the error is
                // logged and 0 is returned.
                Logger.error(LogFormat.concat(setting.id, ": no free slot for its tile"));
                return 0L;
            }
            offset = 9L;
        }
        return tile + offset;
    }

    /**
     * With flag bit 8, the block is (index - 1) * 256 + 4096, so index 2 gives 4352. Without it
     * the block is 8192. The section order is index + 3.
     */
    public static ArrayList makeSection(String id, String name, int index, UnaryFunction builder, int flags) {
        long tile = (flags & 8) != 0 ? (index - 1) * 256L + 4096L : 8192L;
        SectionBuilder section = new SectionBuilder(new Section(index + 3, tile, id, name));
        builder.invoke(section);
        return section.settings;
    }

    /**
     * Same as carItem, but owned by SHARED.
     */
    public static Characteristic newItem(long tile, long type, String name, ValueType format, Object value) {
        return new Characteristic(tile, type, name, format, DeviceType.SHARED, value, true, null, null, false, null);
    }

    /**
     * Returns null when the stepper has no labels. Otherwise it returns the label at level - min,
     * or the level as text when out of range. For example, with min 1 and labels [Off, Low], level
     * 2 gives "Low" and level 5 gives "5".
     */
    public static String optionLabel(Stepper stepper, int level) {
        List labels = stepper.labels;
        if (labels != null) {
            String label = (String) Collections2.getOrNull(level - stepper.min, labels);
            return label == null ? String.valueOf(level) : label;
        }
        return null;
    }

    /**
     * Delegates to buildStateItems.
     */
    public final ArrayList valuesFor(Setting setting, Object value) { return buildStateItems(setting, value); }

    /**
     * Maps a current value to (iid, value) pairs at the offsets buildSettingsService uses: +3
     * text, +5 symbol, +8 or +9 control value, and the prominence slot.
     */
    public final ArrayList buildStateItems(Setting setting, Object value) {
        boolean symbolDynamic = setting.liveSymbol;
        AirPlayMessages controlKind = setting.control;
        long tile = setting.iid;
        ArrayList accumulator = new ArrayList<>();
        Blank action = Blank.INSTANCE;
        // A Live value on a status row or action gives status text at +3, the symbol at +5 when
        // live, and a prominence map with the live colour. On other controls a Live value falls
        // through.
        if (value instanceof Live) {
            boolean isStatus = controlKind instanceof Status;
            if (isStatus || ContentEquality.areEqual(controlKind, action)) {
                if (isStatus) {
                    accumulator.add(new Pair3(3L + tile, ((Live) value).text));
                }
                if (symbolDynamic) {
                    String symbol = ((Live) value).symbol;
                    if (symbol != null) {
                        accumulator.add(new Pair3(tile + 5L, symbol));
                    }
                }
                if (setting.isProminent()) {
                    Long slot = slotForTile(setting);
                    Live live = (Live) value;
                    LinkedHashMap map = buildValueMap(this, setting, live.tile, live.color, 4);
                    accumulator.add(new Pair3(slot, map));
                    return accumulator;
                }
                return accumulator;
            }
        }
        boolean isSwitch = controlKind instanceof Switch2;
        if (isSwitch) {
            Switch2 switch2 = (Switch2) controlKind;
            String offTitle = switch2.offLabel;
            String onTitle = switch2.onLabel;
            // A switch with both on and off labels returns here, even when the value is not a
            // Boolean. In that case the list is empty.
            if (onTitle != null && offTitle != null) {
                Boolean flag = value instanceof Boolean ? (Boolean) value : null;
                if (flag != null) {
                    boolean enabled = flag;
                    accumulator.add(new Pair3(8L + tile, enabled != switch2.inverted));
                    if (symbolDynamic) {
                        String symbolName = enabled ? switch2.onSymbol : switch2.offSymbol;
                        if (symbolName != null) {
                            accumulator.add(new Pair3(tile + 5L, symbolName));
                        }
                    }
                    if (setting.isProminent()) {
                        Long slot = slotForTile(setting);
                        LinkedHashMap map = buildProminenceMap(setting, "", enabled ? onTitle : offTitle, 0L);
                        accumulator.add(new Pair3(slot, map));
                        return accumulator;
                    }
                }
                return accumulator;
            }
        }
        String text = null;
        if (isSwitch) {
            Boolean flag = value instanceof Boolean ? (Boolean) value : null;
            if (flag != null) {
                boolean enabled = flag;
                Switch2 switch2 = (Switch2) controlKind;
                accumulator.add(new Pair3(tile + 8L, enabled != switch2.inverted));
                text = enabled ? switch2.onText : switch2.offText;
            }
        } else if (controlKind instanceof Slider) {
            Number number = value instanceof Number ? (Number) value : null;
            if (number != null) {
                Slider slider = (Slider) controlKind;
                double clamped = MathUtils.clamp(number.doubleValue(), slider.min, slider.max);
                accumulator.add(new Pair3(tile + 8L, clamped));
                text = slider.format(clamped);
            }
        } else if (controlKind instanceof Select) {
            Number number = value instanceof Number ? (Number) value : null;
            if (number != null) {
                List entries = ((Select) controlKind).entries;
                int clamped = MathUtils.clamp(number.intValue(), 0, entries.size() - 1);
                // A select's clamped index goes to +9, and the tile text is that entry's label.
                accumulator.add(new Pair3(tile + 9L, (long) clamped));
                text = ((Entry) entries.get(clamped)).label;
            }
        } else if (controlKind instanceof Stepper) {
            Number number = value instanceof Number ? (Number) value : null;
            if (number != null) {
                Stepper stepper = (Stepper) controlKind;
                int clamped = MathUtils.clamp(number.intValue(), stepper.min, stepper.max);
                accumulator.add(new Pair3(8L + tile, (long) clamped));
                String optionTitle = optionLabel(stepper, clamped);
                if (optionTitle != null) {
                    accumulator.add(new Pair3(tile + 3L, optionTitle));
                }
                // Unlike the +3 pair, the tile text falls back to the number when the stepper has
                // no labels.
                String shown = optionLabel(stepper, clamped);
                text = shown == null ? String.valueOf(clamped) : shown;
            }
        } else if (!(controlKind instanceof Status) && !(controlKind instanceof Page)) {
            // An action with a non-Live value produces no pairs.
            if (!ContentEquality.areEqual(controlKind, action)) {
                Unreachable.fail();
                return null;
            }
        } else {
            String it = value instanceof String ? (String) value : null;
            if (it != null) {
                accumulator.add(new Pair3(tile + 3L, it));
                text = it;
            }
        }
        // A prominent setting gets its prominence dictionary only when a text was derived above.
        if (setting.isProminent() && text != null) {
            Long slot = slotForTile(setting);
            LinkedHashMap map = buildValueMap(this, setting, text, 0L, 4);
            accumulator.add(new Pair3(slot, map));
        }
        return accumulator;
    }
}
