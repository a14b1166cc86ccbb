/*
 * Describes a Wi-Fi channel by its frequency in MHz plus optional width and standard codes. band,
 * channelWidthMhz and wifiStandard each turn one field into readable form. describe joins them,
 * and toString adds the band and the raw frequency. Equality and hashing cover all three fields,
 * with null codes allowed.
 */
package com.evvelin.xcertplay.fisker;

import java.util.ArrayList;

import unnamed.Collections2;
import unnamed.xs1;
import unnamed.q31;

public final class WifiChannel {
    public final int frequencyMhz;

    public final Integer widthCode;

    public final Integer standardCode;

    public WifiChannel(
            int frequencyMhz,
            Integer widthCode,
            Integer standardCode
    ) {
        this.frequencyMhz = frequencyMhz;
        this.widthCode = widthCode;
        this.standardCode = standardCode;
    }

    public final String band() {
        // The upper bounds are exclusive, so 2412 gives 2.4 GHz, 5180 gives 5 GHz, 5925 gives 6
        // GHz and 5955 gives 6 GHz.
        if (this.frequencyMhz < 2500) {
            return "2.4 GHz";
        } else if (this.frequencyMhz < 5925) {
            return "5 GHz";
        } else {
            return "6 GHz";
        }
    }

    public final String wifiStandard() {
        // Codes 4, 5, 6 and 8 map to Wi-Fi 4, 5, 6 and 7. Code 7, any other code and null give
        // null.
        if (this.standardCode == null || this.standardCode != 4) {
            if (this.standardCode == null || this.standardCode != 5) {
                if (this.standardCode == null || this.standardCode != 6) {
                    if (this.standardCode == null || this.standardCode != 8) {
                        return null;
                    } else {
                        return "Wi-Fi 7";
                    }
                } else {
                    return "Wi-Fi 6";
                }
            } else {
                return "Wi-Fi 5";
            }
        } else {
            return "Wi-Fi 4";
        }
    }

    @Override
    public final String toString() {
        // describe already starts with the frequency name or MHz value, so the raw frequency
        // appears a second time at the end.
        return this.band() + " channel " + this.describe() + " frequency=" + this.frequencyMhz + "MHz";
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain, and a null code adds 0.
        int result = this.frequencyMhz;
        result = result * 31 + (this.widthCode != null ? this.widthCode.hashCode() : 0);
        result = result * 31 + (this.standardCode != null ? this.standardCode.hashCode() : 0);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WifiChannel)) return false;
        if (this.frequencyMhz != ((WifiChannel) obj).frequencyMhz) return false;
        if (!q31.i(this.widthCode, ((WifiChannel) obj).widthCode)) return false;
        if (!q31.i(this.standardCode, ((WifiChannel) obj).standardCode)) return false;
        return true;
    }

    /** Frequency name (or MHz), followed by the channel width and Wi-Fi standard when known. */
    public final String describe() {
        StringBuilder sb = new StringBuilder();
        int frequency = this.frequencyMhz;
        Object hotspotFrequencyName = com.evvelin.xcertplay.network.HotspotWifiUtils.frequencyName(frequency);
        // When frequencyName has no name for the frequency, the label falls back to the number
        // followed by " MHz".
        Object label = hotspotFrequencyName != null ? hotspotFrequencyName : xs1.g(frequency, " MHz");
        sb.append(label);
        Integer widthMhz = this.channelWidthMhz();
        String[] wifiChannelDetails = new String[2];
        wifiChannelDetails[0] = widthMhz != null ? xs1.g(widthMhz.intValue(), " MHz") : null;
        wifiChannelDetails[1] = this.wifiStandard();
        // Null entries are removed so that a missing width or standard leaves no gap. Width 80
        // with Wi-Fi 6 appends " (80 MHz, Wi-Fi 6)", standard alone appends " (Wi-Fi 6)", and with
        // neither nothing is appended.
        ArrayList nonNullWifiDetails = Collections2.filterNotNull(wifiChannelDetails);
        if (!nonNullWifiDetails.isEmpty()) {
            sb.append(Collections2.joinToString(nonNullWifiDetails, ", ", " (", ")", null, 56));
        }
        return sb.toString();
    }

    public final Integer channelWidthMhz() {
        // Codes 1 and 2 give 20, 3 gives 40, 4 gives 80, 5 and 6 give 160, and 7 gives 320. Null
        // or any other code gives null, which describe leaves out.
        if ((this.widthCode != null && this.widthCode == 1) || (this.widthCode != null && this.widthCode == 2)) {
            return 20;
        }
        if (this.widthCode != null && this.widthCode == 3) {
            return 40;
        }
        if (this.widthCode != null && this.widthCode == 4) {
            return 80;
        }
        if ((this.widthCode == null || this.widthCode != 5) && (this.widthCode == null || this.widthCode != 6)) {
            if (this.widthCode == null || this.widthCode != 7) {
                return null;
            } else {
                return 320;
            }
        } else {
            return 160;
        }
    }
}
