package com.evvelin.xcertplay;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.orchestration.ChipTransport;

/**
 * The head unit platform as the settings screen sees it: where the MFi authentication comes
 * from, and whether the cluster projection state can be read.
 */
public final class Platform {
    public static final Platform INSTANCE = new Platform();
    /** Set while a cluster projection must be left as it is (not handed back on open). */
    public static volatile boolean skipClusterRestore;

    /** Whether the cluster projection state can be read on this head unit. */
    public static boolean canReadClusterProjection() {
        return UiHelper.getDimProjectScreenStatus2() != null;
    }

    /**
     * Readies transport as the MFi signer of the next sessions (they read the saved "mfi_target").
     * The I2C signer needs the native I2C library; a remote signer is not available. Either
     * failure throws.
     */
    public final synchronized void loadAuthentication(Context context, ChipTransport transport) {
        switch (transport) {
            case I2C:
                System.loadLibrary("xcertplay_i2c");
                break;
            case REMOTE:
                throw new IllegalStateException("no remote MFi signer is configured");
            default:
                break;
        }
        Log.i("DiPlaySetup", "MFi signer: " + transport);
    }
}
