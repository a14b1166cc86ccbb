/*
 * ThreadFactory that names each new thread after a fixed kind chosen at construction, so threads
 * from different subsystems can be told apart in thread lists. The name depends only on kind, so
 * every thread made by one factory gets the same name. Creating the thread itself is left to
 * AndroidUtils.createDaemonThread.
 */
package com.evvelin.xcertplay;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Kinds 0 to 27 each have their own name; any other value, including a negative one, gets the
     * default below.
     */
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        String thread_name;
        // A plain lookup with no counter or suffix, so repeated calls with the same kind give
        // identical names.
        switch (this.kind) {
            case 27: {
                thread_name = "coastplay-sys-stats";
                break;
            }
            case 26: {
                thread_name = "carplay-fisker-perf";
                break;
            }
            case 25: {
                thread_name = "CoastPlay-PulseActions";
                break;
            }
            case 24: {
                thread_name = "coastplay-brightness";
                break;
            }
            case 23: {
                thread_name = "carplay-fisker-iphone-ap";
                break;
            }
            case 22: {
                thread_name = "carplay-fisker-wifi";
                break;
            }
            case 21: {
                thread_name = "carplay-fisker-hotspot-off";
                break;
            }
            case 20: {
                thread_name = "coastplay-hotspot-band";
                break;
            }
            case 19: {
                thread_name = "FiskerHeadUnit";
                break;
            }
            case 18: {
                thread_name = "carplay-fisker-can-tx";
                break;
            }
            case 17: {
                thread_name = "carplay-fisker-bt-car";
                break;
            }
            case 16: {
                thread_name = "carplay-fisker-bt-address";
                break;
            }
            case 15: {
                thread_name = "settings-backup-connection";
                break;
            }
            case 14: {
                thread_name = "carplay-mic-start";
                break;
            }
            case 13: {
                thread_name = "diplay-adb-stream-deadline";
                break;
            }
            case 12: {
                thread_name = "diplay-home-monitor";
                break;
            }
            case 11: {
                thread_name = "coastplay-wifi-drivers";
                break;
            }
            case 10: {
                thread_name = "coastplay-wifi-drivers-log";
                break;
            }
            case 9: {
                thread_name = "carplay-fisker-launcher-icon";
                break;
            }
            case 8: {
                thread_name = "coastplay-hotspot-sync";
                break;
            }
            case 7: {
                thread_name = "coastplay-boot-front";
                break;
            }
            case 6: {
                thread_name = "carplay-fisker-bg-connect";
                break;
            }
            case 5: {
                thread_name = "carplay-fisker-icons";
                break;
            }
            case 4: {
                thread_name = "diplay-ecarx-speed";
                break;
            }
            case 3: {
                thread_name = "diplay-video-reply";
                break;
            }
            case 2: {
                thread_name = "diplay-now-playing-artwork";
                break;
            }
            case 1: {
                thread_name = "coastplay-idle-return";
                break;
            }
            case 0: {
                thread_name = "diplay-channel-preview";
                break;
            }
            default: {
                // Used for every kind outside 0..27.
                thread_name = "carplay-fisker-system-night";
                break;
            }
        }
        // Passes the runnable, the chosen name and a true flag to the helper, and returns its
        // thread unchanged.
        return AndroidUtils.createDaemonThread(r, thread_name, true);
    }
}
