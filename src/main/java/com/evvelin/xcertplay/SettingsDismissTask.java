/*
 * Task over a CarPlayOverlay whose result depends on variant. Variant 0 returns the content layer.
 * Variant 1 returns the top offset plus touch size in pixels from ButtonLayouts.computeSizes.
 * Variant 2 logs the swipe-away and calls handleBack on the screen host. Any other value reports
 * whether the overlay is both attached to CarPlay and shown over it.
 */
package com.evvelin.xcertplay;

import java.util.WeakHashMap;

import unnamed.Task;
import unnamed.c53;

public final class SettingsDismissTask implements Task {
    public final int variant;
    public final CarPlayOverlay settings;

    public SettingsDismissTask(CarPlayOverlay carPlayOverlay, int variant) {
        this.variant = variant;
        this.settings = carPlayOverlay;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        boolean visible;
        int variant = this.variant;
        CarPlayOverlay carPlayOverlay = this.settings;
        switch (variant) {
            case 0:
                return carPlayOverlay.contentLayer;
            case 1:
                WeakHashMap weakHashMap = ButtonLayouts.cache;
                Metrics metrics = ButtonLayouts.computeSizes(carPlayOverlay.activity);
                // Example: topPx 24 and touchPx 48 give 72.
                return Integer.valueOf(metrics.topPx + metrics.touchPx);
            case 2:
                carPlayOverlay.log.log("Settings over CarPlay closed by swiping it away");
                ((HostActions) carPlayOverlay.screenHost).handleBack();
                return c53.a;
            default:
                if (carPlayOverlay.attachedToCarPlay && carPlayOverlay.overCarPlay) {
                    visible = true;
                } else {
                    visible = false;
                }
                return Boolean.valueOf(visible);
        }
    }
}
