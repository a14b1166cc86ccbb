package com.evvelin.xcertplay.fisker;

import java.util.List;

/** The sysfs layout the stats logger reads, as FrequencySnapshot knows it. */
public final class SysReadings {
    public static final List DEFAULT_DEVFREQ = FrequencySnapshot.devfreqDomains;
    public static final List VDEC_CLOCK_NAMES = FrequencySnapshot.rkvdecClocks;
    public static final String clockScript = FrequencySnapshot.clockScript;

    public static List cpuPolicies(FiskerCarPlay files) {
        return FrequencySnapshot.listCpuPolicies(files);
    }

    public static List thermalZones(FiskerCarPlay files) {
        return FrequencySnapshot.listThermalZones(files);
    }

    public static String formatFrequency(long hz) {
        return FrequencySnapshot.formatFrequency(hz);
    }

    public static String formatMhz(long hz) {
        return FrequencySnapshot.formatMhz(hz);
    }
}
