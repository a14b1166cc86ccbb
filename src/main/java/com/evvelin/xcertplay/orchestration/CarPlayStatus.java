/*
 * Models a connection status as a value: an abstract base extended by nested final classes.
 * Twenty-one of these carry no data and expose a shared INSTANCE, and four carry fields. Each
 * class overrides equals, hashCode and toString, so statuses compare by class and field values
 * rather than by identity and print readable names. Data-free states equal any instance of their
 * own class and return a fixed hash. Data classes compare field by field and fold field hashes
 * with the multiplier 31 through LogFormat helpers. Their constructors reject null for required
 * string fields by calling getClass on them, while reference fields compared with == may be null.
 */
package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.network.HotspotState;
import com.evvelin.xcertplay.network.StartupFailureReason;

import unnamed.ContentEquality;
import unnamed.LogFormat;

/**
 * Has no members of its own, so callers tell statuses apart with instanceof or equals against the
 * nested classes.
 */
public abstract class CarPlayStatus {
    /**
     * Data-free state: INSTANCE is the value meant to be shared, but the implicit public
     * constructor still allows more instances, and equals treats them all as the same.
     */
    public static final class AttachingNetwork extends CarPlayStatus {
        public static final CarPlayStatus.AttachingNetwork INSTANCE = new CarPlayStatus.AttachingNetwork();
        /**
         * Returns true for the same object or for any other AttachingNetwork, and false for null
         * because instanceof rejects null.
         */
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.AttachingNetwork;
            } else {
                return true;
            }
        }
        /**
         * Fixed value keeps hashCode consistent with equals, because every AttachingNetwork equals
         * every other one; each data-free state here uses a different constant.
         */
        public int hashCode() {
            return 2102914985;
        }
        public String toString() {
            return "AttachingNetwork";
        }
    }

    /**
     * Same pattern as AttachingNetwork: equality by class only, a constant hash, and toString
     * returning the bare class name.
     */
    public static final class ConnectingBluetooth extends CarPlayStatus {
        public static final CarPlayStatus.ConnectingBluetooth INSTANCE = new CarPlayStatus.ConnectingBluetooth();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.ConnectingBluetooth;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 49871902;
        }
        public String toString() {
            return "ConnectingBluetooth";
        }
    }

    /**
     * Data-free state with class-only equality; its hash constant differs from those of the other
     * data-free states.
     */
    public static final class ConnectingControl extends CarPlayStatus {
        public static final CarPlayStatus.ConnectingControl INSTANCE = new CarPlayStatus.ConnectingControl();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.ConnectingControl;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 1047870157;
        }
        public String toString() {
            return "ConnectingControl";
        }
    }

    /**
     * Data-free state; equals never looks at fields because there are none, so any ControlEnded
     * equals INSTANCE.
     */
    public static final class ControlEnded extends CarPlayStatus {
        public static final CarPlayStatus.ControlEnded INSTANCE = new CarPlayStatus.ControlEnded();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.ControlEnded;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return -274653419;
        }
        public String toString() {
            return "ControlEnded";
        }
    }

    /**
     * Data-free state compared by class alone, with a fixed hash and a name-only toString.
     */
    public static final class DiscoveringIphone extends CarPlayStatus {
        public static final CarPlayStatus.DiscoveringIphone INSTANCE = new CarPlayStatus.DiscoveringIphone();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.DiscoveringIphone;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 878854822;
        }
        public String toString() {
            return "DiscoveringIphone";
        }
    }

    /**
     * Data-free state following the same singleton pattern; a negative hash constant is as valid
     * as a positive one.
     */
    public static final class DiscoveringMfi extends CarPlayStatus {
        public static final CarPlayStatus.DiscoveringMfi INSTANCE = new CarPlayStatus.DiscoveringMfi();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.DiscoveringMfi;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return -1203641969;
        }
        public String toString() {
            return "DiscoveringMfi";
        }
    }

    /**
     * Status carrying a message plus three further details; two Failed values are equal only when
     * all four fields match.
     */
    public static final class Failed extends CarPlayStatus {
        public final String message;
        public final boolean wifiResetRequired;
        /**
         * May be null: equals compares it by reference, and hashCode maps null to 0.
         */
        public final StartupFailureReason startupFailure;
        /**
         * May be null as well; handled the same way as startupFailure in equals and hashCode.
         */
        public final ConnectionPhase knownCause;

        public Failed(String message, boolean wifiResetRequired, StartupFailureReason startupFailure, ConnectionPhase knownCause) {
            super();
            // Throws NullPointerException on a null message before any field is assigned, so
            // message is never null afterwards and hashCode can call message.hashCode() directly.
            message.getClass();
            this.message = message;
            this.wifiResetRequired = wifiResetRequired;
            this.startupFailure = startupFailure;
            this.knownCause = knownCause;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Failed)) {
                return false;
            }
            Failed failed = (Failed) o;
            // First of four field checks; any mismatch returns false at once, without checking the
            // remaining fields.
            if (!ContentEquality.i(message, failed.message)) {
                return false;
            }
            if (wifiResetRequired != failed.wifiResetRequired) {
                return false;
            }
            // Reference comparison, so this check passes only for the same startupFailure object,
            // or for both null.
            if (startupFailure != failed.startupFailure) {
                return false;
            }
            return knownCause == failed.knownCause;
        }

        public int hashCode() {
            // Starts from message.hashCode() times 31, folds in wifiResetRequired through
            // LogFormat.hashWith with multiplier 31, adds the startupFailure hash (0 when null),
            // then multiplies by 31 before knownCause is added.
            int hash = (LogFormat.hashWith(message.hashCode() * 31, 31, wifiResetRequired) + (startupFailure == null ? 0 : startupFailure.hashCode())) * 31;
            // A null knownCause adds 0, which matches equals treating two null causes as equal.
            return hash + (knownCause != null ? knownCause.hashCode() : 0);
        }

        /**
         * Lists all four fields in constructor order; null details print as "null".
         */
        public String toString() {
            return "Failed(message=" + message + ", wifiResetRequired=" + wifiResetRequired + ", startupFailure=" + startupFailure + ", knownCause=" + knownCause + ")";
        }
    }

    /**
     * Status holding a hotspot state, an SSID and a WPA3-only flag; equality requires all three to
     * match.
     */
    public static final class HotspotJoin extends CarPlayStatus {
        public final HotspotState state;
        public final String ssid;
        public final boolean wpa3Only;

        public HotspotJoin(HotspotState state, String ssid, boolean wpa3Only) {
            super();
            // Throws NullPointerException on a null ssid; state is not checked and may be null.
            ssid.getClass();
            this.state = state;
            this.ssid = ssid;
            this.wpa3Only = wpa3Only;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof CarPlayStatus.HotspotJoin) {
                    CarPlayStatus.HotspotJoin join = (CarPlayStatus.HotspotJoin) o;
                    // state is compared by reference, ssid through ContentEquality.i, and the flag
                    // by value; if none differ, control falls through to return true.
                    if (state != join.state || !ContentEquality.i(ssid, join.ssid) || wpa3Only != join.wpa3Only) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        public int hashCode() {
            // The state hash (0 when null) times 31 is combined with ssid through
            // LogFormat.hashWith, then Boolean.hashCode adds 1231 for true or 1237 for false.
            return LogFormat.hashWith((state == null ? 0 : state.hashCode()) * 31, 31, ssid) + Boolean.hashCode(wpa3Only);
        }

        public String toString() {
            return "HotspotJoin(state=" + state + ", ssid=" + ssid + ", wpa3Only=" + wpa3Only + ")";
        }
    }

    /**
     * Status describing a running hotspot in six fields: four required strings, an int channel and
     * a backend that may be null.
     */
    public static final class HotspotReady extends CarPlayStatus {
        public final String ssid;
        public final String band;
        public final int channel;
        public final String bssid;
        public final String address;
        public final String backend;

        public HotspotReady(String ssid, String band, int channel, String bssid, String address, String backend) {
            super();
            // The four strings are checked in this order, so the first null one throws before any
            // field is assigned.
            ssid.getClass();
            band.getClass();
            bssid.getClass();
            address.getClass();
            this.ssid = ssid;
            this.band = band;
            this.channel = channel;
            this.bssid = bssid;
            this.address = address;
            this.backend = backend;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            // backend is the only nullable field, so it alone gets an explicit null branch; the
            // other strings go through ContentEquality.i and channel is compared by value.
            return obj instanceof HotspotReady && ContentEquality.i(ssid, ((HotspotReady) obj).ssid) && ContentEquality.i(band, ((HotspotReady) obj).band) && channel == ((HotspotReady) obj).channel && ContentEquality.i(bssid, ((HotspotReady) obj).bssid) && ContentEquality.i(address, ((HotspotReady) obj).address) && (backend == null ? ((HotspotReady) obj).backend == null : backend.equals(((HotspotReady) obj).backend));
        }
        /**
         * Folds ssid, band, channel (through LogFormat.b), bssid and address in that order, then
         * adds the backend hash or 0; reordering the fields would change hash values but not
         * equality.
         */
        public int hashCode() { return LogFormat.hashWith(LogFormat.hashWith(LogFormat.b(channel, LogFormat.hashWith(ssid.hashCode() * 31, 31, band), 31), 31, bssid), 31, address) + (backend == null ? 0 : backend.hashCode()); }
        public String toString() { return "HotspotReady(ssid=" + ssid + ", band=" + band + ", channel=" + channel + ", bssid=" + bssid + ", address=" + address + ", backend=" + backend + ")"; }
    }

    /**
     * Status with a single primitive flag, so the constructor needs no null checks.
     */
    public static final class IphoneNotListed extends CarPlayStatus {
        public final boolean nonHubDeviceListed;

        public IphoneNotListed(boolean nonHubDeviceListed) {
            super();
            this.nonHubDeviceListed = nonHubDeviceListed;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            return o instanceof IphoneNotListed && nonHubDeviceListed == ((IphoneNotListed) o).nonHubDeviceListed;
        }

        /**
         * Only two hashes are possible: 1231 when nonHubDeviceListed is true, 1237 when it is
         * false.
         */
        public int hashCode() { return Boolean.hashCode(nonHubDeviceListed); }

        public String toString() { return "IphoneNotListed(nonHubDeviceListed=" + nonHubDeviceListed + ")"; }
    }

    /**
     * Data-free state with class-only equality and a fixed hash, like the other INSTANCE-based
     * classes.
     */
    public static final class MfiReady extends CarPlayStatus {
        public static final CarPlayStatus.MfiReady INSTANCE = new CarPlayStatus.MfiReady();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.MfiReady;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 1629154635;
        }
        public String toString() {
            return "MfiReady";
        }
    }

    /**
     * Data-free state; extra instances made through the implicit constructor still equal INSTANCE.
     */
    public static final class OpeningDataPaths extends CarPlayStatus {
        public static final CarPlayStatus.OpeningDataPaths INSTANCE = new CarPlayStatus.OpeningDataPaths();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.OpeningDataPaths;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 508757156;
        }
        public String toString() {
            return "OpeningDataPaths";
        }
    }

    /**
     * Data-free state compared by class, with a constant hash and a name-only toString.
     */
    public static final class Pairing extends CarPlayStatus {
        public static final CarPlayStatus.Pairing INSTANCE = new CarPlayStatus.Pairing();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.Pairing;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 1048855568;
        }
        public String toString() {
            return "Pairing";
        }
    }

    /**
     * Same singleton pattern: equals ignores identity beyond the class check.
     */
    public static final class RequestingIphonePermission extends CarPlayStatus {
        public static final CarPlayStatus.RequestingIphonePermission INSTANCE = new CarPlayStatus.RequestingIphonePermission();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.RequestingIphonePermission;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 925813023;
        }
        public String toString() {
            return "RequestingIphonePermission";
        }
    }

    /**
     * Data-free state whose negative hash constant is distinct from all the others here.
     */
    public static final class RequestingMfiPermission extends CarPlayStatus {
        public static final CarPlayStatus.RequestingMfiPermission INSTANCE = new CarPlayStatus.RequestingMfiPermission();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.RequestingMfiPermission;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return -1671484172;
        }
        public String toString() {
            return "RequestingMfiPermission";
        }
    }

    /**
     * Data-free state following the shared pattern of class equality and a fixed hash.
     */
    public static final class RunningControl extends CarPlayStatus {
        public static final CarPlayStatus.RunningControl INSTANCE = new CarPlayStatus.RunningControl();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.RunningControl;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 1204259926;
        }
        public String toString() {
            return "RunningControl";
        }
    }

    /**
     * Data-free state; toString returns only the class name because there are no fields to show.
     */
    public static final class RunningWireless extends CarPlayStatus {
        public static final CarPlayStatus.RunningWireless INSTANCE = new CarPlayStatus.RunningWireless();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.RunningWireless;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return -1755758651;
        }
        public String toString() {
            return "RunningWireless";
        }
    }

    /**
     * Data-free state compared by class alone.
     */
    public static final class SelectingConfiguration extends CarPlayStatus {
        public static final CarPlayStatus.SelectingConfiguration INSTANCE = new CarPlayStatus.SelectingConfiguration();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.SelectingConfiguration;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 2001124072;
        }
        public String toString() {
            return "SelectingConfiguration";
        }
    }

    /**
     * Data-free state with the same equals, hashCode and toString shape as the others.
     */
    public static final class StartingHotspot extends CarPlayStatus {
        public static final CarPlayStatus.StartingHotspot INSTANCE = new CarPlayStatus.StartingHotspot();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.StartingHotspot;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 1742142391;
        }
        public String toString() {
            return "StartingHotspot";
        }
    }

    /**
     * Data-free state; any WaitingForIphone equals INSTANCE.
     */
    public static final class WaitingForIphone extends CarPlayStatus {
        public static final CarPlayStatus.WaitingForIphone INSTANCE = new CarPlayStatus.WaitingForIphone();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.WaitingForIphone;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 1265541305;
        }
        public String toString() {
            return "WaitingForIphone";
        }
    }

    /**
     * Data-free state with class-only equality and its own fixed hash.
     */
    public static final class WaitingForMfi extends CarPlayStatus {
        public static final CarPlayStatus.WaitingForMfi INSTANCE = new CarPlayStatus.WaitingForMfi();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.WaitingForMfi;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return -1382976420;
        }
        public String toString() {
            return "WaitingForMfi";
        }
    }

    /**
     * Data-free state following the singleton pattern used throughout this class.
     */
    public static final class WaitingForPairedIphone extends CarPlayStatus {
        public static final CarPlayStatus.WaitingForPairedIphone INSTANCE = new CarPlayStatus.WaitingForPairedIphone();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.WaitingForPairedIphone;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return 1962897426;
        }
        public String toString() {
            return "WaitingForPairedIphone";
        }
    }

    /**
     * Data-free state compared by class alone, with a constant hash.
     */
    public static final class WaitingForReenumeration extends CarPlayStatus {
        public static final CarPlayStatus.WaitingForReenumeration INSTANCE = new CarPlayStatus.WaitingForReenumeration();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.WaitingForReenumeration;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return -1184111200;
        }
        public String toString() {
            return "WaitingForReenumeration";
        }
    }

    /**
     * Data-free state; equality and hash ignore identity beyond the class.
     */
    public static final class WirelessActive extends CarPlayStatus {
        public static final CarPlayStatus.WirelessActive INSTANCE = new CarPlayStatus.WirelessActive();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.WirelessActive;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return -2033709572;
        }
        public String toString() {
            return "WirelessActive";
        }
    }

    /**
     * Last data-free state, built the same way as the others: class equality, a fixed hash and a
     * name-only toString.
     */
    public static final class WirelessActiveFallback extends CarPlayStatus {
        public static final CarPlayStatus.WirelessActiveFallback INSTANCE = new CarPlayStatus.WirelessActiveFallback();
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof CarPlayStatus.WirelessActiveFallback;
            } else {
                return true;
            }
        }
        public int hashCode() {
            return -587047682;
        }
        public String toString() {
            return "WirelessActiveFallback";
        }
    }
}
