/*
 * Turns successive station lists from the car hotspot into HotspotState transitions; onStations
 * and checkTimeouts return the new state only when it changes, and null otherwise. Lists seen
 * before detailsAt is set only record a baseline of MACs. After that, the iPhone is the first
 * non-refused station with a known MAC, or, when no MAC is known, the first one missing from the
 * baseline. checkTimeouts moves a join without AirPlay, or a wait with no join, to a logged state
 * once 10000 has passed in the units of now. onStations, checkTimeouts, isJoined and describe hold
 * the tracker's monitor; setState takes no lock and is called here only from inside them.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.orchestration.GenerationLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.Collections2;

// Tracks which station on the car hotspot is the iPhone and logs when it joins,
// leaves, is refused, or stays on the hotspot without an AirPlay connection.
public final class HotspotTracker {
    public final GenerationLogger logger;
    /**
     * Stored in lower case with Locale.ROOT, while onStations looks up station.mac unchanged, so a
     * match needs the station's MAC in lower case too; an empty set enables the new-station guess.
     */
    public final Set knownAddresses;
    public List stations;
    public HotspotState state;
    public String iphoneStation;
    public boolean probableJoin;
    /**
     * MACs already logged as refused; HashSet.add returning false keeps the refusal message to
     * once per station.
     */
    public final HashSet rejectedStations;
    /**
     * Baseline from the last list seen before detailsAt was set, replaced on each such list; null
     * if none came, and then every station counts as new.
     */
    public Set stationMacs;
    public Long joinedAt;
    public Long detailsAt;
    /**
     * Counts non-null lists handled after detailsAt; the no-join timeout in checkTimeouts waits
     * until it is above zero.
     */
    public int updateCount;

    public HotspotTracker(Set<String> knownAddresses, GenerationLogger logger) {
        this.logger = logger;
        ArrayList lowered = new ArrayList(Collections2.collectionSizeOrDefault(knownAddresses));
        for (String address : knownAddresses) {
            lowered.add(address.toLowerCase(Locale.ROOT));
        }
        this.knownAddresses = Collections2.toMutableSet(lowered);
        this.stations = EmptyIterable.INSTANCE;
        this.state = HotspotState.BEFORE_DETAILS;
        this.rejectedStations = new HashSet();
    }

    /**
     * Three-valued answer: null means not yet known, for BEFORE_DETAILS, WAITING_FOR_JOIN or any
     * other state not listed.
     */
    public synchronized Boolean isJoined() {
        switch (this.state) {
            case JOINED:
            case JOINED_NO_AIRPLAY:
            case AIRPLAY:
                return true;
            case NOT_JOINED:
                return false;
            default:
                return null;
        }
    }

    /**
     * Returns the new state only on a real change and null when it is already current, which is
     * how onStations and checkTimeouts report that nothing changed.
     */
    public final HotspotState setState(HotspotState newState) {
        if (this.state == newState) {
            return null;
        }
        this.state = newState;
        return newState;
    }

    public final synchronized HotspotState onStations(long now, List stations) {
        if (stations == null) {
            return checkTimeouts(now);
        }
        this.stations = stations;
        Long detailsAt = this.detailsAt;
        if (detailsAt == null) {
            // Before the Wi-Fi details: remember who was already associated.
            ArrayList macs = new ArrayList(Collections2.collectionSizeOrDefault(stations));
            for (Object item : stations) {
                macs.add(((HotspotStation) item).mac);
            }
            this.stationMacs = Collections2.toSet(macs);
            return null;
        }
        this.updateCount++;
        if (this.state == HotspotState.AIRPLAY) {
            return null;
        }
        ArrayList candidates = new ArrayList();
        for (Object item : stations) {
            HotspotStation station = (HotspotStation) item;
            if (!ContentEquality.areEqual(station.authorized, Boolean.FALSE)) {
                candidates.add(item);
            }
        }
        HotspotStation known = null;
        for (Object item : candidates) {
            HotspotStation station = (HotspotStation) item;
            if (this.knownAddresses.contains(station.mac)) {
                known = station;
                break;
            }
        }
        HotspotStation selected = null;
        // When known addresses exist but none of them is in the list, no new-station guess is
        // made, so a new unknown station is not selected.
        if (known == null && this.knownAddresses.isEmpty()) {
            // Without a known iPhone address, take the first station that was not there before.
            for (Object item : candidates) {
                HotspotStation station = (HotspotStation) item;
                Set set = this.stationMacs;
                if (set == null || !set.contains(station.mac)) {
                    selected = station;
                    break;
                }
            }
        }
        if (known != null) {
            selected = known;
        }
        if (selected != null) {
            // The iPhone is already recorded as joined, so joinedAt is kept and the no-AirPlay
            // timer runs from the first join instead of restarting.
            if (this.state == HotspotState.JOINED || this.state == HotspotState.JOINED_NO_AIRPLAY) {
                return checkTimeouts(now);
            }
            this.iphoneStation = selected.mac;
            this.probableJoin = known == null;
            this.joinedAt = Long.valueOf(now);
            this.logger.log("Hotspot: " + (this.probableJoin ? "probably the iPhone joined (new station" : "iPhone joined (station") + " " + HotspotWifiUtils.ipv6Wildcard(selected.mac) + ") after " + HotspotWifiUtils.formatSeconds(now - detailsAt.longValue()));
            return setState(HotspotState.JOINED);
        }
        // A refused station has authorized exactly FALSE and is either known or absent from the
        // baseline; the first such station is taken.
        HotspotStation refused = null;
        for (Object item : stations) {
            HotspotStation station = (HotspotStation) item;
            if (!ContentEquality.areEqual(station.authorized, Boolean.FALSE)) {
                continue;
            }
            if (this.knownAddresses.contains(station.mac)) {
                refused = station;
                break;
            }
            Set set = this.stationMacs;
            if (set == null || !set.contains(station.mac)) {
                refused = station;
                break;
            }
        }
        if (refused != null && this.rejectedStations.add(refused.mac)) {
            this.logger.log("Hotspot: station " + HotspotWifiUtils.ipv6Wildcard(refused.mac) + " associated but not authorized (password or security)");
        }
        // Reaching here while joined means no candidate matched, so the iPhone is treated as gone;
        // the WAITING_FOR_JOIN change is not returned, and the caller gets what checkTimeouts
        // reports.
        if (this.state == HotspotState.JOINED || this.state == HotspotState.JOINED_NO_AIRPLAY) {
            String str = this.iphoneStation;
            this.logger.log("Hotspot: iPhone left the car hotspot (station " + (str != null ? HotspotWifiUtils.ipv6Wildcard(str) : "?") + ")");
            this.joinedAt = null;
            this.iphoneStation = null;
            setState(HotspotState.WAITING_FOR_JOIN);
        }
        return checkTimeouts(now);
    }

    public synchronized String describe() {
        String str = this.iphoneStation;
        return "state=" + this.state + " iphone=" + (str != null ? HotspotWifiUtils.ipv6Wildcard(str) : "none") + (this.probableJoin ? " (probable)" : "") + " stations=" + Collections2.joinToString(this.stations, ", ", "[", "]", new ConversionFunction(3), 24);
    }

    public final synchronized HotspotState checkTimeouts(long now) {
        Long detailsAt = this.detailsAt;
        HotspotState hotspotState2 = null;
        if (detailsAt == null) {
            return null;
        }
        long detailsTime = detailsAt.longValue();
        switch (this.state) {
            case JOINED: {
                Long joined = this.joinedAt;
                if (joined == null) {
                    return null;
                }
                long elapsed = now - joined.longValue();
                // Example: joinedAt 5000 and now 15000 give elapsed 10000, so the state becomes
                // JOINED_NO_AIRPLAY and is logged once, since later calls no longer reach the
                // JOINED case.
                if (elapsed >= 10000L) {
                    String str = this.iphoneStation;
                    this.logger.log("Hotspot: iPhone is on the car hotspot (station " + (str != null ? HotspotWifiUtils.ipv6Wildcard(str) : null) + ") but no AirPlay connection " + HotspotWifiUtils.formatSeconds(elapsed) + " after joining");
                    hotspotState2 = setState(HotspotState.JOINED_NO_AIRPLAY);
                }
                break;
            }
            case WAITING_FOR_JOIN:
                // The wait is timed from detailsAt, not from the leave, so a leave more than 10000
                // after the details reaches NOT_JOINED in the same onStations call.
                if (this.updateCount > 0) {
                    long elapsed = now - detailsTime;
                    if (elapsed >= 10000L) {
                        this.logger.log("Hotspot: no iPhone station " + HotspotWifiUtils.formatSeconds(elapsed) + " after the Wi-Fi details; stations=" + Collections2.joinToString(this.stations, ", ", "[", "]", new ConversionFunction(3), 24) + (this.knownAddresses.isEmpty() ? " (iPhone address not known yet)" : ""));
                        hotspotState2 = setState(HotspotState.NOT_JOINED);
                    }
                }
                break;
            default:
                break;
        }
        return hotspotState2;
    }
}
