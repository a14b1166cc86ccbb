package com.evvelin.xcertplay.fisker;

import java.util.zip.ZipEntry;

import unnamed.StringsKt;
import unnamed.UnaryFunction;

/** Kind 0 trims a line; kind 2 prints a frame id as three hex digits; kind 17 keeps the dex entries of an APK. */
public final class FiskerFunctions implements UnaryFunction {
    public static final FiskerFunctions trimLine = new FiskerFunctions(0);
    public final int kind;

    public FiskerFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 2:
                return String.format("%03X", (Integer) obj);
            case 17:
                return DexScanner.dexPattern.matches(((ZipEntry) obj).getName());
            default:
                return StringsKt.trim((String) obj).toString();
        }
    }
}
