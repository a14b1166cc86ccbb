package com.evvelin.xcertplay.network;

import android.content.Context;
import android.content.ContextWrapper;

// Context that reports the shell package as its own package and has no attribution tag.
public final class ShellContextWrapper extends ContextWrapper {
    public ShellContextWrapper(Context base) {
        super(base);
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public String getOpPackageName() {
        // Kept equal to getPackageName so that both package names agree.
        return "com.android.shell";
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public String getPackageName() {
        return "com.android.shell";
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public String getAttributionTag() {
        // Returns null so that no attribution tag goes with the shell package name.
        return null;
    }
}
