/*
 * Parses a string into a number with ServiceReplyParser and returns the first StateCode in
 * StateCode.ALL whose code equals its int value. It returns null when parsing fails or no code
 * matches.
 */
package com.evvelin.xcertplay.hud;

public final class StateLookup {

    public static StateCode findByCode(String str) {
        Number value = ServiceReplyParser.parseNumber(str);
        if (value == null) {
            return null;
        }
        // A fractional result is narrowed by intValue before the comparison.
        int code = value.intValue();
        for (StateCode state : StateCode.ALL) {
            if (state.code == code) {
                return state;
            }
        }
        return null;
    }

}
