package com.evvelin.xcertplay.fisker;

import android.util.Log;

import com.evvelin.xcertplay.hud.BatteryOutput;
import com.evvelin.xcertplay.hud.ClusterAdapterState;
import com.evvelin.xcertplay.hud.FceClusterOutput;
import com.evvelin.xcertplay.hud.HudServiceState;
import com.evvelin.xcertplay.hud.ServiceFlags;
import com.evvelin.xcertplay.hud.SomeIpWatcher;
import com.evvelin.xcertplay.media.MediaLampSync;

import unnamed.Task;

/**
 * Background jobs queued on the executors of the Wi-Fi keeper, the cluster and HUD outputs, the
 * lamp sync and the call audio. The kind picks the job; arg is the task or session it runs.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object arg;

    public TaskRunnable(int kind) {
        this(kind, null);
    }

    public TaskRunnable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    public TaskRunnable(Object target, int kind) {
        this(kind, target);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // Restoring Wi-Fi is off: the keeper loop left from an earlier setting is stopped.
                String output = FiskerSupport.runRootCommand(5000L, "if [ -f /data/local/tmp/coastplay-wifi-keeper.pid ]; then kill $(cat /data/local/tmp/coastplay-wifi-keeper.pid) 2>/dev/null; fi\nrm -f /data/local/tmp/coastplay-wifi-keeper.pid /data/local/tmp/coastplay-wifi-keeper.version\necho stopped");
                Log.i("CarPlay-Fisker-Wifi", "Wi-Fi keeper off: " + (output == null ? "no root" : output.trim()));
                return;
            }
            case 3:
            case 4:
                BatteryOutput.refresh();
                return;
            case 6:
                ClusterAdapterState.poll();
                return;
            case 7:
                ServiceFlags.tick();
                return;
            case 10:
                if (arg != null) {
                    ((Task) arg).invoke();
                } else {
                    SomeIpWatcher.poll();
                }
                return;
            case 11:
                HudServiceState.poll();
                return;
            case 12:
                // A call-audio step or a lamp-sync task; both run through invoke.
                ((Task) arg).invoke();
                return;
            case 14:
                FceClusterOutput.poll();
                return;
            case 15:
            case 16:
            case 17:
            case 18:
                MediaLampSync.updateLamp();
                return;
            case 19:
                // The hotspot helper must end even when a platform call hangs; the caller then
                // sees no result line.
                try {
                    Thread.sleep(8000L);
                } catch (InterruptedException e) {
                    return;
                }
                System.exit(2);
                return;
            default:
                ((Task) arg).invoke();
        }
    }
}
