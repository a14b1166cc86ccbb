/*
 * Chooses a network for update traffic in three steps. collectNetworks asks ConnectivityManager
 * for the active network and all other networks and describes each one as a NetworkCandidate.
 * orderCandidates ranks the candidates into a validated tier followed by a partial tier.
 * selectUsableNetwork walks that ranking and returns the first validated network outright, or the
 * first partial one whose probe succeeds. Each platform call is wrapped so that a throw becomes a
 * missing value and selection goes on. A candidate is linked back to its platform Network through
 * networkId, which is the Network's toString.
 */
package com.evvelin.xcertplay.update;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.os.Build;

import com.evvelin.xcertplay.SortComparator2;
import com.evvelin.xcertplay.fisker.IphoneHotspotDetector;
import com.evvelin.xcertplay.orchestration.DispatchFunction;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.Pair3;
import unnamed.Unreachable;

public final class NetworkSelector {
    public static final NetworkSelector INSTANCE = new NetworkSelector();
    public static final LinkedHashMap cache = new LinkedHashMap();

    /**
     * Builds the ranked list in two tiers, validated first and partial second. A candidate that
     * fits neither tier is left out entirely, for example one without internet, an unvalidated one
     * behind a captive portal, or an unvalidated Ethernet link.
     */
    public static ArrayList orderCandidates(List candidates) {
        // A VPN network stays a candidate only when another app owns it.
        ArrayList arrayList = new ArrayList();
        for (Object element : candidates) {
            if (((NetworkCandidate) element).transport == NetworkType.VPN && !((NetworkCandidate) element).foreignVpn) {
                continue;
            }
            arrayList.add(element);
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object element2 : arrayList) {
            NetworkCandidate networkCandidate = (NetworkCandidate) element2;
            // The validated tier needs both flags and does not check captive status, so a
            // validated network behind a portal still lands here.
            if (networkCandidate.internet && networkCandidate.validated) {
                arrayList2.add(element2);
            }
        }
        // Each tier is sorted by its own comparator chain before the entries are wrapped.
        ReportComparator validatedKey = new ReportComparator(2);
        SortComparator2 validatedComparator = new SortComparator2(11, validatedKey);
        final Iterable validated = Collections2.sortedWith(arrayList2, new SortComparator2(9, validatedComparator));
        ArrayList arrayList3 = new ArrayList();
        for (Object element3 : arrayList) {
            NetworkCandidate candidate = (NetworkCandidate) element3;
            boolean isValidated = candidate.internet && candidate.validated;
            // Partial tier: internet but not validated, no captive portal, Wi-Fi or cellular only.
            if (!isValidated && candidate.internet && !candidate.captive) {
                if (candidate.transport == NetworkType.WIFI || candidate.transport == NetworkType.CELLULAR) {
                    arrayList3.add(element3);
                }
            }
        }
        ReportComparator partialKey = new ReportComparator(3);
        SortComparator2 partialComparator = new SortComparator2(12, partialKey);
        final Iterable partial = Collections2.sortedWith(arrayList3, new SortComparator2(10, partialComparator));
        // Validated entries are wrapped with false and partial entries with true, and
        // selectUsableNetwork reads that flag as needsProbe; the result is the validated list
        // followed by the partial list.
        ArrayList tierCandidates = new ArrayList(Collections2.collectionSizeOrDefault(validated));
        for (Object element4 : validated) {
            boolean isPartialTier = false;
            tierCandidates.add(new RankedCandidate((NetworkCandidate) element4, isPartialTier));
        }
        ArrayList arrayList5 = new ArrayList(Collections2.collectionSizeOrDefault(partial));
        for (Object element5 : partial) {
            boolean isPartialTier = true;
            arrayList5.add(new RankedCandidate((NetworkCandidate) element5, isPartialTier));
        }
        return Collections2.plus(tierCandidates, arrayList5);
    }

