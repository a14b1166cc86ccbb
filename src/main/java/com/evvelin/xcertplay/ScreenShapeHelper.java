/*
 * Computes window geometry for the Fisker screen shape and wires it into views through overlays,
 * insets listeners and preference listeners. decorateWindow and decorateLayout add a black strip
 * overlay, then, only when FiskerCanReader reports availability, call attachInsetsListener and
 * attachShapePainter. Those tag each view so repeat calls do nothing, and register the two
 * preference files once. computeShapeRect feeds computeInsets, and applyWindowInsets compares that
 * result with the insets stored in the view tag before dispatching. Static lists hold weak
 * references to painted and inset views, and the cached shape and window fields are read during
 * geometry computation.
 */
package com.evvelin.xcertplay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.fisker.ColorStripAttachListener;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerSupport;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.ContentEquality;
import unnamed.Collections2;
import unnamed.Insets2;
import unnamed.InsetsDispatch30;
import unnamed.InsetsDispatchBase;
import unnamed.InsetsImpl29;
import unnamed.InsetsImpl30;
import unnamed.InsetsImpl31;
import unnamed.InsetsImpl34;
import unnamed.InsetsImpl35;
import unnamed.InsetsImpl36;
import unnamed.InsetsImplBase;
import unnamed.InsetsListenerSupport;
import unnamed.LayoutChangeRelay;
import unnamed.Logger;
import unnamed.Pair3;
import unnamed.MathUtils;
import unnamed.RootInsetsSupport;
import unnamed.SafeAreaHelperHolder;
import unnamed.ViewSupport;
import unnamed.WindowInsetsCompat;

public abstract class ScreenShapeHelper {

    /**
     * Cached pair whose first element is compared with the trimmed window rect; on a match its
     * second element, a RectF, replaces the detected safe area.
     */
    public static Pair3 cachedShape;
    /**
     * Passed through as the geometry's fourth field; it is dropped in multi-window mode or when
     * the corner radius setting is not -1, and when present it sets the corner radius to zero.
     */
    public static PngImage cachedWindow;

    /**
     * Weak references to shape painter drawables, so tracking them does not keep views alive;
     * refreshAll sweeps this list.
     */
    public static final ArrayList paintedViews = new ArrayList();
    /**
     * Weak references to views given an insets listener, also swept by refreshAll.
     */
    public static final ArrayList insetViews = new ArrayList();
    /**
     * Keyed by SharedPreferences instance so each preference file gets one listener; the map also
     * keeps that listener reachable, because SharedPreferences does not hold change listeners
     * strongly.
     */
    public static final WeakHashMap prefListeners = new WeakHashMap();

