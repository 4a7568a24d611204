/*
 * Starts the player activity from a runnable. It packs the mode, channel id, show, breadcrumb and
 * time shift into the intent, along with optional string extras. Failures, including a null
 * channel, are logged instead of propagating.
 */
package app.display.mode;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Map;

import tv.ott.app.display.Breadcrumb;
import app.model.Channel;
import tv.ott.app.model.Show;
import base.platform.AppEnvironment;

import studio.scillarium.ottnavigatot.PlayerActivity;

public final class PlayerLaunchTask implements Runnable {

    public final Activity activity;
    public final int mode;
    public final Channel channel;
    public final Show show;
    public final Breadcrumb breadcrumb;
    public final long shiftMillis;
    public final Map<String, String> extras;

    public PlayerLaunchTask(WeakReference ctx, final WeakReference thiz, final Activity activity, int mode, Channel channel, final Show show, Breadcrumb breadcrumb, long shiftMillis, final Map<String, String> extras) {
        this.activity = activity;
        this.mode = mode;
        this.channel = channel;
        this.show = show;
        this.breadcrumb = breadcrumb;
        this.shiftMillis = shiftMillis;
        this.extras = extras;
    }

    @Override
    public void run() {
        try {
            {
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("mode", mode);
                intent.putExtra("channel", channel.id);
                intent.putExtra("show", show);
                intent.putExtra("bread", breadcrumb);
                // The shift is sent in whole seconds, truncated toward zero, so 90500 ms becomes
                // 90.
                intent.putExtra("shift", (int) (shiftMillis / 1000L));

                // Extras are added after the fixed keys, so an extra named mode, channel, show,
                // bread or shift replaces the value set above.
                Map<String, String> xtras = extras;
                if (xtras != null) for (final Map.Entry<String, String> entry : xtras.entrySet())
                    intent.putExtra(entry.getKey(), entry.getValue());

                activity.startActivity(intent);
            }
        } catch (Exception e) {
            AppEnvironment.INSTANCE.logError(e, null);
        }
    }

}
