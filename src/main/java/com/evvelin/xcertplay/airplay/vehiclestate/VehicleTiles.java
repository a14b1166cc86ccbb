/*
 * Builds the static playground data once, when the class loads: a symbol list, three tab sections
 * filled by their builders, a flat list of all items and a map from item id to VehicleExtra. The
 * lookup methods then read that map. extraFor falls back to an all-off VehicleExtra, labelFor
 * picks the text shown for a setting from its extra or its initial value, and toAttributes adds
 * the extra's color to the value map from VehicleSettingsCatalog. The static fields are filled in
 * order, so each step relies on the ones before it. The ArrayList and LinkedHashMap fields are
 * mutable and not synchronized.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.VehicleTileBuilder;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.ultra.PlaygroundScreens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.ProgressState;
import unnamed.UnaryFunction;
import unnamed.Unreachable;

/**
 * Builds the CoastPlay Playground tabs, their items and the extras of those items.
 */
public final class VehicleTiles {
    /**
     * Declared before the static block, so it is set before any section builder runs.
     */
    public static final List climateSymbols = Collections2.listOf(new String[]{"sun.max.fill", "snowflake", "fan.fill", "bolt.car"});
    /**
     * Holds the listed symbols followed by the candidate symbols that list lacks.
     */
    public static final ArrayList unlistedSymbols;
    public static final List sections;
    /** All playground items, section by section. */
    public static final ArrayList allItems;
    public static final LinkedHashMap extrasByKey;

