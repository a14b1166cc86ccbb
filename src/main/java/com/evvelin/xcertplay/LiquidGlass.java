/*
 * Holds the process-wide liquid glass state and the helpers built on it. Two clarity values, one
 * for the LIGHT palette and one for the rest, are read once from the "fisker_settings"
 * preferences, clamped to 0..100, and turned by buildTokens into an AlbumArtStyle whose fields are
 * interpolated between three anchors. Those tokens drive the gradient background and stroke, the
 * text shadow colours and the strength cap. Decoded background bitmaps are kept in a static map
 * keyed by resource id or file path.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.coastplay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.BitmapImage;
import unnamed.Collections2;
import unnamed.ColorMath;
import unnamed.FailureResult;
import unnamed.ImageHandle;
import unnamed.MathUtils;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

public final class LiquidGlass {
    public static final LiquidGlass instance = new LiquidGlass();
    public static final LiquidGlass INSTANCE = instance;
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    /**
     * Clarity for every palette except LIGHT, 0..100; volatile so values written by loadSettings
     * are seen by other threads.
     */
    public static volatile int clarity = 40;
    public static volatile int clarityLight = 40;
    /**
     * Never reset here, so once loadSettings has run, later preference changes are not read again
     * through it.
     */
    public static volatile boolean settingsLoaded = false;
    public static final boolean liquidGlassSupported = true;
    /**
     * Built-in backgrounds carry no file, so loadBackground caches them under their resource id.
     */
    public static final FileEntry portraitPreset = new FileEntry(
            R.drawable.fisker_home_bg_portrait, 0.5f, 0.45f, null);
    public static final FileEntry landscapePreset = new FileEntry(
            R.drawable.fisker_home_bg_landscape, 0.55f, 0.54f, null);
    public static final FileEntry lightPortraitPreset = new FileEntry(
            R.drawable.fisker_home_bg_light_portrait, 0.5f, 0.5f, null);
    public static final FileEntry lightLandscapePreset = new FileEntry(
            R.drawable.fisker_home_bg_light_landscape, 0.5f, 0.5f, null);
    /**
     * Integer keys are built-in resource ids and String keys are custom file paths; only String
     * keys are ever evicted.
     */
    public static final HashMap bitmapCache = new HashMap();

    /**
     * Caps strength at 0.35 when the tokens' frost is at or below the frost built for clarity 50;
     * otherwise strength is returned unchanged.
     */
    public static float capStrength(AlbumArtStyle tokens) {
        float frost = tokens.frost;
        AlbumArtStyle midTokens = buildTokens(50);
        return frost <= midTokens.frost ? Math.min(tokens.strength, 0.35f) : tokens.strength;
    }

    /**
     * Returns the cached or newly decoded image, or null when a custom file cannot be decoded; a
     * failed decode caches nothing.
     */
    public static ImageHandle loadBackground(Context context, FileEntry entry) {
        File file = entry.file;
        int resId = entry.index;
        HashMap map = bitmapCache;
        if (file == null) {
            Integer key = resId;
            Object cached = map.get(key);
            if (cached == null) {
                Resources resources = context.getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inScaled false decodes at the image's own pixel size instead of scaling it for
                // screen density.
                options.inScaled = false;
                Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
                bitmap.getClass();
                BitmapImage wrapped = new BitmapImage(bitmap);
                map.put(key, wrapped);
                cached = wrapped;
            }
            return (ImageHandle) cached;
        }
        String path = file.getPath();
        ImageHandle existing = (ImageHandle) map.get(path);
        if (existing != null) {
            return existing;
        }
        // On a cache miss for a custom file, the paths of the current custom background for every
        // WallpaperVariant are gathered first.
        WallpaperVariant[] variants = WallpaperVariant.values();
        ArrayList paths = new ArrayList();
        for (WallpaperVariant variant : variants) {
            HomeBackgroundStore store = HomeBackgroundStore.INSTANCE;
            File backgroundFile = HomeBackgroundStore.getCustomBackgroundFile(context, variant);
            String filePath = backgroundFile != null ? backgroundFile.getPath() : null;
            if (filePath != null) {
                paths.add(filePath);
            }
        }

        // Drop cached custom backgrounds that are no longer in use.
        Set allowedPaths = Collections2.toSet(paths);
        Set keys = map.keySet();
        keys.getClass();
        Iterator iterator = ((Iterable) keys).iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            key.getClass();
            // Integer keys always stay; a String path is removed unless it is one of the current
            // custom backgrounds.
            if ((key instanceof String) && !allowedPaths.contains(key)) {
                iterator.remove();
            }
        }

        Bitmap decoded = BitmapFactory.decodeFile(file.getPath());
        if (decoded != null) {
            BitmapImage wrapped = new BitmapImage(decoded);
            // Cached under its path even if it is not a current custom background; a later miss
            // evicts it if it still is not one.
            map.put(file.getPath(), wrapped);
            return wrapped;
        }
        return null;
    }

    /**
     * Reads a GradientDrawable's radius, or recurses into a RippleDrawable's first layer, so a
     * ripple over a gradient of radius 16 gives 16; other drawables, an empty ripple or a throwing
     * getCornerRadius give 0.
     */
    public static float cornerRadiusOf(Drawable drawable) {
        if (drawable instanceof GradientDrawable) {
            Object result;
            try {
                result = Float.valueOf(((GradientDrawable) drawable).getCornerRadius());
            } catch (Throwable exception) {
                result = new FailureResult(exception);
            }
            if (result instanceof FailureResult) {
                result = 0.0f;
            }
            return (((Number) result).floatValue());
        }
        if (drawable instanceof RippleDrawable rippleDrawable) {
            if (rippleDrawable.getNumberOfLayers() > 0) {
                return cornerRadiusOf(rippleDrawable.getDrawable(0));
            }
        }
        return 0.0f;
    }

    /**
     * Flag 2 is FLAG_DIM_BEHIND: with FiskerCanReader available the dim is cleared and its amount
     * set to 0, otherwise the window dims what lies behind it at 0.5.
     */
    public static void applyWindowDim(Window window) {
        boolean available = FiskerCanReader.INSTANCE.isAvailable();
        if (available) {
            window.clearFlags(2);
        } else {
            window.addFlags(2);
            window.setDimAmount(0.5f);
        }
        if (available) {
            window.setDimAmount(0.0f);
        }
    }

    /**
     * False whenever FiskerCanReader is unavailable; otherwise the "home_liquid_glass" preference
     * decides, defaulting to true, and a true result loads the clarity settings. Every call also
     * writes the result to ThemeManager.ready.
     */
    public static boolean isLiquidGlassEnabled(Context context) {
        context.getClass();
        boolean available = FiskerCanReader.INSTANCE.isAvailable();
        boolean enabled = false;
        if (available) {
            boolean liquidGlass = context.getSharedPreferences("fisker_settings", 0)
                    .getBoolean("home_liquid_glass", true);
            if (liquidGlass) {
                loadSettings(context);
                getClarity();
            }
            enabled = liquidGlass;
        }
        GlassPalette glassPalette = ThemeManager.currentTheme;
        ThemeManager.ready = enabled;
        return enabled;
    }

    /**
     * Only the LIGHT palette uses clarityLight; DARK and every other palette use clarity.
     */
    public static int getClarity() {
        GlassPalette glassPalette = ThemeManager.currentTheme;
        return ThemeManager.currentTheme == GlassPalette.LIGHT ? clarityLight : clarity;
    }

    /**
     * Builds a top-to-bottom gradient whose two colours share the alpha from the palette's
     * clampFraction of transparency; the top colour is the base blended with white at 0.1, where
     * -1 is opaque white in ARGB.
     */
    public static GradientDrawable createBackground(
            LiquidGlass liquidGlass,
            Context context,
            float transparency,
            float radiusPx) {
        GlassPalette olderPalette = ThemeManager.currentTheme;

        // The palette comes from refreshing the theme with this context: true selects DARK and
        // false LIGHT, whatever palette was held before.
        GlassPalette newPalette = ThemeManager.refreshTheme(context)
                ? GlassPalette.DARK
                : GlassPalette.LIGHT;
        newPalette.getClass();

        float density = context.getResources().getDisplayMetrics().density;

        int baseColor;
        // Night palettes take the background of the dark colour scheme; the others use their pane
        // surface colour.
        if (newPalette.night) {
            DiPlayPalette diPalette = DiPlayPalette.DARK;
            baseColor = ColorSchemes.paletteFor(true).background;
        } else {
            baseColor = newPalette.paneSurface;
        }

        float clampedFrost = newPalette.clampFraction(transparency);
        AlbumArtStyle tokens = currentTokens();

        int topColor = ColorSchemes.withAlpha(
                clampedFrost,
                ColorMath.blend(0.1f, baseColor, -1)
        );
        int bottomColor = ColorSchemes.withAlpha(clampedFrost, baseColor);

        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{topColor, bottomColor}
        );

        drawable.setCornerRadius(radiusPx);

        // borderWidth is in dp and truncated to pixels, never below 1: 0.4 at density 2.0 gives
        // 0.8, truncated to 0, raised to 1.
        int strokePx = (int) (tokens.borderWidth * density);
        if (strokePx < 1) {
            strokePx = 1;
        }

        // The stroke is white at 45 percent of the tokens' border alpha.
        float highlightAlpha = tokens.borderAlpha * 0.45f;
        int strokeColor = ColorSchemes.withAlpha(highlightAlpha, -1);

        drawable.setStroke(strokePx, strokeColor);

        return drawable;
    }

    /**
     * Both values default to 40 and are clamped, so a stored 150 becomes 100 and -5 becomes 0.
     */
    public static void loadSettings(Context context) {
        if (settingsLoaded) return;

        SharedPreferences prefs = context.getSharedPreferences("fisker_settings", 0);
        clarity = MathUtils.clamp(prefs.getInt("liquid_glass_clarity", 40), 0, 100);
        clarityLight = MathUtils.clamp(prefs.getInt("liquid_glass_clarity_light", 40), 0, 100);
        settingsLoaded = true;
    }

    /**
     * Every field runs through anchors at clarity 0, 50 and 100. Example: clarity 40 gives t 0.4,
     * so the first field is 0.60 + 0.8 * (0.22 - 0.60) = 0.296; clarity 75 gives 0.22 + 0.5 *
     * (0.05 - 0.22) = 0.135.
     */
    public static AlbumArtStyle buildTokens(int configClarity) {
        int clampedClarity = MathUtils.clamp(configClarity, 0, 100);
        float t = clampedClarity / 100.0f;
        return new AlbumArtStyle(
                interpolate(t, 0.60f, 0.22f, 0.05f),
                interpolate(t, 24.0f, 9.0f, 2.0f),
                interpolate(t, 20.0f, 24.0f, 28.0f),
                interpolate(t, 36.0f, 48.0f, 64.0f),
                interpolate(t, 0.22f, 0.09f, 0.03f),
                interpolate(t, 0.08f, 0.025f, 0.0f),
                interpolate(t, 10.0f, 5.0f, 2.0f),
                interpolate(t, 14.0f, 18.0f, 22.0f),
                interpolate(t, 24.0f, 36.0f, 48.0f),
                interpolate(t, 0.80f, 0.34f, 0.16f),
                interpolate(t, 0.45f, 0.22f, 0.10f),
                interpolate(t, 1.00f, 1.25f, 1.50f),
                interpolate(t, 0.55f, 0.70f, 0.80f),
                interpolate(t, 0.00f, 0.04f, 0.06f),
                interpolate(t, 2.0f, 3.5f, 6.0f),
                interpolate(t, 0.55f, 0.72f, 0.92f),
                interpolate(t, 0.96f, 0.88f, 0.80f),
                interpolate(t, 0.96f, 0.92f, 0.84f),
                interpolate(t, 40.0f, 24.0f, 12.0f),
                interpolate(t, 0.82f, 0.50f, 0.20f),
                interpolate(t, 32.0f, 20.0f, 8.0f),
                interpolate(t, 1.40f, 1.00f, 0.60f),
                interpolate(t, 0.62f, 0.42f, 0.30f),
                interpolate(t, 32.0f, 24.0f, 16.0f)
        );
    }

    /**
     * Rebuilt on each call from the current palette's clarity; nothing is cached.
     */
    public static AlbumArtStyle currentTokens() {
        return buildTokens(getClarity());
    }

    // Piecewise linear: minVal..midVal for t in [0, 0.5], midVal..maxVal for t in (0.5, 1].
    public static final float interpolate(
            float t,
            float minVal,
            float midVal,
            float maxVal
    ) {
        // Both halves give midVal at t = 0.5, so the curve is continuous; t outside 0..1 would
        // extrapolate, which buildTokens rules out by clamping.
        if (t <= 0.5f) {
            return ((t / 0.5f) * (midVal - minVal)) + minVal;
        }
        float localT = (t - 0.5f) / 0.5f;
        return ((localT * (maxVal - midVal)) + midVal);
    }

    /**
     * Returns "wallpaper" only when that exact value is stored; a missing or any other value gives
     * "live".
     */
    public static String getBackgroundSetting(Context context) {
        String value = context
                .getSharedPreferences("fisker_settings", 0)
                .getString("settings_background", null);

        String result = null;
        if (value != null && value.equals("wallpaper")) {
            result = value;
        }

        if (result != null) {
            return result;
        }
        return "live";
    }

    public static void applyTextShadow(View view, float scale) {
        GlassPalette oldPalette = ThemeManager.currentTheme;
        GlassPalette newPalette = ThemeManager.currentTheme;
        newPalette.getClass();

        AlbumArtStyle tokens = currentTokens();

        // Keeps the RGB of the DARK palette's shadow and replaces its alpha with textShadowScale
        // times shadowAlpha, clamped to 0..1 and rounded to 0..255; e.g. 1.0 * 0.5 gives 0.5 * 255
        // + 0.5 = 128, alpha 0x80.
        int darkShadowColor = GlassPalette.DARK.textShadow & 0x00FFFFFF;
        float darkShadowScale = GlassPalette.DARK.textShadowScale;

        float darkAlpha = MathUtils.clamp(
                darkShadowScale * tokens.shadowAlpha,
                0.0f,
                1.0f
        );
        int darkShadow = darkShadowColor |
                ((int) (darkAlpha * 255.0f + 0.5f) << 24);

        // Same computation with the current palette's shadow colour and scale; it is applied to
        // darker text on non-night palettes.
        int themeShadowColor = newPalette.textShadow & 0x00FFFFFF;
        float themeAlpha = MathUtils.clamp(
                newPalette.textShadowScale * tokens.shadowAlpha,
                0.0f,
                1.0f
        );
        int lightShadow = themeShadowColor |
                ((int) (themeAlpha * 255.0f + 0.5f) << 24);

        applyShadowRecursive(
                tokens,
                scale,
                darkShadow,
                newPalette,
                lightShadow,
                view
        );
    }

    /**
     * Walks the view tree depth-first and sets each TextView's shadow from its current text
     * colour.
     */
    public static final void applyShadowRecursive(
            AlbumArtStyle tokens,
            float scale,
            int darkShadow,
            GlassPalette themePalette,
            int lightShadow,
            View view
    ) {
        float shadowRadius = tokens.shadowRadius;

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int textColor = textView.getCurrentTextColor();

            // Weights the channels by 0.2126, 0.7152 and 0.0722 for a brightness in 0..1, so white
            // text gives 1.0 and black 0.
            float red = Color.red(textColor) * 0.2126f;
            float green = Color.green(textColor) * 0.7152f;
            float blue = Color.blue(textColor) * 0.0722f;

            float brightness = (red + green + blue) / 255.0f;
            // Bright text gets the dark shadow, offset 1 px times scale downward; darker text on a
            // night palette keeps whatever shadow it had.
            if (brightness > 0.5f) {
                textView.setShadowLayer(
                        shadowRadius * scale,
                        0.0f,
                        1.0f * scale,
                        darkShadow
                );
            } else if (!themePalette.night) {
                // A palette with no positive shadow scale clears the shadow entirely instead of
                // drawing a transparent one.
                if (themePalette.textShadowScale > 0.0f) {
                    textView.setShadowLayer(
                            shadowRadius * scale,
                            0.0f,
                            1.0f * scale,
                            lightShadow
                    );
                } else {
                    textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                }
            }
        }

        // Groups are recursed into after their own check, so nested TextViews are reached at any
        // depth.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = viewGroup.getChildAt(i);
                child.getClass();
                applyShadowRecursive(
                        tokens,
                        scale,
                        darkShadow,
                        themePalette,
                        lightShadow,
                        child
                );
            }
        }
    }

    // Other names the settings screens use for the members above.
    public static final LiquidGlass glass = instance;

    public static boolean isEnabled(Context context) {
        return isLiquidGlassEnabled(context);
    }

    public static String settingsBackground(Context context) {
        return getBackgroundSetting(context);
    }

    public static void ensureLoaded(Context context) {
        loadSettings(context);
    }

    public static int currentClarity() {
        return getClarity();
    }
}
