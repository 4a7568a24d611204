/*
 * Starts the platform speech recognizer from host's activity with the free-form language model.
 * When no app handles the request it shows a short message, and any other exception is logged
 * rather than thrown out of run.
 */
package app.display.mode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

import base.platform.AppEnvironment;
import app.common.Toaster;

import java.lang.ref.WeakReference;

public final class VoiceRecognizerLauncher implements Runnable {

    public final VoiceSearch host;

    public VoiceRecognizerLauncher(WeakReference activityRef, WeakReference viewRef, VoiceSearch host) {
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            // Starts the system speech recognizer; its result comes back with request code 1008
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            try {
                host.activity.startActivityForResult(intent, 1008);
            } catch (ActivityNotFoundException e) {
                Toaster.INSTANCE.showMessage(host.owner.activity, "Recognizer not available");
            }
        }
        catch (Exception ex) {
            AppEnvironment.INSTANCE.logError(ex, null);
        }
    }
}
