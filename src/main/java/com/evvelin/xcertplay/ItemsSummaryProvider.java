/*
 * Builds a one-line summary of a list by joining its items with " / ", handing joinToString a
 * SettingsRowAction bound to the host activity. Mode 0 builds that action with kind 13 and every
 * other mode with kind 17; the two nulls and 30 are passed through unchanged.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.Collections2;
import unnamed.Task;

public final class ItemsSummaryProvider implements Task {
    public final int mode;
    public final List items;
    public final SettingsActivity host;

    public ItemsSummaryProvider(int mode, SettingsActivity host, List items) {
        this.mode = mode;
        this.items = items;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        SettingsActivity host = this.host;
        switch (mode) {
            case 0:
                {
                    SettingsRowAction rowAction = new SettingsRowAction(13, host);
                    return Collections2.joinToString(items, " / ", null, null, rowAction, 30);
                }
            default:
                {
                    SettingsRowAction rowAction = new SettingsRowAction(17, host);
                    return Collections2.joinToString(items, " / ", null, null, rowAction, 30);
                }
        }
    }
}
