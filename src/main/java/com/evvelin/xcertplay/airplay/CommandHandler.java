/*
 * Adapts an AirPlaySession2 to a one-argument callback whose behavior is fixed by kind. Kind 3
 * wraps a Boolean in a setVideoPlaybackAllowed message and returns whatever sendMessage returns.
 * Every other kind passes a String to the session's log with the flag true and returns c53.a.
 */
package com.evvelin.xcertplay.airplay;

import java.util.LinkedHashMap;

import unnamed.Unit;
import unnamed.Pair3;
import unnamed.Collections2;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class CommandHandler implements UnaryFunction {
    public final AirPlaySession2 client;
    /**
     * Picks the branch in invoke. 3 sends the video-permission message, and any other value logs
     * the argument.
     */
    public final int kind;

    public CommandHandler(AirPlaySession2 client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    /**
     * Only suits kinds other than 3, since kind 3 casts the argument to Boolean.
     */
    public void log(String message) {
        invoke(message);
    }

    public void write(String message) {
        invoke(message);
    }

    @Override
    public Object invoke(Object string) {
        boolean boV = true;
        Unit unit = c53.a;
        AirPlaySession2 bo = this.client;
        switch (kind) {
            case 0:
                String string0 = (String) string;
                bo.log(string0, boV);
                return unit;
            case 1:
                String string1 = (String) string;
                bo.log(string1, boV);
                return unit;
            case 2:
                String string2 = (String) string;
                bo.log(string2, boV);
                return unit;
            case 3:
                // Both maps come back as LinkedHashMap, which iterates in insertion order, so type
                // stays ahead of params. For example, true gives {type=setVideoPlaybackAllowed,
                // params={videoPlaybackAllowed=true}}.
                Pair3[] pairArr0 = new Pair3[2];
                Pair3[] pairs0 = new Pair3[1];
                Boolean bo0 = (Boolean) string;
                Pair3 typePair = new Pair3("type", "setVideoPlaybackAllowed");
                pairs0[0] = new Pair3("videoPlaybackAllowed", bo0);
                pairArr0[0] = typePair;
                LinkedHashMap params = Collections2.linkedMapOf(pairs0);
                pairArr0[1] = new Pair3("params", params);
                LinkedHashMap message = Collections2.linkedMapOf(pairArr0);
                return bo.sendMessage(message);
            case 4:
                String str1 = (String) string;
                bo.log(str1, boV);
                return unit;
            // Cases 0, 1, 2, 4 and any unlisted kind behave identically.
            default:
                String str2 = (String) string;
                bo.log(str2, boV);
                return unit;
        }
    }
}
