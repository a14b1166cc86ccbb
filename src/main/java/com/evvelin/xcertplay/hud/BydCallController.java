/*
 * Mirrors the current phone call into a shell-side helper, which is started with app_process and
 * this app's APK on the classpath. applyCallState compares the requested call with the cached one.
 * It then creates a unique pipe path under /data/local/tmp, sends "prepare", makes sure a
 * background watcher answers probes, and writes one state line per call. Every method shares the
 * static fields pipePath, prepared, watcherReady, cleanupPending and activeCall, which record how
 * far that handshake got; resetState clears them after a successful cancel or end. Failed steps
 * set cleanupPending and queue a one-second DelayedCallTask retry on the single-thread scheduler.
 */
package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.evvelin.xcertplay.fisker.LineParser;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import unnamed.LogFormat;
import unnamed.ContentEquality;
import unnamed.Charsets;
import unnamed.LineIterator;
import unnamed.Logger;
import unnamed.MappedSequence;
import unnamed.Collections2;
import unnamed.FilteringSequence;
import unnamed.SequenceSource;
import unnamed.SequencesKt;
import unnamed.StringsKt;

public abstract class BydCallController {
   public static final AdbLink shell = new AdbLink("DiPlay-BYD-Call");
   /**
    * Single worker thread, so retries never run concurrently with each other; built in the static
    * block below.
    */
   public static final ScheduledExecutorService scheduler;
   /**
    * Holds the most recent call; currentCall reads it under its own lock.
    */
   public static final CallStateCache callSlot;
   public static volatile Context appContext;
   public static ScheduledFuture<?> pendingTask;
   /**
    * The target of the latest request; a different target cancels the queued retry.
    */
   public static CallInfo pendingCall;
   /**
    * Blocks a second retry until applyCallState sees a different target, because only that path
    * clears it.
    */
   public static boolean taskScheduled;
   public static CallInfo activeCall;
   /**
    * Null means no helper session exists; it is set together with prepared = true when a path is
    * created.
    */
   public static String pipePath;
   public static boolean watcherReady;
   public static boolean cleanupPending;
   /**
    * True from creating a path until a state line is attempted; it decides whether teardown sends
    * "cancel" or "end".
    */
   public static boolean prepared;
   public static volatile boolean started;

