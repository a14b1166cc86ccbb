package com.evvelin.xcertplay;

import unnamed.BoundMethodReference;
import unnamed.Task;
import unnamed.Unit;

/**
 * One way of letting the user pick a wallpaper image: kind 10 through the document launcher,
 * kind 11 through the settings screen's picker with its fallbacks. A launch that fails throws,
 * so the caller can try the next way.
 */
public final class ImagePickerAttempt implements Task {
    public final SettingsActivity activity;
    public final boolean unused;
    public final int kind;

    public ImagePickerAttempt(SettingsActivity activity, boolean unused, int kind) {
        this.activity = activity;
        this.unused = unused;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        SettingsActivity activity = this.activity;
        BoundMethodReference callback = new BoundMethodReference(1, activity, SettingsActivity.class,
                "importWallpaper", "importWallpaper(Landroid/net/Uri;)V", 0, 22);
        if (this.kind == 10) {
            activity.contentLauncher.launch(callback);
        } else {
            activity.pickWithFallback(callback);
        }
        return Unit.INSTANCE;
    }
}
