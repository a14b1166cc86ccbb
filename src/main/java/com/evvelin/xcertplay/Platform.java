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
    /** The MFi signer loaded last. */
    public volatile ChipTransport authTransport;

    /** Whether the cluster projection state can be read on this head unit. */
    public static boolean canReadClusterProjection() {
        return UiHelper.getDimProjectScreenStatus2() != null;
    }

    /**
     * Makes transport the MFi signer for the next sessions. The I2C signer needs the native I2C
     * library; a remote signer is not available. Either failure throws and nothing changes.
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
        this.authTransport = transport;
        Log.i("DiPlaySetup", "MFi signer: " + transport);
    }
}