   /**
    * Tears down only a prepared pipe that never carried a call; if the cancel write fails,
    * cleanupPending makes the next applyCallState repeat the teardown.
    */
   public static void cancelWatcher(Context context) {
      final String p = BydCallController.pipePath;
      if (p != null && prepared && activeCall == null) {
         if (BydCallController.writeCommand(context, "cancel - " + p)) {
            BydCallController.resetState();
         } else {
            cleanupPending = true;
         }
      }
   }
   /**
    * A null call means "no call". Work proceeds only for a null call or while the HUD overlay is
    * enabled.
    */
   public static void applyCallState(final Context context, final CallInfo call) {
      if (call == null || HudOverlayChecker.isEnabled(context)) {
         // Drops stale requests: a non-null call that no longer matches the cached call, or a null
         // call while the overlay is on and a call is still cached.
         if (!ContentEquality.areEqual(call, BydCallController.currentCall())) {
            if (call != null) {
               return;
            }
            if (HudOverlayChecker.isEnabled(context)) {
               return;
            }
         }
         // A new target cancels the retry queued for the old one without interrupting it, and
         // re-allows scheduling.
         if (!ContentEquality.areEqual(BydCallController.pendingCall, call)) {
            final ScheduledFuture<?> pending;
            if ((pending = BydCallController.pendingTask) != null) {
               pending.cancel(false);
            }
            pendingTask = null;
            pendingCall = call;
            taskScheduled = false;
         }
         if (ContentEquality.areEqual(call, BydCallController.activeCall) && !BydCallController.cleanupPending) {
            return;
         }
         // Teardown runs before anything else whenever a previous step failed. On failure
         // cleanupPending stays set and a retry is queued, so the next pass starts here again.
         if (call == null || BydCallController.cleanupPending) {
            final String p = BydCallController.pipePath;
            if (p == null) {
               return;
            }
            final String command = (BydCallController.prepared ? "cancel" : "end") + " - " + p;
            if (!BydCallController.writeCommand(context, command)) {
               BydCallController.cleanupPending = true;
               if (!BydCallController.prepared) {
                  BydCallController.startWatcher(context, p);
               }
               BydCallController.scheduleRetry(context, call);
               return;
            }
            BydCallController.resetState();
            // After a clean teardown a null request is finished, while a non-null one goes on to
            // build a fresh session.
            if (call == null) {
               return;
            }
         }
         // The package name goes unquoted into a shell path, so it must match [A-Za-z0-9_.]+. For
         // example, "com.example.app" passes, and a name containing a space aborts here.
         String p = BydCallController.pipePath;
         if (p == null) {
            final String packageName = context.getPackageName();
            packageName.getClass();
            final Pattern compile = Pattern.compile("[A-Za-z0-9_.]+");
            compile.getClass();
            if (!compile.matcher(packageName).matches()) {
               Logger.fail("Failed requirement.");
               return;
            }
            p = "/data/local/tmp/diplay-carplay-call-" + packageName + "-" + UUID.randomUUID();
            BydCallController.pipePath = p;
            BydCallController.prepared = true;
         }
         final String string = String.valueOf(android.os.Process.myPid());
         // Only a freshly prepared path needs "prepare"; if it fails, the pipe is cancelled and a
         // retry is queued.
         if (BydCallController.prepared && !BydCallController.writeCommand(context, "prepare - " + p + " " + string)) {
            abortPrepare(context, p, call);
            return;
         }
         // If no watcher answers, a prepared pipe is cancelled; otherwise "end" is sent, and a
         // retry follows either way.
         if (!BydCallController.startWatcher(context, p)) {
            if (BydCallController.prepared) {
               abortPrepare(context, p, call);
               return;
            }
            BydCallController.cleanupPending = true;
            if (BydCallController.writeCommand(context, "end - " + p)) {
               BydCallController.resetState();
            }
            BydCallController.scheduleRetry(context, call);
            return;
         } else {
            // Re-checks after a watcher start that may have waited up to 8 s. If the request went
            // stale meanwhile, the session is torn down instead of showing an outdated call.
            if (!HudOverlayChecker.isEnabled(context) || !ContentEquality.areEqual(call, BydCallController.currentCall())) {
               if (BydCallController.prepared) {
                  abortPrepare(context, p, null);
                  return;
               }
               if (BydCallController.writeCommand(context, "end - " + p)) {
                  BydCallController.resetState();
               } else {
                  BydCallController.cleanupPending = true;
               }
               return;
            }
            // Flag 2 is Base64.NO_WRAP, which keeps the label on one line. An empty label becomes
            // "-" so the fields stay positional. Example: label "Ann" encodes to "QW5u", and
            // timeMillis 61500 gives 61 seconds, while null gives 0.
            final byte[] bytes = call.label.getBytes(Charsets.UTF_8);
            bytes.getClass();
            final String encodeToString = Base64.encodeToString(bytes, 2);
            final Locale root = Locale.ROOT;
            final String encoded = encodeToString.length() != 0 ? encodeToString : "-";
            final String stateName = call.state.name().toLowerCase(root);
            stateName.getClass();
            final Number timeMillis = call.timeMillis;
            final long n = (timeMillis != null) ? (timeMillis.longValue() / 1000L) : 0L;
            // These are set before the write so that a failure leaves the session marked as used
            // and dirty, and the next pass sends "end". Success records activeCall and clears the
            // dirty flag.
            BydCallController.prepared = false;
            BydCallController.cleanupPending = true;
            // The parts are passed in order: state, label, path, seconds and pid, separated by
            // spaces.
            final StringBuilder sb = LogFormat.startBuilder(stateName, " ", encoded, " ", p);
            LogFormat.appendFields(sb, " ", n, " ");
            sb.append(string);
            if (BydCallController.writeCommand(context, sb.toString())) {
               BydCallController.activeCall = call;
               BydCallController.cleanupPending = false;
               return;
            }
            BydCallController.activeCall = null;
            BydCallController.scheduleRetry(context, call);
         }
      }
   }

