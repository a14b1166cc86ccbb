/*
 * Rewrites the launcher's cached app icons through a root shell so that the plate behind each icon
 * becomes transparent. Each icon is recolored from a kept copy of the first cache the code saw.
 * rewriteIcons stages the launcher database and that kept copy into the app's cache dir with
 * runShellScript, decodes each icon and passes it to __recolorBitmap or __darkenBitmap, as
 * useLightMode decides. It then writes changed PNGs back and swaps the file in. Icons without a
 * kept original are deleted and their keys stored in shared preferences, so a later pass can adopt
 * the launcher's redrawn versions as originals. The pixel helpers work on packed ARGB ints and
 * treat an alpha of 200 or more as opaque.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.evvelin.xcertplay.fisker.RootShell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionTask2;
import unnamed.Collections2;
import unnamed.Lazy;
import unnamed.FileWriting;
import unnamed.StringsKt;
import unnamed.MathUtils;
import unnamed.mt;
import unnamed.Pair3;

/** Makes the plates of the icons cached by Launcher3 transparent: in light mode the background
 *  around each icon is cut away and its anti-aliased edges are unblended, in black mode only the
 *  near-black pixels are faded out. The rewritten cache is swapped in through a root shell. */
public final class IconCacheRedrawer {

    /**
     * Set before the receiver is registered, so a failed registration is not retried; while true,
     * registerPackageReceiver returns at once.
     */
    public static volatile boolean receiverRegistered;

    /**
     * Shared instance; INSTANCE near the end refers to this same object.
     */
    public static final IconCacheRedrawer instance = new IconCacheRedrawer();

    /**
     * A single-thread executor runs submitted tasks one at a time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));

    /**
     * rewriteIcons reads its value as a Handler and posts the follow-up pass on it.
     */
    public static final Lazy mainHandler;

    static {
        mainHandler = new Lazy(new SwitchTask(8));
    }

    /**
     * Shared-preferences file holding the feature switch, the mode and the keys that the previous
     * pass deleted.
     */
    private static final String PREFS = "fisker_settings";

    private static final String KEY_TRANSPARENT_ICONS = "transparent_icons";

    private static final String KEY_TRANSPARENT_ICONS_MODE = "transparent_icons_mode";

    /**
     * String set of component|profile keys whose rows the previous pass deleted; rewriteIcons
     * reads it, then overwrites it with this pass's deletions.
     */
    private static final String KEY_TRANSPARENT_ICONS_REDRAWN = "transparent_icons_redrawn";

    private static final String LAUNCHER_PACKAGE = "com.android.launcher3";

    /**
     * Live icon database inside the launcher's data directory, reachable here only through the
     * root shell.
     */
    private static final String LAUNCHER_ICONS_DB =
            "/data/data/" + LAUNCHER_PACKAGE + "/databases/app_icons.db";

    /**
     * Persistent copy of the launcher cache as first seen, kept across runs as the source of
     * original icons; the probe script creates it only when it is absent.
     */
    private static final String STAGE_ICONS_DB =
            "/data/local/tmp/coastplay-icons/app_icons.db";

    /**
     * Overlay identifier passed to the enable command; it joins the shell package with the name
     * given to fabricate.
     */
    private static final String LAUNCHER_TASKBAR_OVERLAY_PACKAGE =
            "com.android.shell:CoastplayTaskbarBlack";

    // Fabricates and enables an overlay that paints the launcher's taskbar background black.
    private static final String TASKBAR_OVERLAY_FABRICATE_CMD =
            "cmd overlay fabricate --target " + LAUNCHER_PACKAGE + " --name CoastplayTaskbarBlack "
                    + LAUNCHER_PACKAGE + ":color/taskbar_background 0x1c 0xff000000 >/dev/null 2>&1; "
                    + "cmd overlay enable --user 0 " + LAUNCHER_TASKBAR_OVERLAY_PACKAGE + " >/dev/null 2>&1";

    /**
     * Icon table read and written in the live cache, the staged copy and the attached originals.
     */
    private static final String TABLE = "icons";

    /**
     * Delay in milliseconds before the follow-up pass, which gives the relaunched launcher time to
     * render the deleted icons again.
     */
    private static final long CYCLE_POSTPONE_DELAY_MS = 20_000L;