    /**
     * Returns the first usable network in ranked order, or null when none qualifies, which
     * includes the case where no networks could be read at all.
     */
    public static final Selection selectUsableNetwork(ConnectivityManager connectivityManager) {
        // Wraps this class's probe method, which takes a Network and returns a Boolean; the loop
        // below calls it only for entries that need a probe.
        DispatchFunction probe = new DispatchFunction(1, INSTANCE, NetworkSelector.class, "probe",
                "probe(Landroid/net/Network;)Z", 0, 12);
        final ArrayList collected = collectNetworks(connectivityManager);
        // The lookup map is sized for the candidate count, with a floor of 16 buckets.
        int capacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(collected));
        LinkedHashMap networkMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        // Maps networkId to Network, because a ranked candidate carries only the ID and the
        // platform object is needed to return a Selection.
        for (Object element : collected) {
            networkMap.put(((NetworkCandidate) ((Pair3) element).second).networkId, ((Pair3) element).first);
        }
        ArrayList networks = new ArrayList(Collections2.collectionSizeOrDefault(collected));
        for (Object element2 : collected) {
            networks.add(((Pair3) element2).second);
        }
        boolean d = false;
        ArrayList arrayList3 = orderCandidates(networks);
        for (Object element3 : arrayList3) {
            RankedCandidate rankedCandidate = (RankedCandidate) element3;
            NetworkCandidate candidate = rankedCandidate.candidate;
            final Network network = (Network) networkMap.get(candidate.networkId);
            // A candidate whose ID is not in the map is skipped rather than returned without a
            // Network.
            if (network == null) {
                continue;
            } else if (!rankedCandidate.needsProbe) {
                // Validated networks are taken without a probe.
                return new Selection(network, candidate, d);
            } else {
                // A probe that throws counts as false, so the loop moves on to the next candidate
                // instead of failing the whole selection.
                Object result;
                try {
                    result = (Boolean) probe.invoke(network);
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                Object result2 = Boolean.FALSE;
                if (!(result instanceof FailureResult)) {
                    result2 = result;
                }
                if (((Boolean) result2).booleanValue()) {
                    // The third argument is true here and false on the validated path;
                    // logNetworkChoice labels a selection by its probed flag.
                    return new Selection(network, candidate, true);
                }
            }
        }
        return null;
    }

