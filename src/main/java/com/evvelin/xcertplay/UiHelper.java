package com.evvelin.xcertplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.airplay.AirPlayViewArea;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.AdbLink;
import com.evvelin.xcertplay.hud.BatteryReading;
import com.evvelin.xcertplay.hud.BydField;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.FieldProbeResult;
import com.evvelin.xcertplay.hud.HudStatus;
import com.evvelin.xcertplay.hud.ServiceReplyParser;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;
import com.evvelin.xcertplay.hud.VehicleProbeOutcome;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BinaryFunction;
import unnamed.ColorScheme;
import unnamed.ComposableContent;
import unnamed.ComposeView;
import unnamed.Composer;
import unnamed.LayoutScope;
import unnamed.Locals;
import unnamed.ScreenState;
import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * Shared helpers of the app: view styling, the cluster display and its ECARX projection switch,
 * the BYD vehicle readings over ADB, the wheel key service and a few composables.
 */
public final class UiHelper {
    public static final UiHelper INSTANCE = new UiHelper();
    public static final UiHelper instanceA = INSTANCE;
    /** The open accent picker: its dialog (first) and switch; cleared when that dialog is dismissed. */
    public static SessionTracker cachedInstance;
    public static final Object crashHandlerLock = new Object();
    public static boolean initialized;

    /** ADB link for the vehicle reads of the settings screen and the cluster speed. */
    public static final AdbLink vehicleLink = new AdbLink("DiPlay-BYD13");
    private static final String ECARX_CAR = "com.ecarx.xui.adaptapi.car.Car";
    private static volatile Object dimService;

