/*
 * Hosts the channel list fragment as the whole screen. It hands the voice recognizer's result and
 * the back key to that fragment.
 */
package studio.scillarium.ottnavigatot;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.ui.channels.ChannelListFragment;

/**
 * The launcher screen: the channel list.
 */
public final class MainActivity extends FragmentActivity {
    private ChannelListFragment channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is kept so later callbacks can reach it without a lookup.
        channels = new ChannelListFragment();
        // commitNow attaches the fragment before onCreate returns, so channels is usable in the
        // callbacks below.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, channels).commitNow();
    }

    /** The voice recognizer's answer (request 1008) is searched as typed text. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008 && resultCode == RESULT_OK && data != null) {
            // The recognizer lists its matches best first, so only the first is searched.
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                channels.search(results.get(0));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // back() returning false means the list did not use the key, so the activity's default
        // handling runs.
        if (!channels.back()) {
            super.onBackPressed();
        }
    }
}
