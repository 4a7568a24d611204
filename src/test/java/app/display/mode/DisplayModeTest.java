/*
 * Tests display mode choices as PlayerActivity plays streams. Each test sets the preferences,
 * starts a player for a channel and reads the window's preferred mode id, where 0 means no mode
 * asked for. Other tests check the refresh-rate ranking and the rate distance.
 */
package app.display.mode;

import android.content.Intent;
import android.view.Display;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.PrefKey;
import studio.scillarium.ottnavigatot.PlayerActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDisplayManager.ModeBuilder.modeBuilder;

/** Display modes chosen as PlayerActivity plays streams, on a 1920×1080 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class DisplayModeTest {
    /**
     * Ids 1, 2 and 4 are 1920×1080 at 60, 50 and 24 Hz; id 3 is 3840×2160 at 60 Hz.
     */
    private static final Display.Mode[] MODES = {mode(1, 1920, 1080, 60), mode(2, 1920, 1080, 50), mode(3, 3840, 2160, 60), mode(4, 1920, 1080, 24)};

    private static Display.Mode mode(int id, int width, int height, float rate) {
        return modeBuilder(id).setWidth(width).setHeight(height).setRefreshRate(rate).build();
    }

    /**
     * Each test starts with the four modes and an empty list of allowed mode ids.
     */
    @Before
    public void display() {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, MODES);
        // Clearing the allowed ids keeps one test's modes out of the next.
        DisplayModeManager.allowedModeIds = new ArrayList<>();
    }

    private static Intent channel(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("channel", id);
    }

    private static ActivityController<PlayerActivity> play(String id) {
        // setup() takes the activity through create, start and resume.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, channel(id)).setup();
        // Idling runs tasks posted during startup, so the mode is chosen before the assertion.
        shadowOf(getMainLooper()).idle();
        return player;
    }

    private static int preferred(ActivityController<PlayerActivity> player) {
        return player.get().getWindow().getAttributes().preferredDisplayModeId;
    }

    @Test
    public void autoFrameRateTwiceTakesModeAtDoubleRate() {
        PlayerTest.set(PrefKey.AutoFrameRate, "2x");
        // With "2x", world-news takes mode 2, 1080p at 50 Hz.
        assertEquals(2, preferred(play("world-news")));
    }

    @Test
    public void autoFrameRateOnceTakesOnlyTheSameRate() {
        PlayerTest.set(PrefKey.AutoFrameRate, "1x");
        // With "1x", world-news finds no mode and the window stays at 0, while cinema-night
        // matches mode 4 at 24 Hz.
        assertEquals(0, preferred(play("world-news")));
        assertEquals(4, preferred(play("cinema-night")));
    }

    @Test
    public void otherAutoFrameRateTakesAMultipleOfTheRate() {
        PlayerTest.set(PrefKey.AutoFrameRate, "any");
        // With "any", cartoons takes mode 1 at 60 Hz.
        assertEquals(1, preferred(play("cartoons")));
        // 72 Hz is three times 24, closer than 50 Hz.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, mode(5, 1920, 1080, 50), mode(6, 1920, 1080, 72));
        // The new mode list needs a fresh allowed list, as @Before gives.
        DisplayModeManager.allowedModeIds = new ArrayList<>();
        assertEquals(6, preferred(play("cinema-night")));
    }

    @Test
    public void autoFrameRateNoNeverSwitches() {
        PlayerTest.set(PrefKey.AutoFrameRate, "no");
        assertEquals(0, preferred(play("cinema-night")));
    }

    @Test
    public void anotherStreamWithinTenSecondsKeepsTheMode() {
        PlayerTest.set(PrefKey.AutoFrameRate, "2x");
        ActivityController<PlayerActivity> player = play("world-news");
        player.newIntent(channel("cinema-night"));
        // Nine seconds after the new stream the window still asks for mode 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(2, preferred(player));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Eleven seconds on, the same channel again moves the window to mode 4.
        player.newIntent(channel("cinema-night"));
        shadowOf(getMainLooper()).idle();
        assertEquals(4, preferred(player));
    }

    @Test
    public void fixedScreenModeAppliesOnOpenAndContentKeepsIt() {
        PlayerTest.set(PrefKey.FixedScreenMode, "3840×2160×60.0");
        PlayerTest.set(PrefKey.AutoFrameRate, "2x");
        // The fixed "3840×2160×60.0" mode is mode 3, and it wins over "2x".
        assertEquals(3, preferred(play("world-news")));
    }

    @Test
    public void unknownFixedScreenModeLeavesTheWindow() {
        PlayerTest.set(PrefKey.FixedScreenMode, "3840×2160×60");
        // "60" without ".0" matches no mode, so the window stays at 0.
        assertEquals(0, preferred(play("world-news")));
    }

    @Test
    public void stoppedPlaybackGoesBackToTheFirstAllowedMode() {
        PlayerTest.set(PrefKey.AutoFrameRate, "res");
        ActivityController<PlayerActivity> player = play("cinema");
        assertEquals(4, preferred(player));
        // Stopping calls onStopped, which moves the window from mode 4 to mode 2.
        player.pause().stop();
        assertEquals(2, preferred(player));
    }

    @Test
    public void refreshRatesRankPreferredOnesFirst() {
        List<Display.Mode> modes = new ArrayList<>();
        for (float rate : new float[] {24, 60, 100, 30, 120, 50}) {
            // Ids follow list order: 24 Hz is 1 and 50 Hz is 6.
            modes.add(mode(modes.size() + 1, 1920, 1080, rate));
        }
        modes.sort(RefreshRateComparator.instance);
        List<Float> rates = new ArrayList<>();
        for (Display.Mode mode : modes) {
            rates.add(mode.getRefreshRate());
        }
        // The ranking puts 100 and 50 first, then 120, 60, 30 and 24.
        assertEquals(Arrays.asList(100f, 50f, 120f, 60f, 30f, 24f), rates);
    }

    @Test
    public void rateDistanceComparesMultiples() {
        // 50 is twice 25, so the distance is 0.
        assertEquals(0f, DisplayModeManager.rateDistance(DisplayModeManager.instance, 25, 50), 0f);
        // Order doesn't matter: 60 against 30 is also 0.
        assertEquals(0f, DisplayModeManager.rateDistance(DisplayModeManager.instance, 60, 30), 0f);
        // 50 and 60 are not multiples, so the distance is the plain 10.
        assertEquals(10f, DisplayModeManager.rateDistance(DisplayModeManager.instance, 50, 60), 0f);
        assertEquals(0f, DisplayModeManager.rateDistance(DisplayModeManager.instance, 24, 72), 0f);
        // 96 is four times 24, so it is 0.
        assertEquals(0f, DisplayModeManager.rateDistance(DisplayModeManager.instance, 96, 24), 0f);
    }
}
