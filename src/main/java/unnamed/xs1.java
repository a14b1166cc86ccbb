package unnamed;

/**
 * The optimizer's merged class of shared string-building and hash steps; each method hands on to
 * the LogFormat step it stands for.
 */
public final class xs1 {
    private xs1() {
    }

    public static StringBuilder A(StringBuilder builder, Object... parts) {
        return LogFormat.appendFields(builder, parts);
    }

    public static StringBuilder B(StringBuilder builder, Object... parts) {
        return LogFormat.appendFields(builder, parts);
    }

    public static int d(int hash, int multiplier, Object value) {
        return LogFormat.hashWith(hash, multiplier, value);
    }

    public static String f(int x, int y, String first, String second) {
        return LogFormat.format(x, y, first, second);
    }

    public static String g(Object... parts) {
        return LogFormat.concat(parts);
    }

    public static String h(Object... parts) {
        return LogFormat.concat(parts);
    }

    public static String i(Object... parts) {
        return LogFormat.concat(parts);
    }

    public static String j(Object... parts) {
        return LogFormat.concat(parts);
    }

    public static String k(Object... parts) {
        return LogFormat.concat(parts);
    }

    public static String l(Object... parts) {
        return LogFormat.concat(parts);
    }

    public static String m(StringBuilder builder, Object... parts) {
        return LogFormat.finish(builder, parts);
    }

    public static String n(StringBuilder builder, Object... parts) {
        return LogFormat.finish(builder, parts);
    }

    public static StringBuilder p(int number, String a, String b, String c, String d) {
        return LogFormat.indexed(number, a, b, c, d);
    }

    public static StringBuilder q(Object... parts) {
        return LogFormat.startBuilder(parts);
    }
}
