/*
 * Shows a bitmap under a square crop window and lets the user pan and pinch it. All transform
 * state lives in imageMatrix. fitImage computes the window and a cover scale, the touch handler
 * applies deltas to the matrix, and clampImage runs after each change. It keeps the scale in range
 * and the image covering the window. onSizeChanged refits, so a bitmap assigned after layout needs
 * an explicit fitImage call.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that renders a Bitmap inside a centered square crop window.
 * Supports pinch-to-zoom and drag-to-pan. The overlay outside the crop rect
 * is dimmed; the crop rect is outlined.
 */
public final class ImageCropView extends View {

    public Bitmap bitmap;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint overlayPaint = new Paint();
    public final Paint borderPaint;
    public final Paint gridPaint;

    /**
     * Maps bitmap pixel coordinates to view coordinates. It only ever receives uniform scales and
     * translations.
     */
    public final Matrix imageMatrix = new Matrix();
    public final RectF cropRect = new RectF();
    /**
     * Scratch rectangle reused by clampImage to hold the mapped image bounds.
     */
    public final RectF imageRect = new RectF();

    /**
     * Both bounds stay 1 until fitImage sets them to the cover scale and 8 times that.
     */
    public float minScale = 1f;
    public float maxScale = 1f;



    /**
     * Previous pointer position, used to turn ACTION_MOVE into pan deltas.
     */
    public float lastX;
    public float lastY;
    /**
     * Finger distance at the last pinch step. 0 means no baseline yet.
     */
    public float lastSpread;

    public ImageCropView(ImageCropActivity activity) {
        super(activity);
        overlayPaint.setColor(Color.argb(145, 0, 0, 0));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.argb(150, 255, 255, 255));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f * getResources().getDisplayMetrics().density);
    }

    /**
     * Example: view 1080x1920 at density 2.625 gives padding 63 and cropSize 954, so the rect is
     * 63,483 to 1017,1437. A 4000x3000 bitmap gets scale max(0.2385, 0.318) = 0.318, giving
     * 1272x954 with tx = -96, ty = 483.
     */
    public final void fitImage() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float padding = 24f * getResources().getDisplayMetrics().density;
            float cropSize = Math.min(getWidth(), getHeight()) - padding * 2f;
            // A view narrower than twice the padding has no window, and the matrix is left
            // untouched.
            if (cropSize <= 0f) {
                return;
            }
            float cropLeft = (getWidth() - cropSize) / 2f;
            float cropTop = (getHeight() - cropSize) / 2f;
            float cropRight = (getWidth() + cropSize) / 2f;
            float cropBottom = (getHeight() + cropSize) / 2f;
            cropRect.set(cropLeft, cropTop, cropRight, cropBottom);

            // Taking the larger ratio makes both scaled sides at least cropSize, so the window is
            // always covered.
            float scale = Math.max(
                    cropSize / bitmap.getWidth(),
                    cropSize / bitmap.getHeight());
            minScale = scale;
            maxScale = scale * 8f;

            imageMatrix.reset();
            imageMatrix.postScale(scale, scale);
            float tx = cropRect.centerX() - (bitmap.getWidth() * scale) / 2f;
            float ty = cropRect.centerY() - (bitmap.getHeight() * scale) / 2f;
            imageMatrix.postTranslate(tx, ty);
            clampImage();
            invalidate();
        }
    }

    /**
     * Reads MSCALE_X as the uniform scale and corrects it about the window centre. It then maps
     * the bitmap bounds and shifts any edge that has moved inside the window. Example: image left
     * at 70 with window left at 63 gives dx = -7.
     */
    public final void clampImage() {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) return;
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float currentScale = values[Matrix.MSCALE_X];
        float clamped = currentScale;
        if (currentScale < minScale) {
            clamped = minScale;
        } else if (currentScale > maxScale) {
            clamped = maxScale;
        }
        if (clamped != currentScale) {
            float f = clamped / currentScale;
            imageMatrix.postScale(f, f, cropRect.centerX(), cropRect.centerY());
        }

        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        imageRect.set(0f, 0f, bw, bh);
        imageMatrix.mapRect(imageRect);

        float dx = 0f;
        float dy = 0f;
        if (imageRect.left > cropRect.left) dx = cropRect.left - imageRect.left;
        // At a scale of minScale or above, the image is at least as wide as the window, so
        // normally only one side per axis needs moving. If both do, the right and bottom checks
        // win because they run last.
        if (imageRect.right < cropRect.right) dx = cropRect.right - imageRect.right;
        if (imageRect.top > cropRect.top) dy = cropRect.top - imageRect.top;
        if (imageRect.bottom < cropRect.bottom) dy = cropRect.bottom - imageRect.bottom;
        if (dx != 0f || dy != 0f) {
            imageMatrix.postTranslate(dx, dy);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Draws in order: black fill, four dim bands around the window, the bitmap clipped to the
     * window, then the border and grid. Image content outside the window is not drawn at all.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) return;
        canvas.drawColor(Color.BLACK);
        canvas.drawRect(0f, 0f, getWidth(), cropRect.top, overlayPaint);
        canvas.drawRect(0f, cropRect.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, overlayPaint);
        int save = canvas.save();
        canvas.clipRect(cropRect);
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        // Restoring the clip lets the border stroke, which straddles the window edge, draw at full
        // width.
        canvas.restoreToCount(save);
        canvas.drawRect(cropRect, borderPaint);
        // Grid lines sit at one third and two thirds of each side.
        float thirdWidth = cropRect.width() / 3f;
        float thirdHeight = cropRect.height() / 3f;
        canvas.drawLine(cropRect.left + thirdWidth, cropRect.top, cropRect.left + thirdWidth, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.right - thirdWidth, cropRect.top, cropRect.right - thirdWidth, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + thirdHeight, cropRect.right, cropRect.top + thirdHeight, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom - thirdHeight, cropRect.right, cropRect.bottom - thirdHeight, gridPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpread = spacing(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() >= 2) {
                    float spread = spacing(event);
                    // The zero check skips the first pinch step after a new finger, avoiding
                    // division by a missing baseline. Example: spread 200 to 220 scales by 1.1
                    // about the finger midpoint.
                    if (lastSpread > 0f) {
                        float s = spread / lastSpread;
                        float px = (event.getX(0) + event.getX(1)) / 2f;
                        float py = (event.getY(0) + event.getY(1)) / 2f;
                        imageMatrix.postScale(s, s, px, py);
                    }
                    lastSpread = spread;
                } else {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    imageMatrix.postTranslate(dx, dy);
                }
                // Tracking the primary pointer even while pinching keeps a later one-finger pan
                // free of jumps.
                lastX = event.getX();
                lastY = event.getY();
                // Each move is clamped at once, so the scale bounds and window coverage hold after
                // every frame.
                clampImage();
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastSpread = 0f;
                super.performClick();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastSpread = 0f;
                // Re-anchors the pan on the pointer that stays down. If index 0 lifts, index 1 is
                // kept. The spread is cleared so a new second finger sets a fresh baseline.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Euclidean distance between the first two pointers. It returns 0 with fewer than two, which
     * the move handler treats as no baseline.
     */
    public static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) return 0f;
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dy * dy + dx * dx);
    }
}
