/*
 * Describes one menu row as an immutable value and derives facts from it: whether it shows a tile,
 * and which extra instance id its kind uses. The short constructor and copy build variants, using
 * mask bits to drop or keep single fields. control, title and baseIid mirror kind, label and iid.
 * They are left out of equality, hashing and text, since they always match their sources.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import unnamed.ContentEquality;
import unnamed.LogFormat;

/**
 * One menu row. section is the group it belongs to, label is its name in the menu and symbol the
 * icon next to it. iid is the instance id under which its state lives. tile == null means no tile.
 */
public final class Setting {
    public final String id;
    public final Section section;
    public final String label;
    public final String symbol;
    public final AirPlayMessages kind;
    /**
     * experimental, notWithClimateWheel, notWithClimateApp, liveSymbol and disabled are plain
     * flags. Nothing in this class reads them beyond copying, equality, hashing and text.
     */
    public final boolean experimental;
    public final int order;
    public final long iid;
    public final Integer tile;
    public final boolean notWithClimateWheel;
    public final boolean notWithClimateApp;
    public final String tileLabel;
    public final boolean liveSymbol;
    public final AirPlayMessages description;
    public final boolean disabled;
    /** kind, label and iid under the names the catalog and CarPlayConfig read them by. */
    public final AirPlayMessages control;
    public final String title;
    public final long baseIid;

    public Setting(String id, Section section, String label, String symbol, AirPlayMessages kind, int order, long iid, Integer tile, String tileLabel, int mask) {
        // This form sets every flag to false and description to null. Mask 0x100 drops tile and
        // mask 0x800 drops tileLabel, so mask 0x900 yields a setting with neither.
        this(id, section, label, symbol, kind, false, order, iid, (mask & 0x100) != 0 ? null : tile, false, false, (mask & 0x800) != 0 ? null : tileLabel, false, null, false);
    }

    public Setting(String id, Section section, String label, String symbol, AirPlayMessages kind, boolean experimental, int order, long iid, Integer tile, boolean notWithClimateWheel, boolean notWithClimateApp, String tileLabel, boolean liveSymbol, AirPlayMessages description, boolean disabled) {
        this.id = id;
        this.section = section;
        this.label = label;
        this.symbol = symbol;
        this.kind = kind;
        this.experimental = experimental;
        this.order = order;
        this.iid = iid;
        this.tile = tile;
        this.notWithClimateWheel = notWithClimateWheel;
        this.notWithClimateApp = notWithClimateApp;
        this.tileLabel = tileLabel;
        this.liveSymbol = liveSymbol;
        this.description = description;
        this.disabled = disabled;
        // The three aliases are assigned from the same arguments, so they cannot drift from kind,
        // label and iid.
        this.control = kind;
        this.title = label;
        this.baseIid = iid;
    }

    /** A copy in which the arguments replace the fields whose mask bit is clear, the rest the same. */
    public static Setting copy(Setting s, Section section, String label, String symbol, Status kind, int order, Integer tile, int mask) {
        // A set bit keeps the source field and a clear bit takes the argument. With mask 6 (bits 2
        // and 4) the copy keeps s.section and s.label but takes symbol, kind, order and tile from
        // the arguments. id, iid, the flags, tileLabel and description always come from s, and the
        // kind argument must be a Status.
        return new Setting(s.id, (mask & 2) != 0 ? s.section : section, (mask & 4) != 0 ? s.label : label, (mask & 8) != 0 ? s.symbol : symbol, (mask & 0x10) != 0 ? s.kind : kind, s.experimental, (mask & 0x40) != 0 ? s.order : order, s.iid, (mask & 0x100) != 0 ? s.tile : tile, s.notWithClimateWheel, s.notWithClimateApp, s.tileLabel, s.liveSymbol, s.description, s.disabled);
    }

    public static Setting copy$default(Setting s, Section section, String label, String symbol, Status kind, int order, Integer tile, int mask) {
        // Forwards unchanged to copy, which interprets the mask.
        return copy(s, section, label, symbol, kind, order, tile, mask);
    }

    /**
     * A setting counts as prominent exactly when it has a tile id, whatever that id's value is.
     */
    public final boolean isProminent() { return tile != null; }

    /** The tile is the setting's detail, so this is isProminent. */
    public final boolean hasDetail() { return isProminent(); }

    /** iid + 9 for a Select, null for a Status or a Page, otherwise iid + 8. */
    public final Long getTimeOffset() {
        final AirPlayMessages kind = this.kind;
        // Select is tested first. For iid 32, a Select gives 41, a Status or a Page gives null,
        // and any other kind gives 40.
        return (kind instanceof Select) ? Long.valueOf(iid + 9L) : (((kind instanceof Status) || (kind instanceof Page)) ? null : Long.valueOf(iid + 8L));
    }

    @Override
    public final int hashCode() {
        // id, section and kind are hashed by calling hashCode on them directly, so those three
        // must be non-null. tile, tileLabel and description are null-checked. All fifteen stored
        // fields that equals compares feed in, with each step multiplying by 31.
        int result = id.hashCode() * 31;
        result = LogFormat.hashWith(LogFormat.hashWith((section.hashCode() + result) * 31, 31, label), 31, symbol);
        result = LogFormat.hashWith((kind.hashCode() + result) * 31, 31, experimental);
        result = LogFormat.hashWith(LogFormat.mixInt(order, result, 31), 31, iid);
        result = LogFormat.hashWith(LogFormat.hashWith((result + (tile == null ? 0 : tile.hashCode())) * 31, 31, notWithClimateWheel), 31, notWithClimateApp);
        result = LogFormat.hashWith((result + (tileLabel == null ? 0 : tileLabel.hashCode())) * 31, 31, liveSymbol);
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        return Boolean.hashCode(disabled) + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Setting(id=");
        builder.append(id);
        builder.append(", section=");
        builder.append(section);
        builder.append(", label=");
        LogFormat.appendFields(builder, label, ", symbol=", symbol, ", kind=");
        return builder.append(kind).append(", experimental=").append(experimental).append(", order=").append(order).append(", iid=")
                .append(iid).append(", tile=").append(tile).append(", notWithClimateWheel=").append(notWithClimateWheel)
                .append(", notWithClimateApp=").append(notWithClimateApp).append(", tileLabel=").append(tileLabel).append(", liveSymbol=")
                .append(liveSymbol).append(", description=").append(description).append(", disabled=").append(disabled).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Setting)) return false;
        Setting other = (Setting) o;
        // Comparison runs in field declaration order and stops at the first difference. The alias
        // fields need no check, as they equal kind, label and iid.
        if (!ContentEquality.same(id, other.id)) return false;
        if (!ContentEquality.same(section, other.section)) return false;
        if (!ContentEquality.same(label, other.label)) return false;
        if (!ContentEquality.same(symbol, other.symbol)) return false;
        if (!ContentEquality.same(kind, other.kind)) return false;
        if (experimental != other.experimental) return false;
        if (order != other.order) return false;
        if (iid != other.iid) return false;
        if (!ContentEquality.same(tile, other.tile)) return false;
        if (notWithClimateWheel != other.notWithClimateWheel) return false;
        if (notWithClimateApp != other.notWithClimateApp) return false;
        if (!ContentEquality.same(tileLabel, other.tileLabel)) return false;
        if (liveSymbol != other.liveSymbol) return false;
        if (!ContentEquality.same(description, other.description)) return false;
        return disabled == other.disabled;
    }
}
