package com.evvelin.xcertplay.airplay;

import java.util.Map;

/** What the phone says about itself in its first SETUP. */
public final class DeviceInfo {
    /** The phone's device id, a MAC address such as "aa:bb:cc:dd:ee:ff". */
    public final String address;
    public final String name;
    public final String model;
    public final String osVersion;
    public final String osBuild;
    /** The phone's Wi-Fi MAC address. */
    public final String wifi;

    public DeviceInfo(String address, String name, String model, String osVersion, String osBuild, String wifi) {
        this.address = address;
        this.name = name;
        this.model = model;
        this.osVersion = osVersion;
        this.osBuild = osBuild;
        this.wifi = wifi;
    }

    /** From the SETUP plist; missing values become "". */
    public static DeviceInfo fromSetup(Map plist) {
        return new DeviceInfo(text(plist, "deviceID"), text(plist, "name"), text(plist, "model"), text(plist, "osVersion"),
                text(plist, "osBuildVersion"), text(plist, "macAddress"));
    }

    public static String text(Map plist, String key) {
        Object value = plist.get(key);
        return value instanceof String ? (String) value : "";
    }

    @Override
    public String toString() {
        return "DeviceInfo(address=" + address + ", name=" + name + ", model=" + model + ", osVersion=" + osVersion
                + ", osBuild=" + osBuild + ", wifi=" + wifi + ")";
    }
}