    static {
        List symbols = Collections2.listOf(new String[]{
                "battery.25percent", "battery.100percent.bolt",
                "lock.fill", "lock.open.fill",
                "car.side.rear.open",
                "sun.max.fill", "snowflake", "fan.fill",
                "thermometer.medium", "gauge.with.dots.needle.50percent",
                "bolt.car", "ev.charger", "steeringwheel", "key.fill",
                "exclamationmark.triangle.fill", "checkmark.seal.fill",
                "wifi", "antenna.radiowaves.left.and.right", "location.fill", "bell.fill",
                "car.top.door.front.left.and.front.right.and.rear.left.and.rear.right.open",
                "car.top.door.front.left.and.front.right.open",
                "car.top.door.front.left.open",
                "door.left.hand.open",
                "car.side.front.open", "car.side", "car.side.fill",
                "gauge.with.dots.needle.33percent",
                "key", "car.window.left", "car.window.right",
                "car.window.left.xmark", "car.window.right.xmark",
                "car.window.left.exclamationmark",
                "window.vertical.open", "window.vertical.closed",
                "window.shade.open", "window.shade.closed",
                "info.circle", "ev.plug.ac.type.1", "location.slash.fill"
        });
        // The candidates are doorPlaceSets plus "car" and "car.window.right.exclamationmark";
        // those last two are absent from symbols and are therefore always appended.
        ArrayList second = Collections2.plus(Collections2.plus(VehicleSettingsCatalog.doorPlaceSets, "car"), "car.window.right.exclamationmark");
        ArrayList unlisted = new ArrayList();
        int secondSize = second.size();
        int index = 0;
        while (index < secondSize) {
            Object symbol = second.get(index);
            index++;
            // The candidates keep their order, and repeats among them are not removed.
            if (!symbols.contains((String) symbol)) {
                unlisted.add(symbol);
            }
        }
        unlistedSymbols = Collections2.plus(symbols, unlisted);

        Section2[] tabs = new Section2[3];
        // The Tiles builder gets a ProgressState whose progress starts at 20.
        ProgressState limit = new ProgressState();
        limit.progress = 20;
        // Tabs are created in the order Tiles, Rows, Symbols, with ids such as
        // "CoastPlay.Playground.Tiles"; each builder fills its tab while the tab is created.
        tabs[0] = createSection("Tiles", "Playground \u00b7 Tiles", 90, 9216L, new VehicleTileBuilder(limit));
        tabs[1] = createSection("Rows", "Playground \u00b7 Rows", 91, 10240L, new PlaygroundScreens(12));
        tabs[2] = createSection("Symbols", "Playground \u00b7 Symbols", 92, 11264L, new PlaygroundScreens(13));
        sections = Collections2.listOf(tabs);

        // allItems joins the tabs' items in tab order, so an item's position follows that order.
        ArrayList items = new ArrayList();
        Iterator sectionIterator = sections.iterator();
        while (sectionIterator.hasNext()) {
            Collections2.addAll(items, ((Section2) sectionIterator.next()).items);
        }
        allItems = items;

        ArrayList entries = new ArrayList();
        sectionIterator = sections.iterator();
        while (sectionIterator.hasNext()) {
            // Gathers the entries of every actions map in tab order. A key repeated in a later tab
            // replaces the earlier extra in the copy below but keeps the first key's position,
            // since a LinkedHashMap keeps insertion order on a repeated put.
            Collections2.addAll(entries, (Iterable) ((Section2) sectionIterator.next()).actions.entrySet());
        }

        int capacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(entries));
        // The map is sized from the entry count through mapCapacity, never below 16.
        LinkedHashMap extras = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        int entryCount = entries.size();
        int entryIndex = 0;
        while (entryIndex < entryCount) {
            Object element = entries.get(entryIndex);
            entryIndex++;
            Map.Entry pair = (Map.Entry) element;
            extras.put(pair.getKey(), pair.getValue());
        }
        extrasByKey = extras;
    }

    /**
     * Makes one tab section and lets {@code initial} fill in its items.
     */
    public static final Section2 createSection(String idLabel, String titleLabel, int titleLocKey,
        long block, UnaryFunction initial) {
        // The section id uses the same "CoastPlay.Playground." prefix as the item ids built by
        // Section2.addItem.
        Section2 tab = new Section2(new Section(titleLocKey, block, "CoastPlay.Playground.".concat(idLabel), titleLabel));
        // The builder's return value is ignored; only its changes to tab count.
        initial.apply(tab);

        return tab;
    }

    /**
     * Builds a writable car characteristic with the given initial value.
     */
    public static Characteristic createItem(long id, long type, String name, ValueType format, Serializable initial) {
        // Only id, type, name, format and initial vary; the device type is always CAR, the
        // remaining arguments are fixed, and the result of immutable() is returned instead of the
        // new object.
        return new Characteristic(
                id, type, name, format,        //  id, type, name, format
                DeviceType.CAR,             //  deviceType
                initial,                      //  initial
                true,
                null, null, false,
                null
            ).immutable();
    }

    public static VehicleExtra extraFor(Setting setting) {
        VehicleExtra extra = (VehicleExtra) extrasByKey.get(setting.id);
        // A setting without a stored extra gets mask 255: color 0, every flag false, and a null
        // description, row color and tile text. A new default is built on each call.
        return extra == null ? new VehicleExtra(0L, 255, null) : extra;
    }

    /**
     * The string a read or push confirms and shows for one setting:
     * an extra's tile text, else the text of its initial value.
     */
    public static String labelFor(Setting setting) {
        // A non-null tile text always wins over the setting's kind.
        String tile = extraFor(setting).tileText;
        if (tile == null) {
            AirPlayMessages type = setting.kind;
            if (type instanceof Switch2) {
                Switch2 toggle = (Switch2) type;
                // A switch shows onText or offText according to its initial state.
                if (toggle.initial) {
                    return toggle.onText;
                }
                return toggle.offText;
            }
            if (type instanceof Status) {
                return ((Status) type).initial;
            }
            if (type instanceof Page) {
                return ((Page) type).value;
            }
            if (type instanceof Select) {
                Select select = (Select) type;
                // initial is used as an index into entries, so it must lie within that list.
                return ((Entry) select.entries.get(select.initial)).label;
            }
            if (type instanceof Stepper) {
                Stepper stepper = (Stepper) type;
                int initial = stepper.initial;
                List labels = stepper.labels;
                if (labels != null) {
                    // Stepper labels are indexed from min: with min 1 and initial 3, the label at
                    // index 2 is used. A missing label or label list yields the number itself,
                    // "3".
                    String label = (String) Collections2.getOrNull(initial - stepper.min, labels);
                    if (label != null) {
                        return label;
                    }
                }
                return String.valueOf(initial);
            }
            if (type instanceof Slider) {
                // The slider's initial value is rounded to the nearest whole number, so 2.5 gives
                // "3".
                return String.valueOf(Math.round(((Slider) type).initial));
            }
            // Blank shows as the empty string.
            if (ContentEquality.areEqual(type, Blank.INSTANCE)) {
                return "";
            }
            // Any other kind reaches Unreachable.fail(), and null is returned only if that call
            // returns.
            Unreachable.fail();
            return null;
        }
        return tile;
    }

    /**
     * This function converts one setting into name-to-value attribute entries, with its extra's color.
     */
    public static LinkedHashMap detailValue(Setting setting, String localName) { return toAttributes(setting, localName); }

    public static LinkedHashMap toAttributes(Setting setting, String localName) {
        // The catalog's map is copied, so adding color does not change it. "color" is appended, or
        // overwrites an existing key in place.
        LinkedHashMap result = new LinkedHashMap(VehicleSettingsCatalog.buildValueMap(VehicleSettingsCatalog.INSTANCE, setting, localName, 0L, 12));
        // color is 0 when the setting has no stored extra, or when its extra was built with mask
        // bit 1.
        result.put("color", extraFor(setting).color);
        return result;
    }
}
