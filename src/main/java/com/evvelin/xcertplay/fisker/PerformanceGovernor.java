/*
 * Restores frequency governor settings left in a save file by an earlier session. init records the
 * application context and the save-file location. restoreLeftoverGovernors later reads the file,
 * turns it into a map with parseSavedGovernors, joins the entries into newline-separated commands
 * and runs them through rootExecutor. It deletes the file once rootExecutor returns a non-null
 * result. Without governorFile set by init, the restore does nothing.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.FilesKt;
import unnamed.EmptyMapping;
import unnamed.FailureResult;
import unnamed.FilteringSequence;
import unnamed.SequenceSource;
import unnamed.SequencesKt;

public final class PerformanceGovernor {

  public static final PerformanceGovernor INSTANCE = new PerformanceGovernor();

  public static final List GOVERNOR_PATHS = Collections2.listOf(new String[]{
    "/sys/class/devfreq/dmc/governor",
    "/sys/class/devfreq/fb000000.gpu/governor",
    "/sys/devices/system/cpu/cpufreq/policy4/scaling_governor",
    "/sys/devices/system/cpu/cpufreq/policy6/scaling_governor"
  });

  public static final ExecutorService executor = Executors.newSingleThreadExecutor(
    new com.evvelin.xcertplay.NamedThreadFactory(26)
  );

  public static volatile File governorFile;

  public static volatile boolean restored;

  public static Map savedGovernors = EmptyMapping.INSTANCE;

  public static final FiskerDispatcher rootExecutor = new FiskerDispatcher(25);

  public static void init(Context context) {
    context.getClass();

    // Only the first context is kept, and the application context is stored so that no Activity is
    // held.
    if (FiskerSupport.appContext == null) {
      FiskerSupport.appContext = context.getApplicationContext();
    }

    if (governorFile == null) {
      governorFile = new File(context.getApplicationContext().getFilesDir(), "rockchip_performance_governors");
    }
  }

  public static void restoreLeftoverGovernors() {
    // Nothing is read while restored is set or while savedGovernors holds entries; a missing save
    // file is likewise a no-op.
    if (restored) {
      return;
    }

    if (!savedGovernors.isEmpty()) {
      return;
    }

    File file = governorFile;
    if (file == null) {
      return;
    }

    if (!file.exists()) {
      return;
    }

    Object parsed;
    try {
      parsed = parseSavedGovernors(FilesKt.readText(file, Charsets.UTF_8));
    } catch (Throwable t) {
      parsed = new FailureResult(t);
    }
    // A read or parse failure is treated like an empty file, so the file is deleted rather than
    // retried.
    Object await = parsed;
    if (parsed instanceof FailureResult) {
      await = EmptyMapping.INSTANCE;
    }

    Map leftover = (Map) await;
    if (leftover.isEmpty()) {
      file.delete();
      return;
    }

    Log.i("CarPlay-Fisker-Perf", "performance mode: restoring governors left by a killed session: " + leftover);

    String cmds = Collections2.joinToString((Iterable) leftover.entrySet(), "\n", null, null, new FiskerDispatcher(26), 30);
    // A null result keeps the file, so a later call can try again.
    if (rootExecutor.invoke(cmds) != null) {
      file.delete();
    } else {
      Log.w("CarPlay-Fisker-Perf", "performance mode: no root; leftover governors kept for the next try");
    }
  }

  /**
   * Passes the content through SequencesKt.mapNotNull and then a FilteringSequence, and collects
   * the surviving items into a Map with Collections2.toMap.
   */
  public static Map parseSavedGovernors(String content) {
    FilteringSequence lines = SequencesKt.mapNotNull(new SequenceSource(5, content), new FiskerDispatcher(27));
    FiskerDispatcher firstMap = new FiskerDispatcher(22);
    return Collections2.toMap(new FilteringSequence(lines, true, firstMap));
  }

}
