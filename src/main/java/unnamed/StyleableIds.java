/*
 * Holds six constant int arrays published as static fields; nothing in this class reads, builds or
 * changes them. Callers use them by field name. Some values appear in more than one array, and
 * attrsD repeats entries from attrsB.
 */
package unnamed;

public abstract class StyleableIds {
    public static final int[] attrsA = {16843173, 16843551, 16844359, 2130837508, 2130837559};
    public static final int[] attrsB = {2130837541, 2130837542, 2130837543, 2130837544, 2130837545, 2130837546, 2130837547, 2130837548};
    public static final int[] attrsC = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837540, 2130837549, 2130837550, 2130837551, 2130837620};
    public static final int[] attrsD = {2130837547, 2130837548, 2130837550};
    public static final int[] attrsE = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrsF = {16843173, 16844052};
}
