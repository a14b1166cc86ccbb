package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one URL (a file or an HLS stream) on android.media.MediaPlayer into a SurfaceView. It must
 * be used on the thread that created it, whose looper also receives the listener calls. Times are
 * in milliseconds.
 */
public final class MediaPlayerImpl implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
    public final Context context;
    public final Uri uri;
    public final Looper looper;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    public final h03 window = new h03();
    public MediaTimeline timeline = MediaTimeline.EMPTY;
    public n73 videoSize = new n73(0, 0);
    public SurfaceHolder surfaceHolder;
    public boolean prepared;
    public boolean playWhenReady;

    public MediaPlayerImpl(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        this.looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    public static MediaPlayerImpl create(Context context, String url) {
        return new MediaPlayerImpl(context, Uri.parse(url));
    }

    /** The picture goes to the view's surface while it exists. */
    public void setVideoSurfaceView(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        this.surfaceHolder = holder;
        holder.addCallback(this);
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
    }

    /** Starts loading; listeners hear state 3 once ready, or an error. */
    public void prepare() {
        verifyThread();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            notifyError(new PlaybackBaseException(e.toString(), e, 2001));
        }
    }

    public void play() {
        verifyThread();
        playWhenReady = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void seekTo(long positionMs) {
        verifyThread();
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        verifyThread();
        return prepared ? mediaPlayer.getCurrentPosition() : 0L;
    }

    /** The duration, or -9223372036854775807 while it is unknown. */
    public long getDuration() {
        verifyThread();
        int duration = prepared ? mediaPlayer.getDuration() : -1;
        return duration < 0 ? TimeValues.UNSET : duration;
    }

    public MediaTimeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentItemIndex() {
        return 0;
    }

    public void release() {
        verifyThread();
        listeners.clear();
        prepared = false;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        mediaPlayer.release();
    }

    /** Fails when called from a thread other than the player's. */
    public void verifyThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // One window of one period, without a manifest: the platform player does not expose it.
        h03 item = new h03();
        TimelinePeriod period = new TimelinePeriod();
        period.uid = uri;
        long durationMs = getDuration();
        item.durationUs = period.durationUs = durationMs == TimeValues.UNSET ? durationMs : durationMs * 1000L;
        timeline = new MediaTimeline(new h03[]{item}, new TimelinePeriod[]{period});
        for (PlayerEventListener listener : listeners) {
            listener.onSourceInfo(timeline, 1);
            listener.onPlaybackStateChanged(3);
        }
        if (playWhenReady) {
            mediaPlayer.start();
        }
    }

    /**
     * Maps the platform's error to a code: I/O failures 2001, timeouts 2002, malformed data 3001,
     * unsupported media 4005, anything else 1000.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int code;
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                code = 2001;
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                code = 2002;
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                code = 3001;
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                code = 4005;
                break;
            default:
                code = 1000;
                break;
        }
        notifyError(new PlaybackBaseException("MediaPlayer error what=" + what + " extra=" + extra, code));
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoSize = new n73(width, height);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (PlayerEventListener listener : listeners) {
            listener.onPlaybackStateChanged(4);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mediaPlayer.setDisplay(null);
    }

    public void notifyError(PlaybackBaseException error) {
        for (PlayerEventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }
}
