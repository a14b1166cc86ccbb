/*
 * Runnable that packs four unrelated jobs into one class: the kind field picks the job, and the
 * five shared fields are cast to different types for each. Kind 0 forwards a load event to a
 * listener. Kind 1 tears down a session controller, logs how long that took, releases the media
 * pipeline and posts a restart to the UI thread. Kind 2 reports the outcome of a media-services
 * restart and, for a still-active session, retries the stalled stream with key 110. Every other
 * kind sends dashboard content for a session and reports success to a callback; the typed
 * constructors fix kind to 1 or 3.
 */
package unnamed;

import android.util.Pair;

import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.ActivityTask3;
import com.evvelin.xcertplay.AppLogger;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.CodecStuckKind;
import com.evvelin.xcertplay.ConnectionGate;
import com.evvelin.xcertplay.DiagnosticQueue;
import com.evvelin.xcertplay.DebugLogger;
import com.evvelin.xcertplay.PulseSource;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.fisker.DataKind;
import com.evvelin.xcertplay.fisker.FiskerDispatcher;
import com.evvelin.xcertplay.fisker.RestartResult;
import com.evvelin.xcertplay.media.CodecState;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.VideoDecoderStuck;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.Locale;
import java.util.Set;

public final class SessionTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object payload;
   public final int generation;
   public final Object activity;
   public final Object extra;

   /**
    * In this generic form the parameter order (target, payload, activity, extra, generation, kind)
    * differs from the field order. Callers must match each argument to what the chosen branch
    * casts it to.
    */
   public SessionTask(Object target, Object payload, Object activity, Object extra, int generation, int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
      this.activity = activity;
      this.extra = extra;
      this.generation = generation;
   }

   /**
    * Restart task: generation is the restart generation that the wait loop compares against the
    * host's accepted generation.
    */
   public SessionTask(SessionController controller, DebugLogger logSource, int generation, CarPlayHostActivity activity, MediaPipeline pipeline) {
      this.kind = 1;
      this.target = controller;
      this.payload = logSource;
      this.generation = generation;
      this.activity = activity;
      this.extra = pipeline;
   }

   /**
    * Dashboard task: generation must still equal the session's generation at run time, or nothing
    * is sent.
    */
   public SessionTask(SessionController controller, ResultCallback callback, AirPlaySession2 session, int generation, String content) {
      this.kind = 3;
      this.target = controller;
      this.payload = callback;
      this.activity = session;
      this.generation = generation;
      this.extra = content;
   }

   @Override
   public final void run() {
      // kind selects which of the bundled tasks runs
      int kind = this.kind;
      // Only the default branch sets this; it stays false unless the send returned true and the
      // session was still current afterwards.
      boolean sent = false;
      switch (kind) {
         case 0:
            ProcessorHost processorHost = (ProcessorHost)this.target;
            Pair3 params = (Pair3)this.payload;
            LoadEventInfo request = (LoadEventInfo)this.activity;
            ConnectionOptions options = (ConnectionOptions)this.extra;
            int index = this.generation;
            // params.first is unboxed as an Integer and params.second is cast to TaskItem, so a
            // wrong type throws at this point; here generation carries an index for the listener.
            processorHost.owner.listener.dispatch((Integer)params.first, (TaskItem)params.second, request, options, index);
            return;
         case 1:
            SessionController orch = (SessionController)this.target;
            DebugLogger logSource = (DebugLogger)this.payload;
            int restartGeneration = this.generation;
            CarPlayHostActivity host = (CarPlayHostActivity)this.activity;
            MediaPipeline pipe = (MediaPipeline)this.extra;
            Set giveUpStates = CarPlayHostActivity.giveUpStates;
            // The measured time covers close() plus the first awaitTeardown() only, not the later
            // wait loop.
            long startNanos = System.nanoTime();
            if (orch != null) {
               orch.close();
            }

            boolean teardownDone;
            // A null controller counts as already torn down, which also lets the loop and the
            // restart check below pass without waiting.
            if (orch != null) {
               teardownDone = orch.awaitTeardown();
            } else {
               teardownDone = true;
            }

            long endNanos = System.nanoTime();
            DiagnosticQueue logQueue = AppLogger.logQueue;
            // Nanoseconds become whole milliseconds by truncating division, e.g. 2,700,000 ns
            // gives 2 ms. A negative difference is clamped to 0, so the log never shows a negative
            // time.
            long elapsedMs = (endNanos - startNanos) / 1000000L;
            if (elapsedMs < 0L) {
               elapsedMs = 0L;
            }

            StringBuilder diagnostic = new StringBuilder("CONNECTION_DIAGNOSTIC generation=");
            diagnostic.append(restartGeneration);
            diagnostic.append(" restart teardownWaitCompleted=");
            diagnostic.append(teardownDone);
            diagnostic.append(" elapsedMs=");
            diagnostic.append(elapsedMs);
            AppLogger.log(logSource, diagnostic.toString());
            boolean done = teardownDone;

            // Waiting continues only while the teardown is unfinished and still pending, the host
            // is alive, no newer generation has been accepted, and the thread is not interrupted.
            // Example: restarting generation 5 after the host accepted 6 stops the wait at once.
            while (!done && orch != null && orch.isTeardownPending() && !host.destroyed.get() && host.acceptedGeneration <= restartGeneration && !Thread.currentThread().isInterrupted()) {
               done = orch.awaitTeardown();
            }

            // The pipeline is released after the wait ends, whether or not the teardown finished.
            if (pipe != null) {
               host.releaseMediaPipeline(pipe);
            }

            boolean postRestart = true;
            // The restart is dropped only when teardown is still pending after the wait, for
            // example because the loop stopped on an interrupt or on destruction. A finished or
            // no-longer-pending teardown lets it through.
            if (!done && orch != null && orch.isTeardownPending()) {
               postRestart = false;
            }

            if (postRestart) {
               // The restart itself runs on the UI thread and is passed the restart generation.
               host.runOnUiThread(new ActivityTask3(host, restartGeneration, 2));
            }
            break;
         case 2:
            CarPlayHostActivity hostActivity = (CarPlayHostActivity)this.target;
            MediaPipeline pipeline = (MediaPipeline)this.payload;
            VideoDecoderStuck stuck = (VideoDecoderStuck)this.activity;
            RestartResult result = (RestartResult)this.extra;
            // Here generation carries the number of audio decoders renewed.
            int renewedDecoders = this.generation;
            Set giveUpStateSet = CarPlayHostActivity.giveUpStates;
            // The same stream key is used boxed for the map and set lookups and as the int 110 for
            // resetStream and restartStream, so the two uses must stay in step.
            Integer key = 110;
            hostActivity.climateBarVisible = false;
            DataKind dataKind = result.kind;
            String summary;
            // Builds one of three summaries: no root, rooted but no matching service, or the
            // service list marked restarted or NOT all back. Kind names are lowercased with
            // Locale.ROOT so the text does not depend on the device language.
            if (!result.rooted) {
               String kindName = dataKind.name();
               Locale locale = Locale.ROOT;
               kindName = kindName.toLowerCase(locale);
               summary = "media services " + kindName + ": no root, nothing restarted";
            } else if (result.services.isEmpty()) {
               String kindName = dataKind.name();
               Locale locale = Locale.ROOT;
               kindName = kindName.toLowerCase(locale);
               summary = "media services " + kindName + ": no such service running";
            } else {
               String kindName = dataKind.name();
               Locale locale = Locale.ROOT;
               kindName = kindName.toLowerCase(locale);
               String state;
               if (result.allBack()) {
                  state = "restarted";
               } else {
                  state = "NOT all back";
               }

               // The services are joined with ", " and no prefix or suffix, each mapped through
               // the given dispatcher.
               String serviceList = Collections2.joinToString(result.services, ", ", (String)null, (String)null, new FiskerDispatcher(12), 30);
               StringBuilder summaryBuilder = new StringBuilder("media services ");
               summaryBuilder.append(kindName);
               summaryBuilder.append(" ");
               summaryBuilder.append(state);
               summaryBuilder.append(": ");
               summaryBuilder.append(serviceList);
               summary = summaryBuilder.toString();
            }

            StringBuilder message = new StringBuilder("Media services restart: ");
            message.append(summary);
            String renewal;
            // Example: 2 gives "; 2 audio decoder(s) renewed", while zero or less adds nothing.
            if (renewedDecoders > 0) {
               renewal = "; " + renewedDecoders + " audio decoder(s) renewed";
            } else {
               renewal = "";
            }

            message.append(renewal);
            // The outcome is logged before the destroyed check, so it is recorded even when the
            // activity is gone.
            hostActivity.logEvent(message.toString());
            if (hostActivity.isDestroyed()) {
               return;
            }

            // the restart still belongs to the running session
            boolean active;
            // The pipeline must be the very same object as the current media session. This means a
            // result for an earlier pipeline changes nothing on the current one.
            if (hostActivity.mediaSession == pipeline && !hostActivity.destroyed.get()) {
               active = true;
            } else {
               active = false;
            }

            // Without root, the bridge reference is dropped and the app carries on. A partial
            // restart takes the reboot path whether or not the session is active, and a full
            // restart clears the HEVC block.
            if (!result.rooted) {
               hostActivity.logEvent("Media services restart: no root; continuing without it");
               hostActivity.fiskerBridge = null;
               if (active) {
                  hostActivity.onVideoStepChanged(ConnectionGate.mapCodecFailure(stuck));
                  hostActivity.handleDecoderHang(pipeline, "gave up");
               }
            } else if (!result.allBack()) {
               hostActivity.rebootAfterMediaFailure("the media services did not all come back");
               if (active) {
                  hostActivity.handleDecoderHang(pipeline, "media services restart failed");
               }
            } else {
               // The notice is logged only when some HEVC block was actually in place.
               if (hostActivity.h264AfterHevcHang || hostActivity.pendingStart.hevcBlocked) {
                  hostActivity.logEvent("Media services restarted: HEVC allowed again for the next connections");
               }

               // The flag is cleared in memory, in the preferences with a synchronous commit, and
               // on the pending start, so the next connection sees HEVC allowed from every one of
               // them.
               hostActivity.h264AfterHevcHang = false;
               ActivityHolder.prefs(hostActivity).edit().putBoolean("h264_after_hevc_hang", false).commit();
               hostActivity.pendingStart.hevcBlocked = false;
               boolean retried = false;
               if (active) {
                  // The stall check and the resets happen together under the pipeline lock, so no
                  // other holder of that lock sees the stream half reset. A closed pipeline or a
                  // stream that is not stalled is left alone.
                  synchronized(pipeline.lock) {
                     if (!pipeline.closed && pipeline.stalledStreams.contains(key)) {
                        pipeline.retryRequested = true;
                        pipeline.codecStates.put(key, new CodecState(0, false));
                        pipeline.failedStreams.remove(key);
                        pipeline.stalledStreams.remove(key);
                        pipeline.resetStream(110);
                        retried = true;
                     }
                  }

                  // The status callback and the stream restart run after the lock is released. A
                  // throwing callback is ignored, so it cannot stop the restart.
                  if (retried) {
                     UnaryFunction statusCallback = (UnaryFunction)pipeline.statusCallbacks.get(key);
                     if (statusCallback != null) {
                        try {
                           statusCallback.invoke("media services restarted: retrying on a fresh codec on a new thread (hardware first)");
                        } catch (Throwable ignored) {
                        }
                     }

                     pipeline.restartStream(110);
                     hostActivity.onVideoStepChanged(new PulseSource(CodecStuckKind.MEDIA_RETRYING, stuck.codec, false, 0, 0, false, 60));
                  }
               }

               // This is reached whenever no retry started: an inactive session, a closed
               // pipeline, or a stream that was not stalled.
               if (!retried) {
                  hostActivity.logEvent("Media services restarted after the session ended; the next connection starts on them");
               }
            }

            // removeCallbacks clears every pending run of the timeout task before at most one new
            // post, so repeated results do not stack it.
            if (active) {
               hostActivity.mainHandler.removeCallbacks(hostActivity.debugTimeoutTask);
               if (hostActivity.activeFeatures.contains(key)) {
                  hostActivity.mainHandler.post(hostActivity.debugTimeoutTask);
               }
            }
            break;
         default:
            SessionController controller = (SessionController)this.target;
            ResultCallback resultCallback = (ResultCallback)this.payload;
            AirPlaySession2 session = (AirPlaySession2)this.activity;
            int sessionGeneration = this.generation;
            String content = (String)this.extra;
            // Every check and update in this branch happens under the controller lock.
            synchronized(controller.lock) {
               // Skips a stale task: if the controller closed, the session was replaced or its
               // generation moved on, nothing is sent and the callback gets false.
               if (!controller.closed && controller.activeSession == session && session.generation == sessionGeneration) {
                  boolean force;
                  // The send is forced when the flag is set or when lastDashboardKey differs from
                  // this session and generation, e.g. on the first send after a new generation.
                  if (controller.forceDashboardRefresh) {
                     force = true;
                  } else {
                     force = !ContentEquality.areEqual(controller.lastDashboardKey, new Pair3(session, sessionGeneration));
                  }

                  // The same checks run again after the send, so a send that returned true still
                  // counts as not sent if the controller closed or the session changed meanwhile.
                  if (session.sendDashboardContent(content, force) && !controller.closed && controller.activeSession == session && session.generation == sessionGeneration) {
                     sent = true;
                  }

                  if (sent) {
                     // The content and counter are updated only on success; lastDashboardKey is
                     // not touched here.
                     controller.lastDashboardContent = content;
                     controller.dashboardUpdates.incrementAndGet();
                  }

                  StringBuilder logLine = new StringBuilder("Dashboard content: ");
                  logLine.append(content);
                  logLine.append(" sent=");
                  logLine.append(sent);
                  controller.log(logLine.toString());
               }
            }

            // The callback runs after the controller lock is released, and gets false whenever the
            // guard or the send failed.
            resultCallback.onResult(sent);
      }

   }
}
