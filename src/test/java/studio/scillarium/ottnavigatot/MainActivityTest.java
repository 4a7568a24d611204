/*
 * Launches MainActivity in TV mode, lets the main looper run, and checks the exact ordered titles
 * of the channel list's entries.
 */
package studio.scillarium.ottnavigatot;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.catalog.groups.ListGroup;
import app.ui.channels.ChannelListFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listShowsRootEntriesThenVisibleGroups() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // With no TV qualifiers on this class, only UiModeManager's reported mode type marks the
        // device as a TV.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs only tasks already due; unlike AppStart's settle(), the clock is not advanced.
        shadowOf(getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (ListGroup entry : ((ChannelListFragment) main.getSupportFragmentManager().getFragments().get(0)).list.getItems()) {
            titles.add(entry.epg.title);
        }
        // List equality checks size and order, so a missing, extra or moved title fails; Favorites
        // and Recent lead, and the rest are in alphabetical order.
        assertEquals(Arrays.asList("Favorites", "Recent", "Kids", "Movies", "Music", "News", "Sport"), titles);
    }
}
