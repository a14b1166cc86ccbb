package unnamed;

/** A key given twice to a map builder; a() is the error to throw. */
public final class d01 {
    public final Object key;
    public final Object value1;
    public final Object value2;

    public d01(Object key, Object value1, Object value2) {
        this.key = key;
        this.value1 = value1;
        this.value2 = value2;
    }

    public IllegalArgumentException a() {
        return new IllegalArgumentException("Multiple entries with same key: " + key + "=" + value1 + " and " + key + "=" + value2);
    }
}
