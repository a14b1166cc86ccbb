/*
 * Immutable description of one vehicle state item: ids, a name, a value format, the owning side,
 * an initial value and optional constraints. No method changes an instance; immutable and the
 * with-methods build new ones through copy, and shared calls the constructor directly. In copy's
 * flags, bits 5 to 10 each pick one field: a set bit keeps the source's value and a clear bit
 * takes the argument. Each with-method clears only the bit of the field it sets. Calls can
 * therefore be chained, as in withRange then withUnits, and earlier settings survive.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import unnamed.ContentEquality;
import unnamed.ValueTriple;

/**
 * A structured representation of a vehicle state item.
 */
public final class Characteristic {
    public final long iid;
    public final long kind;
    public final String name;
    public final ValueType format;
    public final DeviceType owner;
    public final Object initial;
    /**
     * True from the short constructor; immutable() is the only method here that turns it false.
     */
    public final boolean mutable;
    /**
     * Min, max and step as set by withRange; null from the short constructor.
     */
    public final ValueTriple range;
    public final Long units;
    /**
     * False from the short constructor; copy turns it true whenever bit 9 of its flags is clear.
     */
    public final boolean large;
    public final Long notifier;

    /**
     * Short form: mutable true, range, units and notifier null, large false.
     */
    public Characteristic(long iid, long kind, String name, ValueType format, DeviceType owner, Object initial) {
        this(iid, kind, name, format, owner, initial, true, null, null, false, null);
    }

    // Full constructor for copy and internal use
    public Characteristic(
            long iid,
            long kind,
            String name,
            ValueType format,
            DeviceType owner,
            Object initial,
            boolean mutable,
            ValueTriple range,
            Long units,
            boolean large,
            Long notifier
    ) {
        this.iid = iid;
        this.kind = kind;
        this.name = name;
        this.format = format;
        this.owner = owner;
        this.initial = initial;
        this.mutable = mutable;
        this.range = range;
        this.units = units;
        this.large = large;
        this.notifier = notifier;
    }

    // copy method emulating Kotlin's copy with default parameters; a set flag bit keeps the source's value
    public static Characteristic copy(
            Characteristic source,
            Object initial,
            boolean mutable,
            ValueTriple range,
            Long units,
            Long notifier,
            int flags
    ) {
        long iid = source.iid;
        long kind = source.kind;
        String name = source.name;
        ValueType format = source.format;
        DeviceType owner = source.owner;
        // Only bits 5 to 10 are tested, so bits 0 to 4 have no effect; iid, kind, name, format and
        // owner always come from the source.
        Object newInitial = (flags & (1 << 5)) != 0 ? source.initial : initial;
        boolean newMutable = (flags & (1 << 6)) != 0 ? source.mutable : mutable;
        ValueTriple newRange = (flags & (1 << 7)) != 0 ? source.range : range;
        Long newUnits = (flags & (1 << 8)) != 0 ? source.units : units;
        // A clear bit 9 sets large to true rather than taking an argument, because copy has no
        // parameter for it.
        boolean newLarge = (flags & (1 << 9)) != 0 ? source.large : true;
        Long newNotifier = (flags & (1 << 10)) != 0 ? source.notifier : notifier;

        return new Characteristic(
                iid, kind, name, format, owner, newInitial,
                newMutable, newRange, newUnits, newLarge, newNotifier
        );
    }

    /**
     * Behaves exactly like copy with the same arguments.
     */
    public static Characteristic copy$default(Characteristic source, Object initial, boolean mutable, ValueTriple range, Long units, Long notifier, int flags) {
        return copy(source, initial, mutable, range, units, notifier, flags);
    }

    /** The same item owned by SHARED, so both the phone and the car may write it. */
    public Characteristic shared() {
        return new Characteristic(iid, kind, name, format, DeviceType.SHARED, initial, mutable, range, units, large, notifier);
    }

    public Characteristic withRange(double min, double max, double step) {
        // 1919 has bits 5, 6, 8, 9 and 10 set and bit 7 clear, so only range is replaced and the
        // null and false arguments are ignored; for example withRange(16.0, 28.0, 0.5) keeps any
        // units set earlier.
        return Characteristic.copy(this, null, false,
                new ValueTriple(min, max, step),
                null, null, 1919);
    }

    public Characteristic immutable() {
        // 1983 clears only bit 6 of bits 5 to 10, so only mutable changes, to false.
        return Characteristic.copy(this, null, false, null, null, null, 1983);
    }

    public Characteristic withUnits(long kind) {
        // 1791 clears only bit 8 of bits 5 to 10, so only units is replaced, with the given value.
        return Characteristic.copy(this, null, false, null, kind, null, 1791);
    }

    public Characteristic withUnit(long kind) { return withUnits(kind); }

    /**
     * Gives the same result as withStep(v).
     */
    public Characteristic withMax(long v) { return withStep(v); }

    public Characteristic withStep(long v) {
        // The step is fixed at 1 and v becomes the maximum: withStep(7) gives the range (0.0, 7.0,
        // 1.0).
        return withRange(0.0, v, 1.0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Characteristic)) return false;
        Characteristic other = (Characteristic) o;
        // All eleven fields take part; format and owner are compared by reference.
        return this.iid == other.iid
                && this.kind == other.kind
                && ContentEquality.areEqual(this.name, other.name)
                && this.format == other.format
                && this.owner == other.owner
                && ContentEquality.areEqual(this.initial, other.initial)
                && this.mutable == other.mutable
                && ContentEquality.areEqual(this.range, other.range)
                && ContentEquality.areEqual(this.units, other.units)
                && this.large == other.large
                && ContentEquality.areEqual(this.notifier, other.notifier);
    }

    @Override
    public int hashCode() {
        // name, format and owner are dereferenced directly, so they must be non-null when this
        // runs; null nullable fields add 0.
        int result = Long.hashCode(iid);
        result = 31 * result + Long.hashCode(kind);
        result = 31 * result + name.hashCode();
        result = 31 * result + format.hashCode();
        result = 31 * result + owner.hashCode();
        result = 31 * result + (initial != null ? initial.hashCode() : 0);
        result = 31 * result + Boolean.hashCode(mutable);
        result = 31 * result + (range != null ? range.hashCode() : 0);
        result = 31 * result + (units != null ? units.hashCode() : 0);
        result = 31 * result + Boolean.hashCode(large);
        result = 31 * result + (notifier != null ? notifier.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Characteristic(" +
                "iid=" + iid +
                ", kind=" + kind +
                ", name=" + name +
                ", format=" + format +
                ", owner=" + owner +
                ", initial=" + initial +
                ", mutable=" + mutable +
                ", range=" + range +
                ", units=" + units +
                ", large=" + large +
                ", notifier=" + notifier +
                ')';
    }
}
