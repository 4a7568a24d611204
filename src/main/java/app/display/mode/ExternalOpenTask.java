/*
 * Opens a URL from a player launch context, either by handing it to the system as a view intent or
 * by routing it through the web dispatcher with a title. Any exception on the way is logged rather
 * than thrown.
 */
package app.display.mode;

import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

import tv.ott.app.service.web.WebDispatcher;
import tv.ott.app.service.web.WebLinkRequest;
import base.platform.AppEnvironment;

public final class ExternalOpenTask implements Runnable {

    public final PlayerState.PlayerLauncher.PlayerLaunchContext source;
    public final String url;
    public final String title;

    public ExternalOpenTask(WeakReference ctx, final WeakReference thiz, final PlayerState.PlayerLauncher.PlayerLaunchContext source, final String url, String title) {
        this.source = source;
        this.url = url;
        this.title = title;
    }

    @Override
    public void run() {
        try {
            String ext = source.val$params.get("ext");
            // A missing "ext" parameter becomes the empty string, so the switch takes the default
            // branch instead of throwing on null.
            switch (ext != null ? ext : "") {
                case "ytb":
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    source.val$activity.startActivity(intent);
                    break;
                default: {
                    WebLinkRequest req = new WebLinkRequest(source.val$activity, false);
                    req.setUrl(url);
                    req.setTitle(title);
                    // A nonzero source mode dispatches with flag 1, and a zero mode dispatches
                    // with 0.
                    final int flag = source.val$mode != 0 ? 1 : 0;
                    WebDispatcher.dispatch(req, flag);
                }
            }
        } catch (Exception e) {
            AppEnvironment.INSTANCE.logError(e, null);
        }
    }

}
