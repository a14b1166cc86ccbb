package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The launchers (home activities) installed: an automatic connect does not wait while one of them
 * is in front.
 */
public final class UiUtils {
    private UiUtils() {
    }

    public static Set launchPreference(Context context) {
        Set packages = new LinkedHashSet();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            if (info.activityInfo != null) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }

    /** The label preceded by the icon, in the palette's accent colour. */
    public static CharSequence iconLabel(Context context, CharSequence label, int iconRes, DiPlayPalette palette, int sizeDp) {
        return UiSupport.iconLabel(context, label, iconRes, palette.accent, sizeDp);
    }
}
