package com.evvelin.xcertplay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.ActionTask;
import unnamed.MediaPlayerImpl;

/**
 * Full-screen player for a video the iPhone hands over by URL (the intent's data). A tap shows the
 * controls (retry, close), which hide again after 4 s.
 */
public final class CarPlayVideoActivity extends Activity implements Runnable {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActionTask autoHideRunnable = new ActionTask(11, this);
    public MediaPlayerImpl player;
    public SurfaceView surfaceView;
    public View controls;
    public boolean encryptionLogged;
    public boolean preparedLogged;
    /**
     * What a tap on the picture does: show the controls.
     */
    public Runnable pendingAction = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoGearGuard.videoActivity = this;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        this.surfaceView = new SurfaceView(this);
        root.addView(this.surfaceView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.addView(controlButton("\u21BB", new VideoActivityClickListener(this, 0)));
        bar.addView(controlButton("\u2715", new VideoActivityClickListener(this, 1)));
        bar.setVisibility(View.GONE);
        this.controls = bar;
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        root.setOnClickListener(new VideoActivityClickListener(this, 2));
        setContentView(root);
        startPlayer();
    }

    public final Button controlButton(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    public final void startPlayer() {
        String url = getIntent() != null ? getIntent().getDataString() : null;
        if (url == null) {
            finish();
            return;
        }
        MediaPlayerImpl player = MediaPlayerImpl.create(getApplicationContext(), url);
        player.setVideoSurfaceView(this.surfaceView);
        player.addListener(new VideoPlayerListener(this));
        player.prepare();
        player.play();
        this.player = player;
    }

    public final void retry() {
        MediaPlayerImpl player = this.player;
        if (player != null) {
            player.release();
            this.player = null;
        }
        this.encryptionLogged = false;
        this.preparedLogged = false;
        startPlayer();
    }

    /**
     * Moves by deltaMillis, not before the start.
     */
    public final void seekBy(int deltaMillis) {
        MediaPlayerImpl player = this.player;
        if (player != null) {
            player.seekTo(Math.max(0L, player.getCurrentPosition() + deltaMillis));
        }
        showControls();
    }

    @Override
    public final void run() {
        showControls();
    }

    public final void showControls() {
        this.controls.setVisibility(View.VISIBLE);
        this.handler.removeCallbacks(this.autoHideRunnable);
        this.handler.postDelayed(this.autoHideRunnable, 4000L);
    }

    @Override
    public final void onDestroy() {
        this.handler.removeCallbacks(this.autoHideRunnable);
        MediaPlayerImpl player = this.player;
        if (player != null) {
            player.release();
            this.player = null;
        }
        if (VideoGearGuard.videoActivity == this) VideoGearGuard.videoActivity = null;
        super.onDestroy();
    }
}
