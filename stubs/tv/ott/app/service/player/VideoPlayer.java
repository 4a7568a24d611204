package tv.ott.app.service.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's video player, which is not rebuilt here: it decodes nothing. A stream
 * url names its picture as "#WIDTHxHEIGHT@RATE" at its end; play() reads that back on the main
 * looper as the stream's video size and frame rate, as a real player reports them once the
 * stream is open. The position runs on the system clock while playing.
 */
public final class VideoPlayer {
    private static final Pattern FORMAT = Pattern.compile("#(\\d+)x(\\d+)@([0-9.]+)$");

    public interface Listener {
        void onVideoFormat(int width, int height, double frameRate);

        void onStopped();
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackStatus status = PlaybackStatus.Idle;
    private boolean buffering;
    private long startedAt;

    public VideoPlayer(Listener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        handler.removeCallbacksAndMessages(null);
        status = PlaybackStatus.Idle;
        buffering = true;
        final Matcher format = FORMAT.matcher(url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                status = PlaybackStatus.Ready;
                buffering = false;
                startedAt = SystemClock.elapsedRealtime();
                if (format.find()) {
                    listener.onVideoFormat(Integer.parseInt(format.group(1)), Integer.parseInt(format.group(2)), Double.parseDouble(format.group(3)));
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        status = PlaybackStatus.Idle;
        buffering = false;
        listener.onStopped();
    }

    public PlaybackStatus status() {
        return status;
    }

    public boolean isBuffering() {
        return buffering;
    }

    /** Milliseconds played since the stream opened. */
    public long getPosition() {
        return status == PlaybackStatus.Ready ? SystemClock.elapsedRealtime() - startedAt : 0L;
    }
}
