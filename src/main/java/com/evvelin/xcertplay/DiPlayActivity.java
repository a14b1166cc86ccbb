/*
 * Trampoline activity that shows no screen of its own and hands every start on to
 * CarPlayHostActivity. onCreate and onNewIntent copy the incoming intent, retarget it with a
 * new-task flag and a single-window extra, and log it. If ActivityHolder still holds a live host,
 * the intent becomes its pendingIntent and the host's forwardRunnable is rescheduled. The host is
 * then launched either way, and this activity finishes without animation. In debuggable builds, a
 * debug_icon_preview extra instead shows a scrolling 4-column grid of launcher icons, each
 * rendered at 192 px beside its IconCacheRedrawer.darkenBitmap result.
 */
package com.evvelin.xcertplay;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.util.List;

import unnamed.BaseComponentActivity;
import unnamed.Collections2;

public final class DiPlayActivity extends BaseComponentActivity {

    /* forward to CarPlayHostActivity */
    public final void forwardToHost(Intent intent) {
        // Copying keeps the caller's extras. setFlags(0) drops inherited flags before adding
        // FLAG_ACTIVITY_NEW_TASK.
        Intent host = (intent != null ? new Intent(intent) : new Intent())
                .setClass(this, CarPlayHostActivity.class)
                .setFlags(0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.coastplay.SINGLE_WINDOW_SCREENS", true);
        host.getClass();

        String cls;
        ComponentName component = host.getComponent();
        if (component != null) {
            // Used only for the log line below, as are page and the launcher flag.
            cls = component.getShortClassName();
        }
        else {
            cls = null;
        }
        String page = null;
        if (intent != null) {
            page = intent.getStringExtra("page");
        }
        Boolean bool = null;
        if (intent != null) {
            bool = UiHelper.isLauncherIntent(intent);
        }
        Log.i("DiPlayUi", "forwarding to " + cls + " (page=" + page + ", launcher=" + bool + ")");

        /* hand off to running host if alive */
        Reference reference = ActivityHolder.hostActivity;
        // Reference.get() returns null once the referent is cleared, so a collected host counts
        // the same as no host.
        CarPlayHostActivity activity = reference == null ? null : (CarPlayHostActivity) reference.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ActivityTask2 forwardRunnable = activity.forwardRunnable;
            Handler handler = activity.mainHandler;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                String stringExtra = host.getStringExtra("page");
                // "-" stands in for a missing page so the log line never shows null.
                String str = stringExtra == null ? "-" : stringExtra;
                activity.appendLog("Single window: DiPlayActivity forwards a start here (page=" + str + ")");
                activity.pendingIntent = host;
                // Removing before posting leaves at most one pending run, so several forwards
                // within 1500 ms act once, with the latest intent in pendingIntent.
                handler.removeCallbacks(forwardRunnable);
                handler.postDelayed(forwardRunnable, 1500L);
            }
        }

