package com.evvelin.xcertplay.airplay;

import java.util.LinkedHashMap;

import unnamed.c53;
import unnamed.vu1;
import unnamed.xd1;
import unnamed.zq0;

/**
 * kind picks the action: 3 sends a setVideoPlaybackAllowed message, and every other value logs its
 * argument with flag true.
 */
public final class CommandHandler implements zq0 {
    public final AirPlaySession2 client;
    public final int kind;

    public CommandHandler(AirPlaySession2 client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public Object a(Object string) {
        boolean boV = true;
        c53 unit = c53.a;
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
                // Sends {type: setVideoPlaybackAllowed, params: {videoPlaybackAllowed: value}}
                // with key order kept, and returns the result of sendMessage instead of unit.
                vu1[] pairArr0 = new vu1[2];
                vu1[] pairs0 = new vu1[1];
                Boolean bo0 = (Boolean) string;
                vu1 typePair = new vu1("type", "setVideoPlaybackAllowed");
                pairs0[0] = new vu1("videoPlaybackAllowed", bo0);
                pairArr0[0] = typePair;
                LinkedHashMap params = xd1.u1(pairs0);
                pairArr0[1] = new vu1("params", params);
                LinkedHashMap message = xd1.u1(pairArr0);
                return bo.sendMessage(message);
            case 4:
                String str1 = (String) string;
                bo.log(str1, boV);
                return unit;
            default:
                String str2 = (String) string;
                bo.log(str2, boV);
                return unit;
        }
    }
}
