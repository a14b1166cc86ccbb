/*
 * Builds the list of recently used, launchable apps with labels and icon bitmaps by parsing the
 * text of "dumpsys activity recents". loadRecentApps gets that text from iconCache.invoke and
 * splits it into per-task blocks that flushRecentEntry turns into TaskKeys. It then filters the
 * tasks by activity type and against a set built from this app, the system UI and the
 * home-activity packages, and resolves each remaining package through PackageManager. Cached
 * RecentApp entries from recentsCache are reused per package when icon size, label, update time
 * and icon style match; the method reads that cache but never writes it. The result flag is false
 * only when the dump text could not be obtained.
 */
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

import unnamed.ScreenState;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.LineIterator;
import unnamed.lk2;
import unnamed.MatchResultHolder;
import unnamed.q31;
import unnamed.ValueTriple;
import unnamed.RegexPattern;
import unnamed.StringsKt;

public abstract class RecentAppsLoader {
    public static volatile ValueTriple recentsCache = null;
    public static final java.util.concurrent.ExecutorService loadQueue = java.util.concurrent.Executors.newSingleThreadExecutor();
    /**
     * A task is kept when its activity type is missing or is one of these; every other type is
     * dropped.
     */
    public static final Set ignoredCategories = unnamed.Collections2.toSet(new String[]{"standard", "undefined"});
    public static volatile CallbackDispatcher iconCache = new CallbackDispatcher(6);
    public static volatile SwitchFunction labelCache = new SwitchFunction(2);
    /**
     * Matches header lines such as "  * Recent #3: Task{...}" and captures everything after the
     * colon.
     */
    public static final RegexPattern recentTaskPattern = new RegexPattern("^\\s*\\* Recent #\\d+:\\s*(.*)$");
    public static final RegexPattern typePattern = new RegexPattern("\\btype=(\\w+)");
    /**
     * The optional digits-and-colon prefix lets "A=10123:com.example.app" yield just the package.
     */
    public static final RegexPattern activityPattern = new RegexPattern("\\bA=(?:\\d+:)?([\\w.]+)");
    /**
     * Captures package and class separately, for example
     * "realActivity=com.example.app/.MainActivity".
     */
    public static final RegexPattern realActivityPattern = new RegexPattern("\\brealActivity=([\\w.]+)/(\\S+)");
    /**
     * The class group stops at whitespace or '}' so a closing brace in the dump is left out.
     */
    public static final RegexPattern componentPattern = new RegexPattern("\\bcmp=([\\w.]+)/([^\\s}]+)");

    // Turns the collected header and body of one recent task into a TaskKey
    public static void flushRecentEntry(ScreenState currentHeader, StringBuilder sb, ArrayList arrayList) {
        // With no pending header, either before the first one or right after a flush, there is
        // nothing to emit.
        String header = (String) currentHeader.value;
        if (header == null) {
            return;
        }
        String body = sb.toString();
        MatchResultHolder typeMatch = RegexPattern.find(typePattern, header);
        String activityType = typeMatch != null ? (String) typeMatch.a().get(1) : null;
        // realActivity in the body wins and cmp= is the fallback; only when neither matches does
        // the header's A= field supply the package, and then the component is just that package
        // name.
        MatchResultHolder componentMatch = RegexPattern.find(realActivityPattern, body);
        if (componentMatch == null) {
            componentMatch = RegexPattern.find(componentPattern, body);
        }
        String packageName;
        if (componentMatch == null || (packageName = (String) componentMatch.a().get(1)) == null) {
            MatchResultHolder activityMatch = RegexPattern.find(activityPattern, header);
            if (activityMatch != null) {
                packageName = (String) activityMatch.a().get(1);
            } else {
                packageName = null;
            }
        }
        if (packageName != null) {
            String component;
            if (componentMatch != null) {
                Object componentPackage = componentMatch.a().get(1);
                Object componentClass = componentMatch.a().get(2);
                component = componentPackage + "/" + componentClass;
            } else {
                component = packageName;
            }
            arrayList.add(new TaskKey(packageName, component, activityType));
        }
        // Reset even when no package was found, so an unparseable task is dropped instead of being
        // merged into the next one.
        currentHeader.value = null;
        sb.setLength(0);
    }