    /**
     * Returns null when FiskerCanReader is unavailable; otherwise finds the window rect, trims it
     * to a usable rect, and derives the corner radius and any user-set safe area.
     */
    public static WindowGeometry computeShapeRect(Context context, View contentView) {
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            return null;
        }
        // Walk the wrapper chain to find the hosting activity, if any.
        Activity activity;
        Context ctx = context;
        while (true) {
            if (!(ctx instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            if (ctx instanceof Activity) {
                activity = (Activity) ctx;
                break;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        // Preferred source is the activity's content view on screen; it stays null if the decor is
        // not created yet or the view is detached or zero-sized.
        Rect windowRect = null;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.peekDecorView();
                if (decorView != null) {
                    View navRoot = decorView.findViewById(android.R.id.content);
                    if (navRoot != null) {
                        windowRect = getViewScreenRect(navRoot);
                    }
                }
            }
        }
        // Fallback uses the given view's root, preferring its content child, so views outside an
        // activity still get a window rect.
        if (windowRect == null && contentView != null) {
            View root = contentView.getRootView();
            if (root != null) {
                View navRoot2 = root.findViewById(android.R.id.content);
                if (navRoot2 == null) {
                    navRoot2 = root;
                }
                windowRect = getViewScreenRect(navRoot2);
            }
        }
        // Last resort is the full real display size at the origin, which ignores system bars.
        if (windowRect == null) {
            DisplayMetrics dm = new DisplayMetrics();
            Object systemService = context.getSystemService("window");
            ((WindowManager) systemService).getDefaultDisplay().getRealMetrics(dm);
            windowRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        }
        int physicalSafeTopInset = FiskerSupport.getSafeTopInset(context);
        // The safe top inset is clamped against how far the window bottom sits above the screen
        // height; a negative offset is treated as zero below.
        int offset = FiskerSupport.clampOffset(physicalSafeTopInset, FiskerSupport.getScreenHeight(context) - windowRect.bottom);
        boolean isInMultiWindow = activity != null && (activity.isInMultiWindowMode() || activity.isInPictureInPictureMode());
        float d = context.getApplicationContext().getResources().getDisplayMetrics().density;
        int climateBarMode = SettingsHelper.getCornerRadius(context);
        boolean disableSafeArea = context.getSharedPreferences("xcertplay_airplay", 0).getBoolean("main_display_disable_safe_area", false);
        boolean isFullscreen = SettingsHelper.isFullscreenEnabled(context);
        PngImage cachedWindowRect = cachedWindow;
        Pair3 cachedEdge = cachedShape;
        int height = windowRect.height();
        int iMax = Math.max(0, offset);
        // spare is the height left after the offset and a 480 pixel minimum; a negative spare caps
        // the top trim bound at zero.
        int spare = height - iMax - 480;
        int topTrim = MathUtils.clamp(0, 0, spare < 0 ? 0 : spare);
        // Example: with height 1000, offset 30 and no top trim, remaining is 970, 970 % 8 is 2, so
        // bottomTrim is 32 and the usable height 968 is 121 × 8.
        int remaining = height - topTrim - iMax;
        // Trim the bottom so the usable height is a multiple of 8.
        int bottomTrim = iMax + (remaining > 0 ? remaining % 8 : 0);
        // The trimmed rect keeps the window's left and right edges and moves only the top and
        // bottom.
        Rect rawSafe = new Rect(windowRect.left, windowRect.top + topTrim, windowRect.right, windowRect.bottom - bottomTrim);
        RectF safeRect = null;
        RectF detectedSafeFloat;
        // The cached safe rect is reused only when it was computed for exactly this trimmed rect,
        // and it is copied so later changes to the result do not alter the cache.
        if (cachedEdge != null && ContentEquality.areEqual(cachedEdge.first, rawSafe)) {
            detectedSafeFloat = new RectF((RectF) cachedEdge.second);
        } else {
            detectedSafeFloat = new RectF(rawSafe);
        }
        // A corner radius setting of -1 selects the default mode, which skips the user safe-area
        // path below and uses a fixed 24 dp radius.
        boolean safeAreaEnabled = climateBarMode == -1;
        if (isInMultiWindow || !safeAreaEnabled) {
            cachedWindowRect = null;
        }
        // Radius in pixels: 24 dp in the -1 mode (48 px at density 2.0), otherwise the setting
        // passed through MathUtils.clamp with bounds 0 and 48, in dp; zero in multi-window mode or
        // while a cached window is kept.
        float rawCr = !isInMultiWindow && cachedWindowRect == null
                ? (safeAreaEnabled ? 24.0f : MathUtils.clamp(climateBarMode, 0, 48)) * d
                : 0.0f;
        // A user safe area from settings applies only when it is not disabled, the radius setting
        // is not -1 and the trimmed rect has area.
        if (!disableSafeArea && !safeAreaEnabled && rawSafe.width() > 0 && rawSafe.height() > 0) {
            SafeAreaHelperHolder helperRef = SettingsHelper.holder;
            SafeAreaRect shape = SettingsHelper.getSafeAreaRect(context, rawSafe.width(), rawSafe.height());
            if (shape != null) {
                // The stored shape is clamped to the trimmed size and ignored if it still covers
                // the whole rect, leaving safeRect null.
                SafeAreaRect clamped = shape.clampTo(rawSafe.width(), rawSafe.height());
                SafeAreaRect full = new SafeAreaRect(0, 0, rawSafe.width(), rawSafe.height());
                if (rawSafe.width() <= 0 || rawSafe.height() <= 0) {
                    Logger.fail("Activity dimensions must be positive");
                    return null;
                }
                if (!clamped.equals(full)) {
                    // Scale maps trimmed-rect coordinates onto the detected safe rect: with a 1000
                    // px trimmed width and a 500 px detected width starting at 20, sx is 0.5 and a
                    // clamped left of 100 becomes 70.
                    float sx = detectedSafeFloat.width() / rawSafe.width();
                    float sy = detectedSafeFloat.height() / rawSafe.height();
                    float it = detectedSafeFloat.left + (clamped.left * sx);
                    float it2 = detectedSafeFloat.top + (clamped.top * sy);
                    float it3 = detectedSafeFloat.left + (clamped.right * sx);
                    float it4 = detectedSafeFloat.top + (clamped.bottom * sy);
                    safeRect = new RectF(it, it2, it3, it4);
                }
            }
        }
        // The window rect is copied, and the last flag is true when fullscreen is off.
        return new WindowGeometry(new Rect(windowRect), detectedSafeFloat, rawCr, cachedWindowRect, safeRect, !isFullscreen);
    }

    /**
     * The insets tag marks a view as handled, so a second call returns at once.
     */
    public static void attachInsetsListener(View view) {
        if (view.getTag(R.id.screen_shape_insets) != null) {
            return;
        }
        // Seeding the tag with EMPTY also gives applyWindowInsets its first comparison value, so
        // an empty first result returns early there.
        view.setTag(R.id.screen_shape_insets, Insets2.EMPTY);
        Field field = ViewSupport.accessField;
        InsetsListenerSupport.setListener(view, new InsetsListener(2));
        view.addOnLayoutChangeListener(new InsetLayoutListener(0));
        WeakReference wr = new WeakReference(view);
        insetViews.add(wr);
        Context context = view.getContext();
        // Listening on both preference files lets setting changes reach tracked views;
        // registration is itself deduplicated.
        registerPrefListeners(context);
    }

    /**
     * The black strip overlay is added once per decor view, tagged to prevent duplicates, even
     * when FiskerCanReader is unavailable.
     */
    public static void decorateWindow(Window window) {
        View decor = window.getDecorView();
        Context context = window.getContext();
        if (decor.getTag(R.id.climate_bar_inset_black_strip) == null) {
            ColorDrawable strip = new ColorDrawable(0xFF000000);
            decor.setTag(R.id.climate_bar_inset_black_strip, strip);
            decor.getOverlay().add(strip);
            decor.addOnLayoutChangeListener(new LayoutChangeDispatcher(1, decor, context, strip));
            FiskerSupport.applyBackgroundInset(decor, context, strip);
        }
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            return;
        }
        // Insets go on the content view, while the shape painter covers the whole decor view.
        View navRoot = window.getDecorView().findViewById(android.R.id.content);
        if (navRoot != null) {
            attachInsetsListener(navRoot);
        }
        View view = window.getDecorView();
        Context ctx = window.getContext();
        attachShapePainter(ctx, view);
    }