    // Copies Launcher3's icon cache (and the kept originals) into the cache dir, recolors every icon
    // from its original, writes the result back and restarts Launcher3. Icons without a known
    // original are deleted so the launcher redraws them; another pass is scheduled for those.
    public static String rewriteIcons(Context context) throws IOException {
        // Read once, so every icon in this pass goes through the same algorithm even if the
        // preference changes meanwhile.
        boolean light = IconCacheRedrawer.useLightMode(context);

        File stageSrc = new File(context.getCacheDir(), "icons.db");
        File stageSrcOriginal = new File(context.getCacheDir(), "icons-original.db");

        // Clean restart: leftovers of an earlier run must never leak in.
        stageSrc.delete();
        stageSrcOriginal.delete();

        // Files copied by root belong to root until they are chowned to this uid, which is what
        // lets SQLiteDatabase open them from the app process.
        int appUid = context.getApplicationInfo().uid;

        // Absolute paths handed to the root script as copy targets inside the app's own cache dir.
        String photographs = stageSrc.getAbsolutePath();
        String originalsPhotographs = stageSrcOriginal.getAbsolutePath();

        // Keeps a copy of Launcher3's cache as the originals the first time, then copies both the
        // current cache and the originals into this app's cache dir.
        String probeOutput = IconCacheRedrawer.runShellScript(context, StringsKt.trimIndent(
                "\n" +
                        "            [ -f " + LAUNCHER_ICONS_DB + " ] || { echo \"no launcher cache\"; exit 0; }\n" +
                        "            mkdir -p " + STAGE_ICONS_DB.substring(0, STAGE_ICONS_DB.lastIndexOf('/')) + "\n" +
                        "            [ -f " + STAGE_ICONS_DB + " ] || cp " + LAUNCHER_ICONS_DB + " " + STAGE_ICONS_DB + "\n" +
                        "            cp " + LAUNCHER_ICONS_DB + " " + photographs + "\n" +
                        "            cp " + STAGE_ICONS_DB + " " + originalsPhotographs + "\n" +
                        "            chown " + appUid + ":" + appUid + " " + photographs + " " + originalsPhotographs + "\n" +
                        "            chcon $(stat -c %C " + context.getCacheDir().getAbsolutePath() + ") " + photographs + " " + originalsPhotographs + "\n" +
                        "            echo copied\n" +
                        "        "
        ));

        // A null output is reported as "no root". Any other text that does not end in "copied",
        // such as the script's "no launcher cache" line, goes back to the caller as it is.
        String probeResult = probeOutput != null ? StringsKt.trim(probeOutput).toString() : null;
        if (probeResult == null || !StringsKt.endsWith(probeResult, "copied", false)) {
            return probeResult == null ? "no root" : probeResult;
        }

        // Original icon data, keyed by component|profile|lastUpdated.
        HashMap<String, byte[]> originalPngs = new HashMap<>();

        // Opened read-only: originals are only collected into the map here, and new originals are
        // added later through the attached database.
        try (SQLiteDatabase originalDb = SQLiteDatabase.openDatabase(
                stageSrcOriginal.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY
        )) {
            String query = "select componentName, profileId, lastUpdated, icon from " + TABLE + " where icon is not null";

            try (Cursor cursor = originalDb.rawQuery(query, null)) {
                while (cursor.moveToNext()) {
                    // Including lastUpdated in the key means an original is used only while the
                    // launcher row carries the same timestamp; a row with a different timestamp
                    // falls through to the redrawn or delete cases below.
                    originalPngs.put(cursor.getString(0) + "|" + cursor.getLong(1) + "|" + cursor.getLong(2),
                            cursor.getBlob(3));
                }
            }
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // Keys (component|profile) whose icons were deleted last time so that Launcher3 redraws them.
        Set<String> redrawnKeys = prefs.getStringSet(KEY_TRANSPARENT_ICONS_REDRAWN, Collections.emptySet());
        // Guards against a null set despite the non-null default, so contains() below cannot fail.
        if (redrawnKeys == null) {
            redrawnKeys = Collections.emptySet();
        }

        // Keeps insertion order and folds rows that share a component and profile into one key, so
        // each pair is deleted and stored once, in cursor order.
        LinkedHashSet<String> redrawnKeysNext = new LinkedHashSet<>();
        // Component and profile pairs rendered again by the launcher since the previous pass;
        // their current rows get copied into the originals.
        ArrayList<Pair3> newOriginals = new ArrayList<>();
        // Counts rows whose icon bytes were actually rewritten; zero, together with two empty
        // collections, means there is nothing to swap in.
        int mutations = 0;

        // The staged copy is opened read-write; every edit happens here and reaches the launcher
        // only when the root script copies this file back.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                stageSrc.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE
        )) {
            // Each target pairs (component, profile) with (bytes to recolor, bytes now in the
            // cache), so the write can be skipped when the result already matches.
            ArrayList<Pair3> targets = new ArrayList<>();

            try (Cursor cursor = db.rawQuery(
                    "select componentName, profileId, lastUpdated, icon from " + TABLE + " where icon is not null",
                    null
            )) {
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0) + "|" + cursor.getLong(1) + "|" + cursor.getLong(2);
                    String coarseKey = cursor.getString(0) + "|" + cursor.getLong(1);

                    byte[] staged = cursor.getBlob(3);
                    byte[] original = originalPngs.get(key);

                    // 1) an original exists: recolor it
                    if (original != null) {
                        targets.add(new Pair3(
                                new Pair3(cursor.getString(0), cursor.getLong(1)),
                                new Pair3(original, staged)
                        ));
                        continue;
                    }

                    // 2) redrawn by Launcher3 after the last pass: it becomes the new original
                    if (redrawnKeys.contains(coarseKey)) {
                        newOriginals.add(new Pair3(cursor.getString(0), cursor.getLong(1)));
                        // The staged icon serves both as source and as comparison, so the row is
                        // written only if recoloring actually changes it.
                        targets.add(new Pair3(
                                new Pair3(cursor.getString(0), cursor.getLong(1)),
                                new Pair3(staged, staged)
                        ));
                        continue;
                    }

                    // 3) no original known: delete it so Launcher3 redraws it
                    redrawnKeysNext.add(coarseKey);
                }
            }

            // Deletes every row of the component and profile, whatever its lastUpdated value, so
            // the launcher has no cached icon left for it and must render it again.
            for (String coarseKey : redrawnKeysNext) {
                String component = StringsKt.substringBeforeLast(coarseKey);
                // The profile is parsed from the text after the last '|', so a bar inside a
                // component name stays with the component.
                long profile = Long.parseLong(StringsKt.substringAfterLast(coarseKey, '|'));
                // Compiled per key with both values bound as arguments, so component names never
                // become part of the SQL text.
                try (SQLiteStatement statement = db.compileStatement(
                        "delete from " + TABLE + " where componentName = ? and profileId = ?"
                )) {
                    statement.bindString(1, component);
                    statement.bindLong(2, profile);
                    statement.executeUpdateDelete();
                }
            }

            // Copy the redrawn icons into the originals before they get recolored.
            if (!newOriginals.isEmpty()) {
                try {
                    // Attaching the originals file as "kept" lets one statement copy whole rows
                    // out of main.icons, so every column of the redrawn row carries over
                    // unchanged.
                    db.execSQL("attach database '" + stageSrcOriginal.getAbsolutePath() + "' as kept");
                    for (Pair3 newOriginal : newOriginals) {
                        String component = (String) newOriginal.first;
                        long profile = ((Number) newOriginal.second).longValue();
                        // Any older original for the pair is removed first, so the insert leaves a
                        // single row for it.
                        db.execSQL("delete from kept.icons where componentName = ? and profileId = ?",
                                new Object[]{component, profile});
                        db.execSQL("insert into kept.icons select * from main.icons where componentName = ? and profileId = ?",
                                new Object[]{component, profile});
                    }
                    db.execSQL("detach database kept");
                } catch (Throwable e) {
                    // A failure is only logged. The pass still recolors and writes, and the
                    // originals file is still copied over the persistent stage later, because
                    // newOriginals is not empty.
                    Log.w("CarPlay-Fisker-Icons", "could not add redrawn icons to the originals: " + e.getMessage());
                }
            }

            // Write the recolored icon only where it differs from what the cache holds.
            for (Pair3 target : targets) {
                Pair3 icon = (Pair3) target.first;
                Pair3 blobs = (Pair3) target.second;
                String component = (String) icon.first;
                long profile = ((Number) icon.second).longValue();
                byte[] pixelData = (byte[]) blobs.first;
                byte[] staged = (byte[]) blobs.second;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // inScaled false decodes at the stored size with no density scaling, and ARGB_8888
                // gives getPixels full 8-bit alpha for the pixel math.
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Returns null for bytes that are not a decodable image; pixelData then keeps the
                // source bytes.
                Bitmap bitmap = BitmapFactory.decodeByteArray(pixelData, 0, pixelData.length, options);

                byte[] recoloredData = null;

                if (bitmap != null) {
                    // Both recolor methods return null when no pixel changed, which also keeps the
                    // source bytes.
                    Bitmap recolored = light
                            ? __recolorBitmap(bitmap)
                            : __darkenBitmap(bitmap);
                    if (recolored != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG keeps the alpha channel; as a lossless format it ignores the quality
                        // argument.
                        recolored.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        recoloredData = stream.toByteArray();
                    }
                }

                if (recoloredData != null) {
                    pixelData = recoloredData;
                }

                // A rerun that produces identical bytes writes nothing and counts no mutation.
                // With an undecodable image in the first case, the original bytes themselves
                // replace a cached blob that differs from them.
                if (!Arrays.equals(pixelData, staged)) {
                    try (SQLiteStatement statement = db.compileStatement(
                            "update " + TABLE + " set icon = ? where componentName = ? and profileId = ?"
                    )) {
                        statement.bindBlob(1, pixelData);
                        statement.bindString(2, component);
                        statement.bindLong(3, profile);
                        statement.executeUpdateDelete();
                    }
                    mutations++;
                }
            }
        }

        // Stored before the swap, so the next pass treats these keys as redrawn whether or not the
        // write below succeeds.
        prefs.edit().putStringSet(KEY_TRANSPARENT_ICONS_REDRAWN, redrawnKeysNext).apply();

        // Nothing rewritten, deleted or adopted: the staged files are dropped and only the overlay
        // command runs, so the launcher is not restarted.
        if (mutations == 0 && redrawnKeysNext.isEmpty() && newOriginals.isEmpty()) {
            stageSrc.delete();
            stageSrcOriginal.delete();
            IconCacheRedrawer.runShellScript(context, TASKBAR_OVERLAY_FABRICATE_CMD);
            return "icons already done";
        }

        // New originals replace the kept copy as well.
        String keepOriginals = !newOriginals.isEmpty()
                ? "cp " + stageSrcOriginal.getAbsolutePath() + " " + STAGE_ICONS_DB + "; "
                : "";

        // Stop Launcher3, swap the db in with the owner, mode and context of the old one.
        String permanentOutput = IconCacheRedrawer.runShellScript(context, StringsKt.trimIndent(
                "\n" +
                        "            am force-stop " + LAUNCHER_PACKAGE + "\n" +
                        "            u=$(stat -c %u " + LAUNCHER_ICONS_DB + "); g=$(stat -c %g " + LAUNCHER_ICONS_DB + "); ctx=$(stat -c %C " + LAUNCHER_ICONS_DB + ")\n" +
                        "            cp " + stageSrc.getAbsolutePath() + " " + LAUNCHER_ICONS_DB + " && chown $u:$g " + LAUNCHER_ICONS_DB + " && chmod 660 " + LAUNCHER_ICONS_DB + " && chcon $ctx " + LAUNCHER_ICONS_DB + "\n" +
                        "            rm -f " + LAUNCHER_ICONS_DB + "-journal\n" +
                        "            " + keepOriginals + TASKBAR_OVERLAY_FABRICATE_CMD + "\n" +
                        "            echo written\n" +
                        "        "
        ));

        // Same convention as the probe: the write counts as done only if the trimmed output ends
        // with "written".
        String output = permanentOutput != null ? StringsKt.trim(permanentOutput).toString() : null;

        // Removed whatever the script printed; the next call starts by deleting them anyway.
        stageSrc.delete();
        stageSrcOriginal.delete();

        // Deleted icons get redrawn by Launcher3; run again later to pick them up.
        if (!redrawnKeysNext.isEmpty()) {
            ((Handler) mainHandler.getValue()).postDelayed(
                    new ActionTask2(context, 4),
                    CYCLE_POSTPONE_DELAY_MS
            );
        }

        // Example: 12 rewritten rows and 3 deleted keys give "12 icons changed, 3 redrawn"; a null
        // output or any other ending gives "write failed".
        return output != null && StringsKt.endsWith(output, "written", false)
                ? mutations + " icons changed"
                        + (!redrawnKeysNext.isEmpty() ? ", " + redrawnKeysNext.size() + " redrawn" : "")
                : "write failed";
    }

    // Fades near-black pixels out: fully transparent up to 16, partly transparent below 48.
    public static boolean darkenPixels(int[] pixels) {
        boolean changed = false;
        for (int index = 0; index < pixels.length; index++) {
            int pixel = pixels[index];
            int alpha = pixel >>> 24;
            // Fully transparent pixels are left as they are and never count as a change.
            if (alpha != 0) {
                int red = pixel >> 16 & 0xff;
                int green = pixel >> 8 & 0xff;
                int blue = pixel & 0xff;
                int max = Math.max(red, Math.max(green, blue));
                // Only pixels whose brightest channel is below 48 are touched; brighter ones keep
                // their value.
                if (max < 48) {
                    if (max <= 16) {
                        pixels[index] = 0;
                    } else {
                        // Example: max 32 at alpha 255 gives scale max(0.5, 0.125) = 0.5, so alpha
                        // becomes 128 and every channel doubles, turning (32,20,10) into
                        // (64,40,20). For max 17 or 18 the max/255 term is larger, and dividing by
                        // it lifts the brightest channel to 255 at an alpha of about max.
                        float scale = Math.max((max - 16) / 32.0F, max / 255.0F);
                        int newAlpha = MathUtils.clamp(Math.round(alpha * scale), 0, 255);
                        if (newAlpha == 0) {
                            pixels[index] = 0;
                        } else {
                            int result = newAlpha << 24 | MathUtils.clamp(Math.round(red / scale), 0, 255) << 16
                                    | MathUtils.clamp(Math.round(green / scale), 0, 255) << 8 | MathUtils.clamp(Math.round(blue / scale), 0, 255);
                            // An unchanged result skips both the write and the changed flag.
                            if (result == pixel) {
                                continue;
                            }
                            pixels[index] = result;
                        }
                    }
                    changed = true;
                }
            }
        }
        // Tells __darkenBitmap whether a new bitmap is needed at all.
        return changed;
    }

    /**
     * Spread between the strongest and the weakest RGB channel, ignoring alpha; (200,100,50) gives
     * 150 and any grey gives 0.
     */
    public static int chroma(int color) {
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        return Math.max(red, Math.max(green, blue)) - Math.min(red, Math.min(green, blue));
    }

    // Splits a color drawn over the background into the smallest alpha and the color that,
    // blended over the background with that alpha, give it back.
    public static Pair3 unblend(int color, int background) {
        int[] shifts = {16, 8, 0};
        float alpha = 0.0F;
        for (int shift : shifts) {
            int channel = color >> shift & 0xff;
            int backgroundChannel = 0xff & background >> shift;
            float channelAlpha;
            // Each channel needs at least this alpha to reach its value from the background: the
            // fraction of the way to 255 when it lies above, or to 0 when it lies below. Taking
            // the largest over the three channels keeps every rebuilt channel inside 0..255.
            if (channel > backgroundChannel) {
                channelAlpha = (float) (channel - backgroundChannel) / (float) Math.max(255 - backgroundChannel, 1);
            } else if (channel >= backgroundChannel) {
                channelAlpha = 0.0F;
            } else {
                channelAlpha = (float) (backgroundChannel - channel) / (float) Math.max(backgroundChannel, 1);
            }
            alpha = Math.max(alpha, channelAlpha);
        }
        float clamped = MathUtils.clamp(alpha, 0.0F, 1.0F);
        // A color equal to the background needs no alpha and comes back as (0, 0).
        if (clamped == 0.0F) {
            return new Pair3(0.0F, 0);
        }
        int rgb = 0;
        for (int shift : shifts) {
            int backgroundChannel = background >> shift & 0xff;
            // Inverts the blend c = a*x + (1-a)*b as x = (c-b)/a + b. Example: grey 128 over white
            // 255 gives alpha 127/255 ≈ 0.498 and x = -127/0.498 + 255 ≈ 0, so black at about half
            // alpha.
            rgb |= MathUtils.clamp(Math.round(((color >> shift & 0xff) - backgroundChannel) / clamped + backgroundChannel), 0, 255) << shift;
        }
        return new Pair3(clamped, rgb);
    }

    /**
     * Same as channel: the 8-bit value at shift 16, 8 or 0 for red, green or blue.
     */
    public static final int channelAt(int color, int shift) {
        return color >> shift & 0xff;
    }

    // The opaque pixel within a 7x7 window that differs most (more than 32) from the background,
    // or -1 if there is none.
    public static final int strongestNeighbor(int x, int y, int width, int height, boolean[] removed,
                                              boolean[] nearEdge, int[] pixels, int background, boolean edge) {
        // Starting best at 32 means only pixels more than 32 away from the background qualify; on
        // a tie the first one met in row-major order is kept.
        int result = -1;
        int best = 32;
        for (int dy = -3; dy <= 3; dy++) {
            for (int dx = -3; dx <= 3; dx++) {
                int nx = x + dx;
                int ny = y + dy;
                if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                    int index = ny * width + nx;
                    // Only pixels that were not removed and whose band membership equals edge are
                    // considered. This lets the caller prefer colors outside the band and fall
                    // back to band pixels.
                    if (!removed[index] && nearEdge[index] == edge) {
                        int pixel = pixels[index];
                        if (pixel >>> 24 >= 200) {
                            int distance = Math.max(Math.abs(channelAt(pixel, 16) - channelAt(background, 16)),
                                    Math.max(Math.abs(channelAt(pixel, 8) - channelAt(background, 8)),
                                            Math.abs(channelAt(pixel, 0) - channelAt(background, 0))));
                            if (distance > best) {
                                // The result is the pixel's color, not its index.
                                result = pixels[index];
                                best = distance;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the on/off switch, false when the preference was never written.
     */
    public static boolean __isMagnetOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_TRANSPARENT_ICONS, false);
    }

    public static final int channel(int color, int shift) {
        return color >> shift & 0xff;
    }

    /**
     * Largest per-channel difference, alpha ignored; (10,20,30) and (40,20,0) are 30 apart.
     */
    public static final int colorDistance(int first, int second) {
        return Math.max(Math.abs(channel(second, 16) - channel(first, 16)),
                Math.max(Math.abs(channel(second, 8) - channel(first, 8)), Math.abs(channel(second, 0) - channel(first, 0))));
    }

    /**
     * Median of one channel over the given pixels, taken per channel, so the three medians can
     * come from different pixels. With an even count the upper middle value is used, index 8 of
     * 16. The list must not be empty.
     */
    public static final int medianChannel(ArrayList<Integer> indices, int[] pixels, int shift) {
        ArrayList<Integer> values = new ArrayList<>(indices.size());
        for (Integer index : indices) {
            values.add(channel(pixels[index], shift));
        }
        return ((Number) Collections2.sorted(values).get(indices.size() / 2)).intValue();
    }

    /**
     * Alpha of 200 or more counts as opaque throughout the recolor code.
     */
    public static final boolean isOpaque(int index, int[] pixels) {
        return pixels[index] >>> 24 >= 200;
    }

    /**
     * Any value other than exactly "black", including no value at all, selects light mode.
     */
    public static boolean useLightMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mode = prefs.getString(KEY_TRANSPARENT_ICONS_MODE, null);
        return !"black".equals(mode);
    }

    // Runs the script as root in the init mount namespace and returns its output.
    public static String runShellScript(Context context, String script) {
        // Gives the root shell the application context once, if it has none yet.
        if (RootShell.appContext == null) {
            RootShell.appContext = context.getApplicationContext();
        }
        // nanoTime in the name keeps successive scripts from sharing one file.
        File file = new File(context.getCacheDir(), "icons-" + System.nanoTime() + ".sh");
        FileWriting.writeText(file, script);
        // Made readable by everyone so that the shell started through nsenter can read it from the
        // app's cache dir.
        file.setReadable(true, false);
        try {
            // nsenter -t 1 -m joins the mount namespace of PID 1, so paths such as the launcher's
            // data dir resolve as the system sees them.
            return RootShell.run(30000L, "nsenter -t 1 -m -- sh " + file.getAbsolutePath());
        } finally {
            // Removed even when the run throws.
            file.delete();
        }
    }

    // 12-bit color bucket: the upper four bits of every channel.
    public static final int quantize(int color) {
        // Example: 0xFF8040 maps to bucket 0xF84; alpha bits are masked off, so there are 4096
        // possible buckets.
        return color >> 4 & 0xf | ((color >> 20 & 0xf) << 8 | (color >> 12 & 0xf) << 4);
    }

    /**
     * Integer mean of one channel, truncated toward zero; the list must not be empty.
     */
    public static final int averageChannel(int shift, ArrayList<Integer> colors) {
        int sum = 0;
        for (Integer color : colors) {
            sum += color >> shift & 0xff;
        }
        return sum / colors.size();
    }

    /**
     * Returns null when darkenPixels changed nothing, so the caller keeps the source bytes;
     * otherwise it returns a new ARGB_8888 bitmap with alpha enabled.
     */
    public static Bitmap __darkenBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (!darkenPixels(pixels)) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Removes the plate around an icon: the background color is taken from the outermost opaque
    // pixels, flooded away from them and the edges left over are unblended against it.
    public static Bitmap __recolorBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int count = width * height;
        int[] pixels = new int[count];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Outermost opaque pixel at both ends of every row and column.
        ArrayList<Integer> border = new ArrayList<>();
        // Stays false, and the method returns null, whenever one of the checks below bails out.
        boolean changed = false;
        // A row with no opaque pixel adds nothing, and a row with a single opaque pixel adds the
        // same index twice. The list holds at most 2*(width+height) entries.
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                if (isOpaque(x + row, pixels)) {
                    border.add(x + row);
                    break;
                }
            }
            for (int x = width - 1; x >= 0; x--) {
                if (isOpaque(x + row, pixels)) {
                    border.add(x + row);
                    break;
                }
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (isOpaque(y * width + x, pixels)) {
                    border.add(y * width + x);
                    break;
                }
            }
            for (int y = height - 1; y >= 0; y--) {
                if (isOpaque(y * width + x, pixels)) {
                    border.add(y * width + x);
                    break;
                }
            }
        }

        // Fewer than 16 border entries, as for a nearly empty image, leave the icon unchanged.
        if (border.size() >= 16) {
            // Built from per-channel medians of the border, so a few border pixels that belong to
            // the artwork do not shift the plate color.
            int background = medianChannel(border, pixels, 16) << 16 | medianChannel(border, pixels, 8) << 8
                    | medianChannel(border, pixels, 0);
            // Border pixels within 24 of that color count as plate; 100 border entries need 85
            // matches before the plate is removed.
            int matching = 0;
            for (Integer index : border) {
                if (colorDistance(background, pixels[index]) <= 24) {
                    matching++;
                }
            }
            // Only icons sitting on a plate of one color.
            if (!(matching < border.size() * 0.85F)) {
                // removed marks pixels that become transparent. queue lists each of them once,
                // because a pixel is queued only when it is first marked, so count slots are
                // always enough.
                boolean[] removed = new boolean[count];
                int[] queue = new int[count];
                int queued = 0;
                for (Integer index : border) {
                    int position = index;
                    // Seeds use the looser limit of 32, against the 24 of the uniformity test.
                    if (!removed[position] && colorDistance(background, pixels[position]) <= 32) {
                        removed[position] = true;
                        queue[queued] = position;
                        queued++;
                    }
                }
                // Flood the plate inwards from the border.
                for (int head = 0; head < queued; head++) {
                    int position = queue[head];
                    int x = position % width;
                    int y = position / width;
                    // 4-neighbours, with -1 for sides outside the image, so a flood at one edge
                    // never wraps around to the opposite edge.
                    int[] neighbors = {x > 0 ? position - 1 : -1, x < width - 1 ? position + 1 : -1,
                            y > 0 ? position - width : -1, y < height - 1 ? position + width : -1};
                    for (int neighbor : neighbors) {
                        // The flood passes only through opaque pixels within 32 of the plate
                        // color.
                        if (neighbor >= 0 && !removed[neighbor] && isOpaque(neighbor, pixels)
                                && colorDistance(background, pixels[neighbor]) <= 32) {
                            removed[neighbor] = true;
                            queue[queued] = neighbor;
                            queued++;
                        }
                    }
                }
                int opaque = 0;
                for (int index = 0; index < pixels.length; index++) {
                    if (isOpaque(index, pixels)) {
                        opaque++;
                    }
                }
                // The flooded plate must cover at least 20% of the opaque pixels, 2000 of 10000
                // for example; a smaller match is taken as part of the icon, and nothing changes.
                if (opaque != 0 && !(queued < opaque * 0.2F)) {
                    float[] hsl = new float[3];
                    // Opaque alpha is added to the background, which carries no alpha bits, before
                    // the call fills the array read on the next line.
                    mt.d(0xff000000 | background, hsl);
                    boolean colorfulBackground = hsl[1] >= 0.35F && 0.3F <= hsl[2] && hsl[2] <= 0.85F;

                    // Content is every opaque pixel the flood did not take.
                    ArrayList<Integer> content = new ArrayList<>();
                    for (int index = 0; index < pixels.length; index++) {
                        if (isOpaque(index, pixels) && !removed[index]) {
                            content.add(index);
                        }
                    }

                    // Whether the content is a logo of its own color rather than shades of the plate.
                    boolean hasLogo;
                    if (!content.isEmpty()) {
                        if (colorfulBackground) {
                            // Only content that differs from the plate by more than 32 is
                            // unblended, and its rebuilt colors are what get compared.
                            ArrayList<Integer> unblended = new ArrayList<>();
                            for (Integer index : content) {
                                int pixel = pixels[index];
                                if (colorDistance(background, pixel) > 32) {
                                    Integer rgb = (Integer) unblend(pixel, background).second;
                                    if (rgb != null) {
                                        unblended.add(rgb);
                                    }
                                }
                            }
                            if (unblended.isEmpty()) {
                                hasLogo = false;
                            } else {
                                LinkedHashMap<Integer, Integer> buckets = new LinkedHashMap<>();
                                for (Integer rgb : unblended) {
                                    Integer bucket = quantize(rgb);
                                    Integer seen = buckets.get(bucket);
                                    buckets.put(bucket, seen == null ? 1 : seen + 1);
                                }
                                Map.Entry<Integer, Integer> top = null;
                                for (Map.Entry<Integer, Integer> entry : buckets.entrySet()) {
                                    // Only a strictly higher count replaces top, so in a tie the
                                    // bucket seen first in insertion order wins.
                                    if (top == null || top.getValue() < entry.getValue()) {
                                        top = entry;
                                    }
                                }
                                int topBucket = top.getKey();
                                ArrayList<Integer> dominant = new ArrayList<>();
                                for (Integer rgb : unblended) {
                                    if (quantize(rgb) == topBucket) {
                                        dominant.add(rgb);
                                    }
                                }
                                // Averages the colors of the winning bucket, which cannot be empty
                                // because its count came from this same list.
                                int red = averageChannel(16, dominant);
                                int green = averageChannel(8, dominant);
                                int blue = averageChannel(0, dominant);
                                int close = 0;
                                for (Integer rgb : unblended) {
                                    int value = rgb;
                                    if (Math.max(Math.abs((value >> 16 & 0xff) - red),
                                            Math.max(Math.abs((value >> 8 & 0xff) - green),
                                                    Math.abs((value & 0xff) - blue))) <= 48) {
                                        close++;
                                    }
                                }
                                // A logo exists when fewer than 85% of the unblended colors lie
                                // within 48 of that average, that is, when the content holds more
                                // than one color; one-colored content on a colorful plate is not a
                                // logo.
                                hasLogo = close < unblended.size() * 0.85F;
                            }
                        } else if (chroma(background) > 24) {
                            // A tinted plate that fails the colorful test never counts as having a
                            // logo.
                            hasLogo = false;
                        } else {
                            int colorful = 0;
                            for (Integer index : content) {
                                if (chroma(pixels[index]) >= 64) {
                                    colorful++;
                                }
                            }
                            // On a grey plate, a logo needs at least 20% of the content to be
                            // strongly colored (chroma 64 or more); 300 content pixels need 60.
                            hasLogo = colorful >= content.size() * 0.2F;
                        }
                    } else {
                        hasLogo = false;
                    }

                    // Enclosed regions of the plate color are removed too when they are large enough.
                    int minRegion = (int) (count * 0.003F);
                    // The minimum size is 0.3% of the image, 110 pixels for 192x192, and never
                    // below 1.
                    if (minRegion < 1) {
                        minRegion = 1;
                    }
                    // Reused as the breadth-first list of each candidate region.
                    int[] region = new int[count];
                    // With a logo, this is a snapshot of the outer plate alone, so the hole test
                    // can tell the outside apart from regions accepted in this loop. Without a
                    // logo it is the same array and is never read.
                    boolean[] removedBefore = hasLogo ? Arrays.copyOf(removed, count) : removed;
                    for (int start = 0; start < count; start++) {
                        // Every still-unmarked opaque pixel near the plate color starts a new
                        // 4-connected region, and each pixel is marked as it is found.
                        if (!removed[start] && isOpaque(start, pixels) && colorDistance(background, pixels[start]) <= 32) {
                            region[0] = start;
                            removed[start] = true;
                            int size = 1;
                            for (int head = 0; head < size; head++) {
                                int position = region[head];
                                int x = position % width;
                                int y = position / width;
                                int[] neighbors = {x > 0 ? position - 1 : -1, x < width - 1 ? position + 1 : -1,
                                        y > 0 ? position - width : -1, y < height - 1 ? position + width : -1};
                                for (int neighbor : neighbors) {
                                    if (neighbor >= 0 && !removed[neighbor] && isOpaque(neighbor, pixels)
                                            && colorDistance(background, pixels[neighbor]) <= 32) {
                                        removed[neighbor] = true;
                                        region[size] = neighbor;
                                        size++;
                                    }
                                }
                            }

                            // Without a logo, any region of at least the minimum size is removed.
                            boolean keep = size >= minRegion;
                            if (keep && hasLogo) {
                                // With a logo, only a compact, wide region whose edge lies close
                                // to the outside counts as a hole in the plate.
                                keep = false;
                                int left = width;
                                int topRow = height;
                                int right = -1;
                                int bottom = -1;
                                for (int k = 0; k < size; k++) {
                                    int position = region[k];
                                    int x = position % width;
                                    int y = position / width;
                                    left = Math.min(left, x);
                                    right = Math.max(right, x);
                                    topRow = Math.min(topRow, y);
                                    bottom = Math.max(bottom, y);
                                }
                                int boxWidth = right - left + 1;
                                int boxHeight = bottom - topRow + 1;
                                float minSide = Math.min(boxWidth, boxHeight);
                                // The region must fill at least 70% of its bounding box, and its
                                // shorter side must reach 7.5% of the larger image side, 14.4
                                // pixels for 192.
                                if (!(size < boxWidth * boxHeight * 0.7F)
                                        && !(minSide < Math.max(width, height) * 0.075F)) {
                                    // Breadth-first distance from the region, through pixels of
                                    // any color, up to the first pixel that is outer plate or not
                                    // opaque.
                                    int[] distance = new int[count];
                                    Arrays.fill(distance, -1);
                                    int[] frontier = new int[count];
                                    int frontierSize = 0;
                                    for (int k = 0; k < size; k++) {
                                        distance[region[k]] = 0;
                                        frontier[frontierSize] = region[k];
                                        frontierSize++;
                                    }
                                    search:
                                    for (int head = 0; head < frontierSize; head++) {
                                        int position = frontier[head];
                                        int x = position % width;
                                        int y = position / width;
                                        int[] neighbors = {x > 0 ? position - 1 : -1, x < width - 1 ? position + 1 : -1,
                                                y > 0 ? position - width : -1, y < height - 1 ? position + width : -1};
                                        for (int neighbor : neighbors) {
                                            if (neighbor >= 0 && distance[neighbor] < 0) {
                                                distance[neighbor] = distance[position] + 1;
                                                if (removedBefore[neighbor] || !isOpaque(neighbor, pixels)) {
                                                    // Kept when the shorter side is at least 1.5 times
                                                    // that distance: side 30 passes at distance 18 (27)
                                                    // and fails at 25 (37.5). If the search never
                                                    // reaches such a pixel, keep stays false.
                                                    keep = minSide >= distance[neighbor] * 1.5F;
                                                    break search;
                                                }
                                                frontier[frontierSize] = neighbor;
                                                frontierSize++;
                                            }
                                        }
                                    }
                                }
                            }

                            // Kept regions join the queue, so the edge band below also forms
                            // around them.
                            if (keep) {
                                for (int k = 0; k < size; k++) {
                                    queue[queued] = region[k];
                                    queued++;
                                }
                            } else {
                                for (int k = 0; k < size; k++) {
                                    // Rejected regions are unmarked, so their pixels stay part of
                                    // the icon.
                                    removed[region[k]] = false;
                                }
                            }
                        }
                    }

                    // A colorful plate without a logo: everything left is recolored to the plate color.
                    boolean recolorOnly = colorfulBackground && !hasLogo;
                    // Marks every pixel within 2 of a removed one, a 5x5 window, where pixels
                    // blended with the plate are expected; in recolor-only mode it stays all
                    // false.
                    boolean[] nearEdge = new boolean[count];
                    if (!recolorOnly) {
                        for (int k = 0; k < queued; k++) {
                            int position = queue[k];
                            int x = position % width;
                            int y = position / width;
                            for (int dy = -2; dy < 3; dy++) {
                                for (int dx = -2; dx < 3; dx++) {
                                    int nx = x + dx;
                                    int ny = y + dy;
                                    if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                                        nearEdge[ny * width + nx] = true;
                                    }
                                }
                            }
                        }
                    }

                    // Output goes into a copy, so neighbour lookups keep reading the unmodified
                    // source pixels.
                    int[] result = Arrays.copyOf(pixels, count);
                    changed = false;
                    for (int index = 0; index < count; index++) {
                        int pixel = pixels[index];
                        int alpha = pixel >>> 24;
                        // Fully transparent pixels are never touched.
                        if (alpha != 0) {
                            int out;
                            if (removed[index]) {
                                out = 0;
                            } else if (alpha < 200
                                    && Math.max(pixel >> 16 & 0xff, Math.max(pixel >> 8 & 0xff, pixel & 0xff)) < 64) {
                                // Translucent dark pixels, with alpha below 200 and every channel
                                // under 64, are dropped.
                                out = 0;
                            } else if (hasLogo && nearEdge[index]) {
                                // Logo edge pixels take the color that differs most from the plate
                                // within 3 pixels, preferring pixels outside the band, so the
                                // fringe keeps the logo's hue rather than a plate tint.
                                out = pixels[index];
                                int x = index % width;
                                int y = index / width;
                                int pixelAlpha = out >>> 24;
                                int neighbor = strongestNeighbor(x, y, width, height, removed, nearEdge, pixels, background, false);
                                if (neighbor == -1) {
                                    neighbor = strongestNeighbor(x, y, width, height, removed, nearEdge, pixels, background, true);
                                }
                                // With no strong color nearby, the pixel is unblended against the
                                // plate instead.
                                if (neighbor == -1) {
                                    Pair3 split = unblend(out, background);
                                    float splitAlpha = ((Number) split.first).floatValue();
                                    int rgb = ((Number) split.second).intValue();
                                    int newAlpha = MathUtils.clamp(Math.round(pixelAlpha * splitAlpha), 0, 255);
                                    if (newAlpha == 0) {
                                        out = 0;
                                    } else {
                                        out = newAlpha << 24 | rgb;
                                    }
                                } else {
                                    // Coverage of the edge pixel: its projection onto the line
                                    // from the background to the neighboring logo color.
                                    int[] shifts = {16, 8, 0};
                                    float dot = 0.0F;
                                    float norm = 0.0F;
                                    for (int shift : shifts) {
                                        float delta = channelAt(neighbor, shift) - channelAt(background, shift);
                                        dot = (channelAt(out, shift) - channelAt(background, shift)) * delta + dot;
                                        norm = delta * delta + norm;
                                    }
                                    // Example: white plate, red neighbour (255,0,0), pixel
                                    // (255,128,128) give dot 64770 and norm 130050, so coverage is
                                    // about 0.498 and the result is red at alpha 127. The norm
                                    // cannot be zero, because the neighbour differs from the plate
                                    // by more than 32.
                                    float coverage = MathUtils.clamp(dot / norm, 0.0F, 1.0F);
                                    // Coverage of 0.97 or more keeps the pixel unchanged.
                                    if (!(coverage >= 0.97F)) {
                                        int newAlpha = MathUtils.clamp(Math.round(pixelAlpha * coverage), 0, 255);
                                        if (newAlpha == 0) {
                                            out = 0;
                                        } else {
                                            out = neighbor & 0xffffff | newAlpha << 24;
                                        }
                                    }
                                }
                            } else if (!recolorOnly && !nearEdge[index]) {
                                // Pixels away from the plate keep their value.
                                out = pixel;
                            } else {
                                // Reached by every remaining pixel in recolor-only mode, and by
                                // band pixels when there is no logo: the plate share is unblended
                                // away, scaling the existing alpha.
                                Pair3 split = unblend(pixel, background);
                                float splitAlpha = ((Number) split.first).floatValue();
                                int rgb = ((Number) split.second).intValue();
                                int newAlpha = MathUtils.clamp(Math.round(alpha * splitAlpha), 0, 255);
                                if (newAlpha == 0) {
                                    out = 0;
                                } else {
                                    int alphaBits = newAlpha << 24;
                                    if (recolorOnly) {
                                        // In recolor-only mode only the alpha shape survives, and
                                        // the color becomes the plate's.
                                        rgb = background;
                                    }
                                    out = rgb | alphaBits;
                                }
                            }
                            if (out != pixel) {
                                result[index] = out;
                                changed = true;
                            }
                        }
                    }

                    // An icon left almost all dark would vanish on a black taskbar: paint it white.
                    if (changed) {
                        int opaqueCount = 0;
                        int darkCount = 0;
                        for (int pixel : result) {
                            if (pixel >>> 24 >= 200) {
                                opaqueCount++;
                                if (Math.max(pixel >> 16 & 0xff, Math.max(pixel >> 8 & 0xff, pixel & 0xff)) <= 56
                                        && chroma(pixel) <= 24) {
                                    darkCount++;
                                }
                            }
                        }
                        // At least 90% of the opaque output must be dark and grey, meaning
                        // brightest channel 56 or less and chroma 24 or less.
                        if (opaqueCount > 0 && darkCount >= opaqueCount * 0.9) {
                            for (int index = 0; index < result.length; index++) {
                                int alpha = result[index] >>> 24;
                                if (alpha != 0) {
                                    // Keeps each pixel's alpha and sets its RGB to white.
                                    result[index] = alpha << 24 | 0xffffff;
                                }
                            }
                        }
                    }
                    // Copied back because the bitmap below is built from pixels.
                    System.arraycopy(result, 0, pixels, 0, count);
                } else {
                    // Plate too small relative to the icon: no change.
                    changed = false;
                }
            }
        }
        // null tells the caller to keep the source bytes.
        if (!changed) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public final void registerPackageReceiver(Context context) {
        // Registers at most once per process: the flag is set before registering, and an exception
        // from registration is swallowed with the flag still set.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        // Listens for installs and updates of packages; the package data scheme is required for
        // these broadcasts to match the filter.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");

        try {
            context.registerReceiver(new UsbPermissionReceiver(0, this, context), filter);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same switch that __isMagnetOn reads.
     */
    public static boolean isTransparentIconsEnabled(Context context) {
        return __isMagnetOn(context);
    }

    /**
     * Public entry to the black-mode fade; returns null when nothing changed.
     */
    public static Bitmap darkenBitmap(Bitmap bitmap) {
        return __darkenBitmap(bitmap);
    }

    /**
     * Alias of instance.
     */
    public static final IconCacheRedrawer INSTANCE = instance;

    /**
     * Same switch as isTransparentIconsEnabled.
     */
    public static boolean transparentIcons(Context context) {
        return __isMagnetOn(context);
    }

    /**
     * Public entry to the plate removal; returns null when the icon is left unchanged.
     */
    public static Bitmap recolorBitmap(Bitmap bitmap) {
        return __recolorBitmap(bitmap);
    }

    /**
     * Runs the whole rewrite on the calling thread and returns its status text.
     */
    public static String enableTransparentIcons(Context context) throws IOException {
        return rewriteIcons(context);
    }

    /**
     * Public entry to runShellScript with the same temporary-file handling.
     */
    public static String runRootScript(Context context, String script) {
        return runShellScript(context, script);
    }
}
