package com.evvelin.xcertplay.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Channel and band rules of the car's Wi-Fi (hotspot and Wi-Fi Direct). */
public class WifiChannelRulesTest {
    @Test
    public void channelsAndFrequencies() {
        assertEquals(Integer.valueOf(2437), WifiDirectChannels.channelFrequency(6));
        assertEquals(Integer.valueOf(5180), WifiDirectChannels.channelFrequency(36));
        assertNull(WifiDirectChannels.channelFrequency(-5));
        assertEquals(Band.FIVE_GHZ, WifiDirectChannels.bandFor(-5));
        assertFalse(WifiDirectChannels.isValidChannel(14));
        assertEquals(Integer.valueOf(6), HotspotWifiUtils.frequencyToChannel(2437));
        assertEquals(Integer.valueOf(14), HotspotWifiUtils.frequencyToChannel(2484));
        assertEquals(Integer.valueOf(149), HotspotWifiUtils.frequencyToChannel(5745));
        assertNull(HotspotWifiUtils.frequencyToChannel(2440));
        assertEquals(Integer.valueOf(5955), HotspotWifiUtils.channelToFrequency(1, 4));
        assertEquals("5 GHz channel 36", HotspotWifiUtils.frequencyName(5180));
    }
}
