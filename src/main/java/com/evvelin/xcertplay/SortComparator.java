/*
 * One Comparator whose kind picks the ordering. Kinds 0 to 11 have their own case, and any other
 * kind orders files oldest first. Each case casts both arguments to the type it expects, so
 * elements of another type throw ClassCastException.
 */
package com.evvelin.xcertplay;

import android.bluetooth.BluetoothDevice;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.ContentEquality;
import unnamed.Pair3;
import unnamed.SortableEntry;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch(this.kind) {
            case 0:
                // The arguments are swapped, so the longest string comes first.
                return Integer.valueOf(((String)right).length()).compareTo(((String)left).length());
            case 1: {
                String leftName = ((BluetoothDevice)left).getName();
                // A null device name sorts as the empty string, ahead of every named device, and
                // String order is case-sensitive.
                Comparable leftKey = leftName != null ? leftName : "";
                String rightName = ((BluetoothDevice)right).getName();
                return leftKey.compareTo(rightName != null ? rightName : "");
            }
            case 2:
                return Integer.valueOf(((SettingsPage)((Pair3)left).first).ordinal()).compareTo(((SettingsPage)((Pair3)right).first).ordinal());
            case 3:
                // Newest file first; the default case below gives the reverse.
                return Long.valueOf(((File)right).lastModified()).compareTo(((File)left).lastModified());
            case 4:
                // Entries with the greater key come first, and kind 6 orders the same way.
                return ContentEquality.compareValues((Comparable)((SortableEntry)right).key, (Comparable)((SortableEntry)left).key);
            case 5:
                return ContentEquality.compareValues(((ResolveInfo)left).activityInfo.packageName, ((ResolveInfo)right).activityInfo.packageName);
            case 6:
                return ContentEquality.compareValues((Comparable)((SortableEntry)right).key, (Comparable)((SortableEntry)left).key);
            case 7:
                // Enabled options come first, because false sorts before true and both flags are
                // negated.
                return Boolean.valueOf(!((RouteOptions)left).enabled).compareTo(!((RouteOptions)right).enabled);
            case 8:
                // Map entries whose Counts have the latest lastMillis come first.
                return Long.valueOf(((Counts)((Map.Entry)right).getValue()).lastMillis).compareTo(((Counts)((Map.Entry)left).getValue()).lastMillis);
            case 9: {
                // A missing lastUsedMillis counts as 0, so devices without one go last and the
                // most recent use comes first.
                Comparable fallback = 0L;
                Comparable rightUsed = ((DeviceEntry)right).lastUsedMillis;
                Comparable rightKey = rightUsed == null ? fallback : rightUsed;
                Comparable leftUsed = ((DeviceEntry)left).lastUsedMillis;
                return rightKey.compareTo(leftUsed != null ? leftUsed : fallback);
            }
            case 10: {
                List names = MediaUtils.sourceNames;
                int leftIndex = names.indexOf(((com.evvelin.xcertplay.media.LiveAudioStream)left).channel);
                // A channel not in MediaUtils.sourceNames ranks as the list size, after every
                // listed channel: with two names, an unknown channel gets rank 2.
                Integer leftRank = leftIndex < 0 ? names.size() : leftIndex;
                int rightIndex = names.indexOf(((com.evvelin.xcertplay.media.LiveAudioStream)right).channel);
                return ((Comparable)leftRank).compareTo(Integer.valueOf(rightIndex < 0 ? names.size() : rightIndex));
            }
            case 11:
                // Earliest EndEvent first.
                return Long.valueOf(((EndEvent)left).timestamp).compareTo(((EndEvent)right).timestamp);
            default:
                return Long.valueOf(((File)left).lastModified()).compareTo(((File)right).lastModified());
        }
    }
}