        /* start the host activity */
        UiHelper.launchActivity(this, host, new SwitchFunction(1));
        finish();
        // Called right after finish() so the closing animation is suppressed and the hand-off is
        // not visible.
        overridePendingTransition(0, 0);
    }

    /*
     * Normally forwards into the single-window host. Debug builds can preview
     * the launcher icons next to their processed copies.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE, so release builds always forward.
        boolean debug = (getApplicationInfo().flags & 2) != 0;
        Intent intent = getIntent();
        if (debug && intent != null && intent.getBooleanExtra("debug_icon_preview", false)) {
            showIconPreview();
            return;
        }
        forwardToHost(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see it rather than the one that first
        // created the activity.
        setIntent(intent);
        forwardToHost(intent);
    }

    private final void showIconPreview() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        // Asks for every activity that answers MAIN/LAUNCHER, which is the set of icons a launcher
        // would show.
        List<android.content.pm.ResolveInfo> resolved = packageManager.queryIntentActivities(intent, 0);
        resolved.getClass();
        List<android.content.pm.ResolveInfo> apps = Collections2.sortedWith(resolved, new com.evvelin.xcertplay.SortComparator2(0, packageManager));
        int iconSize = 192;
        float density = getResources().getDisplayMetrics().density;
        // Four equal columns, e.g. a 1080 px wide screen gives 270 px cells.
        int cellWidth = getResources().getDisplayMetrics().widthPixels / 4;
        android.widget.GridLayout grid = new android.widget.GridLayout(this);
        grid.setColumnCount(4);
        grid.setBackgroundColor(0xFF000000);
        for (android.content.pm.ResolveInfo info : apps) {
            Drawable icon = info.loadIcon(packageManager);
            icon.getClass();
            Bitmap originalBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            originalBitmap.getClass();
            Canvas canvas = new Canvas(originalBitmap);
            if (android.os.Build.VERSION.SDK_INT >= 26 && (icon instanceof android.graphics.drawable.AdaptiveIconDrawable)) {
                // The adaptive mask path uses a 100×100 space, so scaling by 1.92 fits it to the
                // 192 px bitmap (100 × 1.92 = 192) and clips the icon to its launcher shape.
                Path path = new Path(((android.graphics.drawable.AdaptiveIconDrawable) icon).getIconMask());
                Matrix matrix = new Matrix();
                matrix.setScale(1.92f, 1.92f);
                path.transform(matrix);
                canvas.clipPath(path);
                icon.setBounds(0, 0, iconSize, iconSize);
                ((android.graphics.drawable.AdaptiveIconDrawable) icon).draw(canvas);
            }
            else {
                Drawable drawable;
                // Bitmap and other drawables are both stretched to the full 192 px square without
                // any mask.
                if (icon instanceof android.graphics.drawable.BitmapDrawable) {
                    drawable = (android.graphics.drawable.BitmapDrawable) icon;
                }
                else {
                    drawable = null;
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    ((android.graphics.drawable.BitmapDrawable) drawable).draw(canvas);
                }
                else {
                    icon.setBounds(0, 0, iconSize, iconSize);
                    icon.draw(canvas);
                }
            }
            IconCacheRedrawer cacheRedrawer = IconCacheRedrawer.instance;
            // A null result means the icon is left as it is: the original appears twice and the
            // label gets " (kept)".
            Bitmap redrawn = IconCacheRedrawer.darkenBitmap(originalBitmap);

            android.widget.LinearLayout cell = new android.widget.LinearLayout(this);
            cell.setOrientation(android.widget.LinearLayout.VERTICAL);
            cell.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            // 8 dp converted to pixels, e.g. 24 px at density 3.0.
            int cellPadding = (int) (8 * density);
            cell.setPadding(0, cellPadding, 0, cellPadding);

            android.widget.LinearLayout row = new android.widget.LinearLayout(this);
            row.setGravity(android.view.Gravity.CENTER);
            Bitmap[] variants = new Bitmap[]{originalBitmap, redrawn == null ? originalBitmap : redrawn};
            for (Bitmap bmp : (List<Bitmap>) Collections2.listOf(variants)) {
                ImageView iv = new ImageView(this);
                iv.setImageBitmap(bmp);
                // Each of the two images takes 42% of the cell, e.g. 113 px in a 270 px cell,
                // leaving room for the 2 dp start margins.
                int displaySize = (int) (cellWidth * 0.42);
                android.widget.LinearLayout.LayoutParams lp =
                        new android.widget.LinearLayout.LayoutParams(displaySize, displaySize);
                lp.setMarginStart((int) (2 * density));
                row.addView(iv, lp);
            }
            cell.addView(row);
            android.widget.TextView label = new android.widget.TextView(this);
            label.setText(info.loadLabel(packageManager)
                    + (redrawn == null ? " (kept)" : ""));
            label.setTextColor(0xFFFFFFFF);
            label.setTextSize(10f);
            label.setGravity(android.view.Gravity.CENTER);
            label.setMaxLines(1);
            cell.addView(label);
            android.widget.GridLayout.LayoutParams cellLp = new android.widget.GridLayout.LayoutParams();
            cellLp.width = cellWidth;
            // GridLayout fills the four columns row by row in the sorted order.
            grid.addView(cell, cellLp);
        }
        // Wrapped in a ScrollView because the grid may run past the screen height.
        android.widget.ScrollView sv = new android.widget.ScrollView(this);
        sv.setBackgroundColor(0xFF000000);
        sv.addView(grid);
        setContentView(sv);
    }
}
