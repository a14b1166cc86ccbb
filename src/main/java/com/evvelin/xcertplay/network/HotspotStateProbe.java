/*
 * Builds a HotspotNetworkSnapshot on each buildSnapshot call from Android's ConnectivityManager
 * and Java's NetworkInterface list, with each read wrapped so a failure yields null or an empty
 * value instead of an exception. The AP interface set comes from TetherMonitor when it exists and
 * has a set, otherwise from hidden tethering methods reached by reflection. A manual override
 * takes precedence; otherwise, when the hotspot is on but the AP set is empty, a non-Wi-Fi
 * candidate is searched for. Two status lines are logged only when their text differs from the
 * previous call's, so the probe keeps state between calls. close releases the TetherMonitor.
 */
package com.evvelin.xcertplay.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.evvelin.xcertplay.orchestration.GenerationLogger;

import java.io.Closeable;
import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.EmptySetValue;
import unnamed.StringsKt;
import unnamed.lk2;
import unnamed.q31;

/**
 * Reads and logs the phone's hotspot state and picks the interfaces the
 * hotspot is served on.
 */
public final class HotspotStateProbe implements Closeable {

    /**
     * Names never picked as a fallback candidate; rmnet0 is also caught by the rmnet prefix check
     * below.
     */
    public static final Set ignoredInterfaces = Collections2.toSet(new String[]{"dummy0", "sit0", "bond0", "ip6tnl0", "tunl0", "rmnet0"});
    /**
     * Last logged status texts; a line is logged only when it differs from these, so repeated
     * calls with unchanged state log nothing, and both start null so the first text reached is
     * always logged.
     */
    public String lastLegacyStatus;
    public String lastManualStatus;
    public final Context context;
    public final GenerationLogger logger;
    /**
     * Raw user-supplied interface name; it is trimmed and ignored when blank.
     */
    public final String interfaceOverride;
    public final ConnectivityManager connectivityManager;
    public final TetherMonitor tetherMonitor;

    public HotspotStateProbe(Context context, GenerationLogger logger, String interfaceOverride) {
        this.context = context;
        this.logger = logger;
        this.interfaceOverride = interfaceOverride;
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
        // TetherMonitor exists only on API 36 and newer; below that buildSnapshot always takes the
        // reflective path and close does nothing.
        this.tetherMonitor = Build.VERSION.SDK_INT >= 36 ? new TetherMonitor(context) : null;
    }

