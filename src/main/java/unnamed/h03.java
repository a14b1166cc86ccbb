package unnamed;

/**
 * One window of a timeline: m and n are its first and last period indices, manifest the manifest
 * it was built from (null when there is none).
 */
public final class h03 {
    public int m;
    public int n;
    public Object manifest;
    public long durationUs = TimeValues.UNSET;
}
