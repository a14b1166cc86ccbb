/*
 * Runs one of ten jobs chosen by kind, using target, index and payload, whose real types depend on
 * kind and are cast inside run. Kinds 0 and 1 hand activity results to a registry, 2 forwards a
 * message and 3 notifies listeners. Kinds 4 and 5 act on the host activity, 6 and 7 run blocking
 * loads and pass their outcome on, and 8 loops accepting socket clients. Any other kind times out
 * a pending setup. A caller must match each argument type to its kind, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.widget.FrameLayout;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.HostStallTask;
import com.evvelin.xcertplay.LiquidGlass;
import com.evvelin.xcertplay.PictureAdjustmentsView;
import com.evvelin.xcertplay.FlaggedList;
import com.evvelin.xcertplay.RecentAppsLoader;
import com.evvelin.xcertplay.ScreenSize2;
import com.evvelin.xcertplay.SessionFlags;
import com.evvelin.xcertplay.airplay.AirPlayEndpoint;
import com.evvelin.xcertplay.fisker.FiskerCarPlay;
import com.evvelin.xcertplay.network.AirPlayAttachment;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.orchestration.HandoffTimeoutTask;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class TaskRunnable
        implements Runnable
{
    public final int kind; // selects which task run() performs
    /**
     * Its meaning depends on kind: a request code, message key, flag code, generation, delay,
     * previous value or client id.
     */
    public final int index;
    public final Object target;
    public final Object payload;

    // overload A: (target, index, payload, kind)
    public TaskRunnable(java.lang.Object ctx, int prefix, java.lang.Object seed, int factory) {
        this.kind = factory;
        this.target = ctx;
        this.index = prefix;
        this.payload = seed;
    }

    // overload B: (index, target, payload, kind)
    public TaskRunnable(int code, java.lang.Object ctx, java.lang.Object seed, int factory) {
        this.kind = factory;
        this.index = code;
        this.target = ctx;
        this.payload = seed;
    }

    /**
     * Argument order here is (target, payload, index, kind). All three constructors store the same
     * four fields and differ only in parameter order.
     */
    public TaskRunnable(java.lang.Object ctx, java.lang.Object seed, int prefix, int factory) {
        this.kind = factory;
        this.target = ctx;
        this.payload = seed;
        this.index = prefix;
    }

    @Override
    public final void run() {
        int k = this.kind;
        switch (k) {
            case 0: {
                // delivers a result that was available at launch time
                ResultRegistry r = (ResultRegistry) this.target;
                int i = this.index;
                Object input = ((ImmediateResult) this.payload).value;
                // An unknown request code drops the result. With no callback registered, the value
                // is moved from pendingResults into parsedResults.
                String key = r.codeToKey.get(i);
                if (key == null) break;
                CallbackEntry wrapper = r.keyToCallback.get(key);
                ResultCallback callback = wrapper != null ? wrapper.callback : null;
                if (callback == null) {
                    r.pendingResults.remove(key);
                    r.parsedResults.put(key, input);
                    break;
                }
                // The callback runs only if the key was still marked launched. Removing the key
                // makes a second delivery for it a no-op.
                if (r.launchedKeys.remove(key)) {
                    callback.onResult(input);
                }
                break;
            }
            case 1: {
                ResultRegistry r = (ResultRegistry) this.target;
                int i = this.index;
                Object source = this.payload;
                // Wraps the SendIntentException carried in payload as an extra on an intent-sender
                // request intent. It is dispatched for request code index with result code 0.
                Intent fallback =
                        new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) source);
                r.dispatchResult(i, 0, fallback);
                break;
            }
            case 2: {
                PendingMessage outer = (PendingMessage) this.target;
                int key = this.index;
                Object value = this.payload;
                ((MessageTarget) outer.target).handleMessage(key, value);
                break;
            }
            case 3: {
                // notifies every listener that has not been released
                CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) this.target;
                int codec = this.index;
                ListenerEvent event = (ListenerEvent) this.payload;
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) listeners) {
                    if (entry.released) continue;
                    // An index of -1 adds no flag. Any other value is added to each live entry's
                    // flags before that entry is marked for flush and invoked.
                    if (codec != -1) {
                        entry.flags.add(codec);
                    }
                    entry.needsFlush = true;
                    event.invoke(entry.listener);
                }
                break;
            }
            case 4: {
                int generation = this.index;
                CarPlayHostActivity host = (CarPlayHostActivity) this.target;
                FrameLayout bar = (FrameLayout) this.payload;
                // Runs only while index still equals host.layoutMargin and the activity is alive,
                // so a task posted for an earlier layout does nothing.
                if (generation != host.layoutMargin) break;
                if (host.isFinishing() || host.isDestroyed()) break;
                PictureAdjustmentsView panel = new PictureAdjustmentsView(
                        host,
                        host.surfaceView == null,
                        host.getSessionSnapshot(),
                        host.sessionTimer,
                        new TaskDispatcher(
                                0, host, CarPlayHostActivity.class, "closePicturePanel", "closePicturePanel()V", 0, 9));
                // On a bar at least 800 dp wide, the width is 42% of the bar; otherwise it is the
                // bar minus 24 dp, floored at 1. Either way it is capped at 420 dp. At 1 px per
                // dp, a 1000 bar gives min(420, 420) = 420, and a 300 bar gives 276.
                int maxUsed = bar.getWidth() - host.dpToPx(24);
                int w = maxUsed < 1 ? 1 : maxUsed;
                int cap = host.dpToPx(420);
                int widthRatio = bar.getWidth();
                int minWide = host.dpToPx(800);
                if (widthRatio >= minWide) {
                    int ratio = bar.getWidth();
                    int dividePos = (int) (ratio * 0.42f);
                    minWide = dividePos;
                } else {
                    minWide = w;
                }
                int chosenW = Math.min(cap, minWide);
                // Height is the smaller of 540 dp and the bar height minus 24 dp, floored at 1. A
                // 400 bar gives 376.
                int maxH = Math.min(host.dpToPx(540), bar.getHeight() - host.dpToPx(24));
                int h = maxH >= 1 ? maxH : 1;
                // Gravity.TOP | Gravity.END
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(chosenW, h, 8388661);
                int yMargin = host.dpToPx(12);
                lp.topMargin = yMargin;
                lp.setMarginEnd(host.dpToPx(12));
                bar.addView(panel, lp);
                host.bottomPanel = panel;
                LiquidGlass glass = LiquidGlass.INSTANCE;
                boolean glassOn = LiquidGlass.isLiquidGlassEnabled(host);
                // With glass enabled, a frame loop starts on the panel, and a handler built with
                // the host and the name appendLog is passed to it.
                if (glassOn) {
                    CarPlayEventHandler logger =
                            new CarPlayEventHandler(1, host, CarPlayHostActivity.class,
                                    "appendLog", "appendLog(Ljava/lang/String;)V", 0, 16);
                    host.sessionTimer.startFrameLoop(panel, logger, "Picture panel glass");
                }
                break;
            }
            case 5: {
                // reconnects again if the size reconnect produced no session
                int generation = this.index;
                CarPlayHostActivity host = (CarPlayHostActivity) this.target;
                ScreenSize2 sz = (ScreenSize2) this.payload;
                // Reconnects only if all of these hold: index still equals retryCount3,
                // airPlayConnection is still null, an orchestrator exists, the quick menu is
                // closed and the activity is not being destroyed.
                boolean stillCurrentGeneration = (generation == host.retryCount3);
                boolean orchestratorAttached = (host.airPlayConnection != null);
                boolean contentFlowActive = (host.orchestrator != null) && !host.quickMenuOpen && !host.destroying && !host.destroyed.get();
                if (stillCurrentGeneration) {
                    if (!orchestratorAttached) {
                        if (contentFlowActive) {
                            // Builds a message such as "Window 1280x720: …" from the payload size
                            // and passes it to host.reconnect.
                            java.lang.StringBuilder msg = new java.lang.StringBuilder();
                            msg.append("Window ");
                            int w = sz.width;
                            msg.append(w);
                            msg.append("x");
                            int h = sz.height;
                            msg.append(h);
                            msg.append(": no CarPlay session 30 s after the size reconnect; reconnecting again");
                            java.lang.String logMsg = msg.toString();
                            host.reconnect(logMsg);
                        }
                    }
                }
                break;
            }
            case 6: {
                CarPlayHostActivity host = (CarPlayHostActivity) this.target;
                Context appCtx = (Context) this.payload;
                int delay = this.index;
                Set inBackoff = CarPlayHostActivity.giveUpStates;
                Object applyResult;
                // Any Throwable becomes a FailureResult, which counts as false. The outcome is
                // posted to mainHandler in a HostStallTask, so the host handles it on that
                // handler's thread.
                try {
                    applyResult = FiskerCarPlay.relaunchAfterExit(appCtx, delay);
                } catch (Throwable exc) {
                    applyResult = new FailureResult(exc);
                }
                boolean launchConfirmed = (Boolean) (applyResult instanceof FailureResult ? Boolean.FALSE : applyResult);
                host.mainHandler.post(new HostStallTask(host, launchConfirmed, 2));
                break;
            }
            case 7: {
                int prev = this.index;
                UnaryFunction cb = (UnaryFunction) this.target;
                Context ctx = (Context) this.payload;
                Object current;
                // A failed load is caught and ignored, leaving the cache and cb untouched. A
                // success replaces recentsCache with (null, prev, list) and then passes the list
                // to cb if one was given.
                try {
                    current = RecentAppsLoader.loadRecentApps(ctx, prev);
                } catch (Throwable primaryError) {
                    current = new FailureResult(primaryError);
                }
                FlaggedList loaded = (FlaggedList) (!(current instanceof FailureResult) ? current : null);
                if (loaded != null) {
                    RecentAppsLoader.recentsCache = new ValueTriple(null, prev, loaded);
                    if (cb != null) {
                        cb.invoke(loaded);
                    }
                }
                break;
            }
            case 8: {
                // accepts clients until the service stops or a client is refused
                CarPlayVpnService transport = (CarPlayVpnService) this.target;
                int clientId = this.index;
                ServerSocket channel = (ServerSocket) this.payload;
                int marker = CarPlayVpnService.SERVICE_ID;
                try {
                    Socket inbound;
                    // running is checked only before each blocking accept. A stop while accept is
                    // waiting takes effect only once accept returns or throws, for example when
                    // the socket is closed.
                    do {
                        if (!transport.running.get()) return;
                        inbound = channel.accept();
                    } while (transport.handleClient(clientId, channel, inbound, System.nanoTime()));
                } catch (IOException capture) {
                    // The exception is reported with the socket's address and local port only
                    // while running is still set and an attachment exists. A failure after running
                    // was cleared is therefore not reported.
                    if (transport.running.get()) {
                        AirPlayAttachment attach = transport.airPlayAttachment;
                        if (attach != null) {
                            AirPlayEndpoint endpoint = new AirPlayEndpoint(channel.getInetAddress(), channel.getLocalPort());
                            if (endpoint != null) transport.onAcceptFailed(clientId, endpoint, capture);
                        }
                    }
                }
                break;
            }
            default: {
                // times out a wireless setup that never reached a session
                SessionController host = (SessionController) this.target;
                SessionFlags gate = (SessionFlags) this.payload;
                int origReq = this.index;
                // Does nothing once a different setup object has replaced this gate as
                // pendingSetup.
                if (host.pendingSetup == gate) {
                    int liveReq = host.generation.get();
                    boolean activeSession = host.activeSession != null;
                    boolean startedSession = host.hasSession(origReq);
                    boolean timedOut = false;
                    // Checking and clearing gate.active under the gate's lock lets only one caller
                    // claim the timeout. It counts as timed out only when gate.attempts still
                    // equals the live generation and no session is active or started for index.
                    synchronized (gate) {
                        if (gate.active && liveReq == gate.attempts) {
                            gate.active = false;
                            timedOut = !activeSession && !startedSession;
                        }
                    }
                    if (timedOut) {
                        host.log("wireless AirPlay SETUP did not reach a session within 5000ms");
                        // The HandoffTimeoutTask runs on its own daemon thread, so this thread is
                        // not blocked and the thread does not keep the JVM alive.
                        Thread sessionTimer =
                                new Thread(new HandoffTimeoutTask(host, origReq, 3), "diplay-setup-session-timeout");
                        sessionTimer.setDaemon(true);
                        sessionTimer.start();
                    }
                }
                break;
            }
        }
    }
}
