/*
 * Orders values by a rule chosen by kind. Kinds 0 and 1 both sort ReportItems by createdMillis,
 * oldest first. Kind 2 puts non-VPN candidates first, kind 3 puts iPhone hotspots first, and any
 * other kind sorts NetworkCandidates by networkId.
 */
package com.evvelin.xcertplay.update;

import java.util.Comparator;

public final class ReportComparator implements Comparator {
    public final int kind;

    public ReportComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                return Long.valueOf(((ReportItem) first).createdMillis)
                        .compareTo(((ReportItem) second).createdMillis);
            case 1:
                return Long.valueOf(((ReportItem) first).createdMillis)
                        .compareTo(((ReportItem) second).createdMillis);
            case 2:
                // Boolean order has false before true, so a non-VPN candidate (false) sorts ahead
                // of a VPN one (true).
                return Boolean.valueOf(((NetworkCandidate) first).transport == NetworkType.VPN)
                        .compareTo(((NetworkCandidate) second).transport == NetworkType.VPN); // не-VPN сети вперед
            case 3:
                // The arguments are swapped compared with case 2, which reverses the Boolean order
                // so true, a hotspot, comes first.
                return Boolean.valueOf(((NetworkCandidate) second).iphoneHotspot)
                        .compareTo(((NetworkCandidate) first).iphoneHotspot); // точки доступа iPhone вперед
            default:
                // The casts throw ClassCastException if this kind is handed anything other than
                // NetworkCandidates.
                return ((Comparable) ((NetworkCandidate) first).networkId)
                        .compareTo((Object) ((NetworkCandidate) second).networkId);
        }
    }
}
