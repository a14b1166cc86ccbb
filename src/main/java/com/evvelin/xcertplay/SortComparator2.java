/*
 * delegate holds whatever the chosen branch needs: a PackageManager, a LinkedHashMap, a
 * ReorderBuffer or another comparator. Layered branches consult their own tie-breaker only when
 * the delegate returns 0. Chaining instances, as cases 9 and 10 do with a SortComparator2
 * delegate, therefore builds multi-key sorts. Cases 1 and 2, cases 9 and 10, and case 11 and the
 * default each run the same logic.
 */
package com.evvelin.xcertplay;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;

import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.ValueTriple;
import unnamed.ContentEquality;
import com.evvelin.xcertplay.airplay.ultra.CatalogTheme;
import com.evvelin.xcertplay.airplay.vehiclestate.Setting;
import com.evvelin.xcertplay.network.HotspotSelection;
import com.evvelin.xcertplay.settings.SortedChoiceComparator;
import com.evvelin.xcertplay.transport.Packet;
import com.evvelin.xcertplay.transport.ReorderBuffer;
import com.evvelin.xcertplay.update.NetworkCandidate;
import com.evvelin.xcertplay.update.NetworkSelector;
import com.evvelin.xcertplay.update.NetworkType;
import com.evvelin.xcertplay.update.ReportComparator;

// Comparators selected by $id. Most cases compare with the delegate comparator first and
// break ties on a field of the compared items; case 0 orders activities by lower-cased label.
public final class SortComparator2 implements Comparator {

    public final int $id;
    /**
     * Its runtime type must match the cast in the chosen case, or compare throws
     * ClassCastException.
     */
    public final Object delegate;

