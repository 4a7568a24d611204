package app.display.mode;

import android.app.Activity;

import app.ui.channels.ChannelListFragment;

/**
 * A voice search from the channel list: the activity that receives the recognizer's result
 * (request 1008), and the search that it goes to.
 */
public final class VoiceSearch {
    public final Activity activity;
    public final ChannelListFragment.SearchOwner owner;

    public VoiceSearch(Activity activity, ChannelListFragment.SearchOwner owner) {
        this.activity = activity;
        this.owner = owner;
    }
}
