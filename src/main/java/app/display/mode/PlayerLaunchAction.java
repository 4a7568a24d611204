/*
 * Wraps a player launch as a no-argument callback. Invoking it passes the stored activity, mode,
 * channel, show and breadcrumb to the shared launcher with no time shift and no extra parameters,
 * and returns Unit.
 */
package app.display.mode;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tv.ott.app.display.Breadcrumb;
import app.model.Channel;
import tv.ott.app.model.Show;

public final class PlayerLaunchAction implements Function0<Unit> {

    public final Activity activity;
    public final int mode;
    public final Channel channel;
    public final Show show;
    public final Breadcrumb breadcrumb;

    public PlayerLaunchAction(Activity activity, int mode, Channel channel, Show show, Breadcrumb breadcrumb) {
        this.activity = activity;
        this.mode = mode;
        this.channel = channel;
        this.show = show;
        this.breadcrumb = breadcrumb;
    }

    @Override
    public Unit invoke() {
        PlayerState.PlayerLauncher.launch(
                PlayerState.launcher, activity, mode, channel, show, breadcrumb, 0L,
                null, 96);
        return Unit.INSTANCE;
    }
}
