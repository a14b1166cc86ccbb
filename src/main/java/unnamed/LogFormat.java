package unnamed;

/**
 * Shared string-building and hash steps that toString, hashCode and log messages call instead of
 * repeating them. Parts are appended in argument order unless a method says otherwise.
 */
public final class LogFormat {
    private LogFormat() {
    }

    /** All parts appended in order, as a String. */
    public static String concat(Object... parts) {
        return startBuilder(parts).toString();
    }

    /** A new builder holding all parts appended in order. */
    public static StringBuilder startBuilder(Object... parts) {
        return appendFields(new StringBuilder(), parts);
    }

    /** Appends all parts in order to builder and returns it. */
    public static StringBuilder appendFields(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Appends all parts in order to builder and returns its text. */
    public static String finish(StringBuilder builder, Object... parts) {
        return appendFields(builder, parts).toString();
    }

    /** before + number + after. */
    public static String wrap(long number, String before, String after) {
        return before + number + after;
    }

    /** A builder holding before + number + after. */
    public static StringBuilder wrapBuilder(long number, String before, String after) {
        return new StringBuilder().append(before).append(number).append(after);
    }

    /** A builder holding a + b + c + number + d. */
    public static StringBuilder labelled(int number, String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(number).append(d);
    }

    /** A builder holding a + number + b + c + d. */
    public static StringBuilder indexed(int number, String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(number).append(b).append(c).append(d);
    }

    /** The text of builder + number + suffix. */
    public static String appendAndBuild(long number, String suffix, StringBuilder builder) {
        return builder.append(number).append(suffix).toString();
    }

    /** first + x + second + y. */
    public static String format(int x, int y, String first, String second) {
        return first + x + second + y;
    }

    /** One step of a data-class hash: (a + b) * multiplier, where one of a and b is an int field. */
    public static int hashStep(int a, int b, int multiplier) {
        return (a + b) * multiplier;
    }

    /** One step of a data-class hash over a float field: (Float.hashCode(value) + hash) * multiplier. */
    public static int hashFloat(float value, int hash, int multiplier) {
        return (Float.hashCode(value) + hash) * multiplier;
    }

    /** One step of a data-class hash over a non-null field: (hash + value.hashCode()) * multiplier. */
    public static int hashWith(int hash, int multiplier, Object value) {
        return (hash + value.hashCode()) * multiplier;
    }

    // The same operations under the names some callers use.
    public static int accumulateHash(int a, int b, int multiplier) {
        return hashStep(a, b, multiplier);
    }

    public static StringBuilder appendIndexed(StringBuilder builder, Object... parts) {
        return appendFields(builder, parts);
    }

    public static StringBuilder appendIntPair(StringBuilder builder, Object... parts) {
        return appendFields(builder, parts);
    }

    public static StringBuilder appendInts(StringBuilder builder, Object... parts) {
        return appendFields(builder, parts);
    }

    public static StringBuilder appendPair(StringBuilder builder, Object... parts) {
        return appendFields(builder, parts);
    }

    public static StringBuilder appendPairs(StringBuilder builder, Object... parts) {
        return appendFields(builder, parts);
    }

    public static StringBuilder appendSummary(StringBuilder builder, Object... parts) {
        return appendFields(builder, parts);
    }

    public static int b(int a, int b, int multiplier) {
        return hashStep(a, b, multiplier);
    }

    public static StringBuilder begin(int number, String a, String b, String c, String d) {
        return labelled(number, a, b, c, d);
    }

    public static StringBuilder beginFields(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder build(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder builder(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder builderOfFloats(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder builderOfInts(Object... parts) {
        return startBuilder(parts);
    }

    public static String closeLabel(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static String closeTail(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static int combine(int a, int b, int multiplier) {
        return hashStep(a, b, multiplier);
    }

    public static int combineHash(int a, int b, int multiplier) {
        return hashStep(a, b, multiplier);
    }

    public static StringBuilder concat5(StringBuilder builder, Object... parts) {
        return appendFields(builder, parts);
    }

    public static String concatLong(long number, String before, String after) {
        return wrap(number, before, after);
    }

    public static StringBuilder describeFields(int number, String a, String b, String c, String d) {
        return labelled(number, a, b, c, d);
    }

    public static String endFields(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static String endFieldsWithInts(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static String endPairs(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static String endWithLong(long number, String suffix, StringBuilder builder) {
        return appendAndBuild(number, suffix, builder);
    }

    public static String finishFour(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static String finishIntPair(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static String finishPair(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static String finishSummary(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static String finishWith(StringBuilder builder, Object... parts) {
        return finish(builder, parts);
    }

    public static int hashInt(int a, int b, int multiplier) {
        return hashStep(a, b, multiplier);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static StringBuilder labeledPrefix(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder labelledPair(Object... parts) {
        return startBuilder(parts);
    }

    public static int mixHash(int a, int b, int multiplier) {
        return hashStep(a, b, multiplier);
    }

    public static int mixInt(int a, int b, int multiplier) {
        return hashStep(a, b, multiplier);
    }

    public static StringBuilder newBuilder(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder startFields(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder startFieldsLong(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder startIntFirst(int number, String a, String b, String c, String d) {
        return labelled(number, a, b, c, d);
    }

    public static StringBuilder startIntPair(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder startPairs(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder startSummary(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder startTiming(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder startWith(Object... parts) {
        return startBuilder(parts);
    }

    public static String surround(long number, String before, String after) {
        return wrap(number, before, after);
    }

    public static StringBuilder withNumber(int number, String a, String b, String c, String d) {
        return labelled(number, a, b, c, d);
    }

    public static String withSuffix(Object... parts) {
        return concat(parts);
    }

    public static String wrapInt(long number, String before, String after) {
        return wrap(number, before, after);
    }

    public static String wrapLong(long number, String before, String after) {
        return wrap(number, before, after);
    }

    public static String wrapNumber(long number, String before, String after) {
        return wrap(number, before, after);
    }
}
