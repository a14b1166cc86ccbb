package com.evvelin.xcertplay;

import unnamed.Task;

/**
 * Values read from a ripple panel when it is drawn. Kind 3 gives the panel's surface alpha as a
 * fraction (its surface value is 0 to 255).
 */
public final class PanelTaskFactory implements Task {
    public final int kind;
    public final Panel panel;

    public PanelTaskFactory(int kind, Panel panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final Object invoke() {
        return Float.valueOf(this.panel.surfaceArgb / 255.0f);
    }
}
