/*
 * Handles both buttons of the image crop screen by kind: 0 cancels the activity, and any other
 * kind turns the selected region into a 1024 x 1024 PNG. The on-screen crop rectangle is mapped
 * into bitmap pixels through the inverse image matrix, squared around its centre, scaled, encoded
 * and saved with SettingsHelper. The activity then finishes with a success flag. Each failing step
 * leaves the activity open with a message in statusView.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.coastplay.R;

import java.io.ByteArrayOutputStream;

import unnamed.Closeables;
import unnamed.ContentEquality;
import unnamed.MathUtils;
import unnamed.SafeAreaHelperHolder;

public final class CropClickListener implements View.OnClickListener {
    public final int kind;
    public final ImageCropActivity activity;

    public CropClickListener(ImageCropActivity imagecropactivity, int i) {
        kind = i;
        activity = imagecropactivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            ImageCropActivity imagecropactivity = activity;
            switch (kind) {
            case 0: {
                int stability = ImageCropActivity.stability;
                // 0 is RESULT_CANCELED.
                imagecropactivity.setResult(0);
                imagecropactivity.finish();
                return;
            }

            default: {
                int stability = ImageCropActivity.stability;
                ImageCropView cropView = imagecropactivity.cropView;
                if (cropView == null) {
                    ContentEquality.throwNotInitialized("cropView");
                    throw null;
                }
                RectF cropRect = cropView.cropRect;
                Bitmap source = cropView.bitmap;
                Bitmap cropped;
                // A missing bitmap, an empty or inverted crop rectangle, or an image matrix that
                // cannot be inverted leaves cropped null, which shows the not-ready message.
                if (source != null && !(cropRect.width() <= 0.0F) && !(cropRect.height() <= 0.0F)) {
                    Matrix matrix = new Matrix();
                    if (cropView.imageMatrix.invert(matrix)) {
                        // Map the on-screen crop rect back into bitmap coordinates.
                        RectF mapped = new RectF();
                        matrix.mapRect(mapped, cropRect);
                        // Floor on the start edges and ceil on the end edges keep partly covered
                        // pixels; the clamps keep the box inside the bitmap and at least 1 px wide
                        // and high.
                        int left = MathUtils.clamp((int) (float) Math.floor(mapped.left), 0, source.getWidth() - 1);
                        int top = MathUtils.clamp((int) (float) Math.floor(mapped.top), 0, source.getHeight() - 1);
                        int right = MathUtils.clamp((int) (float) Math.ceil(mapped.right), left + 1, source.getWidth());
                        int bottom = MathUtils.clamp((int) (float) Math.ceil(mapped.bottom), top + 1, source.getHeight());
                        // The square uses the shorter side, centred on the box and clamped inside
                        // the bitmap. Example: a 4000 x 3000 bitmap and a mapped box of
                        // 100.4..2100.7 by 200..1200 give 100..2101 by 200..1200, side 1000 and
                        // centre (1100, 700), so the square starts at (600, 200).
                        int side = Math.min(right - left, bottom - top);
                        int centerX = (left + right) / 2;
                        int centerY = (top + bottom) / 2;
                        int half = side / 2;
                        Bitmap square = Bitmap.createBitmap(source, MathUtils.clamp(centerX - half, 0, source.getWidth() - side),
                                MathUtils.clamp(centerY - half, 0, source.getHeight() - side), side, side);
                        cropped = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
                        // Draws with the view's bitmapPaint, scaling the square up or down to fill
                        // the 1024 x 1024 output.
                        new Canvas(cropped).drawBitmap(square, null, new RectF(0.0F, 0.0F, 1024.0F, 1024.0F), cropView.bitmapPaint);
                        // Bitmap.createBitmap can return the source itself when the region covers
                        // the whole bitmap; recycling it then would destroy the bitmap the crop
                        // view still shows.
                        if (square != source) {
                            square.recycle();
                        }
                    } else {
                        cropped = null;
                    }
                } else {
                    cropped = null;
                }
                if (cropped == null) {
                    TextView textview = imagecropactivity.statusView;
                    if (textview == null) {
                        ContentEquality.throwNotInitialized("statusView");
                        throw null;
                    }
                    textview.setText(imagecropactivity.getString(R.string.image_is_not_ready));
                } else {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    encode: {
                        byte[] bytes;
                        try {
                            // Quality 100 has no effect for PNG, which is lossless.
                            if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                                cropped.recycle();
                                TextView textview = imagecropactivity.statusView;
                                if (textview == null) {
                                    ContentEquality.throwNotInitialized("statusView");
                                    throw null;
                                }
                                textview.setText(imagecropactivity.getString(R.string.could_not_encode_image));
                                // Leaves the block for the close after it; the bitmap is already
                                // recycled.
                                break encode;
                            }
                            cropped.recycle();
                            bytes = stream.toByteArray();
                        } catch (Throwable throwable) {
                            // On a throw, the stream is closed with the throwable passed along,
                            // and the throwable then propagates.
                            try {
                                throw throwable;
                            } finally {
                                Closeables.closeFinally(stream, throwable);
                            }
                        }
                        // The stream is closed before saving, so the save-failure path below
                        // returns without closing it a second time.
                        stream.close();
                        try {
                            SafeAreaHelperHolder holder = SettingsHelper.holder;
                            Context applicationContext = imagecropactivity.getApplicationContext();
                            SettingsHelper.saveCropImage(applicationContext, bytes);
                            // Only the flag travels in the result; the bytes are saved through
                            // SettingsHelper. If the save fails, the activity stays open and shows
                            // a message.
                            imagecropactivity.setResult(-1, new Intent().putExtra("crop_complete", true));
                            imagecropactivity.finish();
                            return;
                        } catch (Exception exception) {
                            TextView textview = imagecropactivity.statusView;
                            if (textview == null) {
                                ContentEquality.throwNotInitialized("statusView");
                                throw null;
                            }
                            textview.setText(imagecropactivity.getString(R.string.could_not_save_image));
                            return;
                        }
                    }
                    stream.close();
                }
                return;
            }
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, letting checked exceptions such as those declared by close()
            // pass through onClick, which cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
