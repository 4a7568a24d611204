/*
 * Drives PlayerActivity under Robolectric on a clock fixed before each test, and checks what the
 * player launches, logs, records and finishes as simulated minutes pass. play builds a resumed
 * activity, minutes advances time one minute at a time while draining the main looper and
 * ServiceHub.worker, and logged and set read logs and write preferences. Preferences must be
 * written before play, and assertions come after minutes, so the ticks and the worker tasks they
 * trigger have finished. worker and set are public because the channel tests reuse them.
 */
package app.display.mode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.data.ServiceHub;
import app.model.Channel;
import app.prefs.PrefKey;
import studio.scillarium.ottnavigatot.PlayerActivity;
import tv.ott.app.data.SwitchQueue;
import tv.ott.app.service.player.PlaybackStatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's launch, minute ticker, programme tracking and task queue. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * setup() runs create, start and resume, and the idle then runs what those callbacks posted,
     * so the player returned has finished starting.
     */
    private static PlayerActivity play(Intent intent) {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return player;
    }

    private static PlayerActivity play(String channel) {
        return play(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("channel", channel));
    }

    /** Advances the clock minute by minute, letting the worker finish each minute's tasks. */
    private static void minutes(int count) {
        // Each minute fires the main looper's timers, waits for the worker, then idles again for
        // what the worker posted back, so each minute's effects are complete before the next tick.
        for (int i = 0; i < count; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
            worker();
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Waits until the worker has run what was posted to it. */
    public static void worker() {
        // The ten-second bound turns a stuck worker into a failed assertion instead of a hung run;
        // an interrupt is rethrown unchecked, so callers need no throws clause.
        CountDownLatch done = new CountDownLatch(1);
        ServiceHub.worker.post(done::countDown);
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * commit() writes synchronously, so an activity built afterwards already sees the value, which
     * is stored under the enum constant's name.
     */
    public static void set(PrefKey key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key.name(), value).commit();
    }

    /** The app's clock starts at 11:50 local time, ten minutes before a programme of Cartoons ends. */
    @Before
    public void tenToNoon() {
        // Calendar.set leaves the milliseconds of the current instant in place, so the start can
        // lie up to 999 ms past the whole second.
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.DECEMBER, 16, 11, 50, 0);
        SystemClock.setCurrentTimeMillis(start.getTimeInMillis());
    }

    /**
     * 90500 is expected to arrive as a shift of 90, consistent with milliseconds truncated to
     * whole seconds, and the string "30" as the integer stopAfter 30.
     */
    @Test
    public void launchStartsThePlayerOnTheChannel() {
        PlayerActivity from = play("world-news");
        Channel cartoons = ServiceHub.playlistRepo.find("cartoons");
        PlayerState.PlayerLauncher.launch(PlayerState.launcher, from, 1, cartoons, null, null, 90500L, Collections.singletonMap("stop_after", "30"), 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(90, intent.getIntExtra("shift", 0));
        // Playing the captured intent checks that its extras reach a live player whose playback is
        // Ready.
        PlayerActivity player = play(intent);
        assertEquals(cartoons, player.getState().channel);
        assertEquals(1, player.getState().mode);
        assertEquals(Integer.valueOf(30), player.getState().stopAfter);
        assertEquals(PlaybackStatus.Ready, player.getPlayback().status());
    }

    @Test
    public void extLaunchOpensTheUrlElsewhere() {
        PlayerActivity from = play("world-news");
        Channel cartoons = ServiceHub.playlistRepo.find("cartoons");
        // ext "ytb" and "web" both hand the channel URL to ACTION_VIEW instead of the player; only
        // "web" adds the browsable category, the title and the new-task flag.
        PlayerState.PlayerLauncher.launch(PlayerState.launcher, from, 0, cartoons, null, null, 0L, Collections.singletonMap("ext", "ytb"), 32);
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(cartoons.url, view.getDataString());
        assertFalse(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        PlayerState.PlayerLauncher.launch(PlayerState.launcher, from, 1, cartoons, null, null, 0L, Collections.singletonMap("ext", "web"), 32);
        Intent web = shadowOf(from).getNextStartedActivity();
        assertTrue(web.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(cartoons.name, web.getStringExtra(Intent.EXTRA_TITLE));
        // Masking keeps other flags on the intent from breaking the comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void launchWithoutChannelIsLogged() {
        PlayerActivity from = play("world-news");
        // A null channel starts nothing, with or without ext, and the two attempts together leave
        // two AppEnvironment entries.
        PlayerState.PlayerLauncher.launch(PlayerState.launcher, from, 0, null, null, null, 0L, null, 96);
        PlayerState.PlayerLauncher.launch(PlayerState.launcher, from, 0, null, null, null, 0L, Collections.singletonMap("ext", "ytb"), 32);
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals(2, ShadowLog.getLogsForTag("AppEnvironment").size());
    }

    @Test
    public void firstMinuteIsLoggedAndRecordsTheChannel() {
        PlayerActivity player = play("cartoons");
        // The first tick records nothing; the channel joins the recent list, and played_for_minute
        // is logged, only after the second.
        minutes(1);
        assertTrue(ServiceHub.groupRepo.recent.isEmpty());
        minutes(1);
        assertTrue(logged("Analytics").contains("played_for_minute []"));
        assertEquals(Collections.singletonList(player.getState().channel), ServiceHub.groupRepo.recent);
        assertTrue(shadowOf(player).getNextStartedActivity() == null);
    }

    @Test
    public void groupedChannelRecordsEveryMember() {
        play("music-hits");
        // One played channel yields two recent entries.
        minutes(2);
        assertEquals(2, ServiceHub.groupRepo.recent.size());
    }

    @Test
    public void switchOfKindTwoLaunchesAtOnce() {
        PlayerActivity player = play("cartoons");
        // Kind 2 is picked up at the next tick and starts the queued channel with no prompt; kind
        // 1 below shows a dialog first and switches only on the positive button.
        ServiceHub.switchQueue.add(new SwitchQueue.SwitchRequest(2), ServiceHub.playlistRepo.find("cinema-night"));
        minutes(1);
        assertEquals("cinema-night", shadowOf(player).getNextStartedActivity().getStringExtra("channel"));
    }

    @Test
    public void otherSwitchOfAProtectedChannelAsksFirst() {
        PlayerActivity player = play("cartoons");
        ServiceHub.switchQueue.add(new SwitchQueue.SwitchRequest(1), ServiceHub.playlistRepo.find("cinema-night"));
        minutes(1);
        assertNull(shadowOf(player).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts its work, so the looper must idle before the started activity can be
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("cinema-night", shadowOf(player).getNextStartedActivity().getStringExtra("channel"));
    }

    @Test
    public void idleStopWarnsThenFinishes() {
        set(PrefKey.IdleStopPlayAfter, "60");
        PlayerActivity player = play("cartoons");
        // Counting from launch with 60 minutes set, 10 minutes remain after 50 ticks, 5 after 55
        // and 1, in the singular, after 59; the player is still open at 60 and is finishing after
        // the 61st tick.
        minutes(50);
        assertEquals("Playback stops in 10 minutes. Touch the screen to go on watching.", ShadowToast.getTextOfLatestToast());
        minutes(5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Playback stops in 5 minutes."));
        minutes(4);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Playback stops in 1 minute."));
        minutes(1);
        assertFalse(player.isFinishing());
        minutes(1);
        assertTrue(player.isFinishing());
        assertTrue(logged("Analytics").contains("auto_switch_off_stream [mode, live, conf_minutes, 60]"));
    }

    @Test
    public void stopAfterOverridesThePreference() {
        set(PrefKey.IdleStopPlayAfter, "60");
        PlayerActivity player = play("cartoons");
        // Set on the live state after launch, stopAfter 2 replaces the preference's 60, so the
        // player is finishing by the third tick, one past the limit as with 61 above.
        player.getState().stopAfter = 2;
        minutes(3);
        assertTrue(player.isFinishing());
    }

    @Test
    public void unparsableIdleStopFallsBackToTheDefault() {
        set(PrefKey.IdleStopPlayAfter, "soon");
        PlayerActivity player = play("cartoons");
        // 62 ticks pass the 60-minute point, yet the fallback for the unreadable "soon" neither
        // warns nor finishes.
        minutes(62);
        assertFalse(player.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newLiveProgramCallsBackAndRepeatsAreTracked() {
        PlayerActivity player = play("cartoons");
        // Nine ticks from 11:50 stay inside the old programme, and the tenth crosses into the next
        // and sets lastBackgroundTime. Clearing the log keeps only what the new programme's ten
        // minutes produce, and the "seconds, 60" prefix accepts 600 through 609.
        minutes(9);
        assertEquals(0L, player.lastBackgroundTime);
        minutes(1);
        assertTrue(player.lastBackgroundTime > 0);
        ShadowLog.clear();
        minutes(10);
        // Ten minutes into the programme, give or take the host's scheduling.
        assertTrue(logged("Analytics").toString().contains("program_watched [kind, 1, id, cartoons, title, Learning time, seconds, 60"));
    }

    @Test
    public void archiveRepeatsAreTrackedWithThePosition() {
        PlayerActivity player = play(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("channel", "cartoons").putExtra("mode", 1).putExtra("shift", 30));
        minutes(10);
        // Ten ticks plus the shift of 30 give a position of 600 + 30 = 630 seconds, which matches
        // the "seconds, 63" prefix; archive play leaves lastBackgroundTime at 0.
        assertTrue(logged("Analytics").toString().contains("program_watched [kind, 2, id, cartoons, title, Cartoon morning, seconds, 63"));
        assertEquals(0L, player.lastBackgroundTime);
    }

    @Test
    public void otherPlaybackTypesAreNotTracked() {
        play(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("channel", "cartoons").putExtra("mode", 2));
        // Twelve ticks cross the programme change at ten, yet mode 2 logs no program_watched.
        minutes(12);
        assertFalse(logged("Analytics").toString().contains("program_watched"));
    }

    private static Function0<Unit> record(final List<String> ran, final String name) {
        return new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Each task only appends its name, so the list shows the order in which the queue
                // ran the tasks.
                ran.add(name);
                return Unit.INSTANCE;
            }
        };
    }

    private static final Function0<Boolean> NEVER = new Function0<Boolean>() {
        @Override
        public Boolean invoke() {
            // A run condition that never holds.
            return false;
        }
    };

    @Test
    public void delayedTasksRunInOrderAtTheirTime() {
        PlayerActivity player = play("cartoons");
        List<String> ran = new ArrayList<>();
        DelayedTaskQueue queue = new DelayedTaskQueue(player);
        // EnqueueTask takes the queue, a delay in milliseconds, a run condition or null, the
        // action, a flag that clears pending tasks and a flag that skips the task when one is
        // pending.
        player.handler.getValue().post(new EnqueueTask(queue, 1000, null, record(ran, "a"), false, false));
        player.handler.getValue().post(new EnqueueTask(queue, 500, NEVER, record(ran, "b"), false, false));
        player.handler.getValue().post(new EnqueueTask(queue, 100, null, record(ran, "c"), false, false));
        player.handler.getValue().post(new EnqueueTask(queue, 100, null, record(ran, "d"), false, true));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        // Nothing has run at 900 ms, not even c with its 100 ms delay, which shows the queue
        // holding c behind a rather than running it on its own timer.
        assertTrue(ran.isEmpty());
        // a first, though c is due earlier; b's condition fails and d finds a task pending.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("a", "c"), ran);
    }

    @Test
    public void clearExistingDropsPendingTasks() {
        PlayerActivity player = play("cartoons");
        List<String> ran = new ArrayList<>();
        DelayedTaskQueue queue = new DelayedTaskQueue(player);
        player.handler.getValue().post(new EnqueueTask(queue, 1000, null, record(ran, "a"), false, false));
        // With the clear flag, b drops the pending a, which never runs even with the clock two
        // seconds on.
        player.handler.getValue().post(new EnqueueTask(queue, 100, null, record(ran, "b"), true, false));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList("b"), ran);
    }
}
