package app.ui.channels;

import android.view.View;
import android.widget.TextView;

import studio.scillarium.ottnavigatot.R;

/**
 * The channel list's header: the group's name, then the selected entry's title and subtitle.
 */
public final class FragmentViews {
    public static TextView nameView(ChannelListFragment fragment) {
        return (TextView) fragment.findView(R.id.name_view);
    }

    public static TextView titleView(ChannelListFragment fragment) {
        return (TextView) fragment.findView(R.id.title_view);
    }

    public static TextView subtitleView(ChannelListFragment fragment) {
        return (TextView) fragment.findView(R.id.subtitle_view);
    }

    /** Shows the header's lines that have text, or hides them all; bit 1 of the mask takes hidden = false. */
    public static void updateHeader(ChannelListFragment fragment, boolean hidden, int mask) {
        if ((mask & 1) != 0) {
            hidden = false;
        }
        for (TextView view : new TextView[] {nameView(fragment), titleView(fragment), subtitleView(fragment)}) {
            view.setVisibility(hidden || view.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
