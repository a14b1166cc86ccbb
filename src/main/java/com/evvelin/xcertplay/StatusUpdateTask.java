/*
 * Sends one request over the session and hands the outcome to the activity on its UI thread. kind
 * 0 sends the change-modes request, and any other kind sends a requestUI message with empty
 * params. A thrown error becomes false. The boolean goes to a HostStallTask whose selector is 1
 * for kind 0 and 0 otherwise.
 */
package com.evvelin.xcertplay;

import java.util.LinkedHashMap;
import java.util.Set;

import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.Pair3;

public final class StatusUpdateTask implements Runnable {

    public final int kind;
    public final CarPlayHostActivity activity;
    public final com.evvelin.xcertplay.airplay.AirPlaySession2 session;

    public StatusUpdateTask(CarPlayHostActivity carPlayHostActivity, com.evvelin.xcertplay.airplay.AirPlaySession2 airPlaySession2, int i) {
        this.kind = i;
        this.activity = carPlayHostActivity;
        this.session = airPlaySession2;
    }

    @Override
    public final void run() {
        Object e;
        switch (kind) {
            case 0:
                CarPlayHostActivity activity = this.activity;
                com.evvelin.xcertplay.airplay.AirPlaySession2 sessionRef = this.session;
                Set giveUp = CarPlayHostActivity.giveUpStates;
                try {
                    e = sessionRef.sendRequest(com.evvelin.xcertplay.airplay.AirPlayMessages.buildChangeModesRequest());
                }
                catch (Throwable err) {
                    e = new FailureResult(err);
                }
                // Any exception from sendRequest becomes false, so the UI task always receives a
                // plain boolean.
                if (e instanceof FailureResult) {
                    e = Boolean.FALSE;
                }
                boolean stallFlag = (Boolean)e;
                activity.runOnUiThread(new HostStallTask(activity, stallFlag, 1));
                return;
            default:
                CarPlayHostActivity activity2 = this.activity;
                com.evvelin.xcertplay.airplay.AirPlaySession2 sessionRef2 = this.session;
                Set giveUp2 = CarPlayHostActivity.giveUpStates;
                try {
                    // The message is a two-entry map: type "requestUI" and an empty params map.
                    Pair3[] pairs = new Pair3[2];
                    pairs[0] = new Pair3("type", "requestUI");
                    LinkedHashMap params = new LinkedHashMap();
                    pairs[1] = new Pair3("params", params);
                    e = sessionRef2.sendRequest(Collections2.mapOf(pairs));
                }
                catch (Throwable err) {
                    e = new FailureResult(err);
                }
                if (e instanceof FailureResult) {
                    e = Boolean.FALSE;
                }
                boolean stallFlag2 = (Boolean)e;
                // Selector 0 belongs to the requestUI path; the change-modes path passes 1.
                activity2.runOnUiThread(new HostStallTask(activity2, stallFlag2, 0));
        }
    }
}
