/*
 * Runs a once-a-minute maintenance pass for the player screen: run calls tick, logs any exception,
 * and reposts itself on the activity handler every 60 seconds until the activity is finishing.
 * Each pass queues channel loading and records the start time. After the first played minute it
 * fires a one-time batch of channel and category requests. It then applies any pending channel
 * switch, enforces the idle auto-stop with countdown warnings, and queues an EPG lookup. Passes
 * share state through the activity's PlayerState and warning flags, so each one builds on the
 * previous ones.
 */
package app.display.mode;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tv.ott.app.data.ChannelLoader;
import tv.ott.app.data.ChannelPrefetch;
import tv.ott.app.data.ChannelRegistry;
import tv.ott.app.data.RequestQueue;
import app.data.ChannelCallbacks;
import app.data.ServiceHub;
import tv.ott.app.data.SwitchQueue;
import tv.ott.app.data.group.ChannelGrouping;
import tv.ott.app.display.Breadcrumb;
import app.model.Category;
import app.model.Channel;
import app.core.main.analytics.Analytics;
import tv.ott.app.service.player.PlaybackStatus;
import app.prefs.PrefKey;
import tv.ott.app.util.ChannelSwitcher;
import tv.ott.app.util.DurationFormat;
import app.common.Toaster;
import base.platform.AppEnvironment;
import base.media.epg.EpgData;

import app.App;
import studio.scillarium.ottnavigatot.PlayerActivity;
import studio.scillarium.ottnavigatot.R;

public final class PlaybackTicker implements Runnable {

    public final PlayerActivity activity;

    public PlaybackTicker(PlayerActivity a) {
        activity = a;
    }

