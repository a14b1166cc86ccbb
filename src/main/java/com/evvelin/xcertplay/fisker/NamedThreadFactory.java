/*
 * Maps an integer variant to a fixed thread-name prefix and builds each thread by passing the
 * runnable, that prefix and true to AndroidUtils.createDaemonThread. Variants 0 through 28 each
 * have their own prefix, and every other value falls back to "coastplay-feedback". Every thread
 * made by one factory receives the same prefix.
 */
package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.network.CarPlayVpnService;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that names each new thread after the variant it was created with.
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Fixed when the factory is built. For example, WifiKeeper passes 0 and gets
     * "carplay-fisker-wifi-keeper", while a negative value or one above 28 gets the default.
     */
    public final int variant;

    public NamedThreadFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Thread newThread(Runnable r) {
        String prefix;
        // Each case only picks a string, so adding a variant means adding a case here. Reusing a
        // number would rename threads for every existing caller of that variant.
        switch (variant) {
            case 0:
                prefix = "carplay-fisker-wifi-keeper";
                break;
            case 1:
                prefix = "coastplay-wifi-log";
                break;
            case 2:
                prefix = "diplay-ambient-light";
                break;
            case 3:
                prefix = "diplay-battery";
                break;
            case 4:
                prefix = "diplay-bt-suspend";
                break;
            case 5:
                prefix = "diplay-call-popup";
                break;
            case 6:
                prefix = "diplay-car-rhythm";
                break;
            case 7:
                prefix = "diplay-carplay-call";
                break;
            case 8:
                prefix = "diplay-byd-cluster";
                break;
            case 9:
                prefix = "diplay-cluster-map";
                break;
            case 10:
                prefix = "diplay-cluster-song";
                break;
            case 11:
                prefix = "diplay-cluster-speed";
                break;
            case 12:
                prefix = "diplay-byd-cluster-mode";
                break;
            case 13:
                prefix = "diplay-hud-callback";
                break;
            case 14:
                prefix = "diplay-byd-hud";
                break;
            case 15:
                prefix = "diplay-oem-cluster";
                break;
            case 16:
                prefix = "diplay-standalone-navi";
                break;
            case 17:
                prefix = "diplay-tyres";
                break;
            case 18:
                prefix = "diplay-wheel-speed";
                break;
            case 19:
                prefix = "diplay-fce-cluster";
                break;
            case 20:
                prefix = "carplay-ambient-music";
                break;
            case 21:
                prefix = "carplay-video-recovery";
                break;
            case 22:
                prefix = "carplay-video-watchdog";
                break;
            case 23:
                prefix = "carplay-mic-route";
                break;
            case 24:
                int i = CarPlayVpnService.SERVICE_ID;
                prefix = "airplay-pre-pair-watchdog";
                break;
            case 25:
                prefix = "ncm-mdns";
                break;
            case 26:
                prefix = "DiPlayWifiScan";
                break;
            case 27:
                prefix = "diplay-first-tcp-timeout";
                break;
            case 28:
                prefix = "diplay-phone-audio";
                break;
            default:
                prefix = "coastplay-feedback";
                break;
        }
        // The prefix chosen above is the only per-variant difference; the runnable and the flag
        // true are passed the same way for every variant.
        return AndroidUtils.createDaemonThread(r, prefix, true);
    }
}
