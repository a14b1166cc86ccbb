package unnamed;

public final class Builders {
    /** Appends the number and the closing text, and returns the whole string. */
    public static String appendAndFinish(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }
}