    public final void tick() {
        PlayerActivity a = activity;
        if (a.isFinishing()) return;
        PlayerActivity ctx0 = activity;

        {
            // Every tick posts a loader for each registered channel entry.
            for (final ChannelRegistry.ChannelEntry entry : ChannelRegistry.entries)
                ServiceHub.INSTANCE.post(10, new ChannelLoader(entry, ctx0));
        }

        // The first tick stamps the start time and later ticks compare against it, so the
        // one-minute checks below can only fire from the second tick on.
        if (a.getState().startMillis == 0L) {
            PlayerState state = a.getState();
            state.startMillis = System.currentTimeMillis() + AppEnvironment.timeOffset;
        } else {
            final long oneMinute = (long) (60000d * 1);
            if (a.getState().startMillis + oneMinute < System.currentTimeMillis() + AppEnvironment.timeOffset) {
                // This event is logged on every tick past the first minute while playback is ready
                // and not buffering, not only once.
                if (a.getPlayback().status() == PlaybackStatus.Ready && !a.getPlayback().isBuffering()) {
                    Analytics.log("played_for_minute");
                }
                // flag 2 marks that the first played minute was already handled
                final boolean minuteMarked = (a.getState().flags & 2) == 2;
                if (!minuteMarked) {
                    a.getState().flags |= 2;
                    RequestQueue requests = ServiceHub.requests;
                    Channel channel = a.getState().channel;
                    if (channel != null) {
                        // When the channel belongs to a group, each member gets the group
                        // callback; a standalone channel gets the single callback.
                        Iterable<Channel> group = ChannelGrouping.members(channel);
                        if (group == null)
                            requests.forChannel(channel).add(ChannelCallbacks.onSingle);
                        else for (Channel q : group)
                            requests.forChannel(q).add(ChannelCallbacks.onGroup);
                        Category category = channel.category;
                        if (category != null) {
                            requests.forCategory(category).add(ChannelPrefetch.DEFAULT);
                        }
                    }
                }
            }
        }

        ServiceHub sh = ServiceHub.INSTANCE;
        Pair<SwitchQueue.SwitchRequest, Channel> switchTo = ServiceHub.switchQueue.peek();
        if (switchTo != null) {
            SwitchQueue.SwitchRequest request = switchTo.getFirst();
            Channel channel = switchTo.getSecond();

            // Kind 2 launches the player directly on the queued channel. Other kinds go through
            // the channel switcher, whose callback launches the player on the channel it hands
            // back.
            if (request.kind != 2) {
                ChannelSwitcher.INSTANCE.switchTo(a, channel, request, new Function1<Channel, Unit>() {
                    @Override
                    public Unit invoke(Channel ch) {
                        PlayerActivity ctx = activity;
                        Category category = ch.category;
                        Breadcrumb b = new Breadcrumb();
                        b.put(Breadcrumb.BreadcrumbType.Category, category == null ? ch.category : category);
                        b.put(Breadcrumb.BreadcrumbType.Channel, ch);
                        PlayerState.PlayerLauncher.launch(PlayerState.launcher, ctx, 0, ch, null, b, 0L, null, 96);
                        return Unit.INSTANCE;
                    }
                });
            } else {
                final PlayerActivity ctx = activity;
                {
                    Category category = channel.category;
                    Breadcrumb b = new Breadcrumb();
                    b.put(Breadcrumb.BreadcrumbType.Category, category == null ? channel.category : category);
                    b.put(Breadcrumb.BreadcrumbType.Channel, channel);
                    PlayerState.PlayerLauncher.launch(PlayerState.launcher, ctx, 0, channel, null, b, 0L, null, 96);
                }
            }
        }

        {
            // The stop limit in minutes comes from the per-state override when set. Otherwise it
            // comes from the idle preference, falling back to its default when the value is
            // missing or not a number. A null default gives 0, which disables auto-stop.
            Integer stopAfter = a.getState().stopAfter;
            int stop;
            if (stopAfter != null) {
                stop = stopAfter;
            } else {
                PrefKey key = PrefKey.IdleStopPlayAfter;
                String value = key.getValue();
                if (value == null) {
                    value = key.getDefaultValue();
                }
                Long parsed = null;
                if (value != null) {
                    try {
                        parsed = Long.parseLong(value);
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (parsed == null) {
                    String fallback = key.getDefaultValue();
                    parsed = fallback == null ? 0L : Long.parseLong(fallback);
                }
                stop = (int) (long) parsed;
            }

            if (!(stop <= 0)) {
                long playedTime = System.currentTimeMillis() + AppEnvironment.timeOffset - a.startOffset;
                // whole minutes played since start
                final long clock = playedTime / (long) (60000d * 1);

                // The chain is exclusive, so at most one warning shows per tick, and each warning
                // is latched by its activity flag so a repeated minute value shows it only once.
                if (clock == stop - 10 && !a.warnedTen) {
                    a.warnedTen = true;
                    showCancelWarning(10);
                } else if (clock == stop - 5 && !a.warnedFive) {
                    a.warnedFive = true;
                    showCancelWarning(5);
                } else if (clock == stop - 1 && !a.warnedOne) {
                    a.warnedOne = true;
                    showCancelWarning(1);
                } else if (clock > stop) {
                    Analytics.log("auto_switch_off_stream", "mode", a.getState().mode == 0 ? "live" : "archive",
                            "conf_minutes", stop);
                    // Returning here skips the EPG lookup, and the finishing check in run then
                    // stops the rescheduling.
                    a.finish();
                    return;
                }
            }
        }

        PlayerState state = a.getState();
        Function1<EpgData, Unit> onEpg = new Function1<EpgData, Unit>() {
            @Override
            public Unit invoke(EpgData epgData) {
                // Only in live mode does a finished EPG lookup refresh the activity's last
                // background time.
                if (activity.getState().mode == 0)
                    activity.lastBackgroundTime = System.currentTimeMillis() + AppEnvironment.timeOffset;
                return Unit.INSTANCE;
            }
        };
        sh.post(10, new EpgLookupTask(state, onEpg));
    }

    /**
     * Builds the countdown warning from the turn-off text, the localized duration of the given
     * minutes, and a cancel hint matched to touch or key input, then shows it on the activity.
     */
    public final void showCancelWarning(int minutes) {
        int touchTxt = Toaster.touchMode ? R.string.player_touch_to_cancel : R.string.player_press_to_cancel;
        String touch = touchTxt == 0 ? "" : App.getApp().getString(touchTxt);
        Toaster.INSTANCE.showMessage(activity, App.getApp().getString(R.string.player_warn_turn_off) + " " + DurationFormat.format(activity.getResources(), minutes) + ". " + touch);
    }

    @Override
    public void run() {
        try {
            tick();
        } catch (Exception e) {
            AppEnvironment.INSTANCE.logError(e, null);
        }

        // Rescheduling happens even after a failed tick, so one exception does not stop the loop.
        if (activity.isFinishing()) return;
        activity.handler.getValue().postDelayed(this, (long) (60000d * 1));
    }

}
