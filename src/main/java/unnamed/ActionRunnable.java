/*
 * Packs a small job into a Runnable: a constructor stores a target object, one int argument and a
 * selector, and run() casts the target to the type that selector expects and applies the argument
 * to it. The jobs are: pass the int to an IntConsumer or an audio-focus listener, queue a value
 * update on its handler thread, dispatch a player event, scroll a log view, set a ripple radius,
 * start a root-shell Wi-Fi watchdog, or request a video keyframe. Nothing checks that the selector
 * matches the target type, so a mismatch fails with ClassCastException only when run() executes.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import com.evvelin.xcertplay.ConnectionStatusPanel;
import com.evvelin.xcertplay.RippleOverlay;
import com.evvelin.xcertplay.compat.AudioFocusCompat;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.media.MediaPipeline;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntConsumer;

public final class ActionRunnable implements Runnable {
    /**
     * Selector for run(): values 0 to 7 pick a case, and any other value falls through to the
     * keyframe-request default.
     */
    public final int actionId;
    public final Object target;
    public final int argument;

    /**
     * Always builds a case-3 job; the boolean is ignored.
     */
    public ActionRunnable(PlaybackHolder playbackHolder, int i, boolean flag) {
        this.actionId = 3;
        this.target = playbackHolder;
        this.argument = i;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                ((IntConsumer) this.target).accept(this.argument);
                break;
            case 1:
                ((FocusHolder) this.target).listener.onAudioFocusChange(this.argument);
                break;
            case 2: {
                Dispatcher dispatcher = ((OwnerRef) this.target).owner;
                String tag = TimeIndex.TAG;
                UpdateQueue updateQueue = dispatcher.core.updateQueue;
                PendingUpdate pendingUpdate = new PendingUpdate(this.argument, 3);
                // Asserts that run() executes on the update queue's handler looper, so posting
                // this job to any other thread trips the check.
                Logger.check(Looper.myLooper() == ((HandlerHolder) updateQueue.handlerHolder).handler.getLooper());
                // The pending count is raised before the update is queued and before the value is
                // applied.
                updateQueue.pendingOperations++;
                updateQueue.enqueue(new PanelAction(6, updateQueue, pendingUpdate));
                Integer currentValue = (Integer) updateQueue.currentValue;
                updateQueue.applyValue(this.argument);
                break;
            }
            case 3: {
                PlaybackHolder playbackHolder = (PlaybackHolder) this.target;
                EventCollector player = playbackHolder.player;
                int trackId = playbackHolder.entries[this.argument].track.id;
                // Sends event 1033 to the player, stamped with the player's current event time.
                player.dispatch(player.newEventTime(), 1033, new EventCallback(8));
                break;
            }
            case 4: {
                ConnectionStatusPanel connectionStatusPanel = (ConnectionStatusPanel) this.target;
                // Scrolls by the log view's height minus the argument; for example, a 900-pixel
                // log with argument 600 scrolls 300 pixels down, and a negative result scrolls up.
                connectionStatusPanel.logScroll.scrollBy(0, connectionStatusPanel.logView.getHeight() - this.argument);
                break;
            }
            case 5:
                ((RippleOverlay) this.target).maxRadius.setIntValue(this.argument);
                break;
            case 6:
                ((AudioFocusCompat) this.target).focusListener.onAudioFocusChange(this.argument);
                break;
            case 7: {
                // Runs a root shell script with a 5000 ms timeout. The script writes the argument
                // as the delay in seconds, exits early if a watchdog with the same version marker
                // is still alive, and otherwise kills the old one and starts a detached loop. The
                // loop lives while the package named by target stays installed and checks every 15
                // seconds. It turns Wi-Fi on after ceil(delay/15) checks in a row that find Wi-Fi
                // off, no soft AP and no fresh hotspot heartbeat; delay 30 gives (30+14)/15 = 2
                // checks.
                String output = FiskerSupport.runRootScript(5000L, StringsKt.trimIndent("\n        echo " + this.argument + " > /data/local/tmp/coastplay-wifi-keeper.delay\n        if [ -f /data/local/tmp/coastplay-wifi-keeper.pid ] && kill -0 $(cat /data/local/tmp/coastplay-wifi-keeper.pid) 2>/dev/null; then\n          if [ \"$(cat /data/local/tmp/coastplay-wifi-keeper.version 2>/dev/null)\" = \"3\" ]; then echo already running; exit 0; fi\n          kill $(cat /data/local/tmp/coastplay-wifi-keeper.pid) 2>/dev/null\n        fi\n        echo 3 > /data/local/tmp/coastplay-wifi-keeper.version\n        setsid sh -c '\n          echo $$ > /data/local/tmp/coastplay-wifi-keeper.pid\n          off=0\n          while pm path " + ((String) this.target) + " >/dev/null 2>&1; do\n            sleep 15\n            d=$(cat /data/local/tmp/coastplay-wifi-keeper.delay 2>/dev/null); [ -n \"$d\" ] || d=30\n            need=$(( (d + 14) / 15 )); [ $need -ge 1 ] || need=1\n            # Our own hostapd (config under /data/local/tmp) is a hotspot too while its heartbeat is fresh.\n            if cmd wifi status 2>/dev/null | grep -q \"Wifi is disabled\" && ! dumpsys wifi 2>/dev/null | grep -q \"SoftApInfo{\" &&\n                [ -z \"$(find /data/local/tmp/coastplay-ap.alive -mmin -2 2>/dev/null)\" ]; then\n              off=$((off + 1))\n              if [ $off -ge $need ]; then svc wifi enable; log -t CarPlay-Fisker-Wifi \"Wi-Fi was off with no hotspot; turned it on\"\n                am broadcast -a com.coastplay.action.WIFI_KEEPER_ON -p " + ((String) this.target) + " >/dev/null 2>&1; off=0; fi\n            else\n              off=0\n            fi\n          done\n          rm -f /data/local/tmp/coastplay-wifi-keeper.pid\n        ' >/dev/null 2>&1 < /dev/null &\n        echo started\n    "));
                // A null result is logged as no root, blank output as running, and anything else
                // as the trimmed script output.
                String string = output == null ? "no root" : StringsKt.trim(output).length() == 0 ? "running" : StringsKt.trim(output).toString();
                Log.i("CarPlay-Fisker-Wifi", "Wi-Fi keeper (Wi-Fi back " + this.argument + "s after a hotspot): " + string);
                break;
            }
            default: {
                MediaPipeline mediaPipeline = (MediaPipeline) this.target;
                AtomicBoolean atomicBoolean = mediaPipeline.keyframePending;
                try {
                    // Looks up the keyframe source stored under the argument; a missing entry is
                    // skipped without error.
                    KeyframeSource keyframeSource = (KeyframeSource) mediaPipeline.pendingRequests.get(this.argument);
                    if (keyframeSource != null) {
                        keyframeSource.requestKeyframe();
                    }
                } catch (Exception e) {
                    Log.w("xcertplay-usb", "Video keyframe request failed", e);
                } finally {
                    // The pending flag is cleared whether the request ran, was skipped or threw.
                    atomicBoolean.set(false);
                }
                break;
            }
        }
    }

    /**
     * General constructor; the parameter order is target, argument, then selector.
     */
    public ActionRunnable(Object obj, int i, int i2) {
        this.actionId = i2;
        this.target = obj;
        this.argument = i;
    }
}