   public static CallInfo currentCall() {
      final CallStateCache callSlot = BydCallController.callSlot;
      CallInfo obj;
      synchronized (callSlot) {
         obj = callSlot.current;
      }
      return obj;
   }
   /**
    * Queues at most one retry, and skips while a queued task is still pending.
    */
   public static void scheduleRetry(final Context context, final CallInfo call) {
      if (BydCallController.taskScheduled) {
         return;
      }
      final ScheduledFuture<?> pending = BydCallController.pendingTask;
      if (pending != null && !pending.isDone()) {
         return;
      }
      BydCallController.taskScheduled = true;
      final DelayedCallTask delayedCallTask = new DelayedCallTask(call, context);
      final TimeUnit unit = TimeUnit.SECONDS;
      pendingTask = BydCallController.scheduler.schedule(delayedCallTask, 1L, unit);
   }
   /**
    * Reuses a watcher that still answers a probe. Otherwise it launches "watch <path> <package>
    * <pid>" detached through setsid nohup, with all stdio redirected so the query returns at once.
    * It then probes every 250 ms for up to 8 s.
    */
   public static boolean startWatcher(final Context context, final String s) {
      try {
         final String string = String.valueOf(android.os.Process.myPid());
         if (BydCallController.watcherReady && probeWatcher(context, s, string)) {
            return true;
         }
         BydCallController.watcherReady = false;
         final StringBuilder sb = new StringBuilder();
         sb.append( "watch ");
         sb.append( s);
         sb.append( " ");
         sb.append( context.getPackageName());
         sb.append( " ");
         sb.append( string);
         final String buildShellCommand = buildShellCommand(context, sb.toString());
         final String prefix = "setsid nohup sh -c ";
         // Each ' becomes '"'"', which lets the command survive being wrapped in single quotes for
         // sh -c.
         final String escaped = StringsKt.replace(buildShellCommand, "'", "'\"'\"'");
         final String raw = prefix + "'" + escaped + "'";
         shell.query(context, raw + " >/dev/null 2>&1 </dev/null &");
         final long deadline = System.nanoTime() + 8_000_000_000L;
         while (!probeWatcher(context, s, string)) {
            if (System.nanoTime() >= deadline) {
               Log.w( "DiPlay-BYD-Call", "call watcher not ready after 8000 ms");
               return false;
            }
            Thread.sleep(250L);
         }
         watcherReady = true;
         return true;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   /**
    * Runs one helper command and returns true only if a trimmed output line equals exactly
    * "write=0". Lines picked out by the LineParser filters are logged, up to 200 characters, and
    * any of them starting with "write=" turns the result false. Null output also gives false.
    */
   public static boolean writeCommand(final Context context, final String str) {
      final String query = shell.query(context, buildShellCommand(context, str));
      if (query == null) {
         return false;
      }
      final MappedSequence mapped = new MappedSequence(new SequenceSource(5, query), new LineParser(21));
      final FilteringSequence filtered = new FilteringSequence(mapped, true, new LineParser(22));
      final List failures = SequencesKt.toList(new FilteringSequence(filtered, true, new LineParser(23)));
      if (!failures.isEmpty()) {
         Log.w("DiPlay-BYD-Call",
                 "call writes not accepted: ".concat(StringsKt.take(200, Collections2.joinToString(failures, null, null, null, null, 63))));
      }
      final LineIterator lines = new LineIterator(query);
      while (lines.hasNext()) {
         if (ContentEquality.areEqual(StringsKt.trim((String) lines.next()).toString(), "write=0")) {
            if (failures.isEmpty()) {
               return true;
            }
            final Iterator iterator = failures.iterator();
            while (iterator.hasNext()) {
               if (StringsKt.startsWith((String) iterator.next(), "write=", false)) {
                  return false;
               }
            }
            return true;
         }
      }
      return false;
   }
   /**
    * Succeeds only when some parsed line equals "watch=0" and no other "watch=" line appears. For
    * example, "watch=0" together with "watch=1" fails.
    */
   public static boolean probeWatcher(final Context context, final String str, final String str2) {
      final String query = shell.query(context, buildShellCommand(context, "probe - " + str + " " + str2));
      if (query == null) {
         return false;
      }
      final List lines = SequencesKt.toList(new MappedSequence(new SequenceSource(5, query), new LineParser(24)));
      if (!lines.contains("watch=0")) {
         return false;
      }
      final Iterator iterator = lines.iterator();
      while (iterator.hasNext()) {
         final String s2 = (String) iterator.next();
         if (StringsKt.startsWith(s2, "watch=", false) && !s2.equals("watch=0")) {
            return false;
         }
      }
      return true;
   }
   /**
    * Always queues a retry for the given call; a failed cancel leaves cleanupPending set, so that
    * retry tears down first.
    */
   public static void abortPrepare(final Context context, final String str, final CallInfo call) {
      if (BydCallController.writeCommand(context, "cancel - " + str)) {
         BydCallController.resetState();
      } else {
         BydCallController.cleanupPending = true;
      }
      BydCallController.scheduleRetry(context, call);
   }
   /**
    * Pre-arms a pipe and watcher while no call exists, so a later applyCallState finds
    * watcherReady and only probes instead of waiting for a new watcher. Every guard must pass, and
    * a pending cleanup blocks re-arming.
    */
   public static void armCallWatcher(final Context context) {
      if (!BydCallController.started || !HudOverlayChecker.isEnabled(context) || BydCallController.currentCall() != null || BydCallController.pipePath != null || BydCallController.cleanupPending) {
         return;
      }
      final String packageName = context.getPackageName();
      packageName.getClass();
      final Pattern compile = Pattern.compile("[A-Za-z0-9_.]+");
      compile.getClass();
      if (!compile.matcher(packageName).matches()) {
         Logger.fail("Failed requirement.");
         return;
      }
      final String pipePath = "/data/local/tmp/diplay-carplay-call-" + packageName + "-" + UUID.randomUUID();
      BydCallController.pipePath = pipePath;
      BydCallController.prepared = true;
      if (BydCallController.writeCommand(context, "prepare - " + pipePath + " " + android.os.Process.myPid()) && BydCallController.startWatcher(context, pipePath)) {
         Log.i( "DiPlay-BYD-Call", "call watcher armed");
         return;
      }
      if (BydCallController.writeCommand(context, "cancel - " + pipePath)) {
         BydCallController.resetState();
      } else {
         BydCallController.cleanupPending = true;
      }
   }
   /**
    * Leaves pendingTask, pendingCall and taskScheduled untouched, so a queued retry still runs.
    */
   public static void resetState() {
      BydCallController.activeCall = null;
      BydCallController.pipePath = null;
      BydCallController.watcherReady = false;
      BydCallController.cleanupPending = false;
      BydCallController.prepared = false;
   }
   /**
    * Builds CLASSPATH='<apk>' app_process /system/bin <tool class> <args>. The APK path uses the
    * same quote escaping, and a null sourceDir becomes ''.
    */
   public static String buildShellCommand(final Context context, final String str) {
      final String sourceDir = context.getApplicationInfo().sourceDir;
      final String s = (sourceDir != null) ? sourceDir : "";
      String value = StringsKt.replace( s, "'", "'\"'\"'");
      String res = LogFormat.concat( "'", value, "'");
      String toolClass = BydCarPlayCallTool.class.getName();
      return LogFormat.startBuilder("CLASSPATH=", res, " app_process /system/bin ", toolClass, " ").append(str).toString();
   }

   // Rethrows checked exceptions such as InterruptedException unchanged.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      final NamedThreadFactory threadFactory = new NamedThreadFactory(7);
      final ScheduledExecutorService newSingleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor(threadFactory);
      scheduler = newSingleThreadScheduledExecutor;
      callSlot = new CallStateCache();
   }

}
