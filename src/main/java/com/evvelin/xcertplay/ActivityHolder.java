package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.coastplay.R;
import com.evvelin.xcertplay.media.ColorSampler;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.DispatchTask2;
import unnamed.FailureResult;
import unnamed.PulseWindow;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * App-wide UI helpers: the current host window, the app's appearance and palette, themed dialogs,
 * fonts, durations and a few records kept in preferences.
 */
public final class ActivityHolder {
    /**
     * The running CarPlay host window, if any.
     */
    public static volatile Reference hostActivity = new WeakReference<>(null);
    /**
     * The Pulse app runs one phone-key command at a time; this is the one in progress.
     */
    public static final PulseWindow pulseWindow = new PulseWindow();
    /**
     * Geely wheel keys taken while CarPlay runs: Siri (long press) alone, or with the media keys.
     */
    public static final int[] siriKeyCodes = {200231};
    public static final int[] wheelKeyCodes = {200085, 200087, 200088, 200231};
    /**
     * Dialog buttons to be shown in the secondary text colour, by the dialog's context.
     */
    public static final Map<Context, Integer> secondaryButtons = new WeakHashMap<>();

    /**
     * The app appearance ("xcertplay_airplay"/"app_appearance": dark, light or auto, dark by
     * default); auto follows the system's night mode.
     */
    public static boolean isDarkTheme(Context context) {
        String appearance = context.getSharedPreferences("xcertplay_airplay", 0).getString("app_appearance", Appearance.DARK.key);
        if (Appearance.LIGHT.key.equals(appearance)) {
            return false;
        }
        if (Appearance.AUTO.key.equals(appearance)) {
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
        return true;
    }

    /**
     * isDarkTheme with Kotlin default arguments; the second argument is unused.
     */
    public static boolean isDarkTheme(Context context, Object unused, int mask) {
        return isDarkTheme(context);
    }

    public static DiPlayPalette palette(Context context) {
        return ColorSchemes.paletteFor(isDarkTheme(context));
    }

    public static int dialogTheme(Context context) {
        return isDarkTheme(context) ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public static ContextThemeWrapper themedContext(Context context) {
        return new ContextThemeWrapper(context, dialogTheme(context));
    }

    public static AlertDialog.Builder dialogBuilder(Context context) {
        return new ThemedAlertBuilder(context, dialogTheme(context));
    }

    /**
     * Marks the button which of the dialog being built to be drawn in the secondary text colour
     * (the dismissing choice).
     */
    public static void styleButton(AlertDialog.Builder builder, int which) {
        secondaryButtons.put(builder.getContext(), Integer.valueOf(which));
    }

    /**
     * Colours the dialog's buttons once shown: the accent, or the secondary text colour for the
     * button marked with styleButton.
     */
    public static void styleDialog(Dialog dialog) {
        dialog.setOnShowListener(new DialogButtonStyler(dialog));
    }

    /**
     * Applies the button colours of styleDialog to a dialog being shown.
     */
    public static final class DialogButtonStyler implements DialogInterface.OnShowListener {
        public final Dialog dialog;

        public DialogButtonStyler(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onShow(DialogInterface shown) {
            if (!(this.dialog instanceof AlertDialog)) {
                return;
            }
            AlertDialog alert = (AlertDialog) this.dialog;
            DiPlayPalette palette = palette(alert.getContext());
            Integer secondary = secondaryButtons.remove(alert.getContext());
            for (int which = -3; which <= -1; which++) {
                Button button = alert.getButton(which);
                if (button != null) {
                    button.setTextColor(secondary != null && secondary.intValue() == which ? palette.secondaryText : palette.accent);
                }
            }
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The app font (Inter) at weight (400 regular, 500 medium, 700 bold); the platform sans
     * serif when it cannot be loaded.
     */
    public static Typeface typeface(Context context, int weight) {
        Typeface base;
        try {
            base = context.getResources().getFont(R.font.inter);
        } catch (Throwable e) {
            base = null;
        }
        if (base == null) {
            base = Typeface.SANS_SERIF;
        }
        return Build.VERSION.SDK_INT >= 28 ? Typeface.create(base, weight, false) : Typeface.create(base, weight >= 600 ? Typeface.BOLD : Typeface.NORMAL);
    }

    public static Typeface typefaceFor(Context context, boolean bold) {
        return typeface(context, bold ? 700 : 400);
    }

    /**
     * 65 gives "1 min 5 s", 3600 "1 h"; zero parts are left out.
     */
    public static String formatDuration(long seconds, Units units) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append(' ').append(units.hoursLabel);
        }
        if (minutes > 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(minutes).append(' ').append(units.minutesLabel);
        }
        if (rest > 0 || sb.length() == 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(rest).append(' ').append(units.secondsLabel);
        }
        return sb.toString();
    }

    /**
     * Whether the system allows animations (the animator duration scale is not off).
     */
    public static boolean isAnimationAllowed(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
    }

    /**
     * Average colour of a picture, or null when it has no pixels.
     */
    public static Integer extractColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 24, 24, true);
        int[] pixels = new int[576];
        small.getPixels(pixels, 0, 24, 0, 0, 24, 24);
        if (small != bitmap) {
            small.recycle();
        }
        return ColorSampler.averageColor(pixels);
    }

    /**
     * Puts a small button into the top end corner of a frame.
     */
    public static void addOverlay(FrameLayout frame, ImageView button) {
        frame.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * central becomes the view's visible area on screen.
     */
    public static void setFromView(Rect scratch, Rect central, View view) {
        if (!view.getGlobalVisibleRect(central)) {
            central.setEmpty();
        }
    }

    /**
     * Cuts a view's visible area out of central where it covers a whole edge band: a view across
     * the full width takes the top or bottom part, one across the full height the left or right.
     */
    public static void subtractView(Rect scratch, Rect central, View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(scratch) || !Rect.intersects(scratch, central)) {
            return;
        }
        if (scratch.left <= central.left && scratch.right >= central.right) {
            if (scratch.centerY() < central.centerY()) {
                central.top = Math.max(central.top, scratch.bottom);
            } else {
                central.bottom = Math.min(central.bottom, scratch.top);
            }
        } else if (scratch.top <= central.top && scratch.bottom >= central.bottom) {
            if (scratch.centerX() < central.centerX()) {
                central.left = Math.max(central.left, scratch.right);
            } else {
                central.right = Math.min(central.right, scratch.left);
            }
        }
        if (central.width() <= 0 || central.height() <= 0) {
            central.setEmpty();
        }
    }

    /**
     * The picture scaled into the rounded rectangle, with a border drawn over its edge.
     */
    public static void drawClippedPicture(Canvas canvas, RectF bounds, float radius, PngImage image, Paint paint, Paint border, Path clip) {
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        canvas.drawBitmap(image.bitmap, null, bounds, paint);
        canvas.restoreToCount(save);
        canvas.drawRoundRect(bounds, radius, radius, border);
    }

    /**
     * Records of connect attempts and video recovery kept per head unit.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("coastplay_video_recovery", 0);
    }

    public static RestartState readRestartState(Context context) {
        SharedPreferences prefs = prefs(context);
        return new RestartState(prefs.getInt("failed_sessions", 0), prefs.getBoolean("restarted", false), prefs.getBoolean("media_restart_failed", false));
    }

    /**
     * "3,1,2" gives [3, 1, 2]; parts that are not numbers are skipped.
     */
    public static List<Integer> parseHistory(String history) {
        ArrayList<Integer> values = new ArrayList<>();
        if (history != null) {
            for (String part : history.split(",")) {
                try {
                    values.add(Integer.valueOf(part.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return values;
    }

    public static Double averageOf(List history) {
        if (history.isEmpty()) {
            return null;
        }
        double sum = 0.0;
        for (Object value : history) {
            sum += ((Number) value).doubleValue();
        }
        return Double.valueOf(sum / history.size());
    }

    /**
     * The kernel's id of this boot, or null when unreadable.
     */
    public static String bootId(Context context) {
        try {
            return new String(Files.readAllBytes(new File("/proc/sys/kernel/random/boot_id").toPath()), StandardCharsets.UTF_8).trim();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The session that was pending when the tracker was created; none at start.
     */
    public static PendingState fromContext(Context context) {
        return null;
    }

    public static void logPulse(String message) {
        Log.i("CoastPlay-Pulse", message);
    }

    public static void logFailure(String action, String reason) {
        int dot = action.lastIndexOf('.');
        logPulse("Pulse command " + action.substring(dot + 1) + ": " + reason);
    }

    /**
     * The name the phone has in the Bluetooth stack, or null.
     */
    public static String deviceName(Context context, String address) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null ? adapter.getRemoteDevice(address).getName() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The app's id: the last part of its package name ("coastplay").
     */
    public static String appId(Context context) {
        String packageName = context.getPackageName();
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * The app's label without spaces, as used in a User-Agent.
     */
    public static String userAgentName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString().replace(" ", "");
    }

    /**
     * The folder under Downloads that the app saves to: its label.
     */
    public static String appFolderName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The first decoder among codecs for one of the types that cannot render into a TextureView's
     * surface texture (software decoders need a SurfaceView), or null.
     */
    public static String findTextureUnsafeDecoder(List codecs, List mimeTypes) {
        for (Object item : codecs) {
            MediaCodecInfo info = (MediaCodecInfo) item;
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (mimeTypes.contains(type)) {
                    String name = info.getName();
                    boolean software = Build.VERSION.SDK_INT >= 29 ? info.isSoftwareOnly()
                            : name.startsWith("OMX.google.") || name.startsWith("c2.android.");
                    return software ? name : null;
                }
            }
        }
        return null;
    }

    /**
     * A request for one image from a document provider.
     */
    public static Intent imagePickerRequest(Context context) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    /**
     * Runs the first launch attempt that does not throw (each sends its own form of the request);
     * Unit on success, otherwise a FailureResult with the last attempt's failure.
     */
    public static Object launchFirstAvailable(Task first, Task second, Intent request) {
        try {
            first.invoke();
            return Unit.INSTANCE;
        } catch (Throwable e) {
            try {
                second.invoke();
                return Unit.INSTANCE;
            } catch (Throwable e2) {
                return new FailureResult(e2);
            }
        }
    }

    /**
     * Restarts Bluetooth through root on a background thread: the steps go to onMessage, the time
     * the adapter needed (null when it did not come back) to onDone, both on the main thread.
     */
    public static void runOrReport(Context context, String reason, UnaryFunction onMessage, UnaryFunction onDone) {
        onMessage.invoke("Bluetooth restart: " + reason);
        Thread thread = new Thread(new DispatchTask2(new SessionTracker(context), AppContextHolder.mainHandler, onMessage, onDone, 3),
                "diplay-bluetooth-restart");
        thread.setDaemon(true);
        thread.start();
    }
}
