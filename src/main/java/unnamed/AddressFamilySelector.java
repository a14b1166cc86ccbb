package unnamed;

import java.net.Inet6Address;
import java.net.InetAddress;

/** Picks the address family a later wireless start should try: the one the local address is not in. */
public final class AddressFamilySelector {
    public String alternateFamily(InetAddress localAddress) {
        return localAddress instanceof Inet6Address ? "IPv4" : "IPv6";
    }
}
