package unnamed;

/**
 * The wired Bonjour service record set: o is the port, p the TXT entries, q the IPv6 address, and
 * r, s and t the encoded service type, instance name and host name. The kind argument is not used.
 */
public final class qh {
    public int o;
    public Object p;
    public Object q;
    public Object r;
    public Object s;
    public Object t;

    public qh(int kind) {
    }
}
