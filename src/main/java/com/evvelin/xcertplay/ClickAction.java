/*
 * Turns one dialog-button listener into many different button actions by switching on an integer
 * kind, with the two Object fields carrying whatever that kind's branch casts them to. Callers
 * pick the behaviour only through the constructor, so kind, first and second must match the
 * branch, or the casts in onClick fail. The branches change the app language, discard pending
 * settings before running a block, save and send a feedback note, apply an appearance, restore
 * settings from a backup file, hand over an ADB helper, pass a selected index to a callback, or
 * run the wifi control script's stock command; any other kind starts a hotspot join.
 */
package com.evvelin.xcertplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.widget.EditText;

import com.evvelin.xcertplay.adb.AdbUtil;
import com.evvelin.xcertplay.fisker.DriverRules;
import com.evvelin.xcertplay.fisker.BackgroundTask;
import com.evvelin.xcertplay.fisker.UiEventKind;
import com.evvelin.xcertplay.fisker.UiEventLog;
import com.evvelin.xcertplay.fisker.UiEvents;
import com.evvelin.xcertplay.network.SlotAction;
import unnamed.ActivityRef;
import unnamed.BoundMethodReference;
import com.evvelin.xcertplay.update.BuildInfo;
import com.evvelin.xcertplay.update.ChannelHolder;
import com.evvelin.xcertplay.update.DownloadTracker;
import com.evvelin.xcertplay.update.ExecutorHolder;
import com.evvelin.xcertplay.update.FeedbackSender;
import com.evvelin.xcertplay.update.SavingState;
import com.evvelin.xcertplay.update.UpdateLogger;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import unnamed.ContentEquality;
import unnamed.DispatchLambda;
import unnamed.DispatchTask2;
import unnamed.RegexPattern;
import unnamed.LogFormat;
import unnamed.MultiActionTask;
import unnamed.ProgressState;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class ClickAction implements DialogInterface.OnClickListener {
   /**
    * Kinds 0 to 7 have their own branch; every other value falls through to the hotspot-join
    * default.
    */
   public final int kind;
   /**
    * Meaning depends on kind; for example an Activity-like host in kinds 1, 2, 3, 4 and 7, but a
    * ProgressState in kinds 0 and 6.
    */
   public final Object first;
   public final Object second;

   public ClickAction(final int kind, final Object first, final Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Fixes kind 6, and stores the callback in second and the selection in first, matching the
    * casts made by case 6.
    */
   public ClickAction(final UnaryFunction callback, final ProgressState selection) {
      this.kind = 6;
      this.second = callback;
      this.first = selection;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      switch (kind) {
         case 0: {
            ProgressState selection = (ProgressState)first;
            Activity activity = (Activity)second;
            String language = LanguageList.languageNames.get(selection.progress);
            // Picking the language that is already current does nothing, so the activity is not
            // recreated needlessly.
            if (!ContentEquality.equal(language, LanguageList.currentLanguage(activity))) {
               LanguageList.applyLanguage(activity, language);
               // Only below API level 33 does this branch recreate the activity itself.
               if (Build.VERSION.SDK_INT < 33) {
                  activity.recreate();
               }
            }

            return;
         }
         case 1: {
            CarPlayHostActivity host = (CarPlayHostActivity)first;
            Task block = (Task)second;
            Set states = CarPlayHostActivity.giveUpStates;
            // Pending settings are dropped before the block runs, so the block sees the state
            // without them.
            host.discardPendingSettings();
            block.compute();
            return;
         }
         case 2: {
            SettingsActivity activity = (SettingsActivity)first;
            String note = ((EditText)second).getText().toString();
            // The trimmed note is marked and persisted before anything is sent, so it survives
            // even if sending later fails.
            activity.feedbackNoteSaved = true;
            activity.getSharedPreferences("diplay", 0).edit().putString("feedback_last_note", StringsKt.trim(note).toString()).apply();
            Context appContext = activity.getApplicationContext();
            String summary = activity.feedbackSummary();
            // The feedback UI is reset to SENDING with no message or retry, and any pending
            // timeout callback is cancelled, so an earlier timeout cannot fire against this send.
            activity.feedbackState = FeedbackState.SENDING;
            activity.feedbackMessage = null;
            activity.feedbackRetry = false;
            activity.handler.removeCallbacks(activity.feedbackTimeout);
            activity.page = "home";
            UiEventLog eventLog = UiEvents.log;
            UiEvents.record(activity, UiEventKind.FEEDBACK);
            // Rendering happens after the state and page change, so the home page shows the
            // sending state.
            activity.renderPage();
            ExecutorHolder tapSend = ExecutorHolder.INSTANCE;
            String buildInfo = BuildInfo.versionString(appContext);
            ActionContinuation onDone = new ActionContinuation(14, appContext, activity);
            ActivityRef onResult = new ActivityRef(activity);
            BoundMethodReference route = new BoundMethodReference(1, tapSend, ExecutorHolder.class, "route", "route(Landroid/content/Context;)Lcom/evvelin/xcertplay/update/NetworkRoute;", 0, 11);
            Context sendContext = appContext.getApplicationContext();
            DownloadTracker tracker = ChannelHolder.primary;
            long now = System.currentTimeMillis();
            // The tracker's state is replaced by a SavingState stamped with wall-clock time, while
            // lastUpdateMillis uses the monotonic elapsed clock; the new state is then dispatched
            // to listeners.
            SavingState report = (SavingState)(tracker.state = new SavingState(now));
            tracker.lastUpdateMillis = SystemClock.elapsedRealtime();
            tracker.dispatchState(report);
            // A blank note logs " (no note)"; otherwise the trimmed length is put between " (note
            // " and " chars)".
            UpdateLogger.logAndNotify(UpdateLogger.INSTANCE, "Feedback: saving the report".concat(StringsKt.isBlank(note) ? " (no note)" : LogFormat.surround(StringsKt.trim(note).toString().length(), " (note ", " chars)")));
            // The send runs on the shared executor with the untrimmed note, calling onDone and
            // onResult back with the activity.
            ExecutorHolder.executor.execute(new BackgroundTask(sendContext, note, onDone::invoke, buildInfo, FeedbackSender.senderId(appContext), route, onResult));
            return;
         }
         case 3:
            ((SettingsActivity)first).applyAppearance((String)second);
            return;
         case 4: {
            SettingsActivity activity = (SettingsActivity)first;
            File backup = (File)second;
            // The restore runs on a named daemon thread, so it stays off the dialog's thread and
            // does not keep the process alive.
            SettingsRestoreTask restoreTask = new SettingsRestoreTask(activity, backup, 1);
            Thread thread = new Thread(new ServerTask(7, "Restore settings", restoreTask), "coastplay-reset");
            thread.setDaemon(true);
            thread.start();
            return;
         }
         case 5: {
            UnaryFunction onReady = (UnaryFunction)first;
            String pkg = (String)second;
            AdbUtil adb = new AdbUtil();
            // A fresh AdbUtil is created for each confirmation and handed to onReady after the
            // grant is logged.
            Log.i("DiPlay-ADB", "driver confirmed ADB grant: ".concat(pkg));
            onReady.invoke(adb);
            return;
         }
         case 6:
            ((UnaryFunction)second).invoke(((ProgressState)first).progress);
            return;
         case 7: {
            CarPlayHostActivity host = (CarPlayHostActivity)first;
            MultiActionTask runStock = (MultiActionTask)second;
            Context appContext = host.getApplicationContext();
            ExecutorService logExecutor = DriverLog.executor;
            // The tap is recorded in the driver log before the script is queued.
            DriverLog.log(appContext, "back to stock tapped");
            RegexPattern rules = DriverRules.handle;
            DispatchLambda onFinished = new DispatchLambda(17, runStock, host);
            Context scriptContext = host.getApplicationContext();
            // The trial flag is set before the script is queued, so it is already true when the
            // script's completion is handled.
            WifiDriverInstaller.trialPending = true;
            // The script echoes ctl.sh's exit status as "__ctl_rc=N" and then runs true, so the
            // shell itself always exits 0 and the real status must be read from the output.
            WifiDriverInstaller.executor.execute(new DispatchTask2(scriptContext, "sh /data/local/tmp/coastplay-wifi/ctl.sh stock\necho \"__ctl_rc=$?\"\ntrue", host, onFinished));
            return;
         }
         default:
            ((HotspotJoinView)first).startJoin((SlotAction)second);
      }
   }
}
