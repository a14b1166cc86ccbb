package com.evvelin.xcertplay.network;

/**
 * Ways the car hotspot's channel and band can be chosen.
 */
public enum ChannelBand {
    ALIGNED_5_GHZ,

    ALIGNED_2_GHZ,

    FIXED_5_GHZ,

    FIXED_2_GHZ,

    SYSTEM_DEFAULT,

    PREFERRED_CHANNEL,

    BAND_5_GHZ,

    BAND_2_GHZ;
}
