package i1.i.l;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Stands for androidx.core.view.ViewCompat under a shortened name.
 */
public final class n {
    public static boolean k(View view) {
        return ViewCompat.isAttachedToWindow(view);
    }
}