    // ---- sizes and text

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPxInt(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxNumber(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float dpToPxNumber(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static Units loadDurationUnits(Context context) {
        return new Units(context.getString(R.string.duration_unit_s), context.getString(R.string.duration_unit_min),
                context.getString(R.string.duration_unit_h));
    }

    /** Null or blank gives "unknown"; otherwise the address trimmed and upper-cased. */
    public static String normalizeLocale(String address) {
        return address == null || address.trim().isEmpty() ? "unknown" : address.trim().toUpperCase(Locale.ROOT);
    }

    public static String canonicalKey(String address) {
        return normalizeLocale(address);
    }

    /** Upper-cased storage label, or null for a blank one. */
    public static String normalizeStorageType(String type) {
        return type == null || type.trim().isEmpty() ? null : type.trim().toUpperCase(Locale.ROOT);
    }

    /** The "page" extra, or null when it is missing or blank. */
    public static String pageFromIntent(Intent intent) {
        String page = intent.getStringExtra("page");
        return page == null || page.trim().isEmpty() ? null : page.trim();
    }

    public static boolean isLauncherIntent(Intent intent) {
        return Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME);
    }

    /** The side panel size in sixths that LayoutSelector offers closest to fraction of the screen. */
    public static int nearestStepIndex(float fraction) {
        float target = fraction * 6.0f;
        int best = 4;
        float bestDistance = Float.MAX_VALUE;
        for (Object size : LayoutSelector.DIVISORS) {
            float distance = Math.abs(((Number) size).intValue() - target);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = ((Number) size).intValue();
            }
        }
        return best;
    }

    /** |ln(area aspect / target aspect)|; infinite for an area without a size. */
    public static Double airplayAspectDistance(AirPlayViewArea area, int width, int height) {
        if (area.width <= 0 || area.height <= 0 || width <= 0 || height <= 0) {
            return Double.POSITIVE_INFINITY;
        }
        return Math.abs(Math.log(((double) area.width / area.height) / ((double) width / height)));
    }

    public static TextView createStyledTextView(Context context, CharSequence text, TextStyle style) {
        DiPlayPalette palette = ActivityHolder.palette(context);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        view.setTypeface(ActivityHolder.typeface(context, style == TextStyle.HEADING ? 600 : 400));
        view.setTextColor(style == TextStyle.WARNING ? palette.warning
                : style == TextStyle.NOTE || style == TextStyle.MONO ? palette.secondaryText : palette.primaryText);
        if (style == TextStyle.MONO) {
            applyMonoFont(view);
        }
        return view;
    }

    public static TextView label(Context context, String text, TextStyle style) {
        return createStyledTextView(context, text, style);
    }

    public static void applyMonoFont(TextView view) {
        view.setTypeface(Typeface.MONOSPACE);
        view.setFontFeatureSettings("'tnum' 1");
    }

    public static void styleCaption(TextView view) {
        view.setTextColor(ActivityHolder.palette(view.getContext()).secondaryText);
        view.setTypeface(ActivityHolder.typeface(view.getContext(), 500));
        view.setLetterSpacing(0.02f);
    }

    private static final Pattern NUMBER_UNIT = Pattern.compile("(\\d[\\d.,:]*)(\\s?)(\\p{L}{1,3}\\b|%)?");

    /** Numbers in monospace so they do not jump while counting; a unit right after one is drawn smaller. */
    public static SpannableStringBuilder applyMonoUnitSpans(Context context, CharSequence text, int unused, int unused2, int mask) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = NUMBER_UNIT.matcher(text);
        while (matcher.find()) {
            builder.setSpan(new TypefaceSpan("monospace"), matcher.start(1), matcher.end(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (matcher.group(3) != null) {
                builder.setSpan(new RelativeSizeSpan(0.85f), matcher.start(3), matcher.end(3), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** The icons, tinted and sized to the text, then the label. */
    public static SpannableStringBuilder buildIconSequence(Context context, List icons, CharSequence label, int color, float scale) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Object icon : icons) {
            Drawable drawable = context.getDrawable(((Number) icon).intValue());
            if (drawable == null) {
                continue;
            }
            int start = builder.length();
            builder.append(' ');
            // 8 sizes the icon from the text, 32 tints it.
            builder.setSpan(new DrawableSpan(drawable.mutate(), color, scale, 40), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (builder.length() > 0) {
            builder.append(' ');
        }
        return builder.append(label);
    }

    /** The drawable at its own size, then the label. */
    public static SpannableStringBuilder withIcon(Context context, Drawable icon, String label) {
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.setSpan(new DrawableSpan(icon, 0, 1.0f, 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append("  ").append(label);
    }

    /** Where the visible glyphs' middle sits, from the view's top: baseline plus the bounds' centre. */
    public static float computeBaselineOffset(TextView view, CharSequence text, Rect bounds, int baseline) {
        String value = text == null ? "" : text.toString();
        view.getPaint().getTextBounds(value, 0, value.length(), bounds);
        return baseline + bounds.exactCenterY();
    }

    // ---- drawables

    /** A rounded box in fill with an optional 1 dp border; pill rounds the ends fully, else 12 dp corners. */
    public static GradientDrawable roundedBackground(View view, int fill, Integer border, boolean pill) {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius((pill ? 10000F : 12F) * density);
        if (border != null) {
            shape.setStroke(Math.max(1, (int) density), border);
        }
        return shape;
    }

    /** Paint for short monospace labels drawn centred on a point, 14 sp. */
    public static Paint createMonoPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14F, context.getResources().getDisplayMetrics()));
        return paint;
    }

    /** A rounded rectangle of width × height at the origin. */
    public static void fillShapePath(float width, float height, float radius, float density, Path path) {
        path.reset();
        float r = Math.max(0.0f, Math.min(radius, Math.min(width, height) / 2.0f));
        path.addRoundRect(new RectF(0.0f, 0.0f, width, height), r, r, Path.Direction.CW);
    }

    public static GradientDrawable createCardDrawable(Context context) {
        DiPlayPalette palette = ActivityHolder.palette(context);
        GradientDrawable card = new GradientDrawable();
        card.setColor(palette.surface);
        card.setCornerRadius(dpToPxNumber(context, 16.0f));
        card.setStroke(dpToPx(context, 1), palette.outline);
        return card;
    }

    /** A ripple over a rounded fill; with no fill colour the translucent glass surface is used. */
    public static RippleDrawable createRippleBackground(View view, Integer fill) {
        Context context = view.getContext();
        DiPlayPalette palette = ActivityHolder.palette(context);
        float radius = LiquidGlass.cornerRadiusOf(view.getBackground());
        if (radius <= 0.0f) {
            radius = dpToPxNumber(context, 12.0f);
        }
        GradientDrawable content = new GradientDrawable();
        content.setCornerRadius(radius);
        content.setColor(fill != null ? fill : (palette.surface & 0x00FFFFFF) | 0x8C000000);
        content.setStroke(dpToPx(context, 1), (palette.outline & 0x00FFFFFF) | 0x40000000);
        GradientDrawable mask = new GradientDrawable();
        mask.setCornerRadius(radius);
        mask.setColor(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(palette.ripple), content, mask);
    }

    /** A ripple over a shape with radiusDp corners (10000 makes a pill), filled with fill or clear. */
    public static RippleDrawable createRippleStyle(Context context, Integer fill, float radiusDp) {
        DiPlayPalette palette = ActivityHolder.palette(context);
        GradientDrawable content = new GradientDrawable();
        content.setCornerRadius(dpToPxNumber(context, radiusDp));
        content.setColor(fill != null ? fill : Color.TRANSPARENT);
        GradientDrawable mask = new GradientDrawable();
        mask.setCornerRadius(dpToPxNumber(context, radiusDp));
        mask.setColor(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(palette.ripple), content, mask);
    }

    public static RippleDrawable createRippleStyleDefault(Context context, Integer fill, int mask) {
        return createRippleStyle(context, fill, 12.0f);
    }

    public static boolean isStyledDrawable(Drawable drawable) {
        return drawable instanceof RippleDrawable;
    }

    /** The solid colour of a plain or gradient background, or null. */
    public static Number extractBackgroundColor(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            return ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        return null;
    }

    /** Visible and clearly coloured: alpha above 0 and HSV saturation of at least 0.25. */
    public static boolean isSaturatedColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return Color.alpha(color) > 0 && hsv[1] >= 0.25f;
    }

    // ---- controls

    public static Button createButtonDefault(Context context, String text, boolean primary, IconId icon, Task onClick, int mask) {
        return primaryButton(context, text, true, primary, icon, onClick);
    }

    /** A pill button: accent filled when primary, otherwise the plain button colour. */
    public static Button primaryButton(Context context, String text, boolean enabled, boolean primary, IconId icon, Task onClick) {
        DiPlayPalette palette = ActivityHolder.palette(context);
        Button button = new Button(context);
        button.setAllCaps(false);
        button.setText(text);
        int textColor = primary ? palette.onAccent : palette.primaryText;
        button.setTextColor(textColor);
        button.setBackground(createRippleStyle(context, primary ? palette.accent : palette.button, 10000.0f));
        button.setMinHeight(dpToPx(context, 48));
        button.setPadding(dpToPx(context, 20), 0, dpToPx(context, 20), 0);
        button.setGravity(Gravity.CENTER);
        if (icon != null) {
            Drawable drawable = context.getDrawable(icon.iconRes);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setTint(textColor);
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                button.setCompoundDrawablePadding(dpToPx(context, 8));
            }
        }
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1.0f : 0.5f);
        if (onClick != null) {
            button.setOnClickListener(v -> onClick.invoke());
        }
        return button;
    }

    /** A pill button drawn as an outline in the accent colour. */
    public static Button outlineButton(Context context, String text, boolean enabled, IconId icon, Task onClick, int mask) {
        Button button = primaryButton(context, text, enabled, false, icon, onClick);
        DiPlayPalette palette = ActivityHolder.palette(context);
        RippleDrawable background = createRippleStyle(context, null, 10000.0f);
        ((GradientDrawable) background.getDrawable(0)).setStroke(dpToPx(context, 1), palette.accent);
        button.setBackground(background);
        button.setTextColor(palette.accent);
        for (Drawable drawable : button.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setTint(palette.accent);
            }
        }
        return button;
    }

    /** Tints the bar with accent; the bar itself is returned. label names a progress value for accessibility. */
    public static View styleSeekBar(SeekBar bar, int accent, UnaryFunction label, Object unused, int mask) {
        DiPlayPalette palette = ActivityHolder.palette(bar.getContext());
        bar.setProgressTintList(ColorStateList.valueOf(accent));
        bar.setThumbTintList(ColorStateList.valueOf(accent));
        bar.setProgressBackgroundTintList(ColorStateList.valueOf(palette.trackOff));
        if (label != null && Build.VERSION.SDK_INT >= 30) {
            bar.setStateDescription(String.valueOf(label.invoke(bar.getProgress())));
        }
        return bar;
    }

    public static View styleSwitch(Switch view, int accent) {
        DiPlayPalette palette = ActivityHolder.palette(view.getContext());
        int[][] states = {{android.R.attr.state_checked}, {}};
        view.setThumbTintList(new ColorStateList(states, new int[]{accent, palette.surface}));
        view.setTrackTintList(new ColorStateList(states, new int[]{(accent & 0x00FFFFFF) | 0x80000000, palette.trackOff}));
        return view;
    }

    // ---- stored callbacks and dialogs

    /** Runs the updater stored in holder, telling it to refresh everything. */
    public static void invokeStored(ScreenState holder) {
        ((UnaryFunction) holder.value).invoke(Boolean.TRUE);
    }

    /** Runs the updater stored in holder without rewriting what the user is editing. */
    public static void dismissCallback(ScreenState holder) {
        ((UnaryFunction) holder.value).invoke(Boolean.FALSE);
    }

    public static boolean startActivitySafely(Activity activity, Intent intent, UnaryFunction log) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            log.invoke("Could not open " + intent + ": " + e.getClass().getSimpleName() + " " + e.getMessage());
            return false;
        }
    }

    /** Starts intent; a failure is handed to onFailure instead of being thrown. */
    public static void launchActivity(Activity activity, Intent intent, UnaryFunction onFailure) {
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            onFailure.invoke(e);
        }
    }

    public static Thread startThread(String name, Task task) {
        Thread thread = new Thread(task::invoke, name);
        thread.start();
        return thread;
    }

    /** Reboot Pulse from the settings screen; before runs first when given. */
    public static void showUpdateDialog(Context activity, AlertDialog.Builder builder, Task before, UnaryFunction log) {
        showRebootDialog(activity, builder, activity.getString(R.string.reboot_pulse), null, before, log);
    }

    /** The last step when the iPhone sends no picture: reboot Pulse, after sending the log when given. */
    public static void showNoPictureRecovery(Context activity, AlertDialog.Builder builder, Task sendLog, UnaryFunction log) {
        showRebootDialog(activity, builder, activity.getString(R.string.iphone_sent_no_picture),
                activity.getString(R.string.video_step_reboot_pulse, activity.getString(R.string.reboot_pulse)), sendLog, log);
    }

    private static void showRebootDialog(Context activity, AlertDialog.Builder builder, String title, String message, Task before, UnaryFunction log) {
        builder.setTitle(title);
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(activity.getString(R.string.reboot_pulse), (dialog, which) -> {
            if (before != null) {
                before.invoke();
            }
            log.invoke("Rebooting Pulse");
            new Thread(() -> {
                // reboot does not come back when it works; null means su was refused.
                if (FiskerSupport.runRootCommand(10000L, "reboot") == null) {
                    log.invoke("Pulse reboot failed: root access was refused");
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(activity, R.string.reboot_pulse_failed, Toast.LENGTH_LONG).show());
                }
            }, "diplay-reboot-pulse").start();
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.show();
    }

    // ---- displays and the ECARX cluster projection

    /** The first display other than the built-in one, preferring presentation displays. */
    public static Display findDisplay(Context context) {
        DisplayManager manager = context.getSystemService(DisplayManager.class);
        if (manager == null) {
            return null;
        }
        for (Display display : manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                return display;
            }
        }
        for (Display display : manager.getDisplays()) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                return display;
            }
        }
        return null;
    }

    /** A display whose size and name match a known instrument cluster surface. */
    public static Display findClusterDisplay(Context context) {
        DisplayManager manager = context.getSystemService(DisplayManager.class);
        if (manager == null) {
            return null;
        }
        for (Display display : manager.getDisplays()) {
            android.graphics.Point size = new android.graphics.Point();
            display.getRealSize(size);
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY && display.getName() != null
                    && SurfaceRegions.isVirtualSurface(size.x, size.y, display.getName())) {
                return display;
            }
        }
        return null;
    }

    /** The display the user picked (by id or name), else the first secondary display. */
    public static Display findPresentationDisplay(Context context, String key) {
        DisplayManager manager = context.getSystemService(DisplayManager.class);
        if (manager != null && key != null) {
            for (Display display : manager.getDisplays()) {
                if (key.equals(String.valueOf(display.getDisplayId())) || key.equals(display.getName())) {
                    return display;
                }
            }
        }
        return findDisplay(context);
    }

    public static boolean isVirtualDisplay1920x720(Display display, int width, int height) {
        return display.getDisplayId() != Display.DEFAULT_DISPLAY && width == 1920 && height == 720;
    }

    /** The ECARX adapt API is on the head unit (Geely and its sister brands). */
    public static boolean isGeelyCluster() {
        try {
            Class.forName(ECARX_CAR);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The ECARX object offering the dim (cluster) projection calls, looked up once. */
    private static Object dimService(Context context) {
        Object service = dimService;
        if (service != null || context == null) {
            return service;
        }
        try {
            Object car = Class.forName(ECARX_CAR).getMethod("create", Context.class).invoke(null, context.getApplicationContext());
            for (Method getter : car.getClass().getMethods()) {
                String name = getter.getName();
                if (getter.getParameterTypes().length == 0 && name.startsWith("get")
                        && (name.contains("Dim") || name.contains("Cluster") || name.contains("Instrument"))) {
                    Object candidate = getter.invoke(car);
                    if (candidate != null && findMethod(candidate, "getDimProjectScreenStatus2") != null) {
                        dimService = candidate;
                        return candidate;
                    }
                }
            }
        } catch (Throwable e) {
            Log.i("DiPlay-Cluster", "dim projection API unavailable: " + e.getClass().getSimpleName());
        }
        return null;
    }

    private static Method findMethod(Object target, String name) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /** Whether the cluster shows the projection: TRUE, FALSE, or null when it cannot be read. */
    public static Boolean getDimProjectScreenStatus2() {
        Object service = dimService(AppContextHolder.appContext);
        Method method = service == null ? null : findMethod(service, "getDimProjectScreenStatus2");
        if (method == null) {
            return null;
        }
        try {
            Object status = method.invoke(service);
            if (status instanceof Boolean) {
                return (Boolean) status;
            }
            return status instanceof Number ? ((Number) status).intValue() == 1 : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Asks the cluster to show (on) or give back the projection. An accepted request is remembered in
     * geely_cluster_projection_held so a later run can hand back one left on.
     */
    public static boolean notifyDimProjectScreenSwitch2(Context context, boolean on) {
        Object service = dimService(context);
        Method method = service == null ? null : findMethod(service, "notifyDimProjectScreenSwitch2");
        if (method == null || method.getParameterTypes().length != 1) {
            return false;
        }
        boolean accepted;
        try {
            Class<?> type = method.getParameterTypes()[0];
            Object result = method.invoke(service, type == boolean.class || type == Boolean.class ? (Object) on : (Object) (on ? 1 : 0));
            accepted = !Boolean.FALSE.equals(result);
        } catch (Throwable e) {
            Log.w("DiPlay-Cluster", "dim projection switch failed: " + e.getClass().getSimpleName());
            accepted = false;
        }
        if (accepted) {
            context.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("geely_cluster_projection_held", on).apply();
        }
        return accepted;
    }

    public static boolean isSettingControllable() {
        return isGeelyCluster() && getDimProjectScreenStatus2() != null;
    }

    public static Boolean readSetting() {
        return getDimProjectScreenStatus2();
    }

    public static boolean setSetting(Context context, boolean on) {
        return notifyDimProjectScreenSwitch2(context, on);
    }

    // ---- device checks

    public static boolean isCarSettingsInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.car.settings", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Waveshare iCtrl head units name themselves in the build properties. */
    public static boolean isWaveShareIctrl(Context context) {
        String build = (Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT).toLowerCase(Locale.ROOT);
        return build.contains("waveshare") || build.contains("ictrl");
    }

    /** The liquid glass look is on and the platform can blur (API 31). */
    public static boolean isLayoutSupported(Context context) {
        return Build.VERSION.SDK_INT >= 31 && LiquidGlass.isLiquidGlassEnabled(context);
    }

    public static byte[] loadBytes(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    // ---- wheel keys

    public static boolean isWheelKeyServiceRunning() {
        return WheelKeyService.instance != null;
    }

    /** WheelKeyService is listed in the enabled accessibility services. */
    public static boolean isWheelKeyEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if (enabled == null) {
            return false;
        }
        ComponentName component = new ComponentName(context, WheelKeyService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String entry : splitter) {
            if (entry.equalsIgnoreCase(component.flattenToString()) || entry.equalsIgnoreCase(component.flattenToShortString())) {
                return true;
            }
        }
        return false;
    }

    /** A binding or behaviour changed: the running service checks again that its keys can work. */
    public static void notifyWheelKeyService() {
        WheelKeyService service = WheelKeyService.instance;
        if (service != null) {
            service.handler.post(() -> service.verifyReady(true));
        }
    }

    /** The running service looks for its CarPlay session again. */
    public static void reloadWheelKeys() {
        WheelKeyService service = WheelKeyService.instance;
        if (service != null) {
            service.handler.post(() -> service.requestConnection(false));
        }
    }

    /** With wheel keys on and the service not running, it is turned back on over ADB in the background. */
    public static void restoreWheelKeys(SettingsActivity activity) {
        boolean wanted = activity.getSharedPreferences("diplay_navigation_wheel", 0).getBoolean("enabled", false)
                || WheelMapPrefs.isAnyEnabled(activity);
        if (wanted && !isWheelKeyServiceRunning()) {
            new Thread(new DispatchRunnable(20, activity), "diplay-wheel-key-restore").start();
        }
    }

    /** Each binding by role. */
    public static LinkedHashMap loadKeyMapping(Context context) {
        return loadKeyBindings(context, null, 0);
    }

    /** The bindings of only, or of every role when only is null. */
    public static LinkedHashMap loadKeyBindings(Context context, WheelKey only, int mask) {
        LinkedHashMap bindings = new LinkedHashMap();
        for (WheelKey key : WheelKey.values()) {
            if (only == null || key == only) {
                bindings.put(key, WheelMapPrefs.getBinding(context, key));
            }
        }
        return bindings;
    }

    /**
     * Enables WheelKeyService in the accessibility settings over the local ADB, keeping the other
     * enabled services. Up to three attempts, each reported to onAttempt (attempt, AdbState).
     */
    public static AdbState requestAdbState(Context context, BinaryFunction onAttempt, int mask) {
        Context app = context.getApplicationContext();
        BinaryFunction report = onAttempt != null ? onAttempt : new DeviceActionFunction(app, 4);
        String component = new ComponentName(app, WheelKeyService.class).flattenToString();
        String script = "cur=$(settings get secure enabled_accessibility_services); case \":$cur:\" in *:" + component + ":*) ;; *) "
                + "if [ -z \"$cur\" ] || [ \"$cur\" = null ]; then new=" + component + "; else new=\"$cur:" + component + "\"; fi; "
                + "settings put secure enabled_accessibility_services \"$new\";; esac; settings put secure accessibility_enabled 1";
        AdbState state = AdbState.UNREACHABLE;
        for (int attempt = 1; attempt <= 3 && !isWheelKeyServiceRunning(); attempt++) {
            AdbClient client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(app), "127.0.0.1", 5555);
            try {
                state = client.connect(false);
                if (state == AdbState.READY) {
                    client.shell(5000, script);
                }
            } catch (Throwable e) {
                Log.w("DiPlay-WheelKeys", "wheel key restore failed: " + e.getClass().getSimpleName());
            } finally {
                client.close();
            }
            report.invoke(attempt, state);
            if (state != AdbState.READY) {
                break;
            }
            try {
                // The system binds the service shortly after the setting changes.
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return state;
    }

    // ---- BYD vehicle readings over ADB

    public static HudStatus getAdbStatus(Context context) {
        return getAdbStatus(context, true);
    }

    /**
     * The ADB access of the vehicle link. With offerKey (a check or probe the user started) adbd is
     * offered the key when it rejects the signature, so the head unit asks to allow it.
     */
    public static HudStatus getAdbStatus(Context context, boolean offerKey) {
        if (offerKey) {
            synchronized (vehicleLink) {
                if (vehicleLink.adbConnection == null) {
                    vehicleLink.adbConnection = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context.getApplicationContext()), "", 5555);
                }
                vehicleLink.adbConnection.connect(true);
                vehicleLink.retryAfter = 0;
            }
        }
        vehicleLink.query(context.getApplicationContext(), "echo ok");
        AdbState state = vehicleLink.connectionState;
        if (state == AdbState.READY) {
            return HudStatus.READY;
        }
        if (state == AdbState.NOT_APPROVED) {
            return HudStatus.NOT_APPROVED;
        }
        return state == AdbState.PAIRING_ONLY || state == AdbState.UNSUPPORTED ? HudStatus.PAIRING_ONLY : HudStatus.ADB_OFF;
    }

    /** Range, charge and remaining energy read at the saved probe's addresses; only the status without ADB. */
    public static BatteryReading checkAdbState(Context context, boolean offerKey) {
        HudStatus status = getAdbStatus(context, offerKey);
        if (status != HudStatus.READY) {
            return new BatteryReading(status);
        }
        Double range = readVehicleField(context, vehicleLink, BydField.RANGE);
        Double soc = readVehicleField(context, vehicleLink, BydField.SOC);
        Double energy = readVehicleField(context, vehicleLink, BydField.REMAINING_KWH);
        if (offerKey) {
            Log.i("DiPlay-BYD13", "vehicle reading range=" + range + " soc=" + soc + " kWh=" + energy);
        }
        return new BatteryReading(status, range, soc == null ? null : (int) Math.round(soc), energy, null);
    }

    /**
     * Reads every saved field again at its saved address; fields that no longer answer become unsupported.
     * Without a saved probe the fields are discovered over the ADB shell (no firmware catalog is read here,
     * so the known and default addresses are tried); the caller saves the result.
     */
    public static VehicleProbeOutcome connectAdbShell(Context context) {
        HudStatus status = getAdbStatus(context);
        if (status != HudStatus.READY) {
            return new VehicleProbeOutcome(status, null, "ADB " + status);
        }
        BydVehicleCapabilities saved = VehicleFieldProbe.INSTANCE.loadCachedProbe(context);
        if (saved == null) {
            synchronized (vehicleLink) {
                return VehicleFieldProbe.evaluateProbe(context, status, VehicleFieldProbe.probeVehicleFields("", Build.VERSION.SDK_INT,
                        new com.evvelin.xcertplay.airplay.ActionDispatcher(1, vehicleLink.adbConnection, AdbClient.class, "shell",
                                "shell(ILjava/lang/String;)Ljava/lang/String;", 0, 3)));
            }
        }
        LinkedHashMap<BydField, FieldProbeResult> fields = new LinkedHashMap<>();
        for (Map.Entry<BydField, FieldProbeResult> entry : saved.fields.entrySet()) {
            BydField field = entry.getKey();
            FieldProbeResult old = entry.getValue();
            Double value = old.address == null ? null
                    : decodeField(field, ServiceReplyParser.parse(vehicleLink.query(context, old.address.toServiceCallText())));
            fields.put(field, value != null ? new FieldProbeResult(field, true, old.address, value, null, 16)
                    : new FieldProbeResult(field, false, null, null, old.address == null ? old.failure : "unsupported reply", 8));
        }
        return new VehicleProbeOutcome(status, new BydVehicleCapabilities(fields, saved.catalogAvailable, saved.firmwareKey,
                System.currentTimeMillis()), null);
    }

    /** One field read through link at the saved probe's address, decoded; null when unknown. */
    public static Double readVehicleField(Context context, AdbLink link, BydField field) {
        BydVehicleCapabilities saved = VehicleFieldProbe.INSTANCE.loadCachedProbe(context);
        FieldProbeResult reading = saved != null ? saved.getReading(field) : null;
        if (reading == null || !reading.supported || reading.address == null) {
            return null;
        }
        return decodeField(field, ServiceReplyParser.parse(link.query(context, reading.address.toServiceCallText())));
    }

    /** The value ranges of the vehicle probe: floats for speed, charge and energy, integers otherwise. */
    public static Double decodeField(BydField field, Integer raw) {
        if (raw == null) {
            return null;
        }
        switch (field) {
            case SPEED:
            case REMAINING_KWH: {
                double value = Float.intBitsToFloat(raw);
                return !Double.isNaN(value) && value >= 0.0 && value <= 300.0 ? value : null;
            }
            case SOC: {
                double value = Float.intBitsToFloat(raw);
                return !Double.isNaN(value) && value >= 0.0 && value <= 100.0 ? value : null;
            }
            case GEAR:
                return raw >= 1 && raw < 7 ? (double) raw : null;
            case BMS_STATE:
                return raw >= 0 && raw < 256 ? (double) raw : null;
            case RANGE:
                return raw >= 0 && raw < 3001 ? (double) raw : null;
            default:
                return null;
        }
    }

    // ---- composables

    public static View composeHostView(Context context, ComposableContent content) {
        ComposeView view = new ComposeView(context);
        view.setContent(content);
        return view;
    }

    /** Twelve hue swatches; picking one sends its colour to onPick. The one nearest color is ringed. */
    public final void renderDialog(int color, SessionTracker tracker, long textColor, UnaryFunction onPick, Task onInteract, Composer composer, int changed) {
        composer.startRestartGroup(-1172360518);
        LinearLayout row = (LinearLayout) composer.emitView(LinearLayout.class);
        Context context = row.getContext();
        if (row.getChildCount() == 0) {
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            for (int i = 0; i < 12; i++) {
                int swatchColor = Color.HSVToColor(new float[]{i * 30.0f, 0.7f, 0.95f});
                View swatch = new View(context);
                swatch.setOnClickListener(v -> {
                    onInteract.invoke();
                    onPick.invoke(swatchColor);
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(context, 28), dpToPx(context, 28));
                params.setMargins(dpToPx(context, 3), 0, dpToPx(context, 3), 0);
                row.addView(swatch, params);
            }
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        int nearest = Math.round(hsv[0] / 30.0f) % 12;
        for (int i = 0; i < row.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.HSVToColor(new float[]{i * 30.0f, 0.7f, 0.95f}));
            if (i == nearest) {
                dot.setStroke(dpToPx(context, 2), (int) (textColor >>> 32));
            }
            row.getChildAt(i).setBackground(dot);
        }
        composer.endRestartGroup();
    }

    public final void render(int color, SessionTracker tracker, long textColor, UnaryFunction onPick, Task onInteract, Composer composer, int changed) {
        renderDialog(color, tracker, textColor, onPick, onInteract, composer, changed);
    }

    /** A dot that follows the state's alpha and scale. */
    public final void renderIndicator(UiStateHolder state, long color, Composer composer, int changed) {
        View dot = composer.emitView(View.class);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor((int) (color >>> 32));
        dot.setBackground(shape);
        dot.setAlpha(state.alphaValue.getFloatValue());
        dot.setScaleX(state.scaleValue.getFloatValue());
        dot.setScaleY(state.scaleValue.getFloatValue());
    }

    /** A rounded track of the given colour and corner radius, faded by the state's alpha. */
    public final void renderTrack(UiStateHolder state, long color, float radius, android.graphics.Paint paint, Composer composer, int changed) {
        View track = composer.emitView(View.class);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor((int) (color >>> 32));
        track.setBackground(shape);
        track.setAlpha(state.alphaValue.getFloatValue());
    }

    /** The slider thumb in the scheme's primary colour, moved along with the state's offset. */
    public final void renderThumb(UiStateHolder state, ColorScheme colors, AlbumArtStyle style, LayoutScope backdrop, Locals locals,
                                  float startX, float startY, float endX, float endY, Task onStart, Task onEnd, Composer composer, int changed) {
        View thumb = composer.emitView(View.class);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor((int) (colors.primary >>> 32));
        thumb.setBackground(shape);
        thumb.setElevation(style.elevation);
        thumb.setTranslationX(startX + (endX - startX) * state.offsetValue.getFloatValue());
        thumb.setTranslationY(startY + (endY - startY) * state.offsetValue.getFloatValue());
        thumb.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                onStart.invoke();
            } else if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP
                    || event.getActionMasked() == android.view.MotionEvent.ACTION_CANCEL) {
                onEnd.invoke();
            }
            return false;
        });
    }
}
