/*
 * Keeps process-wide dialog bookkeeping: a weakly held set of opened dialogs that can be filtered
 * to those still showing, a lazily created ticker that can be restarted, and a seconds-to-text
 * formatter.
 */
package com.evvelin.xcertplay;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import unnamed.Lazy;
import unnamed.LogFormat;

public abstract class DialogTracker {
    public static volatile DialogConfig config = DialogConfig.INSTANCE;
    public static final Lazy tickerLazy;
    public static final Set<Dialog> openDialogs;

    public static final DialogTicker getTicker() {
        return (DialogTicker) tickerLazy.getValue();
    }

    public static final ArrayList getShowingDialogs() {
        ArrayList list = new ArrayList<>();
        for (Dialog dialog : openDialogs) {
            if (dialog.isShowing()) {
                list.add(dialog);
            }
        }
        return list;
    }

    public static final void restartTicker() {
        DialogTicker ticker = getTicker();
        ticker.restart(((Number) ticker.interval.invoke()).longValue());
    }

    /**
     * Under 60 gives seconds only. For 135 the remainder is 15, giving "2 min 15 s"; 120 has
     * remainder 0, so only the 2 minutes are passed on with " min".
     */
    public static final String formatDuration(int seconds) {
        if (seconds < 60) {
            return LogFormat.concat(seconds, " s");
        } else {
            int remainingSeconds = seconds % 60;
            return (remainingSeconds == 0) ? LogFormat.concat(seconds / 60, " min")
                    : seconds / 60 + " min " + remainingSeconds + " s";
        }
    }

    static {
        tickerLazy = new Lazy(new IndexedSupplier(21));
        // Backed by a WeakHashMap, so a dialog no longer referenced elsewhere drops out without an
        // explicit remove; the set is not synchronized.
        openDialogs = Collections.newSetFromMap(new WeakHashMap<>());
    }
}
