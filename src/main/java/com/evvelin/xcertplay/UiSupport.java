package com.evvelin.xcertplay;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.Charsets;
import unnamed.FilesKt;

/** Helpers of the diagnostic report: button labels with an icon, and saving to Downloads. */
public final class UiSupport {
    /** The label preceded by the icon, tinted and sized sizeDp. */
    public static CharSequence iconLabel(Context context, CharSequence label, int iconRes, int color, int sizeDp) {
        Drawable icon = context.getDrawable(iconRes);
        if (icon == null) {
            return label;
        }
        Drawable tinted = icon.mutate();
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        tinted.setBounds(0, 0, size, size);
        tinted.setTint(color);
        SpannableStringBuilder builder = new SpannableStringBuilder("  ").append(label);
        builder.setSpan(new ImageSpan(tinted, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Writes the report to Downloads/CoastPlay. Before Android 10 it goes to the app's own files
     * instead, which counts as saved in the app.
     */
    public static SavedReport saveToDownloads(Context context, String fileName, String text) throws IOException {
        if (Build.VERSION.SDK_INT >= 29) {
            String folder = "Download/CoastPlay";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("Downloads is unavailable");
            }
            try (OutputStream stream = resolver.openOutputStream(uri, "wt")) {
                if (stream == null) {
                    throw new IOException("Downloads is unavailable");
                }
                stream.write(text.getBytes(Charsets.UTF_8));
            }
            return new SavedReport(uri, false, folder + "/" + fileName);
        }
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : context.getFilesDir(), fileName);
        FilesKt.writeText(file, text, Charsets.UTF_8);
        return new SavedReport(Uri.fromFile(file), true, file.getPath());
    }
}
