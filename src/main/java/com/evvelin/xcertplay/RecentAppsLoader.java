package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import com.evvelin.xcertplay.fisker.FiskerBridge;

import unnamed.c72;
import unnamed.c92;
import unnamed.d92;
import unnamed.de1;
import unnamed.ee1;
import unnamed.fr2;
import unnamed.h72;
import unnamed.lk2;
import unnamed.mr2;
import unnamed.q31;
import unnamed.ru;
import unnamed.s91;
import unnamed.t53;
import unnamed.th0;
import unnamed.xd1;

/**
 * Builds the recent-apps list by parsing the text of "dumpsys activity recents", reusing cached
 * entries built for the same icon size.
 */
public abstract class RecentAppsLoader {
    public static volatile ru recentsCache = null;
    public static final Set ignoredCategories = unnamed.gd.O0(new String[]{"standard", "undefined"});
    public static volatile CallbackDispatcher iconCache = new CallbackDispatcher(6);
    public static volatile SwitchFunction labelCache = new SwitchFunction(2);
    /**
     * The header line "* Recent #N:" starts a task, and its remainder is captured for the type and
     * A= patterns.
     */
    public static final h72 recentTaskPattern = new h72("^\\s*\\* Recent #\\d+:\\s*(.*)$");
    public static final h72 typePattern = new h72("\\btype=(\\w+)");
    /**
     * An optional numeric prefix before the package, as in "A=1000:pkg", is skipped.
     */
    public static final h72 activityPattern = new h72("\\bA=(?:\\d+:)?([\\w.]+)");
    public static final h72 realActivityPattern = new h72("\\brealActivity=([\\w.]+)/(\\S+)");
    public static final h72 componentPattern = new h72("\\bcmp=([\\w.]+)/([^\\s}]+)");

    // Turns the collected header and body of one recent task into a TaskKey
    public static void flushRecentEntry(c72 currentHeader, StringBuilder sb, ArrayList arrayList) {
        // With no header pending there is nothing to emit, and the buffer is left as is.
        String header = (String) currentHeader.o;
        if (header == null) {
            return;
        }
        String body = sb.toString();
        ee1 typeMatch = h72.b(typePattern, header);
        String activityType = typeMatch != null ? (String) ((de1) typeMatch.a()).get(1) : null;
        ee1 componentMatch = h72.b(realActivityPattern, body);
        // realActivity is preferred, and cmp= is used only when it is absent.
        if (componentMatch == null) {
            componentMatch = h72.b(componentPattern, body);
        }
        String packageName;
        // With no component in the body, the package falls back to the A= value in the header.
        if (componentMatch == null || (packageName = (String) ((de1) componentMatch.a()).get(1)) == null) {
            ee1 activityMatch = h72.b(activityPattern, header);
            if (activityMatch != null) {
                packageName = (String) ((de1) activityMatch.a()).get(1);
            } else {
                packageName = null;
            }
        }
        if (packageName != null) {
            String component;
            if (componentMatch != null) {
                Object componentPackage = ((de1) componentMatch.a()).get(1);
                Object componentClass = ((de1) componentMatch.a()).get(2);
                component = componentPackage + "/" + componentClass;
            } else {
                // With only A= matched, the component is just the package name.
                component = packageName;
            }
            arrayList.add(new TaskKey(packageName, component, activityType));
        }
        // The header and body are reset even when no package was found, so a later flush can't
        // emit the same task twice.
        currentHeader.o = null;
        sb.setLength(0);
    }

