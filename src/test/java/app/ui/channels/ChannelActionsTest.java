/*
 * Exercises channel actions in a running MainActivity: playlist update and refresh, checking and
 * unchecking single channels and groups, flags, the channel collectors and the order comparator.
 * settle waits for ServiceHub.worker and then lets 100 ms of main-looper time pass, so each
 * action's background and posted work is done before assertions. Persistence is checked through
 * kept, while state changes only the live object in memory.
 */
package app.ui.channels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.ChannelState;
import app.data.ChannelStates;
import app.data.PlaylistRepository;
import app.data.ServiceHub;
import app.display.mode.PlayerTest;
import app.model.Channel;
import app.prefs.PrefKey;
import app.source.playlist.Playlist;
import studio.scillarium.ottnavigatot.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playlist updates and channel checks, flags and lists, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActionsTest {
    private MainActivity main;
    private ChannelListFragment channels;

    private void start() {
        // Aligns the app's clock with the host's current time before the activity is built.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Relies on the channel list being the activity's first fragment; any other class fails
        // the cast.
        channels = (ChannelListFragment) main.getSupportFragmentManager().getFragments().get(0);
        settle();
    }

    private static void settle() {
        PlayerTest.worker();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> titles(ChannelListFragment fragment) {
        return ChannelListTest.titles(fragment.list);
    }

    private static Channel channel(String id) {
        return ServiceHub.playlistRepo.find(id);
    }

    private static ChannelState state(String id) {
        return ServiceHub.channelStates.stateOf(channel(id));
    }

    /** The state as kept, read as after a restart. */
    private static ChannelState kept(String id) {
        return new ChannelStates(RuntimeEnvironment.getApplication()).stateOf(channel(id));
    }

    /**
     * Clicks the given button of the latest dialog and idles, so the work the click posts has run.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void playlistUpdateIsSavedAndShown() {
        // The first playlist starts out pending; with ShowPlaylists on, the update lists it as
        // "Demo TV" after the three root entries, and a newly built PlaylistRepository finds it
        // stored as no longer pending and visible.
        start();
        Playlist playlist = ServiceHub.playlistRepo.playlists.get(0);
        assertTrue(playlist.pending);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(PrefKey.ShowPlaylists.name(), "true").commit();
        new PlaylistUpdateAction(new PlaylistOwner(playlist, channels.loader)).invoke();
        settle();
        assertEquals(Arrays.asList("Favorites", "Continue watching", "Recent", "Demo TV"), titles(channels));
        Playlist restarted = new PlaylistRepository(main).playlists.get(0);
        assertFalse(restarted.pending);
        assertTrue(restarted.visible);
    }

    @Test
    public void refreshActionShowsTheListAgain() {
        start();
        // With sort mode 2, Sport moves to the first row after the three root entries.
        channels.sortMode = 2;
        new RefreshAction(new PlaylistOwner(ServiceHub.playlistRepo.playlists.get(0), channels.loader)).invoke();
        settle();
        assertEquals("Sport", titles(channels).get(3));
    }

    @Test
    public void enableAndDisableSetCheckedAndKeepIt() {
        start();
        ChannelEnableAction.INSTANCE.invoke(channel("cartoons"));
        assertEquals(Boolean.TRUE, kept("cartoons").checked);
        ChannelDisableAction.INSTANCE.invoke(channel("cartoons"));
        assertEquals(Boolean.FALSE, kept("cartoons").checked);
    }

    @Test
    public void alreadySetCheckIsNotUpdated() {
        start();
        // The second enable finds the channel already checked and saves nothing, so the flag set
        // in memory is not kept; the disable does change the check, and its save carries the
        // in-memory flag along.
        ChannelEnableAction.INSTANCE.invoke(channel("cartoons"));
        state("cartoons").flagged = Boolean.TRUE;
        ChannelEnableAction.INSTANCE.invoke(channel("cartoons"));
        assertNull(kept("cartoons").flagged);
        ChannelDisableAction.INSTANCE.invoke(channel("cartoons"));
        assertEquals(Boolean.TRUE, kept("cartoons").flagged);
    }

    @Test
    public void toggleUnchecksAtOnceUnlessProtected() {
        start();
        // cinema unchecks at once, while cinema-night stays checked until a dialog is answered:
        // the negative button keeps it checked and the positive one unchecks it.
        ChannelEnableAction.INSTANCE.invoke(channel("cinema"));
        ChannelEnableAction.INSTANCE.invoke(channel("cinema-night"));
        new ChannelToggleAction(channel("cinema"), main).invoke();
        assertEquals(Boolean.FALSE, kept("cinema").checked);
        new ChannelToggleAction(channel("cinema-night"), main).invoke();
        assertEquals(Boolean.TRUE, kept("cinema-night").checked);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Boolean.TRUE, kept("cinema-night").checked);
        new ChannelToggleAction(channel("cinema-night"), main).invoke();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.FALSE, kept("cinema-night").checked);
    }

    @Test
    public void checkingAGroupWithAProtectedChannelAsksFirst() {
        start();
        // Checking the category of cinema, which also holds cinema-night, changes nothing until
        // the dialog is confirmed, then checks both.
        new ChannelCheckAction(channel("cinema").category, main).invoke();
        assertNull(kept("cinema").checked);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, kept("cinema").checked);
        assertEquals(Boolean.TRUE, kept("cinema-night").checked);
    }

    @Test
    public void checkingAGroupWithoutProtectedChannelsChecksAtOnce() {
        start();
        // No dialog is shown, and the category's channels, here cartoons and kids-music-hits, are
        // checked at once.
        new ChannelCheckAction(channel("cartoons").category, main).invoke();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(Boolean.TRUE, kept("cartoons").checked);
        assertEquals(Boolean.TRUE, kept("kids-music-hits").checked);
    }

    @Test
    public void flagsAndCollectedLists() {
        start();
        // update saves the state, so both the flag being set and its clearing show in the kept
        // copy.
        state("cartoons").update(SetFlagAction.INSTANCE);
        assertEquals(Boolean.TRUE, kept("cartoons").flagged);
        state("cartoons").update(ClearStateAction.INSTANCE);
        assertNull(kept("cartoons").flagged);
        ChannelEnableAction.INSTANCE.invoke(channel("sport-one"));
        // city-news is enabled only in memory, and CollectEnabledChannels still finds it;
        // CollectFlaggedChannels gathers the checked sport-one, but not cartoons, whose flag was
        // cleared.
        state("city-news").enabled = Boolean.TRUE;
        ArrayList<Channel> checked = new ArrayList<>();
        ArrayList<Channel> enabled = new ArrayList<>();
        for (Channel channel : PlaylistRepository.channelsOf(ServiceHub.playlistRepo, ServiceHub.groupRepo.rootCategory, false, false, 6)) {
            new CollectFlaggedChannels(checked).invoke(channel);
            new CollectEnabledChannels(enabled).invoke(channel);
        }
        assertEquals(Arrays.asList(channel("sport-one")), checked);
        assertEquals(Arrays.asList(channel("city-news")), enabled);
    }

    @Test
    public void favoritesListCheckedChannels() {
        start();
        ChannelEnableAction.INSTANCE.invoke(channel("world-news"));
        ChannelEnableAction.INSTANCE.invoke(channel("city-news"));
        // Opening the first root entry, Favorites, lists the channels checked just before.
        ChannelListFragment.open(channels, channels.list.getItems().get(0), null, false, 6);
        settle();
        assertEquals(Arrays.asList("City News", "World News"), titles(channels));
    }

    @Test
    public void channelsSortByTheirOrder() {
        start();
        List<Channel> news = new ArrayList<>(Arrays.asList(channel("city-news"), channel("world-news")));
        // The comparator puts World News before City News, unlike the title order the Favorites
        // list shows above.
        news.sort(new ChannelOrderComparator<>());
        assertEquals(Arrays.asList(channel("world-news"), channel("city-news")), news);
    }
}
