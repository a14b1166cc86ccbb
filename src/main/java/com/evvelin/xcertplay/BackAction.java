/*
 * Handles a back press in one of two ways, chosen by kind. Kind 0 treats target as the host
 * activity and works through a fixed priority order: a screen session attached through
 * attachedToCarPlay comes first, then the bottom panel, then the quick menu. Only when none of
 * these is open does back open the home settings page. Any other kind casts target to a row holder
 * and calls its goBack. Each branch returns after one action, so a single press never triggers two
 * steps.
 */
package com.evvelin.xcertplay;

import unnamed.BackCallback;
import unnamed.ContentEquality;

public final class BackAction extends BackCallback {
    public final int kind;
    public final Object target;

    public BackAction(int i, Object target) {
        super(1);
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onBackPressed() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                {
                    CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) obj;
                    CarPlayOverlay carPlayOverlay = carPlayHostActivity.screenController;
                    // Only an overlay with attachedToCarPlay set and a live screen presenter takes
                    // the press; otherwise control falls through to the host's own panels.
                    if (carPlayOverlay != null && carPlayOverlay.attachedToCarPlay) {
                        com.evvelin.xcertplay.screens.ScreenPresenter screenSession = carPlayOverlay.screenSession;
                        if (screenSession != null) {
                            SettingsActivity navigator = screenSession.activity;
                            // On the home page there is no settings page left to step back to, so
                            // the press goes to the screen host; on any other page it steps back
                            // one level.
                            if (ContentEquality.areEqual(navigator.page, "home")) {
                                ((HostActions) carPlayOverlay.screenHost).handleBack();
                                return;
                            }
                            navigator.navigateBack();
                            return;
                        }
                    }
                    if (carPlayHostActivity.bottomPanel != null) {
                        carPlayHostActivity.closeBottomPanel();
                    } else if (carPlayHostActivity.quickMenuOpen) {
                        if (carPlayHostActivity.menuTransition) {
                            carPlayHostActivity.closeSafeAreaEditor();
                        } else {
                            carPlayHostActivity.runMenuAction(new DeferredValue(5));
                        }
                    } else {
                        carPlayHostActivity.openSettingsPage("home");
                    }
                    return;
                }
            default:
                ((RowHolder) obj).goBack();
                return;
        }
    }
}
