package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DialogHost;
import unnamed.Pair3;

/**
 * Colour schemes and small view, notification and preference helpers shared by the screens. The
 * class is also the common base of a few value classes (StyleVariant, IphoneSteps).
 */
public class ColorSchemes {
    /**
     * Outlined buttons use the outlined looks; otherwise they are filled.
     */
    public static volatile boolean outlinedLooksEnabled = true;
    /**
     * Artwork references waiting to be written by flush, by iPhone address.
     */
    public static final Map<String, String> pendingArt = new LinkedHashMap<>();

    public ColorSchemes() {
    }

    /**
     * The palette for the dark or light appearance with the current accent.
     */
    public static DiPlayPalette paletteFor(boolean dark) {
        SizeChoice choice = AccentColor.current.choice;
        return (DiPlayPalette) (dark ? choice.dimensionLazy.getValue() : choice.fallbackLazy.getValue());
    }

    public static int withAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f);
        return (color & 0xFFFFFF) | (a << 24);
    }

    /**
     * A tonal fill of accent over background, with the accent as text and a stronger blend as
     * the edge.
     */
    public static ToneColors tonal(int background, int accent) {
        return new ToneColors(ColorUtils.blendColor(0.18f, background, accent), accent, ColorUtils.blendColor(0.4f, background, accent));
    }

    public static ButtonLook lookFor(ButtonStyle style, DiPlayPalette palette) {
        int accent;
        switch (style) {
            case DANGER:
            case TONAL_DANGER:
                accent = palette.danger;
                break;
            case SECONDARY:
                accent = palette.primaryText;
                break;
            default:
                accent = palette.accent;
                break;
        }
        return new ButtonLook(0, withAlpha(0.16f, accent), withAlpha(0.6f, accent), accent);
    }

    public static Drawable outlinedBackground(float radius, int strokeWidth, int rippleColor, ButtonLook look) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(look.fill);
        shape.setCornerRadius(radius);
        shape.setStroke(Math.max(1, strokeWidth), look.edge);
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(-1);
        mask.setCornerRadius(radius);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), shape, mask);
    }

    /**
     * A rounded box in fill with a 1 dp border, 12 dp corners; pressed rows get a darker fill.
     */
    public static Drawable createRoundedBackground(View view, int fill, int border, boolean pressed) {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(pressed ? ColorUtils.blendColor(0.12f, fill, 0xFF000000) : fill);
        shape.setCornerRadius(12.0f * density);
        shape.setStroke(Math.max(1, (int) density), border);
        return shape;
    }

    /**
     * text preceded by the icon, drawn sizeDp tall in color.
     */
    public static CharSequence iconLabel(Context context, String text, int iconRes, int color, int sizeDp) {
        Drawable icon = context.getDrawable(iconRes);
        if (icon == null) {
            return text;
        }
        icon = icon.mutate();
        int size = ActivityHolder.dpToPx(context, sizeDp);
        icon.setBounds(0, 0, size, size);
        icon.setTint(color);
        SpannableStringBuilder builder = new SpannableStringBuilder("\u00A0  ");
        builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, 0);
        builder.append(text);
        return builder;
    }

    public static int iconRes(Context context) {
        return context.getApplicationInfo().icon;
    }

    /**
     * A text view is not drawn before it has a layout and a width.
     */
    public static boolean shouldSkipDraw(TextView view) {
        return view.getLayout() == null || view.getWidth() == 0;
    }

    /**
     * Keeps the texture's buffer at the view's size.
     */
    public static void resize(TextureView view, int width, int height) {
        SurfaceTexture texture = view.getSurfaceTexture();
        if (texture != null && width > 0 && height > 0) {
            texture.setDefaultBufferSize(width, height);
        }
    }

    public static String getChosenIphone(Context context) {
        return context.getSharedPreferences("diplay", 0).getString("phone_address", null);
    }

    public static String getChosenIphoneName(Context context) {
        return context.getSharedPreferences("diplay", 0).getString("phone_name", "iPhone");
    }

    /**
     * After the user disconnects on the home page, automatic connects wait 10 minutes (and on the
     * Fisker until the user connects again).
     */
    public static void onHomeDisconnect(Context context) {
        context.getSharedPreferences("diplay", 0).edit()
                .putLong("auto_connect_suppressed_until", System.currentTimeMillis() + 600000L).apply();
        context.getSharedPreferences("fisker_settings", 0).edit().putBoolean("user_disconnected", true).apply();
    }

    public static boolean isSuppressed(Context context) {
        return context.getSharedPreferences("diplay", 0).getLong("auto_connect_suppressed_until", 0L) > System.currentTimeMillis();
    }

    /**
     * Sends one setting to the car's Pulse app; false when Pulse is not installed.
     */
    public static boolean sendSetting(Context context, String key, Object value) {
        Intent intent = new Intent("com.retechimagine.pulse.action.SET_SETTING").setPackage("com.retechimagine.pulse")
                .putExtra("key", key).putExtra("value", String.valueOf(value));
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            return false;
        }
        context.sendBroadcast(intent);
        return true;
    }

    public static void sendValue(Context context, String key, String value) {
        sendSetting(context, key, value);
    }

    /**
     * The first part of a split screen as (width, height): the share fraction of the free main
     * axis (height in portrait, width in landscape) after insets and the gap.
     */
    public static Pair3 splitFraction(boolean portrait, int width, int height, int topInset, int bottomInset, int gap, float fraction) {
        int usableHeight = height - topInset - bottomInset;
        if (width <= 0 || usableHeight <= 0) {
            return null;
        }
        if (portrait) {
            return new Pair3(Integer.valueOf(width), Integer.valueOf(Math.round((usableHeight - gap) * fraction)));
        }
        return new Pair3(Integer.valueOf(Math.round((width - gap) * fraction)), Integer.valueOf(usableHeight));
    }

    /**
     * Loads the saved accent (for the screens that show it).
     */
    public static void apply(Context context, boolean force) {
        ColorUtils.loadAccentFromPrefs(context);
    }

    public static void tintNotification(Context context, Notification.Builder builder) {
        builder.setSmallIcon(iconRes(context)).setColor(AccentColor.current.color);
    }

    /**
     * Notes the artwork reference last seen for an iPhone; flush writes the notes.
     */
    public static void save(Context context, String address, String reference) {
        if (address == null || reference == null) {
            return;
        }
        synchronized (pendingArt) {
            pendingArt.put(address, reference);
        }
    }

    public static void flush(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("coastplay_iphone_art", 0).edit();
        synchronized (pendingArt) {
            for (Map.Entry<String, String> entry : pendingArt.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            pendingArt.clear();
        }
        editor.apply();
    }

    /**
     * The names of the iPhones met so far, by Bluetooth address.
     */
    public static Map<String, ?> loadAll(Context context) {
        return context.getSharedPreferences("coastplay_iphone_names", 0).getAll();
    }

    /**
     * Rounds the dialog's window to cornerRadius px in the dialog surface colour.
     */
    public static void applyResult(Object host, AlertDialog dialog, Integer cornerRadius) {
        Window window = dialog.getWindow();
        if (window == null || cornerRadius == null || !dialog.isShowing()) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(ActivityHolder.palette(dialog.getContext()).surface);
        background.setCornerRadius(cornerRadius.intValue());
        window.setBackgroundDrawable(background);
    }

    /**
     * Decodes the iPhone's screen mask (a PNG); generation is the session it belongs to.
     */
    public static PngImage decodeMask(int generation, byte[] png) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        if (bitmap == null) {
            throw new IllegalArgumentException("mask is not an image (session " + generation + ")");
        }
        return new PngImage(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }
}
