package com.evvelin.xcertplay;

import unnamed.UnaryFunction;

/**
 * Opens the system's document picker for an image and hands the chosen Uri to the callback.
 */
public interface DocumentLauncher {
    void launch(UnaryFunction callback);
}