    /**
     * Each call re-reads everything; the active network is read at the start and again at the end,
     * and the two reads are compared to tell whether it stayed the same during the snapshot.
     */
    public final HotspotNetworkSnapshot buildSnapshot() {
        Object activeNetworkOrFailure;
        try {
            ConnectivityManager connectivityManager = this.connectivityManager;
            activeNetworkOrFailure = connectivityManager != null ? connectivityManager.getActiveNetwork() : null;
        } catch (Throwable caught) {
            activeNetworkOrFailure = new FailureResult(caught);
        }

        Object wi_fi_interfacesOrFailure;
        try {
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager == null) {
                throw new IllegalStateException("Required value was null.");
            }
            // A null manager, or any one network lacking capabilities or link properties, throws
            // below and turns the whole Wi-Fi set to null rather than skipping that network.
            Network[] allNetworks = connectivityManager.getAllNetworks();
            ArrayList destination = new ArrayList<>();
            for (Network network : allNetworks) {
                NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(network);
                if (capabilities == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                LinkProperties linkProperties = this.connectivityManager.getLinkProperties(network);
                if (linkProperties == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                String interfaceName = linkProperties.getInterfaceName();
                // Transport 1 is NetworkCapabilities.TRANSPORT_WIFI, so only Wi-Fi networks with a
                // named interface are kept.
                if (interfaceName == null || !capabilities.hasTransport(1)) {
                    interfaceName = null;
                }
                if (interfaceName != null) {
                    destination.add(interfaceName);
                }
            }
            wi_fi_interfacesOrFailure = Collections2.toSet(destination);
        } catch (Throwable caught2) {
            wi_fi_interfacesOrFailure = new FailureResult(caught2);
        }
        Set wi_fi_interfaces = (Set) (wi_fi_interfacesOrFailure instanceof FailureResult ? null : wi_fi_interfacesOrFailure);

        Object activeInterfaceOrFailure;
        try {
            // A failed first read counts as no active network, which gives a null active
            // interface.
            Network activeNetwork = (Network) (activeNetworkOrFailure instanceof FailureResult ? null : activeNetworkOrFailure);
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (activeNetwork != null && connectivityManager != null) {
                LinkProperties activeLinkProperties = connectivityManager.getLinkProperties(activeNetwork);
                activeInterfaceOrFailure = activeLinkProperties != null ? activeLinkProperties.getInterfaceName() : null;
            } else {
                activeInterfaceOrFailure = null;
            }
        } catch (Throwable caught3) {
            activeInterfaceOrFailure = new FailureResult(caught3);
        }
        String activeInterface = (String) (activeInterfaceOrFailure instanceof FailureResult ? null : activeInterfaceOrFailure);

        // A failure on one interface drops only that interface, while a failure listing them all
        // gives an empty list.
        Object interfacesOrFailure;
        try {
            ArrayList<NetworkInterface> enumerationInput = Collections.list(NetworkInterface.getNetworkInterfaces());
            ArrayList destination2 = new ArrayList<>();
            interfacesOrFailure = destination2;
            for (NetworkInterface networkInterface : enumerationInput) {
                Object interfaceSnapshot;
                try {
                    if (networkInterface.isLoopback()) {
                        interfaceSnapshot = null;
                    } else {
                        String name = networkInterface.getName();
                        int index = networkInterface.getIndex();
                        boolean isUp = networkInterface.isUp();
                        ArrayList addresses = Collections.list(networkInterface.getInetAddresses());
                        String interfaceName2 = networkInterface.getName();
                        boolean isWireless;
                        // Example: wlan0, swlan0, ap0 and p2p-wlan0-0 are wireless by name, as is
                        // any name containing softap in any case; eth0 is wireless only if
                        // /sys/class/net/eth0/wireless is a directory.
                        if (!StringsKt.startsWith(interfaceName2, "wlan", false) && !StringsKt.startsWith(interfaceName2, "swlan", false)
                                && !StringsKt.startsWith(interfaceName2, "ap", false) && !StringsKt.contains(interfaceName2, "softap", true)
                                && !StringsKt.startsWith(interfaceName2, "wifi", false) && !StringsKt.startsWith(interfaceName2, "p2p", false)) {
                            // Other names count as wireless only when the kernel exposes a wireless node for them
                            isWireless = new File("/sys/class/net/" + networkInterface.getName() + "/wireless").isDirectory();
                        } else {
                            isWireless = true;
                        }
                        interfaceSnapshot = new HotspotInterfaceSnapshot(name, index, isUp, addresses, isWireless);
                    }
                } catch (Throwable interfaceFailure) {
                    interfaceSnapshot = new FailureResult(interfaceFailure);
                }
                if (interfaceSnapshot instanceof FailureResult) {
                    interfaceSnapshot = null;
                }
                HotspotInterfaceSnapshot snapshot = (HotspotInterfaceSnapshot) interfaceSnapshot;
                if (snapshot != null) {
                    destination2.add(snapshot);
                }
            }
        } catch (Throwable caught4) {
            interfacesOrFailure = new FailureResult(caught4);
        }
        List interfaces = (List) (interfacesOrFailure instanceof FailureResult ? EmptyIterable.INSTANCE : interfacesOrFailure);

        // May be null; the fallback search below is taken only when it compares equal to TRUE.
        Boolean hotspotEnabled = HotspotWifiUtils.isHotspotEnabled(context);
        TetherMonitor tetherMonitor = this.tetherMonitor;
        Set ap_interfaces;
        // Both a missing monitor and a monitor with no set yet fall back to the reflective path.
        if (tetherMonitor == null || (ap_interfaces = tetherMonitor.apInterfaces) == null) {
            Object legacyOrFailure;
            try {
                ConnectivityManager connectivityManager = this.connectivityManager;
                if (connectivityManager == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                // Hidden ConnectivityManager API, reached through reflection
                Object[] tetheredArray = (Object[]) ConnectivityManager.class.getMethod("getTetheredIfaces").invoke(connectivityManager);
                // Only String elements are kept from each array; the tethered names are then
                // filtered by the Wi-Fi regexes, and a null filter result is logged as
                // unobservable.
                Object[] tetherableArray = (Object[]) ConnectivityManager.class.getMethod("getTetherableWifiRegexs").invoke(connectivityManager);
                ArrayList tethered = new ArrayList<>();
                for (Object tetheredObject : tetheredArray) {
                    if (tetheredObject instanceof String) {
                        tethered.add(tetheredObject);
                    }
                }
                ArrayList tetherableRegexes = new ArrayList<>();
                for (Object tetherableRegexesObject : tetherableArray) {
                    if (tetherableRegexesObject instanceof String) {
                        tetherableRegexes.add(tetherableRegexesObject);
                    }
                }
                legacyOrFailure = HotspotWifiUtils.filterByPatterns(tethered, tetherableRegexes);
                // A null filter result gives ap_interfaces null, which disables the fallback
                // branch and shows as unobservable in the manual status line.
                String legacyStatus = "legacy hotspot ownership=" + (legacyOrFailure == null ? "unobservable" : "observed")
                        + " tethered=" + tethered + " wifiRegexes=" + tetherableRegexes + " matched=" + legacyOrFailure;
                if (!legacyStatus.equals(lastLegacyStatus)) {
                    lastLegacyStatus = legacyStatus;
                    logger.log(legacyStatus);
                }
            } catch (Throwable legacyFailure) {
                // Any reflection failure, such as the hidden methods not existing, also leaves
                // ap_interfaces null.
                legacyOrFailure = new FailureResult(legacyFailure);
            }
            ap_interfaces = (Set) (legacyOrFailure instanceof FailureResult ? null : legacyOrFailure);
        }

        Set selected_interfaces = EmptySetValue.INSTANCE;
        String manual_override = null;
        // Example: "  eth1 " becomes eth1, while an all-blank value leaves no override.
        if (interfaceOverride != null) {
            String trimmedOverride = StringsKt.trim(interfaceOverride).toString();
            if (trimmedOverride.length() > 0) {
                manual_override = trimmedOverride;
            }
        }

        if (manual_override != null) {
            // An override takes precedence over the fallback search, whatever the hotspot state.
            selected_interfaces = lk2.M(ap_interfaces != null ? ap_interfaces : selected_interfaces, manual_override);
        } else if (q31.i(hotspotEnabled, Boolean.TRUE) && ap_interfaces != null && ap_interfaces.isEmpty()) {
            // The hotspot is on but no AP interface was observed: look for a plausible non-Wi-Fi candidate
            Set excludedInterfaces = wi_fi_interfaces == null ? selected_interfaces : wi_fi_interfaces;
            ArrayList destination3 = new ArrayList<>();
            for (Object element2 : interfaces) {
                HotspotInterfaceSnapshot snapshot2 = (HotspotInterfaceSnapshot) element2;
                String name = snapshot2.name;
                // A candidate must be up, have a positive index, not be wireless by name or sysfs,
                // not be in the Wi-Fi set (nothing is excluded on that ground when the set is
                // unknown) nor be the active interface, not be ignored or start with rmnet,
                // r_rmnet or ccmni, and have one address isUsableAddress accepts.
                if (snapshot2.up
                        && snapshot2.index > 0
                        && !snapshot2.wireless
                        && !excludedInterfaces.contains(name)
                        && !name.equals(activeInterface)
                        && !ignoredInterfaces.contains(name)
                        && !StringsKt.startsWith(name, "rmnet", false)
                        && !StringsKt.startsWith(name, "r_rmnet", false)
                        && !StringsKt.startsWith(name, "ccmni", false)) {
                    ArrayList addresses2 = snapshot2.addresses;
                    boolean hasUsableAddress = false;
                    for (Object element3 : addresses2) {
                        if (HotspotWifiUtils.isUsableAddress((InetAddress) element3)) {
                            hasUsableAddress = true;
                            break;
                        }
                    }
                    if (hasUsableAddress) {
                        destination3.add(element2);
                    }
                }
            }

            ArrayList destination4 = new ArrayList<>(Collections2.collectionSizeOrDefault(destination3));
            for (Object element4 : destination3) {
                destination4.add(((HotspotInterfaceSnapshot) element4).name);
            }

            if (!destination4.isEmpty()) {
                // eth0.3 wins over every other candidate
                if (destination4.contains("eth0.3")) {
                    selected_interfaces = lk2.T("eth0.3");
                } else {
                    // Otherwise every surviving candidate is selected, with duplicate names
                    // collapsed in the set.
                    selected_interfaces = Collections2.toSet(destination4);
                }
            }
            // With no candidates the selection falls back to the observed AP set, which is empty
            // on this branch, so the result stays empty.
            if (selected_interfaces.isEmpty()) {
                selected_interfaces = ap_interfaces;
            }
        } else {
            // Hotspot off or unknown, or AP set non-empty or unobservable: the observed set,
            // possibly null, is used as is.
            selected_interfaces = ap_interfaces;
        }

        // Example text: "manual hotspot interface override=none observedAp=unobservable
        // selectedAp=null".
        String manual_status = "manual hotspot interface override=" + (manual_override == null ? "none" : manual_override)
                + " observedAp=" + String.valueOf(ap_interfaces != null ? ap_interfaces : "unobservable")
                + " selectedAp=" + selected_interfaces;
        if (!manual_status.equals(lastManualStatus)) {
            lastManualStatus = manual_status;
            logger.log(manual_status);
        }

        // Second read of the active network, compared with the first read below.
        Object currentNetworkOrFailure;
        try {
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager != null) {
                currentNetworkOrFailure = connectivityManager.getActiveNetwork();
            } else {
                currentNetworkOrFailure = null;
            }
        } catch (Throwable caught5) {
            currentNetworkOrFailure = new FailureResult(caught5);
        }
        // True only when both reads of the active network succeeded and agree
        boolean activeNetworkStable = !(activeNetworkOrFailure instanceof FailureResult)
                && !(currentNetworkOrFailure instanceof FailureResult)
                && q31.i(activeNetworkOrFailure, currentNetworkOrFailure);

        return new HotspotNetworkSnapshot(interfaces, selected_interfaces, wi_fi_interfaces, activeInterface,
                activeNetworkStable, hotspotEnabled);
    }

    @Override
    public final void close() {
        // Nothing to release below API 36, where no monitor was created.
        TetherMonitor tetherMonitor = this.tetherMonitor;
        if (tetherMonitor != null) {
            tetherMonitor.close();
        }
    }
}
