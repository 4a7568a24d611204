/*
 * Drives the app's first two screens under Robolectric on a simulated landscape TV. start() opens
 * the first category in the channel list, clicks the top row then shown, and builds PlayerActivity
 * from the intent that click started. Clicks and activity setup only post work to the main looper,
 * so settle() runs after each step before show() reads a screen.
 */
package studio.scillarium.ottnavigatot;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.catalog.groups.ListGroup;
import app.display.mode.PlayerTest;
import app.model.GroupKind;
import app.ui.channels.ChannelListFragment;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start in Robolectric (README): the channel list, then the first channel in the player.
 * Each screen's texts are printed and its picture written to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // Sets the emulated wall clock to the host's current time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The qualifiers pick TV resources; this also makes UiModeManager report television as the
        // mode type.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        show(main, "channel-list");
        RecyclerView list = main.findViewById(R.id.list);
        ChannelListFragment channels = (ChannelListFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<ListGroup> entries = channels.list.getItems();
        // Clicks the child at the first Category entry's index, which assumes adapter position i
        // is child i in the unscrolled list; with no Category entry, nothing is clicked.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).kind == GroupKind.Category) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        settle();
        list.getChildAt(0).performClick();
        // Robolectric only records started activities, so the player is built and set up by hand
        // from the recorded intent.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        show(player, "player");
    }

    /**
     * Runs tasks delayed up to 500 ms, then PlayerTest.worker(), then idles again so tasks posted
     * during that call also run.
     */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        PlayerTest.worker();
        shadowOf(getMainLooper()).idle();
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root);
        // At xhdpi, 2 px per dp, a full-screen 960x540 dp window gives 1920x1080 pixels; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + file);
    }

    /**
     * Walks depth-first in child order; a view that is not VISIBLE is skipped together with its
     * whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
