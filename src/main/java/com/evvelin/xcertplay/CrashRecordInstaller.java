/*
 * Runs at process start as a content provider to set up app-wide state, and stores no data of its
 * own. The first time, guarded by a lock and a shared flag in UiHelper, it resolves the app's
 * display name and installs a CrashLogHandler as the default uncaught-exception handler. That
 * handler gets the handler it replaces, a logs/last-crash.txt path and the name. Each time, it
 * then loads the accent colour, initialises AppContextHolder and sets FiskerSupport.logger. The
 * data methods only reject a null Uri and report no rows or no result.
 */
package com.evvelin.xcertplay;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

import unnamed.FailureResult;
import unnamed.StringsKt;

import com.evvelin.xcertplay.fisker.FiskerSupport;

public final class CrashRecordInstaller extends ContentProvider {
    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        // getClass() throws NullPointerException on a null uri; nothing is stored, so no row is
        // ever deleted.
        uri.getClass();
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        uri.getClass();
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        uri.getClass();
        return null;
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // The lock and the initialized flag are static in UiHelper, so a second onCreate in
            // the same process skips this block and no second handler gets stacked on the first.
            synchronized (UiHelper.crashHandlerLock) {
                if (!UiHelper.initialized) {
                    UiHelper.initialized = true;
                    File file = new File(context.getApplicationContext().getFilesDir(), "logs/last-crash.txt");
                    Context applicationContext = context.getApplicationContext();
                    applicationContext.getClass();
                    // Used when the app has no non-blank label at all.
                    String appName = "DiPlay";
                    ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
                    /* prefer the localized label, then the non-localized one */
                    resolveLabel:
                    if (applicationInfo != null) {
                        int labelRes = applicationInfo.labelRes;
                        if (labelRes != 0) {
                            Object result;
                            try {
                                result = applicationContext.getString(labelRes);
                            } catch (Throwable e) {
                                // A missing or bad resource id becomes a FailureResult, which maps
                                // to null below, so the code falls back to nonLocalizedLabel
                                // instead of failing startup.
                                result = new FailureResult(e);
                            }
                            String label = (String) (result instanceof FailureResult ? null : result);
                            if (label != null && !StringsKt.isBlank(label)) {
                                appName = label;
                                // Leaves the labelled block so a found localized label is not
                                // overwritten by the non-localized one.
                                break resolveLabel;
                            }
                        }
                        CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
                        if (nonLocalizedLabel != null) {
                            String label = nonLocalizedLabel.toString();
                            if (label != null && !StringsKt.isBlank(label)) {
                                appName = label;
                            }
                        }
                    }
                    // Read before replacing so the new handler is given the one it displaces.
                    Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(previousHandler, file, appName));
                }
            }
        }
        // Runs outside the once-only guard, so this setup repeats on every onCreate.
        Context context2 = getContext();
        if (context2 != null) {
            AccentColor.Companion.getClass();
            ColorUtils.loadAccentFromPrefs(context2);
            AppContextHolder.init(context2);
        }
        FiskerSupport.logger = new SwitchFunction2(3);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        uri.getClass();
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        uri.getClass();
        return 0;
    }
}
