package com.evvelin.xcertplay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picked image to the square custom icon. The image (the intent's data) is decoded off
 * the main thread (ServerTask 15, 16); Save stores the crop and returns RESULT_OK (CropClickListener).
 */
public final class ImageCropActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;
    public static final int stability = 0;
    /** Longest edge of the decoded image; the crop is scaled to 1024 px anyway. */
    private static final int MAX_EDGE = 2048;
    public ImageCropView cropView;
    public TextView statusView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setPadding(pad, pad, pad, pad);
        this.cropView = new ImageCropView(this);
        root.addView(this.cropView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        this.statusView = new TextView(this);
        this.statusView.setTextColor(Color.WHITE);
        this.statusView.setGravity(Gravity.CENTER);
        this.statusView.setPadding(0, pad, 0, pad);
        root.addView(this.statusView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new CropClickListener(this, 0));
        buttons.addView(cancel);
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(new CropClickListener(this, 1));
        buttons.addView(save);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        new Thread(new ServerTask(15, this, uri), "coastplay-crop-decode").start();
    }

    /** Decodes the image at uri, scaled down so its longer edge is at most MAX_EDGE. */
    public final Bitmap decodeBitmap(Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT >= 28) {
            return ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), uri), (decoder, info, source) -> {
                int width = info.getSize().getWidth();
                int height = info.getSize().getHeight();
                int longest = Math.max(width, height);
                if (longest > MAX_EDGE) {
                    decoder.setTargetSize(width * MAX_EDGE / longest, height * MAX_EDGE / longest);
                }
                decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
            });
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_EDGE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected final void onDestroy() {
        ImageCropView view = this.cropView;
        if (view != null && view.bitmap != null) {
            view.bitmap.recycle();
            view.bitmap = null;
        }
        super.onDestroy();
    }
}