    /**
     * Returns the list flagged false only when the dump can't be obtained. An empty but successful
     * parse is flagged true.
     */
    public static FlaggedList loadRecentApps(Context context, int iconSize) {
        th0 emptyList = th0.o;
        Object noHomePackages = emptyList;
        if (FiskerBridge.appContext == null) {
            FiskerBridge.appContext = context.getApplicationContext();
        }
        Object dumpResult;
        try {
            dumpResult = (String) iconCache.runCommand("dumpsys activity recents", 4000L);
        } catch (Throwable th) {
            dumpResult = new c92(th);
        }
        // Any throwable from the command is treated like a missing dump.
        String dump = (String) (dumpResult instanceof c92 ? null : dumpResult);
        if (dump == null) {
            return new FlaggedList(emptyList, false);
        }
        PackageManager packageManager = context.getPackageManager();
        IconCacheRedrawer iconCacheRedrawer = IconCacheRedrawer.instance;
        boolean transparentIcons = IconCacheRedrawer.isTransparentIconsEnabled(context);
        boolean lightMode;
        if (transparentIcons && IconCacheRedrawer.useLightMode(context)) {
            lightMode = true;
        } else {
            lightMode = false;
        }
        // Encodes both icon settings, for example "true:false". A cached entry with a different
        // key is rebuilt.
        String iconStyleKey = transparentIcons + ":" + lightMode;
        SpeedSampleSet iconTransform = transparentIcons ? new SpeedSampleSet(lightMode) : null;
        ru cacheEntry = recentsCache;
        // A cache built for another icon size is ignored entirely.
        if (cacheEntry != null && cacheEntry.p != iconSize) {
            cacheEntry = null;
        }
        FlaggedList cached = cacheEntry != null ? (FlaggedList) cacheEntry.q : null;
        Iterable cachedApps;
        if (cached != null) {
            cachedApps = cached.items;
        } else {
            cachedApps = null;
        }
        if (cachedApps == null) {
            cachedApps = emptyList;
        }
        int capacity = xd1.v1(unnamed.es.r(cachedApps));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap cachedByPackage = new LinkedHashMap(capacity);
        for (Object cachedApp : cachedApps) {
            // Cached apps are keyed by package, so a later duplicate replaces an earlier one.
            cachedByPackage.put(((RecentApp) cachedApp).packageName, cachedApp);
        }
        ArrayList tasks = new ArrayList<>();
        c72 currentHeader = new c72();
        StringBuilder taskBody = new StringBuilder();
        s91 lines = new s91(dump);
        while (lines.hasNext()) {
            String line = (String) lines.next();
            ee1 headerMatch = h72.b(recentTaskPattern, line);
            if (headerMatch != null) {
                flushRecentEntry(currentHeader, taskBody, tasks);
                currentHeader.o = ((de1) headerMatch.a()).get(1);
                continue;
            }
            if (currentHeader.o != null) {
                // Blank or indented lines that don't start a new entry belong to the current task
                if (!mr2.e0(fr2.a1(line).toString(), "* ", false) && (fr2.v0(line) || t53.C(line.charAt(0)))) {
                    taskBody.append(line).append('\n');
                    continue;
                }
                // A line that neither continues the task nor starts a header ends the task, and
                // that line itself is discarded.
                flushRecentEntry(currentHeader, taskBody, tasks);
            }
        }
        // The last task has no following header, so it must be flushed here.
        flushRecentEntry(currentHeader, taskBody, tasks);
        Object homePackages;
        try {
            // Home activities are collected so launcher tasks can be excluded below.
            Iterable<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"), 0);
            queryIntentActivities.getClass();
            ArrayList activityInfos = new ArrayList();
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    activityInfos.add(activityInfo);
                }
            }
            ArrayList launchers = new ArrayList();
            for (Object item : activityInfos) {
                ActivityInfo activityInfo2 = (ActivityInfo) item;
                // Settings' FallbackHome is left out of the launcher list so that the Settings
                // package itself is not excluded.
                if (q31.i(activityInfo2.packageName, "com.android.settings")) {
                    String name = activityInfo2.name;
                    name.getClass();
                    if (fr2.O0(name, '.').equals("FallbackHome")) {
                        continue;
                    }
                }
                launchers.add(item);
            }
            ArrayList launcherPackages = new ArrayList(unnamed.es.r(launchers));
            homePackages = launcherPackages;
            for (Object item : launchers) {
                launcherPackages.add(((ActivityInfo) item).packageName);
            }
        } catch (Throwable th2) {
            homePackages = new c92(th2);
        }
        // If the home query fails, only this app and systemui are excluded.
        List list = (List) (!(homePackages instanceof c92) ? homePackages : noHomePackages);
        Set excludedPackages = lk2.L(unnamed.gd.O0(new String[]{context.getPackageName(), "com.android.systemui"}), list);
        ArrayList visibleTasks = new ArrayList();
        for (Object item : tasks) {
            TaskKey taskKey = (TaskKey) item;
            String activityType = taskKey.activityType;
            String taskPackage = taskKey.packageName;
            // Keeps only tasks with no type or a standard or undefined type, from packages not
            // excluded.
            if ((activityType == null || ignoredCategories.contains(activityType)) && !excludedPackages.contains(taskPackage)) {
                if (taskPackage.equals("com.android.settings")) {
                    String component = taskKey.component;
                    // The Settings FallbackHome task is dropped here because Settings is not in
                    // the excluded set.
                    if (fr2.O0(fr2.L0(component, '/', component), '.').equals("FallbackHome")) {
                        continue;
                    }
                }
                visibleTasks.add(item);
            }
        }
        ArrayList taskPackages = new ArrayList(unnamed.es.r(visibleTasks));
        for (Object item : visibleTasks) {
            taskPackages.add(((TaskKey) item).packageName);
        }
        Iterable uniquePackages = unnamed.ds.w1(unnamed.ds.y1(taskPackages));
        ArrayList apps = new ArrayList();
        for (String packageName : (Iterable<String>) uniquePackages) {
            packageName.getClass();
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            Intent intent;
            if (launchIntentForPackage != null) {
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
                intent = launchIntentForPackage.addFlags(270532608);
            } else {
                intent = null;
            }
            RecentApp app;
            // Packages without a launch intent are skipped.
            if (intent == null) {
                app = null;
            } else {
                Object result;
                lookup:
                {
                    try {
                        String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                        Object updateTime;
                        try {
                            updateTime = packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
                        } catch (Throwable th3) {
                            updateTime = new c92(th3);
                        }
                        if (updateTime instanceof c92) {
                            // An unreadable update time becomes 0, which is still compared against
                            // the cached value.
                            updateTime = 0L;
                        }
                        long lastUpdateTime = ((Number) updateTime).longValue();
                        RecentApp cachedApp = (RecentApp) cachedByPackage.get(packageName);
                        result = cachedApp;
                        if (result != null) {
                            // Reuse the cached entry while label, update time and icon style are unchanged
                            if (!q31.i(cachedApp.label, label) || cachedApp.lastUpdateTime != lastUpdateTime || !cachedApp.iconStyleKey.equals(iconStyleKey)) {
                                result = null;
                            }
                            if (result != null) {
                                break lookup;
                            }
                        }
                        Object activityIcon;
                        try {
                            activityIcon = packageManager.getActivityIcon(intent);
                        } catch (Throwable th4) {
                            activityIcon = new c92(th4);
                        }
                        // If the activity icon lookup failed, the application icon is used
                        // instead. If that also throws, the outer catch drops the app.
                        if (d92.a(activityIcon) != null) {
                            activityIcon = packageManager.getApplicationIcon(packageName);
                        }
                        activityIcon.getClass();
                        Drawable drawable = (Drawable) activityIcon;
                        int size;
                        // The icon size is kept at least 1 px, since a bitmap can't have zero or
                        // negative size.
                        if (iconSize < 1) {
                            size = 1;
                        } else {
                            size = iconSize;
                        }
                        Bitmap bitmap = q31.b0(drawable, size, size, Bitmap.Config.ARGB_8888);
                        if (iconTransform != null) {
                            bitmap = (Bitmap) iconTransform.a(bitmap);
                        }
                        result = new RecentApp(packageName, label, bitmap, intent, lastUpdateTime, iconStyleKey);
                    } catch (Throwable th5) {
                        result = new c92(th5);
                    }
                }
                // A failure while building one app drops only that package.
                if (result instanceof c92) {
                    result = null;
                }
                app = (RecentApp) result;
            }
            if (app != null) {
                apps.add(app);
            }
        }
        return new FlaggedList(apps, true);
    }
}
