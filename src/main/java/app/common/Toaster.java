/*
 * Shows long toasts and an OK/Cancel confirmation dialog. Its nested Metrics turns dp values into
 * pixels with the running application's display density, and reads the display's full pixel size
 * from an activity's window manager.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.widget.Toast;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import studio.scillarium.ottnavigatot.R;

import app.App;

/**
 * Messages, confirmations and screen measures.
 */
public final class Toaster {
    public static final Toaster INSTANCE = new Toaster();

    /** True when the user works by touch rather than with a remote's keys. */
    public static boolean touchMode;

    /**
     * One shared Metrics, reached statically as Toaster.metrics rather than through INSTANCE.
     */
    public static final Metrics metrics = new Metrics();

    public final void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** Asks the user to confirm; OK runs the action. */
    public final void showConfirm(Activity activity, boolean cancelable, final Function0 onConfirm) {
        // The message is always the fixed confirm string, and cancelable decides whether the back
        // key may dismiss the dialog. Cancel has no listener, so it only closes the dialog and
        // onConfirm does not run.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.confirm)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.invoke();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static final class Metrics {
        public final int dp(int value) {
            // Rounds to the nearest pixel: at density 1.5, dp(160) is 240.
            return Math.round(value * App.getApp().getResources().getDisplayMetrics().density);
        }

        /** The display's full size in pixels, width first. */
        public final Pair<Integer, Integer> screenSize(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics include the system bar areas, so the size can be larger than the app's
            // window.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            return new Pair<>(metrics.widthPixels, metrics.heightPixels);
        }
    }
}