    /**
     * Same work as decorateWindow for a layout that may not be attached yet: steps needing the
     * root view run now if attached, otherwise attach-state listeners are registered.
     */
    public static void decorateLayout(FrameLayout frameLayout) {
        if (frameLayout.isAttachedToWindow()) {
            View stripView = frameLayout.getRootView();
            Context context = frameLayout.getContext();
            if (stripView.getTag(R.id.climate_bar_inset_black_strip) == null) {
                ColorDrawable strip = new ColorDrawable(0xFF000000);
                stripView.setTag(R.id.climate_bar_inset_black_strip, strip);
                stripView.getOverlay().add(strip);
                stripView.addOnLayoutChangeListener(new LayoutChangeDispatcher(1, stripView, context, strip));
                FiskerSupport.applyBackgroundInset(stripView, context, strip);
            }
        } else {
            frameLayout.addOnAttachStateChangeListener(new ColorStripAttachListener());
        }
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            return;
        }
        // The insets listener does not need attachment, so it goes on the layout itself right
        // away.
        attachInsetsListener(frameLayout);
        if (frameLayout.isAttachedToWindow()) {
            View root = frameLayout.getRootView();
            Context ctx = frameLayout.getContext();
            attachShapePainter(ctx, root);
            return;
        }
        frameLayout.addOnAttachStateChangeListener(new AttachListener(1));
    }

    /**
     * Uses the application context so each file name yields the same SharedPreferences instance
     * every call, which lets the map lookup skip files already registered.
     */
    public static void registerPrefListeners(Context context) {
        for (String str : (List<String>) Collections2.listOf(new String[]{"xcertplay_airplay", "fisker_settings"})) {
            Context applicationContext = context.getApplicationContext();
            SharedPreferences prefs = applicationContext.getSharedPreferences(str, 0);
            if (!prefListeners.containsKey(prefs)) {
                PrefsChangeListener listener = new PrefsChangeListener();
                prefListeners.put(prefs, listener);
                prefs.registerOnSharedPreferenceChangeListener(listener);
            }
        }
    }

    /**
     * Adds the painter drawable once per view (tag guard), keeps it sized through a layout relay
     * and tracks it weakly; refreshBounds runs last so the overlay has bounds before the next
     * layout change.
     */
    public static void attachShapePainter(Context context, View view) {
        if (view.getTag(R.id.screen_shape_painter) != null) {
            return;
        }
        DimmedOutlineDrawable drawable = new DimmedOutlineDrawable(context, view);
        view.setTag(R.id.screen_shape_painter, drawable);
        view.getOverlay().add(drawable);
        view.addOnLayoutChangeListener(new LayoutChangeRelay(7, drawable));
        paintedViews.add(new WeakReference(drawable));
        registerPrefListeners(context);
        drawable.refreshBounds();
    }

    public static void refreshAll() {
        SwitchFunction refReferralApply = new SwitchFunction(5);
        Collections2.removeAll(paintedViews, refReferralApply);
        SwitchFunction checkAuthDisclaimer = new SwitchFunction(6);
        Collections2.removeAll(insetViews, checkAuthDisclaimer);
    }

    /**
     * Recomputes insets and stops when they equal the value stored in the view's insets tag;
     * otherwise it dispatches window insets to the view and requests layout.
     */
    public static void applyWindowInsets(View view) {
        Insets2 insets = computeInsets(view);
        if (insets.equals(view.getTag(R.id.screen_shape_insets))) {
            return;
        }
        Object lastCompat = view.getTag(R.id.screen_shape_window_insets);
        WindowInsetsCompat windowInsetsCompat = null;
        if (lastCompat instanceof WindowInsetsCompat) {
            windowInsetsCompat = (WindowInsetsCompat) lastCompat;
        }
        // Without insets cached in the tag, the root insets are used, or else a builder chosen by
        // SDK level (36, 35, 34, 31, 30, 29 or older) produces fresh ones.
        if (windowInsetsCompat == null) {
            Field field = ViewSupport.accessField;
            WindowInsetsCompat compat = RootInsetsSupport.getRootInsets(view);
            if (compat == null) {
                int sdk = Build.VERSION.SDK_INT;
                InsetsImplBase builder;
                if (sdk >= 36) {
                    builder = new InsetsImpl36();
                } else if (sdk >= 35) {
                    builder = new InsetsImpl35();
                } else if (sdk >= 34) {
                    builder = new InsetsImpl34();
                } else if (sdk >= 31) {
                    builder = new InsetsImpl31();
                } else if (sdk >= 30) {
                    builder = new InsetsImpl30();
                } else if (sdk >= 29) {
                    builder = new InsetsImpl29();
                } else {
                    builder = new InsetsImplBase();
                }
                WindowInsetsCompat stripped = builder.build();
                windowInsetsCompat = stripped;
            } else {
                windowInsetsCompat = compat;
            }
        }
        Field field2 = ViewSupport.accessField;
        WindowInsets windowInsets = windowInsetsCompat.a();
        if (windowInsets != null) {
            // Dispatch takes the API 30 path when available; only a result that differs from the
            // input is passed on to WindowInsetsCompat.b.
            WindowInsets dispatched = Build.VERSION.SDK_INT >= 30 ? InsetsDispatch30.dispatch(view, windowInsets) : InsetsDispatchBase.dispatch(view, windowInsets);
            if (!dispatched.equals(windowInsets)) {
                WindowInsetsCompat.b(dispatched, view);
            }
        }
        // Layout is requested whenever the insets changed, including when no platform insets were
        // available to dispatch.
        view.requestLayout();
    }

    /**
     * Each inset is how far the safe rect sits inside the view's screen rect, with the bottom
     * first reduced by the physical offset; view (0,0,1000,800), safe (50,20,980,760) and offset
     * 10 give 50, 20, 20, 30. Returns EMPTY with no geometry or no safe rect.
     */
    public static Insets2 computeInsets(View view) {
        Context context = view.getContext();
        WindowGeometry shape = computeShapeRect(context, view);
        if (shape != null) {
            RectF safe = shape.safe;
            if (safe != null) {
                Rect viewRect = getViewScreenRect(view);
                // A detached or zero-sized view falls back to the window rect.
                if (viewRect == null) {
                    viewRect = shape.window;
                }
                Context context2 = view.getContext();
                int physicalSafe = FiskerSupport.getSafeTopInset(context2);
                Context context3 = view.getContext();
                int sh = FiskerSupport.getScreenHeight(context3);
                int physicalOffset = FiskerSupport.clampOffset(physicalSafe, sh - viewRect.bottom);
                int left = ceilNonNegative(safe.left - viewRect.left);
                int top = ceilNonNegative(safe.top - viewRect.top);
                int right = ceilNonNegative(viewRect.right - safe.right);
                int bottom = ceilNonNegative((viewRect.bottom - physicalOffset) - safe.bottom);
                return Insets2.of(left, top, right, bottom);
            }
        }
        return Insets2.EMPTY;
    }

    /**
     * The 0.01 slack absorbs float error: 20.004 becomes 20 instead of 21, while 20.02 still
     * rounds up to 21; negative values become 0.
     */
    public static final int ceilNonNegative(float value) {
        int result = (int) ((float) Math.ceil(value - 0.01f));
        return result < 0 ? 0 : result;
    }

    /**
     * Null when the view is detached or has no size, which callers use to choose a fallback rect.
     */
    public static Rect getViewScreenRect(View view) {
        if (!view.isAttachedToWindow() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        Rect rect = new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
        return rect;
    }
}