    public SortComparator2(int id, Object delegate) {
        this.$id = id;
        this.delegate = delegate;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.$id) {
            case 0:
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                // Each comparison loads both labels from the PackageManager and lower-cases them
                // with Locale.ROOT. The order is therefore case-insensitive and does not depend on
                // the device locale.
                PackageManager packageManager = (PackageManager) this.delegate;
                String label = resolveInfo.loadLabel(packageManager).toString();
                Locale locale = Locale.ROOT;
                String lowerCase = label.toLowerCase(locale);
                lowerCase.getClass();
                String lowerCase2 = ((ResolveInfo) obj2).loadLabel(packageManager).toString().toLowerCase(locale);
                lowerCase2.getClass();
                return ((Comparable) lowerCase).compareTo(lowerCase2);
            case 1:
                int compare = ((SortComparator) this.delegate).compare(obj, obj2);
                // Ties on the delegate break on ValueTriple.first, ascending; case 2 does the same.
                return compare == 0 ? ContentEquality.compareValues((Comparable) ((ValueTriple) obj).first, (Comparable) ((ValueTriple) obj2).first) : compare;
            case 2:
                int compare2 = ((SortComparator) this.delegate).compare(obj, obj2);
                return compare2 == 0 ? ContentEquality.compareValues((Comparable) ((ValueTriple) obj).first, (Comparable) ((ValueTriple) obj2).first) : compare2;
            case 3:
                int compare3 = ((SortComparator) this.delegate).compare(obj, obj2);
                // Ties fall back to DeviceEntry names, compared case-insensitively under
                // Locale.ROOT.
                if (compare3 == 0) {
                    Locale locale2 = Locale.ROOT;
                    compare3 = ((Comparable) AndroidUtils.toLowerCaseIn(locale2, ((DeviceEntry) obj).name, locale2)).compareTo(((DeviceEntry) obj2).name.toLowerCase(locale2));
                }
                return compare3;
            case 4:
                int compare4 = ((com.evvelin.xcertplay.airplay.ultra.SortComparator) this.delegate).compare(obj, obj2);
                // Ties compare obj2's version against obj's, so higher versions come first:
                // versions 3 and 5 sort as 5, 3.
                return compare4 == 0 ? ((Comparable) Long.valueOf(((CatalogTheme) obj2).version)).compareTo(Long.valueOf(((CatalogTheme) obj).version)) : compare4;
            case 5:
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.delegate;
                // Settings are ranked by the Integer stored for their id in the map, so the map's
                // values define the order.
                Integer num = (Integer) Collections2.getValue(((Setting) obj).id, linkedHashMap);
                return ContentEquality.compareValues(num, (Integer) Collections2.getValue(((Setting) obj2).id, linkedHashMap));
            case 6:
                int compare5 = ((com.evvelin.xcertplay.network.DescendingComparator) this.delegate).compare(obj, obj2);
                // Ties use the natural, case-sensitive String order of the HotspotSelection names
                // held in each pair's second slot.
                return compare5 == 0 ? ((Comparable) ((HotspotSelection) ((Pair3) obj).second).name).compareTo(((HotspotSelection) ((Pair3) obj2).second).name) : compare5;
            case 7:
                int compare6 = ((SortedChoiceComparator) this.delegate).compare(obj, obj2);
                // Ties compare the third component of each ValueTriple.
                return compare6 == 0 ? ContentEquality.compareValues((Comparable) ((ValueTriple) obj).third, (Comparable) ((ValueTriple) obj2).third) : compare6;
            case 8:
                Packet packet = (Packet) obj;
                ReorderBuffer reorderBuffer = (ReorderBuffer) this.delegate;
                // Sequences are measured as their distance ahead of baseSequence, modulo 256, so
                // wraparound keeps the order. With base 250, sequence 252 gives 2 and sequence 2
                // gives (2 - 250) & 255 = 8, so 252 sorts before 2.
                return ((Comparable) Integer.valueOf((packet.sequence - reorderBuffer.baseSequence) & 255)).compareTo(Integer.valueOf((((Packet) obj2).sequence - reorderBuffer.baseSequence) & 255));
            case 9:
                int compare7 = ((SortComparator2) this.delegate).compare(obj, obj2);
                // Ties order by NetworkSelector.transportCode of each candidate's transport, lower
                // code first.
                if (compare7 == 0) {
                    NetworkSelector networkSelector = NetworkSelector.INSTANCE;
                    NetworkType str = ((NetworkCandidate) obj).transport;
                    compare7 = ((Comparable) Integer.valueOf(NetworkSelector.transportCode(str))).compareTo(Integer.valueOf(NetworkSelector.transportCode(((NetworkCandidate) obj2).transport)));
                }
                return compare7;
            case 10:
                int compare8 = ((SortComparator2) this.delegate).compare(obj, obj2);
                if (compare8 == 0) {
                    NetworkSelector networkSelector2 = NetworkSelector.INSTANCE;
                    NetworkType str2 = ((NetworkCandidate) obj).transport;
                    compare8 = ((Comparable) Integer.valueOf(NetworkSelector.transportCode(str2))).compareTo(Integer.valueOf(NetworkSelector.transportCode(((NetworkCandidate) obj2).transport)));
                }
                return compare8;
            case 11:
                int compare9 = ((ReportComparator) this.delegate).compare(obj, obj2);
                // Ties compare obj2's isDefault against obj's, so a default candidate sorts first.
                // With true for obj and false for obj2, false.compareTo(true) gives -1.
                return compare9 == 0 ? ((Comparable) Boolean.valueOf(((NetworkCandidate) obj2).isDefault)).compareTo(Boolean.valueOf(((NetworkCandidate) obj).isDefault)) : compare9;
            default:
                int compare10 = ((ReportComparator) this.delegate).compare(obj, obj2);
                return compare10 == 0 ? ((Comparable) Boolean.valueOf(((NetworkCandidate) obj2).isDefault)).compareTo(Boolean.valueOf(((NetworkCandidate) obj).isDefault)) : compare10;
        }
    }
}
