/*
 * Captures a builder's timestamp, time provider and devices in final fields; DEFAULT comes from a
 * tracker constructed with 0.
 */
package unnamed;

public final class Settings2 {
    public static final Settings2 DEFAULT = new PairedDeviceTracker(0).build();
    public final long timeout;
    public final TimeProvider provider;
    public final Object repository;

    public Settings2(PairedDeviceTracker builder) {
        this.timeout = builder.timestamp;
        this.provider = (TimeProvider) builder.current;
        this.repository = builder.devices;
    }
}
