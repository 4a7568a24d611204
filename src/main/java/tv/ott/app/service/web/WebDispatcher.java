package tv.ott.app.service.web;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in the app that browses it.
 */
public final class WebDispatcher {
    /** Flag 1 opens the link in a task of its own. */
    public static void dispatch(WebLinkRequest request, int flags) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(request.url))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .putExtra(Intent.EXTRA_TITLE, request.title);
        if ((flags & 1) != 0) {
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        request.activity.startActivity(view);
    }
}
