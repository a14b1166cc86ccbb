/*
 * Decides, before the video view draws, whether video goes to the existing TextureView or to a
 * SurfaceView. It lists the device's video decoders and asks which one cannot render into a
 * texture. It keeps the texture only when the window is hardware accelerated, smooth video and
 * direct output are off, and no such decoder exists. In that case it unregisters itself. Otherwise
 * it releases the activity's texture state and puts a clipping FrameLayout holding a new
 * SurfaceView in the TextureView's place. Each decision is logged with its reasons.
 */
package com.evvelin.xcertplay;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Set;

import unnamed.Collections2;
import unnamed.MathUtils;
import unnamed.LogFormat;
import unnamed.LayoutChangeRelay;

public final class TextureViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final TextureView textureView;

    public final CarPlayHostActivity activity;

    public TextureViewPreDrawListener(TextureView textureView, CarPlayHostActivity carPlayHostActivity) {
        this.textureView = textureView;
        this.activity = carPlayHostActivity;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        String strD0;
        TextureView textureView = this.textureView;
        // Before attachment the draw proceeds and the decision waits for a later pass.
        if (!textureView.isAttachedToWindow()) {
            return true;
        }
        Set set = CarPlayHostActivity.giveUpStates;
        CarPlayHostActivity carPlayHostActivity = this.activity;
        carPlayHostActivity.updateVideoLayout();
        // If the activity is destroyed or its root view is no longer this texture, nothing is
        // decided and the draw proceeds.
        if (carPlayHostActivity.isDestroyed() || carPlayHostActivity.rootView != textureView) {
            return true;
        }
        try {
            MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
            codecInfos.getClass();
            ArrayList arrayList = new ArrayList();
            // Encoders are dropped; each decoder is kept with its name and supported MIME types.
            for (MediaCodecInfo mediaCodecInfo : codecInfos) {
                if (!mediaCodecInfo.isEncoder()) {
                    arrayList.add(mediaCodecInfo);
                }
            }
            ArrayList arrayList2 = new ArrayList(Collections2.sizeOrDefault(arrayList));
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                MediaCodecInfo mediaCodecInfo2 = (MediaCodecInfo) arrayList.get(i);
                String name = mediaCodecInfo2.getName();
                name.getClass();
                String[] supportedTypes = mediaCodecInfo2.getSupportedTypes();
                supportedTypes.getClass();
                arrayList2.add(new VideoDecoderInfo(name, Collections2.asList(supportedTypes)));
            }
            boolean z = carPlayHostActivity.hevcEnabled;
            // listOfNotNull drops the null, so HEVC is checked only when hevcEnabled is on.
            strD0 = ActivityHolder.findTextureUnsafeDecoder(arrayList2, Collections2.listOfNotNull(new String[]{"video/avc", z ? "video/hevc" : null}));
        } catch (RuntimeException e) {
            carPlayHostActivity.log("Video decoder list unavailable: " + e.getMessage());
            strD0 = null;
        }
        boolean zIsHardwareAccelerated = textureView.isHardwareAccelerated();
        boolean z3 = carPlayHostActivity.smoothVideo;
        boolean z4 = carPlayHostActivity.directOutput;
        // TEXTURE needs all four conditions; any one failing gives SURFACE.
        SurfaceKind surfaceKind = (zIsHardwareAccelerated && !z3 && !z4 && strD0 == null) ? SurfaceKind.TEXTURE : SurfaceKind.SURFACE;
        StringBuilder sb2 = new StringBuilder("Video output mode=");
        sb2.append(surfaceKind);
        sb2.append(" windowHardwareAccelerated=");
        sb2.append(textureView.isHardwareAccelerated());
        sb2.append(" smoothVideo=");
        LogFormat.appendFields(sb2, carPlayHostActivity.smoothVideo, " directVideoOutput=", carPlayHostActivity.directOutput, " textureUnsafeDecoder=");
        sb2.append(strD0 == null ? "none" : strD0);
        carPlayHostActivity.log(sb2.toString());
        if (surfaceKind == SurfaceKind.TEXTURE) {
            // Decided once: the TextureView stays, so later draws need no new choice (nor its log line).
            textureView.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        ViewParent parent = textureView.getParent();
        FrameLayout frameLayout = parent instanceof FrameLayout ? (FrameLayout) parent : null;
        // The swap needs a FrameLayout parent. Without one this draw is cancelled and the listener
        // stays registered.
        if (frameLayout == null) {
            return false;
        }
        // The index is kept so the wrapper takes the TextureView's place in drawing order.
        int iIndexOfChild = frameLayout.indexOfChild(textureView);
        FrameLayout frameLayout2 = new FrameLayout(carPlayHostActivity);
        frameLayout2.setClipChildren(true);
        SurfaceView surfaceView = new SurfaceView(carPlayHostActivity);
        // Texture-side state is released before the view leaves: the picture settings watcher
        // closed, the display helper's surface released, the surface texture dropped.
        PictureSettingsWatcher pictureSettingsWatcher = carPlayHostActivity.activeTask;
        if (pictureSettingsWatcher != null) {
            pictureSettingsWatcher.close();
        }
        carPlayHostActivity.activeTask = null;
        carPlayHostActivity.displayHelper2.releaseSurface();
        carPlayHostActivity.surfaceTexture = null;
        // Cleared first so removing the view does not reach the old texture callbacks.
        textureView.setSurfaceTextureListener(null);
        frameLayout.removeView(textureView);
        // Once the wrapper is the root view, later passes of this listener return early at the
        // root view check.
        carPlayHostActivity.rootView = frameLayout2;
        carPlayHostActivity.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(carPlayHostActivity.surfaceCallback);
        frameLayout2.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1));
        frameLayout2.addOnLayoutChangeListener(new LayoutChangeRelay(2, carPlayHostActivity));
        // Reuses the TextureView's layout params, so the wrapper occupies the same area.
        frameLayout.addView(frameLayout2, iIndexOfChild, textureView.getLayoutParams());
        // The smooth-video delay is 3000 divided by the frame rate clamped to 30..60, plus 40. For
        // example, 60 fps gives 90 ms, 30 gives 140, and 45 gives 66 + 40 = 106 by integer
        // division.
        carPlayHostActivity.log(carPlayHostActivity.smoothVideo ? LogFormat.surround(3000 / MathUtils.clamp(carPlayHostActivity.frameRate, 30, 60) + 40, "Using SurfaceView video output: smooth video, frames shown at the iPhone's frame time + a delay starting at ", " ms; picture adjustments unavailable") : carPlayHostActivity.directOutput ? "Using SurfaceView video output: direct video output, frames shown as soon as they are decoded; picture adjustments unavailable" : strD0 != null ? LogFormat.concat("Using SurfaceView video output: ", strD0, " pictures cannot be shown as a texture; picture adjustments unavailable") : "Using SurfaceView video output: window has no hardware acceleration; picture adjustments unavailable");
        // This draw is cancelled because the view tree just changed; a later pass draws the
        // SurfaceView.
        return false;
    }
}
