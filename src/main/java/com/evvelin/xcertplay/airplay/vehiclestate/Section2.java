/*
 * Collects the setting items of one playground tab. Each addItem call numbers the next item and
 * builds a Setting whose id carries the "CoastPlay.Playground." prefix and whose second numeric
 * value comes from the item number and the tab's block. It records an optional VehicleExtra under
 * that same id. The items list and the actions map both keep insertion order, and VehicleTiles
 * reads both when it combines all tabs. Nothing is synchronized, so calls on one instance must not
 * overlap.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.LogFormat;
import unnamed.Logger;

/**
 * Items and their extras collected for one tab section.
 */
public final class Section2 {
    /**
     * Number of addItem calls so far, counted even when the section was full; the newest Setting
     * takes it as its order.
     */
    public int itemCount;
    public final Section tab;
    public final ArrayList items;
    /**
     * Maps item id to its VehicleExtra. A repeated localId replaces the earlier extra but leaves
     * both Settings in items.
     */
    public final LinkedHashMap actions;

    public Section2(Section tab) {
        this.tab = tab;
        this.items = new ArrayList();
        this.actions = new LinkedHashMap();
    }

    /**
     * Adds one setting item to this section together with its extra.
     */
    public static void addItem$default(Section2 section, String localId, String label, String symbol, AirPlayMessages state, Integer colors,
        VehicleExtra extra, int filler) {
        // Passes every argument through unchanged, so the filler bits are applied inside addItem.
        addItem(section, localId, label, symbol, state, colors, extra, filler);
    }

    public static void addItem(Section2 section, String localId, String label, String symbol, AirPlayMessages state, Integer colors,
        VehicleExtra extra, int filler) {

        VehicleExtra itemExtra = null;
        // Filler bits drop optional arguments: 0x10 replaces colors with null, 0x20 makes the
        // instance text null instead of "", and 0x40 ignores extra. For example, filler 0x50 keeps
        // only the "" text.
        Integer color = (filler & 0x10) != 0 ? null : colors;
        String instanceText = (filler & 0x20) != 0 ? null : "";
        if ((filler & 0x40) == 0) {
            itemExtra = extra;
        }

        Section entryCtx = section.tab;
        // The count rises before the capacity check, so a call on a full section still advances
        // itemCount.
        int nextIndex = section.itemCount + 1;
        section.itemCount = nextIndex;
        // Since 64 is below 100, the first test decides. Calls 1 through 63 add an item; the 64th
        // and later calls only reach the log below.
        if (nextIndex < 64L && nextIndex <= 100) {
            String iid = "CoastPlay.Playground.".concat(localId);
            // Each item's second numeric value is order * 16 + block, so the second item of a tab
            // with block 9216 gets 2 * 16 + 9216 = 9248.
            int order = section.itemCount;
            section.items.add(
                    new Setting(
                        iid,
                        entryCtx,
                        label,
                        symbol,
                        state,
                        order,
                        order * 16L + entryCtx.block,
                        color,
                        instanceText,
                        30208
                    )
            );
            // Items without an extra get no entry in actions, and VehicleTiles.extraFor then
            // supplies a default.
            if (itemExtra != null) {
                section.actions.put(iid, itemExtra);
            }
            return;
        }
        // Reached only when the section is full; whether Logger.illegalState stops the caller
        // depends on that method.
        Logger.illegalState(LogFormat.concat("section ", entryCtx.id, " is full"));
    }

}
