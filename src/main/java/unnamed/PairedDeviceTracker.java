/*
 * Holds state for several unrelated jobs, chosen by the constructor that built it and cast at each
 * use. Kind 1 feeds packed value pairs into two TimeSeries. Kind 3 keeps an insertion-ordered map
 * from PauseReason to time and answers which one is active, with current and timestamp as a
 * fallback hold. The default kind carries a FrozenList and an optional selection for build.
 * buildOverlayItems needs current to be a LinkedHashMap of Settings by tile name and uses
 * timestamp as a tick counter. findActiveDevice, forgetDevice, removeDevice and setActiveDevice
 * synchronize on the instance.
 */
package unnamed;

import com.evvelin.xcertplay.airplay.vehiclestate.Setting;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleSettingsCatalog;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleTiles;
import com.evvelin.xcertplay.fisker.PauseReason;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PairedDeviceTracker {
    public long timestamp;
    public Object current;
    public Object devices;

    public PairedDeviceTracker(int kind) {
        switch (kind) {
            case 1:
                this.current = new TimeSeries();
                this.devices = new TimeSeries();
                return;
            case 3:
                this.devices = new LinkedHashMap<>();
                return;
            default:
                this.timestamp = 0L;
                this.current = FrozenList.EMPTY;
                this.devices = null;
                return;
        }
    }

    public PairedDeviceTracker() {
    }

    /**
     * j2 packs two float bit patterns: the high 32 bits go to the first series and the low 32 bits
     * to the second, both at time j.
     */
    public void addPoint(long j, long j2) {
        ((TimeSeries) this.current).add(j, Float.intBitsToFloat((int) (j2 >> 32)));
        ((TimeSeries) this.devices).add(j, Float.intBitsToFloat((int) (j2 & 4294967295L)));
    }

    public Settings2 build() {
        if (!((FrozenList) this.current).isEmpty()) {
            Object selected = this.devices;
            if (selected != null) {
                // When the list has items, a non-null selection is checked through Logger.check to
                // be one of them.
                Logger.check(((FrozenList) this.current).indexOf(selected) != -1);
            }
        }
        return new Settings2(this);
    }

    public synchronized PauseReason findActiveDevice(long j) {
        Set entrySet = ((LinkedHashMap) this.devices).entrySet();
        entrySet.getClass();
        Iterator it = ((Iterable) entrySet).iterator();
        // Drop entries older than 30 minutes
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            entry.getClass();
            Object value = entry.getValue();
            value.getClass();
            // With j = 1,801,000, an entry stamped 1,000 is exactly 1,800,000 old and is dropped.
            // Any surviving entry takes priority over the held current value.
            if (j - ((Number) value).longValue() >= 1800000) {
                it.remove();
            }
        }
        if (!((LinkedHashMap) this.devices).isEmpty()) {
            Set keySet = ((LinkedHashMap) this.devices).keySet();
            keySet.getClass();
            return (PauseReason) Collections2.first((Iterable) keySet);
        }
        // With no entries left, current is returned only while j is before the hold end set by
        // setActiveDevice.
        if (j < this.timestamp) {
            return (PauseReason) this.current;
        }
        return null;
    }

    public void forgetDevice(PauseReason reason) {
        synchronized (this) {
            reason.getClass();
            ((LinkedHashMap) this.devices).remove(reason);
            // An empty map clears the hold; otherwise current becomes the earliest inserted
            // remaining key.
            if (((LinkedHashMap) this.devices).isEmpty()) {
                this.timestamp = 0L;
                this.current = null;
            } else {
                Set keySet = ((LinkedHashMap) this.devices).keySet();
                keySet.getClass();
                this.current = (PauseReason) Collections2.first((Iterable) keySet);
            }
        }
    }

    public ArrayList buildOverlayItems() {
        // Each call advances the tick by 2, so from 0 the ticker reads 2, 4, 6. The symbol tile
        // updates only on multiples of 4, so it changes every second call.
        this.timestamp += 2;
        ArrayList arrayList = new ArrayList();
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.current;
        Setting binarySetting = (Setting) linkedHashMap.get("CoastPlay.Playground.Tile.Ticker");
        if (binarySetting != null) {
            String str = "t = " + this.timestamp + " s";
            arrayList.add(new Pair3(Long.valueOf(binarySetting.iid + 3), str));
            VehicleSettingsCatalog vehicleSettingsCatalog = VehicleSettingsCatalog.INSTANCE;
            arrayList.add(new Pair3(Long.valueOf(VehicleSettingsCatalog.slotForTile(binarySetting)), VehicleTiles.toAttributes(binarySetting, str)));
        }
        Setting binarySetting2 = (Setting) linkedHashMap.get("CoastPlay.Playground.Tile.Symbol");
        if (binarySetting2 != null) {
            long j = binarySetting2.iid;
            long tick = this.timestamp;
            if (tick % 4 == 0) {
                List symbols = VehicleTiles.climateSymbols;
                // At tick 8 the index is 2 modulo the list size, so the symbols are cycled in
                // order.
                String str2 = (String) symbols.get((int) ((tick / 4) % symbols.size()));
                arrayList.add(new Pair3(Long.valueOf(j + 5), str2));
                arrayList.add(new Pair3(Long.valueOf(j + 3), str2));
                VehicleSettingsCatalog vehicleSettingsCatalog2 = VehicleSettingsCatalog.INSTANCE;
                arrayList.add(new Pair3(Long.valueOf(VehicleSettingsCatalog.slotForTile(binarySetting2)), VehicleTiles.toAttributes(binarySetting2, str2)));
            }
        }
        return arrayList;
    }

    public synchronized void removeDevice(PauseReason reason, boolean z) {
        reason.getClass();
        ((LinkedHashMap) this.devices).remove(reason);
        if (z) {
            // forgetDevice re-enters the same monitor, which Java allows, and also moves or clears
            // current.
            forgetDevice(reason);
        }
    }

    public void setActiveDevice(PauseReason reason, long j) {
        synchronized (this) {
            reason.getClass();
            // The hold never shrinks: with timestamp 0 and j = 1,000 it becomes 301,000, and a
            // later call with a smaller j keeps the larger end.
            this.timestamp = Math.max(this.timestamp, j + 300000);
            this.current = reason;
        }
    }
}