    public static FlaggedList loadRecentApps(Context context, int iconSize) {
        EmptyIterable emptyList = EmptyIterable.INSTANCE;
        Object noHomePackages = emptyList;
        if (FiskerBridge.appContext == null) {
            FiskerBridge.appContext = context.getApplicationContext();
        }
        Object dumpResult;
        try {
            dumpResult = (String) iconCache.invoke("dumpsys activity recents", 4000L);
        } catch (Throwable th) {
            dumpResult = new FailureResult(th);
        }
        String dump = (String) (dumpResult instanceof FailureResult ? null : dumpResult);
        // Any exception from the dump call has already become a FailureResult, so failure and null
        // both end here with an empty list flagged false.
        if (dump == null) {
            return new FlaggedList(emptyList, false);
        }
        PackageManager packageManager = context.getPackageManager();
        IconCacheRedrawer iconCacheRedrawer = IconCacheRedrawer.instance;
        boolean transparentIcons = IconCacheRedrawer.isTransparentIconsEnabled(context);
        boolean lightMode;
        // Light mode only counts when transparent icons are on; the pair becomes iconStyleKey,
        // e.g. "true:false", so bitmaps drawn in another style are not reused.
        if (transparentIcons && IconCacheRedrawer.useLightMode(context)) {
            lightMode = true;
        } else {
            lightMode = false;
        }
        String iconStyleKey = transparentIcons + ":" + lightMode;
        SpeedSampleSet iconTransform = transparentIcons ? new SpeedSampleSet(lightMode) : null;
        ValueTriple cacheEntry = recentsCache;
        // A cache built for a different icon size is ignored completely.
        if (cacheEntry != null && (Integer) cacheEntry.second != iconSize) {
            cacheEntry = null;
        }
        FlaggedList cached = cacheEntry != null ? (FlaggedList) cacheEntry.third : null;
        Iterable cachedApps;
        if (cached != null) {
            cachedApps = cached.items;
        } else {
            cachedApps = null;
        }
        if (cachedApps == null) {
            cachedApps = emptyList;
        }
        // The map is sized from the cached list, with at least 16 slots.
        int capacity = Collections2.mapCapacity(unnamed.Collections2.collectionSizeOrDefault(cachedApps));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap cachedByPackage = new LinkedHashMap(capacity);
        for (Object cachedApp : cachedApps) {
            // If a package appears twice in the cache, the later entry wins.
            cachedByPackage.put(((RecentApp) cachedApp).packageName, cachedApp);
        }
        ArrayList tasks = new ArrayList<>();
        ScreenState currentHeader = new ScreenState();
        StringBuilder taskBody = new StringBuilder();
        LineIterator lines = new LineIterator(dump);
        while (lines.hasNext()) {
            String line = (String) lines.next();
            // A header closes the previous task and starts a new one with the text after "Recent
            // #n:".
            MatchResultHolder headerMatch = RegexPattern.find(recentTaskPattern, line);
            if (headerMatch != null) {
                flushRecentEntry(currentHeader, taskBody, tasks);
                currentHeader.value = headerMatch.a().get(1);
                continue;
            }
            if (currentHeader.value != null) {
                // Blank or indented lines that don't start a new entry belong to the current task
                if (!StringsKt.startsWith(StringsKt.trimStart(line).toString(), "* ", false) && (StringsKt.isBlank(line) || StringsKt.isWhitespace(line.charAt(0)))) {
                    taskBody.append(line).append('\n');
                    continue;
                }
                // Any other line ends the current task; that line is discarded, and lines after it
                // are ignored until the next header.
                flushRecentEntry(currentHeader, taskBody, tasks);
            }
        }
        // The last task has no following header to close it, so it is flushed here.
        flushRecentEntry(currentHeader, taskBody, tasks);
        Object homePackages;
        try {
            // Lists every activity that answers the MAIN action with the HOME category.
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
                // Settings' FallbackHome is skipped so Settings is not counted as a home package
                // and its ordinary tasks survive the filter below.
                if (q31.i(activityInfo2.packageName, "com.android.settings")) {
                    String name = activityInfo2.name;
                    name.getClass();
                    if (StringsKt.substringAfterLast(name, '.').equals("FallbackHome")) {
                        continue;
                    }
                }
                launchers.add(item);
            }
            ArrayList launcherPackages = new ArrayList(unnamed.Collections2.collectionSizeOrDefault(launchers));
            homePackages = launcherPackages;
            for (Object item : launchers) {
                launcherPackages.add(((ActivityInfo) item).packageName);
            }
        } catch (Throwable th2) {
            homePackages = new FailureResult(th2);
        }
        // If the home query threw, no home packages are added to the exclusions.
        List list = (List) (!(homePackages instanceof FailureResult) ? homePackages : noHomePackages);
        Set excludedPackages = lk2.L(unnamed.Collections2.toSet(new String[]{context.getPackageName(), "com.android.systemui"}), list);
        ArrayList visibleTasks = new ArrayList();
        for (Object item : tasks) {
            TaskKey taskKey = (TaskKey) item;
            String activityType = taskKey.activityType;
            String taskPackage = taskKey.packageName;
            if ((activityType == null || ignoredCategories.contains(activityType)) && !excludedPackages.contains(taskPackage)) {
                if (taskPackage.equals("com.android.settings")) {
                    String component = taskKey.component;
                    // For example, "com.android.settings/.FallbackHome" reduces to ".FallbackHome"
                    // and then to "FallbackHome", so that task is skipped.
                    if (StringsKt.substringAfterLast(StringsKt.substringAfter(component, '/', component), '.').equals("FallbackHome")) {
                        continue;
                    }
                }
                visibleTasks.add(item);
            }
        }
        ArrayList taskPackages = new ArrayList(unnamed.Collections2.collectionSizeOrDefault(visibleTasks));
        for (Object item : visibleTasks) {
            taskPackages.add(((TaskKey) item).packageName);
        }
        // Packages with several tasks collapse to a single entry.
        Iterable uniquePackages = unnamed.Collections2.toList(unnamed.Collections2.toMutableSet(taskPackages));
        ArrayList apps = new ArrayList();
        for (String packageName : (Iterable<String>) uniquePackages) {
            packageName.getClass();
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            Intent intent;
            if (launchIntentForPackage != null) {
                // 270532608 is FLAG_ACTIVITY_NEW_TASK combined with
                // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED; a package with no launch intent yields no
                // app.
                intent = launchIntentForPackage.addFlags(270532608);
            } else {
                intent = null;
            }
            RecentApp app;
            if (intent == null) {
                app = null;
            } else {
                Object result;
                // Breaking out of this block keeps the cached RecentApp and skips all icon work.
                lookup:
                {
                    try {
                        String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                        Object updateTime;
                        try {
                            updateTime = packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
                        } catch (Throwable th3) {
                            updateTime = new FailureResult(th3);
                        }
                        // An update time that cannot be read counts as 0 instead of failing the
                        // whole entry.
                        if (updateTime instanceof FailureResult) {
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
                            activityIcon = new FailureResult(th4);
                        }
                        // If the activity icon cannot be loaded the application icon is used; if
                        // that also throws, the outer catch drops this app.
                        if (ResultUnwrap.exceptionOrNull(activityIcon) != null) {
                            activityIcon = packageManager.getApplicationIcon(packageName);
                        }
                        activityIcon.getClass();
                        Drawable drawable = (Drawable) activityIcon;
                        int size;
                        // Sizes below 1 are raised to 1 so the bitmap always has valid dimensions.
                        if (iconSize < 1) {
                            size = 1;
                        } else {
                            size = iconSize;
                        }
                        Bitmap bitmap = q31.b0(drawable, size, size, Bitmap.Config.ARGB_8888);
                        if (iconTransform != null) {
                            // Applied only when transparent icons are enabled, with the light or
                            // dark variant chosen above.
                            bitmap = (Bitmap) iconTransform.a(bitmap);
                        }
                        result = new RecentApp(packageName, label, bitmap, intent, lastUpdateTime, iconStyleKey);
                    } catch (Throwable th5) {
                        result = new FailureResult(th5);
                    }
                }
                // A failure for one package, such as one removed between the dump and this lookup,
                // only leaves that app out.
                if (result instanceof FailureResult) {
                    result = null;
                }
                app = (RecentApp) result;
            }
            if (app != null) {
                apps.add(app);
            }
        }
        // The flag is true even for an empty list, which separates "no recent apps" from a failed
        // dump.
        return new FlaggedList(apps, true);
    }
}
