/*
 * Stores a user-chosen home background for each wallpaper variant as a WebP file in the app's
 * files directory and reads it back. saveBitmapAsWebp downsizes and writes the image, records it
 * through setBackgroundFile and then removes the variant's older files. getCustomBackgroundFile
 * resolves the record to a usable file, decodeBackground decodes it or the bundled default at a
 * requested size, and isBackgroundLight classifies the image by mean luminance, keeping a single
 * cached answer.
 */
package com.evvelin.xcertplay;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;

import com.coastplay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.MathUtils;
import unnamed.Closeables;
import unnamed.ContentEquality;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.FailureResult;
import unnamed.IntState;
import unnamed.LogFormat;
import unnamed.StringsKt;

public final class HomeBackgroundStore {

    public static final HomeBackgroundStore INSTANCE = new HomeBackgroundStore();
    private static final int DEFAULT_MAX_DIMENSION = 2160;
    private static final int WEBP_QUALITY = 90;
    public static final IntState revision = new IntState(0);
    /**
     * Callbacks run after each change. The copy-on-write set lets listeners be added or removed
     * during a notification without breaking the iteration.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
    /**
     * Holds the key of the last classified image and its light result; volatile, so a value
     * written on one thread is seen on others.
     */
    public static volatile Pair3 cachedBackground;

    /**
     * Deletes every file the variant's filter matches except the one with file's name; a null file
     * deletes all matching files. The results of delete are ignored.
     */
    public static void deleteOldBackgroundFiles(Context context, WallpaperVariant wallpaperVariant,
                                          File file) {
        File[] files = context.getFilesDir().listFiles(new BackgroundFileFilter(wallpaperVariant));
        if (files != null) {
            ArrayList<File> oldFiles = new ArrayList<>();
            for (File it : files) {
                if (!ContentEquality.areEqual(it.getName(), file != null ? file.getName() : null)) {
                    oldFiles.add(it);
                }
            }
            for (File old : oldFiles) {
                old.delete();
            }
        }
    }

    /**
     * Keeps the size when the long edge is at most 2160. Otherwise both sides are scaled by 2160
     * over the long edge, then rounded and clamped into 1..2160; for example, 4000x3000 gives a
     * scale of 0.54 and 2160x1620.
     */
    public static Pair3 scaleToLimit(HomeBackgroundStore store, int width, int height) {
        int longEdge = Math.max(width, height);
        if (longEdge <= DEFAULT_MAX_DIMENSION) {
            return new Pair3(width, height);
        }
        float scale = (float) DEFAULT_MAX_DIMENSION / (float) longEdge;
        int targetW = MathUtils.clamp(MathUtils.roundToInt((float) width * scale), 1, DEFAULT_MAX_DIMENSION);
        int targetH = MathUtils.clamp(MathUtils.roundToInt((float) height * scale), 1, DEFAULT_MAX_DIMENSION);
        return new Pair3(targetW, targetH);
    }

