/*
 * Runs off the UI thread: it finds the entry's programme on air, stores its title and has the
 * player redraw its info line.
 */
package tv.ott.app.data;

import base.media.epg.EpgData;
import base.platform.AppEnvironment;

import studio.scillarium.ottnavigatot.PlayerActivity;

/**
 * Loads the programme on air for a registered channel and shows it on the player.
 */
public final class ChannelLoader implements Runnable {
    public final ChannelRegistry.ChannelEntry entry;
    public final PlayerActivity activity;

    public ChannelLoader(ChannelRegistry.ChannelEntry entry, PlayerActivity activity) {
        this.entry = entry;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The lookup uses the offset clock, device time plus the server offset.
        EpgData program = entry.channel.programAt(System.currentTimeMillis() + AppEnvironment.timeOffset);
        // With no programme the title is empty.
        entry.onAir = program != null ? program.title : "";
        // showInfo touches views, so it is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showInfo(entry);
            }
        });
    }
}
