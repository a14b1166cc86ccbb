package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/** The cluster or HUD display: a presentation display, else any display other than the main one. */
public final class HudDisplays {
    public static final HudDisplays INSTANCE = new HudDisplays();

    public static Display find(Context context) {
        DisplayManager manager = context.getSystemService(DisplayManager.class);
        if (manager == null) {
            return null;
        }
        Display[] presentation = manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (presentation.length > 0) {
            return presentation[0];
        }
        for (Display display : manager.getDisplays()) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                return display;
            }
        }
        return null;
    }
}
