/*
 * Runs MainActivity under Robolectric on a 960 by 540 dp screen and checks the channel list
 * fragment: root entries and groups, sort modes, group expiry, opening groups and channels,
 * paging, scroll and grid sizing, and text and voice search. start sets the clock and builds the
 * activity; settle idles the main looper, waits for ServiceHub.worker, then idles again so results
 * posted back are shown. titles reads each row's title and is shared with ChannelActionsTest.
 * Settings.scrollSpeedLevel is static, so defaults restores it after each test.
 */
package app.ui.channels;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.catalog.groups.ListGroup;
import app.common.Settings;
import app.data.ServiceHub;
import app.display.mode.PlayerTest;
import app.prefs.PrefKey;
import app.tv.grid.GridController;
import studio.scillarium.ottnavigatot.MainActivity;
import studio.scillarium.ottnavigatot.PlayerActivity;
import studio.scillarium.ottnavigatot.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel list screen, on the shipped playlist, off TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class ChannelListTest {
    private MainActivity main;
    private ChannelListFragment channels;

    @After
    public void defaults() {
        Settings.scrollSpeedLevel = 1;
    }

    private void start() {
        start(System.currentTimeMillis());
    }

    private void start(long time) {
        SystemClock.setCurrentTimeMillis(time);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        channels = (ChannelListFragment) main.getSupportFragmentManager().getFragments().get(0);
        settle();
    }

    private static void settle() {
        // The first idle runs main-thread work that may queue worker tasks, the wait drains the
        // worker, and the second idle runs what the worker posted back.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        PlayerTest.worker();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static List<String> titles(GridController<ListGroup> grid) {
        List<String> titles = new ArrayList<>();
        for (ListGroup entry : grid.getItems()) {
            // Each row's title comes from its epg entry, so groups and channels alike are read by
            // their displayed title.
            titles.add(entry.epg.title);
        }
        return titles;
    }

    private void click(String title) {
        // Selecting and settling first scrolls the row into view, because
        // findViewHolderForAdapterPosition returns null for a row not laid out; an unknown title
        // gives indexOf -1.
        int position = titles(channels.list).indexOf(title);
        channels.list.selectPosition(position);
        settle();
        channels.list.gridView.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void rootListsFavoritesSuggestionsRecentThenGroups() {
        // The three root entries come first, then the visible groups in title order; adult groups
        // are absent by default.
        start();
        assertEquals(Arrays.asList("Favorites", "Continue watching", "Recent", "Kids", "Movies", "Music", "News", "Sport"), titles(channels.list));
    }

    @Test
    public void settingsDropRootEntriesAndShowAdultGroups() {
        // With these three values, Favorites and Continue watching drop out, Recent stays, and
        // Adult and Late night join the groups.
        PlayerTest.set(PrefKey.Favorite, "-1");
        PlayerTest.set(PrefKey.Suggest, "1");
        PlayerTest.set(PrefKey.DisableAdult, "false");
        start();
        assertEquals(Arrays.asList("Recent", "Adult", "Kids", "Late night", "Movies", "Music", "News", "Sport"), titles(channels.list));
    }

    private void menu() {
        // Each MENU press on the list moves to the next sort mode.
        channels.list.gridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle();
    }

    @Test
    public void sortModesOrderGroupsWithTiesByTitle() {
        PlayerTest.set(PrefKey.DisableAdult, "false");
        start();
        // subList(3, 10) skips the three root entries; the first press sorts ascending, the second
        // descending, and the third reaches mode 3 with an order that is neither.
        menu();
        assertEquals(Arrays.asList("Adult", "Kids", "Late night", "Movies", "Music", "News", "Sport"), titles(channels.list).subList(3, 10));
        menu();
        assertEquals(Arrays.asList("Sport", "News", "Music", "Movies", "Late night", "Kids", "Adult"), titles(channels.list).subList(3, 10));
        menu();
        assertEquals(3, channels.sortMode);
        assertEquals(Arrays.asList("News", "Kids", "Sport", "Movies", "Music", "Adult", "Late night"), titles(channels.list).subList(3, 10));
    }

    @Test
    public void groupExpiresAtItsExpiryTime() {
        // Starts ten seconds before the instant the clock is then moved to; the group is listed
        // before and gone after the refresh, so it expires at exactly that instant.
        start(1723420800000L - 10000);
        assertTrue(titles(channels.list).contains("Olympics 2024"));
        SystemClock.setCurrentTimeMillis(1723420800000L);
        channels.refresh();
        shadowOf(getMainLooper()).idle();
        assertFalse(titles(channels.list).contains("Olympics 2024"));
    }

    @Test
    public void openingAGroupListsItsChannelsAndHeader() {
        start();
        // Opening News shows its channels and the header panel, with the group as name, the
        // selected channel as title and the channel's current programme as subtitle; back hides
        // the panel and reselects News.
        click("News");
        assertEquals(Arrays.asList("City News", "World News"), titles(channels.list));
        assertEquals(View.VISIBLE, main.findViewById(R.id.vod_list_bg).getVisibility());
        assertEquals("News", text(R.id.name_view));
        assertEquals("City News", text(R.id.title_view));
        assertEquals(ServiceHub.playlistRepo.find("city-news").programAt(System.currentTimeMillis()).title, text(R.id.subtitle_view));
        main.onBackPressed();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.vod_list_bg).getVisibility());
        assertEquals("News", channels.list.getSelectedItem().epg.title);
    }

    @Test
    public void clickingAChannelLaunchesThePlayer() {
        start();
        click("Kids");
        click("Cartoons");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cartoons", intent.getStringExtra("channel"));
        // The -1 default tells a missing mode extra apart from the expected 0.
        assertEquals(0, intent.getIntExtra("mode", -1));
    }

    @Test
    public void selectionLandsOnTheGroupOfTheLastWatchedChannel() {
        start();
        assertEquals(0, channels.list.gridView.getSelectedPosition());
        // After sport-one is watched, reopening the opened group selects Sport, the group of the
        // last watched channel, instead of row 0.
        ServiceHub.groupRepo.watched(ServiceHub.playlistRepo.find("sport-one"));
        ChannelListFragment.open(channels, channels.loader.opened, null, true, 2);
        settle();
        assertEquals("Sport", channels.list.getSelectedItem().epg.title);
    }

    @Test
    public void pageKeysPageTheList() {
        PlayerTest.set(PrefKey.DisableAdult, "false");
        start();
        // With adult groups shown, page down lands two short of the visible child count, for
        // example on 6 with 8 rows on screen, and page up returns to row 0.
        int rows = channels.list.gridView.getChildCount();
        channels.list.gridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        assertEquals(rows - 2, channels.list.gridView.getSelectedPosition());
        channels.list.gridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
        assertEquals(0, channels.list.gridView.getSelectedPosition());
    }

    @Test
    public void scrollSpeedAndColumnWidthShapeTheGrids() {
        Settings.scrollSpeedLevel = -1;
        start();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        settle();
        // After level -1 and leaving touch mode, applyScrollSpeed(1, false) must leave child
        // layout unanimated.
        channels.list.applyScrollSpeed(1, false);
        assertFalse("animated", channels.list.gridView.isChildLayoutAnimated());
        // The grid is three columns of 160 + 2, so 3 × 162 = 486 wide.
        int column = 160 + 2;
        assertEquals(3 * column, channels.grid.gridView.getLayoutParams().width);
    }

    private void search(String text) {
        // Fires the editor action that the keyboard's search key sends, then settles for the
        // results.
        TextView field = main.findViewById(R.id.text_dir_name);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void searchListsChannelsApartFromGroups() {
        start();
        // A search lists matching channels in the list, here "Music Hits" twice, and matching
        // groups in the grid; the grid takes focus, and DPAD_RIGHT from the list moves focus back
        // to it.
        search("music");
        assertTrue(channels.inSearch.getValue());
        assertEquals(Arrays.asList("Music Hits", "Music Hits"), titles(channels.list));
        assertEquals(Arrays.asList("Music"), titles(channels.grid));
        assertEquals(View.VISIBLE, ChannelListFragment.emptyView(channels).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loader).getVisibility());
        assertTrue(channels.grid.gridView.hasFocus());
        channels.list.gridView.requestFocus();
        channels.list.gridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(channels.grid.gridView.hasFocus());
    }

    @Test
    public void searchWithoutGridStillListsChannels() {
        start();
        // The same two results appear when the grid reference is null.
        channels.grid = null;
        search("music");
        assertEquals(Arrays.asList("Music Hits", "Music Hits"), titles(channels.list));
    }

    @Test
    public void searchFindingNothingSaysSoAndKeepsTheOpenGroupInTheList() {
        start();
        // A query with no match keeps the open root group in the list; the MENU press then ends
        // search mode and restores the root list, while the grid stays empty.
        search("qqzz");
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.loader).getVisibility());
        menu();
        assertFalse(channels.inSearch.getValue());
        assertEquals(Arrays.asList("Favorites", "Continue watching", "Recent", "Kids", "Movies", "Music", "News", "Sport"), titles(channels.list));
        assertTrue(titles(channels.grid).isEmpty());
    }

    @Test
    public void searchDropsChannelsOfHiddenGroups() {
        start();
        // Late night is hidden by default, so search mode starts but the list stays empty.
        search("late");
        assertTrue(channels.inSearch.getValue());
        assertTrue(titles(channels.list).isEmpty());
    }

    @Test
    public void blankSearchFocusesTheSearchField() {
        start();
        // A blank query counts as finding nothing, never enters search mode and returns focus to
        // the field.
        search(" ");
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.text_dir_name).hasFocus());
        assertFalse(channels.inSearch.getValue());
    }

    @Test
    public void voiceResultIsSearched() {
        start();
        main.findViewById(R.id.voice).performClick();
        // The voice button starts speech recognition for a result, and feeding back "news" runs
        // the same search as typing it, filling both list and grid.
        Intent recognize = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        shadowOf(main).receiveResult(recognize, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("news"))));
        settle();
        assertEquals(Arrays.asList("City News", "World News"), titles(channels.list));
        assertEquals(Arrays.asList("News"), titles(channels.grid));
    }

    @Test
    public void voiceWithoutRecognizerSaysSo() {
        start();
        // checkActivities(true) makes the shadow application refuse intents that no activity
        // resolves, so no recognizer is found; the app then shows a toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.voice).performClick();
        assertEquals("Recognizer not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
