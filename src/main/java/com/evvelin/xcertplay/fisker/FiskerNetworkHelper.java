/*
 * Handles device queries that are gated on FiskerCanReader.INSTANCE.isAvailable(). fetchDeviceInfo
 * and fetchWithParams check their input first and reject through the callback. If the input
 * passes, they queue a SeekMapImpl or DispatchTask2 on one shared single-thread executor, so
 * queued jobs run one at a time in submission order. getResumedActivity instead runs a root shell
 * command on the caller's thread and returns its text.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;

import com.evvelin.xcertplay.NamedThreadFactory;
import com.evvelin.xcertplay.SeekMapImpl;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Collections2;
import unnamed.DispatchTask2;
import unnamed.RegexPattern;
import unnamed.UnaryFunction;

public abstract class FiskerNetworkHelper {

    /**
     * One worker thread, shared by both fetch methods.
     */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(17));
    public static final RegexPattern safeNamePattern =
            new RegexPattern("[A-Za-z0-9._:/-]+");
    public static final RegexPattern MAC_PATTERN =
            new RegexPattern("(?i)([0-9a-f]{2}:){5}[0-9a-f]{2}");

    public static void fetchDeviceInfo(Context context, String mac, UnaryFunction callback) {
        // On rejection the callback runs at once on the calling thread with null, before the
        // method returns.
        if (!FiskerCanReader.INSTANCE.isAvailable() || !MAC_PATTERN.matches(mac)) {
            callback.invoke(null);
        } else {
            Context applicationContext = context.getApplicationContext();
            SeekMapImpl seekMapImpl = new SeekMapImpl(applicationContext, mac, callback);
            executor.execute(seekMapImpl);
        }
    }

    public static void fetchWithParams(Context context, String uri, Map params, UnaryFunction callback) {
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            callback.invoke(Boolean.FALSE);
            return;
        }
        Context applicationContext = context.getApplicationContext();
        String[] ArgField = {applicationContext.getPackageName(), uri};
        // Collects the package name and uri first, then every key, then every value; keys and
        // values are cast to String, so the map must hold only strings.
        ArrayList result3 = Collections2.plus(Collections2.plus(Collections2.listOf(ArgField), (Iterable) params.keySet()), (Iterable) params.values());

        // Rejects the request unless the package name, uri and every key and value match the
        // safe-name pattern.
        for (int index = 0; index < result3.size(); ++index) {
            String name = (String) result3.get(index);
            if (!safeNamePattern.matches(name)) {
                callback.invoke(Boolean.FALSE);
                return;
            }
        }
        DispatchTask2 dispatchTask2 = new DispatchTask2(applicationContext, params, uri, callback, 13);
        executor.execute(dispatchTask2);
    }

    public static String getResumedActivity(Context context) {
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        FiskerSupport.attachContext(applicationContext);
        // Passes a 5000 ms limit to runRootCommand; grep -m2 stops after two matching lines.
        return FiskerSupport.runRootCommand(5000L, "dumpsys activity activities | grep -m2 ResumedActivity");
    }
}
