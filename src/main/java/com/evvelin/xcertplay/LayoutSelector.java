/*
 * Chooses a display layout by index from two parallel lists: streams holds each layout's
 * AirPlayViewArea, and options holds the Slot with its kind, orientation and flags at the same
 * index. Every lookup walks the stream indices in order and matches on slot kind, portrait flag
 * and the stream's dockEdge. It returns the first hit or, in pickBestIndex, the candidate whose
 * aspect is closest to a target size. Lookups relative to the current layout read currentIndex,
 * which setIndex keeps inside the stream list; a search with no match returns null.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.airplay.AirPlayViewArea;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ContentEquality;
import unnamed.IntIterator;
import unnamed.IntRange;
import unnamed.ProgressionIterator;
import unnamed.Collections2;
import unnamed.MathUtils;

public final class LayoutSelector {
    public static final List RATIOS = Collections2.listOf(new Float[]{0.33333334F, 0.5F, 0.6666667F});
    public static final List DIVISORS = Collections2.listOf(new Integer[]{4, 3, 2});
    public volatile int currentIndex;
    public final boolean hasSecondaryOption;
    public final ArrayList options;
    public final boolean skipDisabled;
    public final ArrayList streams;

    public LayoutSelector(ArrayList streams, ArrayList options, int i, boolean z) {
        this.streams = streams;
        this.options = options;
        this.skipDisabled = z;
        this.currentIndex = i;
        // True only when the options hold both portrait and non-portrait slots
        boolean zIsEmpty = options.isEmpty();
        boolean z2 = false;
        if (zIsEmpty) {
            this.hasSecondaryOption = false;
            return;
        }
        // The first portrait slot triggers a second pass over all options that looks for any
        // non-portrait slot, and the result is settled there; for example [portrait, landscape]
        // gives true, while [portrait, portrait] or [landscape] gives false.
        Iterator it = options.iterator();
        while (it.hasNext()) {
            if (((Slot) it.next()).portrait) {
                ArrayList arrayList = this.options;
                if (arrayList.isEmpty()) {
                    this.hasSecondaryOption = false;
                    return;
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    if (!((Slot) it2.next()).portrait) {
                        z2 = true;
                    }
                }
                this.hasSecondaryOption = z2;
                return;
            }
        }
        this.hasSecondaryOption = false;
    }

    /**
     * Returns the first stream index whose slot has this kind and orientation and whose dockEdge
     * equals the given one. areEqual lets a null dockEdge match a null argument. Indexes into
     * options by stream index, so options must be at least as long as streams.
     */
    public final Integer findIndex(WindowLayout mode, boolean portrait, Integer dockEdge) {
        ArrayList arrayList = this.streams;
        Iterator it = Collections2.indices(arrayList).iterator();
        while (((ProgressionIterator) it).hasNext) {
            Object next = ((IntIterator) it).next();
            int index = ((Number) next).intValue();
            ArrayList arrayList2 = this.options;
            if (((Slot) arrayList2.get(index)).kind == mode && ((Slot) arrayList2.get(index)).portrait == portrait
                    && ContentEquality.areEqual(((AirPlayViewArea) arrayList.get(index)).dockEdge, dockEdge)) {
                return (Integer) next;
            }
        }
        return null;
    }

    /**
     * Looks for a layout of the current slot's kind and orientation docked at edge i with the same
     * width and height as the current stream. For example, from a 1280x720 layout at edge 0,
     * asking for edge 1 first tries a 1280x720 layout at edge 1. If none exists, it falls back to
     * findIndex, which ignores size.
     */
    public final Integer findIndexForValue(int i) {
        AirPlayViewArea airPlayViewArea = (AirPlayViewArea) this.streams.get(this.currentIndex);
        Iterator it = Collections2.indices(this.streams).iterator();
        Object found;
        while (true) {
            if (!((ProgressionIterator) it).hasNext) {
                found = null;
                break;
            }
            found = ((IntIterator) it).next();
            int index = ((Number) found).intValue();
            if (((Slot) this.options.get(index)).kind != getMode(this.currentIndex)
                    || ((Slot) this.options.get(index)).portrait != ((Slot) this.options.get(this.currentIndex)).portrait) {
                continue;
            }
            // Streams with a null dockEdge never match here, though the findIndex fallback can
            // still return one when nothing else fits.
            Integer edge = ((AirPlayViewArea) this.streams.get(index)).dockEdge;
            if (edge != null && edge.intValue() == i && ((AirPlayViewArea) this.streams.get(index)).width == airPlayViewArea.width
                    && ((AirPlayViewArea) this.streams.get(index)).height == airPlayViewArea.height) {
                break;
            }
        }
        Integer result = (Integer) found;
        if (result == null) {
            WindowLayout mode = getMode(this.currentIndex);
            Integer value = i;
            return findIndex(mode, ((Slot) this.options.get(this.currentIndex)).portrait, value);
        }
        return result;
    }

    /**
     * Picks a layout for a target size among slots with the given orientation and the current
     * stream's dockEdge. Split-screen slots come first; full-screen slots are the alternative. A
     * non-positive width or height leaves no split-screen candidate at all.
     */
    public final Integer pickBestIndex(int targetWidth, int targetHeight, boolean preferExact, boolean portrait) {
        Integer dockEdge = ((AirPlayViewArea) this.streams.get(this.currentIndex)).dockEdge;
        IntRange range = Collections2.indices(this.streams);
        ArrayList splitCandidates = new ArrayList<>();
        Iterator it = range.iterator();
        while (((ProgressionIterator) it).hasNext) {
            Object next = ((IntIterator) it).next();
            int index = ((Number) next).intValue();
            if (((Slot) this.options.get(index)).kind == WindowLayout.SPLIT_SCREEN && ((Slot) this.options.get(index)).portrait == portrait
                    && ContentEquality.areEqual(((AirPlayViewArea) this.streams.get(index)).dockEdge, dockEdge)) {
                AirPlayViewArea area = (AirPlayViewArea) this.streams.get(index);
                // Split-screen layouts only count when their aspect is within a factor of 1.25
                if (targetWidth > 0 && targetHeight > 0 && UiHelper.airplayAspectDistance(area, targetWidth, targetHeight) <= Math.log(1.25)) {
                    splitCandidates.add(next);
                }
            }
        }
        // Keeps the candidate with the smallest aspect distance. Only a strictly smaller distance
        // replaces the best, so ties keep the earlier index: distances 0.10, 0.05, 0.05 select the
        // second candidate.
        Iterator splitIt = splitCandidates.iterator();
        Object bestSplit = null;
        if (splitIt.hasNext()) {
            bestSplit = splitIt.next();
            if (splitIt.hasNext()) {
                Double bestDistance = UiHelper.airplayAspectDistance((AirPlayViewArea) this.streams.get(((Number) bestSplit).intValue()), targetWidth, targetHeight);
                do {
                    Object candidate = splitIt.next();
                    Double distance = UiHelper.airplayAspectDistance((AirPlayViewArea) this.streams.get(((Number) candidate).intValue()), targetWidth, targetHeight);
                    if (bestDistance.compareTo(distance) > 0) {
                        bestSplit = candidate;
                        bestDistance = distance;
                    }
                } while (splitIt.hasNext());
            }
        }
        Integer num2 = (Integer) bestSplit;
        // The split-screen winner is returned only when preferExact is set; otherwise it is
        // discarded and the full-screen search decides, even if it finds nothing.
        if (preferExact && num2 != null) {
            return num2;
        }
        // Full-screen candidates have no aspect cap, so any matching slot can win.
        IntRange range2 = Collections2.indices(this.streams);
        ArrayList fullCandidates = new ArrayList<>();
        Iterator it2 = range2.iterator();
        while (((ProgressionIterator) it2).hasNext) {
            Object next = ((IntIterator) it2).next();
            int index = ((Number) next).intValue();
            if (((Slot) this.options.get(index)).kind == WindowLayout.FULL_SCREEN && ((Slot) this.options.get(index)).portrait == portrait
                    && ContentEquality.areEqual(((AirPlayViewArea) this.streams.get(index)).dockEdge, dockEdge)
                    && (!this.skipDisabled || ((Slot) this.options.get(index)).extraHeight)) {
                fullCandidates.add(next);
            }
        }
        Iterator fullIt = fullCandidates.iterator();
        Object bestFull = null;
        if (fullIt.hasNext()) {
            bestFull = fullIt.next();
            if (fullIt.hasNext()) {
                Double bestDistance = UiHelper.airplayAspectDistance((AirPlayViewArea) this.streams.get(((Number) bestFull).intValue()), targetWidth, targetHeight);
                do {
                    Object candidate = fullIt.next();
                    Double distance = UiHelper.airplayAspectDistance((AirPlayViewArea) this.streams.get(((Number) candidate).intValue()), targetWidth, targetHeight);
                    if (bestDistance.compareTo(distance) > 0) {
                        bestFull = candidate;
                        bestDistance = distance;
                    }
                } while (fullIt.hasNext());
            }
        }
        // Null when no full-screen slot matches orientation, dock edge and the extraHeight filter.
        return (Integer) bestFull;
    }

    public final void setIndex(int i) {
        // Pins the index to the stream list, e.g. 7 with five streams becomes 4 and -3 becomes 0.
        this.currentIndex = MathUtils.clamp(i, 0, this.streams.size() - 1);
    }

    public final WindowLayout getMode(int index) {
        return ((Slot) this.options.get(index)).kind;
    }

    /**
     * A side-panel slot reports the area of the full-screen slot with the same orientation and
     * dockEdge, and keeps its own area when there is none. Every other kind returns its own area.
     */
    public final AirPlayViewArea getProfile(int index) {
        ArrayList arrayList = this.options;
        if (((Slot) arrayList.get(index)).kind != WindowLayout.SIDE_PANEL) {
            return (AirPlayViewArea) this.streams.get(index);
        }
        Integer num = findIndex(WindowLayout.FULL_SCREEN, ((Slot) arrayList.get(index)).portrait, ((AirPlayViewArea) this.streams.get(index)).dockEdge);
        AirPlayViewArea airPlayViewArea = num != null ? (AirPlayViewArea) this.streams.get(num.intValue()) : null;
        return airPlayViewArea == null ? (AirPlayViewArea) this.streams.get(index) : airPlayViewArea;
    }

    /**
     * Prefers a side panel of the given width in sixths at the current stream's dockEdge and
     * orientation. If none has that width, it returns the first side panel at that edge and
     * orientation, or null.
     */
    public final Integer findSidePanelIndex(int sixths, boolean portrait) {
        Integer num = ((AirPlayViewArea) this.streams.get(this.currentIndex)).dockEdge;
        Iterator it = Collections2.indices(this.streams).iterator();
        Object found;
        while (true) {
            if (!((ProgressionIterator) it).hasNext) {
                found = null;
                break;
            }
            found = ((IntIterator) it).next();
            int index = ((Number) found).intValue();
            if (((Slot) this.options.get(index)).kind == WindowLayout.SIDE_PANEL && ((Slot) this.options.get(index)).portrait == portrait
                    && ContentEquality.areEqual(((AirPlayViewArea) this.streams.get(index)).dockEdge, num)
                    && ((Slot) this.options.get(index)).sixths == sixths) {
                break;
            }
        }
        Integer result = (Integer) found;
        if (result == null) {
            return findIndex(WindowLayout.SIDE_PANEL, portrait, num);
        }
        return result;
    }
}