    public final Bitmap decodeFromUri(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        // On API 28 and up ImageDecoder decodes directly, with ScaledDecodeListener receiving its
        // callbacks; older releases take the two-pass path below.
        if (Build.VERSION.SDK_INT >= 28) {
            ContentResolver resolver = context.getContentResolver();
            ImageDecoder.Source source = ImageDecoder.createSource(resolver, uri);
            bitmap = ImageDecoder.decodeBitmap(source, new ScaledDecodeListener());
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            ContentResolver resolver = context.getContentResolver();
            InputStream stream = resolver.openInputStream(uri);
            if (stream != null) {
                try {
                    BitmapFactory.decodeStream(stream, null, opts);
                } catch (Throwable t) {
                    Closeables.closeFinally(stream, t);
                    throw t;
                }
                stream.close();
            }
            Pair3 dimensions = scaleToLimit(this, opts.outWidth, opts.outHeight);
            int reqW = ((Number) dimensions.first).intValue();
            int reqH = ((Number) dimensions.second).intValue();
            BitmapFactory.Options calcOpts = new BitmapFactory.Options();
            int width = opts.outWidth;
            int height = opts.outHeight;
            int target = Math.min(reqW, reqH);
            int minSide = Math.min(width, height);
            int sampleSize = 1;
            // Doubles the sample size while the short side divided by the next size still reaches
            // the target short side. Example: 8000x6000 targets 2160x1620; 6000/2=3000 keeps 2,
            // and 6000/4=1500 falls under 1620, so inSampleSize is 2. Unknown bounds leave it at
            // 1.
            if (minSide > 0 && target > 0) {
                while (true) {
                    int next = sampleSize * 2;
                    if (minSide / next < target) {
                        break;
                    }
                    sampleSize = next;
                }
            }
            calcOpts.inSampleSize = sampleSize;
            ContentResolver resolver2 = context.getContentResolver();
            // The bounds pass used up the first stream, so a fresh one is opened for the pixel
            // decode; a null stream yields a null bitmap.
            InputStream stream2 = resolver2.openInputStream(uri);
            if (stream2 != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(stream2, null, calcOpts);
                } catch (Throwable t) {
                    Closeables.closeFinally(stream2, t);
                    throw t;
                }
                stream2.close();
            } else {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Stores file's name under the variant's key, or removes the key when file is null. commit
     * writes synchronously, before revision changes and listeners run.
     */
    public static void setBackgroundFile(Context context, WallpaperVariant wallpaperVariant, File file) {
        context.getClass();
        wallpaperVariant.getClass();
        SharedPreferences.Editor edit = context.getSharedPreferences("fisker_settings", 0).edit();
        String fileName = wallpaperVariant.fileName;
        if (file == null) {
            edit.remove(fileName);
        } else {
            edit.putString(fileName, file.getName());
        }
        edit.commit();
        IntState state = revision;
        state.setIntValue(state.getIntValue() + 1);

        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((Task) it.next()).invoke();
        }
    }

    /**
     * A scaled copy is made only when the size changes; the caller's bitmap is never recycled
     * here.
     */
    public final File saveBitmapAsWebp(Context context, Bitmap bitmap, WallpaperVariant wallpaperVariant) throws IOException {
        context.getClass();
        wallpaperVariant.getClass();
        Pair3 dimensions = scaleToLimit(this, bitmap.getWidth(), bitmap.getHeight());
        int reqW = ((Number) dimensions.first).intValue();
        int reqH = ((Number) dimensions.second).intValue();
        Bitmap resized = null;
        if (reqW != bitmap.getWidth() || reqH != bitmap.getHeight()) {
            resized = Bitmap.createScaledBitmap(bitmap, reqW, reqH, true);
            resized.getClass();
        }
        Bitmap toSave = resized != null ? resized : bitmap;

        // The file name is built by LogFormat.wrap from the current time in milliseconds, the
        // variant's filePrefix and the .webp extension.
        File dest = new File(context.getFilesDir(), LogFormat.wrap(System.currentTimeMillis(), wallpaperVariant.filePrefix, ".webp"));
        try {
            FileOutputStream stream = new FileOutputStream(dest);
            try {
                // API 30 and up use the explicit lossy WebP format. A false return from compress
                // is turned into an exception, so the write counts as failed.
                Bitmap.CompressFormat format = Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
                if (!toSave.compress(format, WEBP_QUALITY, stream)) {
                    throw new IllegalStateException("WebP encoding failed");
                }
            } catch (Throwable t) {
                Closeables.closeFinally(stream, t);
                throw t;
            }
            stream.close();
        } catch (Throwable t) {
            // Any write failure deletes the partial file before rethrowing, so no partial file
            // stays in the files directory.
            dest.delete();
            throw t;
        } finally {
            if (resized != null) {
                resized.recycle();
            }
        }
        // The new file is recorded before the older ones are deleted, so the stored name never
        // points at a removed file.
        setBackgroundFile(context, wallpaperVariant, dest);
        deleteOldBackgroundFiles(context, wallpaperVariant, dest);
        return dest;
    }

    /**
     * Decodes file with power-of-two subsampling toward targetSize on the short side. When file is
     * null or its decode returns null, it falls back to the bundled portrait drawable for the
     * variant.
     */
    public static Bitmap decodeBackground(Context context, int targetSize, File file,
                                   WallpaperVariant wallpaperVariant) {
        Bitmap decoded;
        if (file != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            String path = file.getAbsolutePath();
            int width = opts.outWidth;
            int height = opts.outHeight;

            BitmapFactory.Options calcOpts = new BitmapFactory.Options();
            int target = Math.min(width, height);
            int sampleSize = 1;
            // Example: a 1080x1920 image with targetSize 32 doubles through 2, 4, 8, 16 and 32
            // (1080/32=33). It stops at 64, where 16 is under 32, and decodes at sample 32 to
            // about 34x60.
            if (target > 0 && targetSize > 0) {
                while (true) {
                    int next = sampleSize * 2;
                    if (target / next < targetSize) {
                        break;
                    }
                    sampleSize = next;
                }
            }
            calcOpts.inSampleSize = sampleSize;
            Bitmap decodedBitmap = BitmapFactory.decodeFile(path, calcOpts);
            if (decodedBitmap != null) {
                return decodedBitmap;
            }
        }
        Resources resources = context.getResources();
        wallpaperVariant.getClass();
        int resId = wallpaperVariant == WallpaperVariant.LIGHT ? R.drawable.fisker_home_bg_light_portrait : R.drawable.fisker_home_bg_portrait;

        BitmapFactory.Options defaultOpts = new BitmapFactory.Options();
        defaultOpts.inJustDecodeBounds = true;
        // With inScaled false, density scaling is off, so the bounds and the final decode both use
        // the resource's stored pixel size and the computed sample size matches.
        defaultOpts.inScaled = false;
        BitmapFactory.decodeResource(resources, resId, defaultOpts);

        BitmapFactory.Options calcOpts2 = new BitmapFactory.Options();
        int target2 = Math.min(defaultOpts.outWidth, defaultOpts.outHeight);
        int sampleSize2 = 1;
        if (target2 > 0 && targetSize > 0) {
            while (true) {
                int next = sampleSize2 * 2;
                if (target2 / next < targetSize) {
                    break;
                }
                sampleSize2 = next;
            }
        }
        calcOpts2.inSampleSize = sampleSize2;
        calcOpts2.inScaled = false;
        decoded = BitmapFactory.decodeResource(resources, resId, calcOpts2);

        return decoded;
    }

    public static boolean isBackgroundLight(Context context, WallpaperVariant wallpaperVariant) {
        wallpaperVariant.getClass();
        // The key covers path, length and modification time, so rewriting the custom file
        // invalidates the cached result. With no custom file, the key comes from the default
        // drawable's id.
        File customFile = getCustomBackgroundFile(context, wallpaperVariant);
        String key;
        if (customFile != null) {
            key = customFile.getAbsolutePath() + "|" + customFile.length() + "|" + customFile.lastModified();
        } else {
            int defaultRes = wallpaperVariant == WallpaperVariant.LIGHT ? R.drawable.fisker_home_bg_light_portrait : R.drawable.fisker_home_bg_portrait;
            key = StringsKt.concat("res", defaultRes);
        }
        Pair3 cache = cachedBackground;
        if (cache != null) {
            cache = ContentEquality.areEqual(cache.first, key) ? cache : null;
            if (cache != null) {
                return ((Boolean) cache.second).booleanValue();
            }
        }

        Object result;
        try {
            Bitmap bitmap = decodeBackground(context, 32, customFile, wallpaperVariant);
            boolean isLight = false;
            if (bitmap != null) {
                int area = bitmap.getWidth() * bitmap.getHeight();
                int[] pixels = new int[area];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                bitmap.recycle();
                double luminanceSum = 0.0;
                for (int pixel : pixels) {
                    // Alpha is forced opaque before luminance is taken, so transparency does not
                    // affect the result.
                    luminanceSum += unnamed.ColorMath.luminance(pixel | 0xFF000000);
                }
                int count = area >= 1 ? area : 1;
                double meanLuminance = (luminanceSum / (double) count) + 0.05;
                // Light when the mean color contrasts more with black than with white.
                double bgContrast = meanLuminance / 0.05;
                double inverseContrast = 1.05 / meanLuminance;
                // The two ratios are equal when the shifted mean squared equals 0.0525, which is
                // near 0.229, so a mean luminance above about 0.179 counts as light.
                isLight = bgContrast > inverseContrast;
            }
            result = isLight;
        } catch (Throwable t) {
            result = new FailureResult(t);
        }
        // A failure counts as not light and is cached like a normal result, so the same image is
        // not retried until its key changes.
        Boolean passesThreshold = result instanceof FailureResult ? Boolean.FALSE : (Boolean) result;
        boolean threshold = passesThreshold;
        cachedBackground = new Pair3(key, passesThreshold);
        return threshold;
    }

    public static File getCustomBackgroundFile(Context context, WallpaperVariant wallpaperVariant) {
        context.getClass();
        wallpaperVariant.getClass();
        SharedPreferences prefs = context.getSharedPreferences("fisker_settings", 0);
        String fileName = prefs.getString(wallpaperVariant.fileName, null);
        File candidate = fileName != null ? new File(context.getFilesDir(), fileName) : null;
        // Only an existing regular file with nonzero length is returned; otherwise null, which
        // makes decodeBackground use the default.
        return candidate == null || !(candidate.isFile() && candidate.length() > 0L) ? null : candidate;
    }

    // Other names the settings page uses for the two helpers above.
    public static File customWallpaper(Context context, WallpaperVariant wallpaperVariant) {
        return getCustomBackgroundFile(context, wallpaperVariant);
    }

    public static Bitmap loadThumbnail(Context context, int targetSize, File file, WallpaperVariant wallpaperVariant) {
        return decodeBackground(context, targetSize, file, wallpaperVariant);
    }
}
