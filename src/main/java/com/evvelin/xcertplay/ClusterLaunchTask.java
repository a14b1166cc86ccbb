package com.evvelin.xcertplay;

import android.content.Context;
import android.view.Display;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;

/**
 * Starts the cluster activity on the instrument cluster display through the head unit's adbd
 * (an app may not start activities on that display itself), with the launch token it must show.
 * The result goes to DeferredActionRunnable kind 5 on the main thread.
 */
public final class ClusterLaunchTask implements Runnable {
    public final Context appContext;
    public final String token;
    public final boolean hasHost;
    public final int generation;

    public ClusterLaunchTask(Context appContext, String token, boolean hasHost, int generation) {
        this.appContext = appContext;
        this.token = token;
        this.hasHost = hasHost;
        this.generation = generation;
    }

    @Override
    public final void run() {
        Context context = this.appContext;
        ValidationResult result;
        Display display = UiHelper.findClusterDisplay(context);
        if (display == null) {
            result = new ValidationResult("Cluster: no cluster display", false);
        } else {
            AdbClient client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
            try {
                AdbState state = client.connect(false);
                if (state != AdbState.READY) {
                    result = new ValidationResult("Cluster: ADB " + state, false);
                } else {
                    int displayId = display.getDisplayId();
                    AdbClusterController.adbDisplayId = displayId;
                    String output;
                    synchronized (AdbGrants.SHELL_LOCK) {
                        output = client.shell(10000, "am start --display " + displayId + " -f 0x10000000 -n "
                                + context.getPackageName() + "/" + AdbClusterActivity.class.getName()
                                + " --es cluster_launch_token " + this.token);
                    }
                    boolean started = output != null && !output.contains("Error") && !output.contains("Exception");
                    result = new ValidationResult(started ? "Cluster: started on display " + displayId
                            : "Cluster: start refused (" + (output == null ? "no answer" : output.trim()) + ")", started);
                }
            } catch (Throwable e) {
                result = new ValidationResult("Cluster: launch failed (" + e.getClass().getSimpleName() + ")", false);
            } finally {
                client.close();
            }
        }
        AdbClusterController.mainHandler.post(new DeferredActionRunnable(this.token, result, context, this.generation, 5));
    }
}
