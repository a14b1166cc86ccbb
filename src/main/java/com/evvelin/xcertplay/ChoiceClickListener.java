/*
 * Click handler that moves the settings screen to the page given at construction. It deselects the
 * active field, closes its popup, stores the page as the current category and redraws.
 */
package com.evvelin.xcertplay;

import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int kind;

    public final SettingsActivity host;

    public final SettingsPage option;

    public ChoiceClickListener(SettingsActivity settingsActivity, SettingsPage settingsPage, int i) {
        this.kind = i;
        this.host = settingsActivity;
        this.option = settingsPage;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        SettingsPage settingsPage = this.option;
        SettingsActivity settingsActivity = this.host;
        switch (i) {
            case 0:
                // Deselecting and dismissing come first, so no selection or popup from the old
                // page survives the redraw. Every kind takes this same path.
                settingsActivity.setFieldSelected(settingsActivity.activeField, false);
                settingsActivity.dismissPopup();
                settingsActivity.settingsCategory = settingsPage;
                settingsActivity.refreshUi();
                return;
            default:
                settingsActivity.setFieldSelected(settingsActivity.activeField, false);
                settingsActivity.dismissPopup();
                settingsActivity.settingsCategory = settingsPage;
                settingsActivity.refreshUi();
                return;
        }
    }
}
