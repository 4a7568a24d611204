package studio.scillarium.ottnavigatot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.data.ServiceHub;
import app.display.mode.DisplayModeManager;
import app.display.mode.PlaybackTicker;
import app.display.mode.PlayerState;
import app.model.Channel;
import base.platform.AppEnvironment;
import tv.ott.app.data.ChannelRegistry;
import tv.ott.app.service.player.VideoPlayer;

/**
 * The player screen: plays the channel that the intent names (extras mode, channel, shift in
 * seconds, and stop_after in minutes) and fits the display mode to the stream.
 */
public final class PlayerActivity extends Activity implements VideoPlayer.Listener {
    public final Lazy<Handler> handler = LazyKt.lazy(new Function0<Handler>() {
        @Override
        public Handler invoke() {
            return new Handler(Looper.getMainLooper());
        }
    });
    /** Offset-clock time of the start or of the user's last action; the idle stop counts from it. */
    public long startOffset;
    public boolean warnedTen;
    public boolean warnedFive;
    public boolean warnedOne;
    /** Offset-clock time at which a new live programme was last seen. */
    public long lastBackgroundTime;
    private final VideoPlayer playback = new VideoPlayer(this);
    private final PlaybackTicker ticker = new PlaybackTicker(this);
    private PlayerState state;
    private DisplayModeManager.ModeSelection lastSelection;
    private ChannelRegistry.ChannelEntry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        DisplayModeManager.instance.applyFixedResolution(this);
        open(getIntent());
    }

    /** A launch while the player shows plays the new channel here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        open(intent);
        if (state != null) {
            playback.play(state.channel.url);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (state != null) {
            playback.play(state.channel.url);
        }
    }

    @Override
    protected void onStop() {
        playback.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handler.getValue().removeCallbacks(ticker);
        ChannelRegistry.entries.remove(entry);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        startOffset = System.currentTimeMillis() + AppEnvironment.timeOffset;
        warnedTen = false;
        warnedFive = false;
        warnedOne = false;
    }

    private void open(Intent intent) {
        Channel channel = ServiceHub.playlistRepo.find(intent.getStringExtra("channel"));
        if (channel == null) {
            finish();
            return;
        }
        state = new PlayerState(this, channel, intent.getIntExtra("mode", 0), intent.getIntExtra("shift", 0) * 1000L);
        String stopAfter = intent.getStringExtra("stop_after");
        if (stopAfter != null) {
            state.stopAfter = Integer.valueOf(stopAfter);
        }
        ChannelRegistry.entries.remove(entry);
        entry = new ChannelRegistry.ChannelEntry(channel);
        ChannelRegistry.entries.add(entry);
        onUserInteraction();
        ((TextView) findViewById(R.id.player_info)).setText(channel.name);
    }

    /** The stream is open: the display follows its size and rate, and the minute ticker starts. */
    @Override
    public void onVideoFormat(int width, int height, double frameRate) {
        lastSelection = DisplayModeManager.instance.resolveMode(this, lastSelection, width, height, frameRate);
        handler.getValue().removeCallbacks(ticker);
        handler.getValue().post(ticker);
    }

    @Override
    public void onStopped() {
        DisplayModeManager.instance.resetModeIfNeeded(this);
    }

    /** Shows the channel and its programme on air, when the entry is this player's. */
    public final void showInfo(ChannelRegistry.ChannelEntry shown) {
        if (shown == entry) {
            ((TextView) findViewById(R.id.player_info)).setText(shown.channel.name + "\n" + shown.onAir);
        }
    }

    public final PlayerState getState() {
        return state;
    }

    public final VideoPlayer getPlayback() {
        return playback;
    }
}
