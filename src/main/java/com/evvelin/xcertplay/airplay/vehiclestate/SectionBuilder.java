package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.ArrayList;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import unnamed.Logger;
import unnamed.LogFormat;

/**
 * Collects the settings of one section. It owns the setting counter; without an explicit iid,
 * setting n takes section.block + n*16.
 */
public final class SectionBuilder {
    public final Section section;
    public final ArrayList settings = new ArrayList();
    public int settingCount;

    public SectionBuilder(Section section) { this.section = section; }

    /**
     * Adds one setting; a set bit in mask picks the default for the matching argument. Without an
     * explicit iid, the sixteenth and every later setting is refused as the section is full.
     */
    public static void addSetting$default(SectionBuilder b, String id, String label, String symbol, AirPlayMessages kind, Long iid, Integer tile, String tileLabel, AirPlayMessages description, Integer order, int mask) {
        addSetting(b, id, label, symbol, kind, iid, tile, tileLabel, description, order, mask);
    }

    public static void addSetting(SectionBuilder b, String id, String label, String symbol, AirPlayMessages kind, Long iid, Integer tile, String tileLabel, AirPlayMessages description, Integer order, int mask) {
        // Each boolean is true unless its bit is set; each object argument becomes null when its
        // bit is set.
        final boolean experimentalM = (mask & 0x10) == 0;
        final Long iid_def = (mask & 0x20) != 0 ? null : iid;
        final Integer tile_def = (mask & 0x40) != 0 ? null : tile;
        final boolean notWithClimateWheel_def = (mask & 0x80) == 0;
        final boolean notWithClimateApp_def = (mask & 0x100) == 0;
        final String tileLabel_def = (mask & 0x200) != 0 ? null : tileLabel;
        final boolean liveSymbol_def = (mask & 0x400) == 0;
        final AirPlayMessages description_def = (mask & 0x800) != 0 ? null : description;
        final boolean disabled_def = (mask & 0x1000) == 0;
        final Integer order_def = (mask & 0x2000) != 0 ? null : order;
        final Section section = b.section;
        // The counter advances before the full check, so a refused setting still uses up a number.
        final int n = ++b.settingCount;
        // An explicit iid skips this limit, so such settings can go past fifteen.
        if (iid_def == null && n >= 16L) { Logger.illegalState(LogFormat.concat("section ", section.id, " is full")); return; }
        // Order defaults to n. Example: block 4096, third setting and no iid gives 4096 + 3*16 =
        // 4144.
        b.settings.add(new Setting(id, section, label, symbol, kind, experimentalM, order_def != null ? order_def.intValue() : n, iid_def != null ? iid_def.longValue() : b.settingCount * 16L + section.block, tile_def, notWithClimateWheel_def, notWithClimateApp_def, tileLabel_def, liveSymbol_def, description_def, disabled_def));
    }
}
