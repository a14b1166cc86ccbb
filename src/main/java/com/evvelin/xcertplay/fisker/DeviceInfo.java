/*
 * Gathers diagnostic text about the head unit. buildSummary joins build, kernel and SoC fields,
 * and bootId identifies the current boot. deviceDetails runs a root shell probe once per boot and
 * caches the parsed output in SharedPreferences under that boot id. A caller passes the bootId
 * value into deviceDetails, so a new boot id triggers a fresh probe and the same id returns the
 * stored text.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.system.Os;
import android.system.StructUtsname;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FailureResult;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.FilesKt;
import unnamed.FilteringSequence;
import unnamed.IterableSource;
import unnamed.MappedSequence;
import unnamed.SequenceSource;
import unnamed.SequencesKt;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.UnaryFunction;
import unnamed.xs1;
import unnamed.q31;

public final class DeviceInfo {

    public static final DeviceInfo INSTANCE = new DeviceInfo();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new com.evvelin.xcertplay.update.NamedThreadFactory(1));

    public static String buildSummary() {
        Object kernel;
        try {
            // A failing uname is wrapped in c92 and then turned into null, which leaves the kernel
            // entry null.
            StructUtsname utsname = Os.uname();
            kernel = utsname.release + " " + utsname.version;
        } catch (Throwable th) {
            kernel = new FailureResult(th);
        }
        if (kernel instanceof FailureResult) {
            kernel = null;
        }
        String str = (String) kernel;
        // SOC_MANUFACTURER and SOC_MODEL exist only from API 31, so older systems get no soc
        // entry.
        String soc = Build.VERSION.SDK_INT >= 31 ? LogFormat.concat(Build.SOC_MANUFACTURER, " ", Build.SOC_MODEL) : null;
        return Collections2.joinToString(Collections2.filterNotNull(new String[] { xs1.i("image=", Build.DISPLAY), xs1.i("fingerprint=", Build.FINGERPRINT), xs1.i("patch=", Build.VERSION.SECURITY_PATCH), str != null ? "kernel=".concat(str) : null, soc != null ? "soc=".concat(soc) : null, xs1.k("board=", Build.BOARD, " hardware=", Build.HARDWARE) }), " | ", null, null, null, 62);
    }

    public static String bootId() {
        Object result;
        try {
            File file = new File("/proc/sys/kernel/random/boot_id");
            // A read failure is caught the same way as in buildSummary and yields null.
            result = StringsKt.trim(FilesKt.readText(file, Charsets.UTF_8)).toString();
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        if (result instanceof FailureResult) {
            result = null;
        }
        String str = (String) result;
        // An empty or missing boot_id falls back to wall clock minus uptime, which is the boot
        // moment, divided by 10000 so small clock drift between calls maps to the same value; for
        // example 1234567 ms gives 123.
        if (str != null && str.length() > 0) {
            return str;
        }
        // fallback: boot time in 10 s steps
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 10000);
    }

    /**
     * Synchronized so two callers cannot both run the root probe for the same new boot.
     */
    public final synchronized String deviceDetails(Context context, String bootId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("coastplay_unit", 0);
        // Boot and details are written together, so a stored boot equal to bootId means the cached
        // details came from this boot.
        if (!q31.i(sharedPreferences.getString("boot", null), bootId)) {
            FiskerSupport.init(context);
            // The five echo commands are joined with "; " into one shell line with an 8000 ms
            // limit; each one discards errors, so a missing file gives an empty value and the
            // script keeps going.
            String output = FiskerSupport.runRootCommand(8000L, Collections2.joinToString(Collections2.listOf(new String[]{"echo \"model=$(cat /proc/device-tree/model 2>/dev/null | tr -d '\\000')\"", "echo \"wifi=$(cat /sys/module/bcmdhd/parameters/info_string 2>/dev/null | tr '\\n' ' ')\"", "echo \"wifi_driver_md5=$(md5sum /vendor_dlkm/lib/modules/bcmdhd.ko 2>/dev/null | cut -d' ' -f1)\"", "echo \"bt_fw_md5=$(md5sum /vendor/etc/firmware/BCM4345C5.hcd 2>/dev/null | cut -d' ' -f1)\"", "echo \"upgrades_kept=$(cat /data/local/tmp/coastplay-wifi/keep.list 2>/dev/null)\""}), "; ", null, null, null, 62));
            // Null output or an empty result returns null without writing the cache, so the next
            // call runs the probe again.
            if (output != null) {
                SequenceSource source = new SequenceSource(5, output);
                MappedSequence lines = new MappedSequence((IterableSource) source, (UnaryFunction) TrimStringFunction.TRIM);
                LineParser filter = new LineParser(6);
                // Output lines are trimmed, pass the LineParser(6) filter and are joined
                // with " | ".
                String details = SequencesKt.joinToString(new FilteringSequence(lines, true, filter), " | ", null, 62);
                if (details.length() != 0) {
                    sharedPreferences.edit().putString("boot", bootId).putString("details", details).apply();
                    return details;
                }
            }
            return null;
        }
        return sharedPreferences.getString("details", null);
    }
}
