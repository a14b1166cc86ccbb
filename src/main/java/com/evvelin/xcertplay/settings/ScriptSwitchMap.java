/*
 * Lookup table indexed by Character.UnicodeScript ordinal. HAN, HIRAGANA, KATAKANA, HANGUL and
 * THAI map to 1 through 5, and every other script maps to 0. Each entry sits in its own try, so a
 * constant absent at run time leaves its slot at 0.
 */
package com.evvelin.xcertplay.settings;

public abstract class ScriptSwitchMap {
    public static final int[] $SwitchMap$java$lang$Character$UnicodeScript;

    static {
        int[] map = new int[Character.UnicodeScript.values().length];
        try {
            map[Character.UnicodeScript.HAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Character.UnicodeScript.HIRAGANA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Character.UnicodeScript.KATAKANA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Character.UnicodeScript.HANGUL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Character.UnicodeScript.THAI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$java$lang$Character$UnicodeScript = map;
    }
}