    /**
     * Returns one pair per readable network, each holding the platform Network and its
     * NetworkCandidate, and drops any network whose capabilities cannot be read.
     */
    public static ArrayList collectNetworks(ConnectivityManager connectivityManager) {
        Object result;
        Object result2;
        Pair3 pair;
        try {
            // If this call throws, there is no default network and no candidate is marked as
            // default.
            result = connectivityManager.getActiveNetwork();
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        Network it = (Network) (result instanceof FailureResult ? null : result);
        Object result3;
        try {
            // If this call throws, it falls back to an empty list, which leaves at most the active
            // network.
            Network[] networks = connectivityManager.getAllNetworks();
            result3 = Collections2.toList(networks);
        } catch (Throwable th2) {
            result3 = new FailureResult(th2);
        }
        List result4 = (List) (result3 instanceof FailureResult ? EmptyIterable.INSTANCE : result3);
        // The active network is prepended to the full list, and converting to a set drops the
        // repeat.
        Iterable iterable = Collections2.toList(Collections2.toSet(Collections2.plus(Collections2.listOfNotNull(it), result4)));
        ArrayList candidates = new ArrayList();
        for (Object element : iterable) {
            Object linkProperties;
            try {
                result2 = connectivityManager.getNetworkCapabilities((Network) element);
            } catch (Throwable th3) {
                result2 = new FailureResult(th3);
            }
            // Capabilities that throw or come back null remove this network from the result.
            if (result2 instanceof FailureResult) {
                result2 = null;
            }
            NetworkCapabilities capabilities = (NetworkCapabilities) result2;
            if (capabilities == null) {
                pair = null;
            } else {
                try {
                    linkProperties = connectivityManager.getLinkProperties((Network) element);
                } catch (Throwable th4) {
                    linkProperties = new FailureResult(th4);
                }
                // Missing link properties are tolerated; addresses, gateways and the interface
                // name then come out empty or null.
                if (linkProperties instanceof FailureResult) {
                    linkProperties = null;
                }
                LinkProperties properties = (LinkProperties) linkProperties;
                // When the active network is null this is false for every network.
                boolean isDefault = ((Network) element).equals(it);
                Iterable linkAddresses = properties != null ? properties.getLinkAddresses() : null;
                if (linkAddresses == null) {
                    linkAddresses = EmptyIterable.INSTANCE;
                }
                ArrayList addresses = new ArrayList();
                // Keeps only IPv4 link addresses as pairs of host address and prefix length, so
                // IPv6 entries are skipped.
                for (LinkAddress it2 : (Iterable<LinkAddress>) linkAddresses) {
                    InetAddress inetAddress = it2.getAddress();
                    Inet4Address v4 = inetAddress instanceof Inet4Address ? (Inet4Address) inetAddress : null;
                    Pair3 pair2 = (v4 == null || (linkProperties = v4.getHostAddress()) == null)
                            ? null
                            : new Pair3(linkProperties, it2.getPrefixLength());
                    if (pair2 != null) {
                        addresses.add(pair2);
                    }
                }
                Iterable routes = properties != null ? properties.getRoutes() : null;
                if (routes == null) {
                    routes = EmptyIterable.INSTANCE;
                }
                ArrayList gateways = new ArrayList();
                // Collects IPv4 route gateways as strings; a route with no gateway or an IPv6
                // gateway adds nothing.
                for (RouteInfo it3 : (Iterable<RouteInfo>) routes) {
                    InetAddress inetAddress2 = it3.getGateway();
                    Inet4Address v42 = inetAddress2 instanceof Inet4Address ? (Inet4Address) inetAddress2 : null;
                    if ((v42 == null ? null : v42.getHostAddress()) != null) {
                        gateways.add(v42.getHostAddress());
                    }
                }
                Network network = (Network) element;
                String networkId = network.toString();
                // The transport tests run in a fixed order starting with VPN, so a network with
                // several transports gets the first one that matches; USB is tested only on API 31
                // and later.
                NetworkType transport = capabilities.hasTransport(4) ? NetworkType.VPN : (capabilities.hasTransport(1) ? NetworkType.WIFI : (capabilities.hasTransport(0) ? NetworkType.CELLULAR : (Build.VERSION.SDK_INT >= 31 && capabilities.hasTransport(8) ? NetworkType.USB : (capabilities.hasTransport(3) ? NetworkType.ETHERNET : (capabilities.hasTransport(2) ? NetworkType.BLUETOOTH : NetworkType.OTHER)))));
                boolean internet = capabilities.hasCapability(12);
                boolean validated = capabilities.hasCapability(16);
                boolean captive = false;
                if (capabilities.hasCapability(17)) {
                    captive = true;
                }
                boolean isDefaultRoute = isDefault;
                // Only the first IPv4 address is used for the label.
                Pair3 subnet = (Pair3) Collections2.firstOrNull(addresses);
                // The first IPv4 address as an "a.b.c.x/24" label, or null when it is not a valid dotted quad.
                String ipv4 = null;
                if (subnet != null && subnet.first != null) {
                    String subnet2 = (String) subnet.first;
                    List parts = StringsKt.split(subnet2, new char[]{'.'}, 0, 6);
                    label_104:
                    if (parts.size() == 4) {
                        if (!parts.isEmpty()) {
                            for (Object inner : parts) {
                                Number number = StringsKt.toIntOrNull((String) inner);
                                if (number == null) {
                                    // A part that is not numeric, or that is out of range, leaves
                                    // ipv4 null; an address with fewer or more than four parts
                                    // does the same.
                                    break label_104;
                                }
                                int intValue = number.intValue();
                                if (intValue < 0 || intValue >= 256) {
                                    break label_104;
                                }
                            }
                        }
                        Object first = parts.get(0);
                        Object second = parts.get(1);
                        Object third = parts.get(2);
                        ipv4 = first + "." + second + "." + third + ".x/24";
                    }
                }
                try {
                    IphoneHotspotDetector subnetEntry = IphoneHotspotDetector.INSTANCE;
                    // A detector that throws counts as not an iPhone hotspot.
                    result = Boolean.valueOf(IphoneHotspotDetector.isIphoneSubnet(addresses, gateways));
                } catch (Throwable th6) {
                    result = new FailureResult(th6);
                }
                boolean iphoneHotspot = false;
                Object result5 = iphoneHotspot;
                if (!(result instanceof FailureResult)) {
                    result5 = result;
                }
                boolean iphoneHotspot2 = ((Boolean) result5).booleanValue();
                String ifaceName = properties != null ? properties.getInterfaceName() : null;
                boolean isForeignVpn = false;
                // The foreign-VPN check needs API 29 for getOwnerUid; on earlier versions, and for
                // networks that are not VPNs, the flag stays false.
                if (capabilities.hasTransport(4) && Build.VERSION.SDK_INT >= 29) {
                    try {
                        result2 = capabilities.getOwnerUid();
                    } catch (Throwable th7) {
                        result2 = new FailureResult(th7);
                    }
                    Object result6 = -1;
                    if (!(result2 instanceof FailureResult)) {
                        result6 = result2;
                    }
                    int owner = ((Number) result6).intValue();
                    isForeignVpn = true;
                    // An unreadable owner becomes -1 and fails the <= 0 test, as does owner 0 and
                    // a VPN owned by this app. Example: owner 10234 with a different UID of our
                    // own gives true.
                    if (owner <= 0 || owner == android.os.Process.myUid()) {
                        isForeignVpn = false;
                    }
                }
                NetworkCandidate networkCandidate = new NetworkCandidate(networkId, transport, internet, validated, captive, isDefaultRoute, ipv4, iphoneHotspot2, ifaceName, isForeignVpn);
                pair = new Pair3(element, networkCandidate);
            }
            if (pair != null) {
                candidates.add(pair);
            }
        }
        return candidates;
    }

    /**
     * Maps each NetworkType to a fixed code from WIFI 0 to OTHER 6; the default branch runs only
     * for a constant that is not listed.
     */
    public static final int transportCode(NetworkType transport) {
        NetworkType transport2 = transport;
        int code = 0;
        switch (transport2) {
            case WIFI:
                code = 0;
                break;
            case CELLULAR:
                code = 1;
                break;
            case ETHERNET:
                code = 2;
                break;
            case USB:
                code = 3;
                break;
            case VPN:
                code = 4;
                break;
            case BLUETOOTH:
                code = 5;
                break;
            case OTHER:
                code = 6;
                break;
            default:
                Unreachable.noWhenBranchMatched();
                break;
        }
        return code;
    }
}
