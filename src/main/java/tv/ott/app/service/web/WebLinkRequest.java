/*
 * Holds a link's activity, url and title; the setters fill url and title, both null until then.
 */
package tv.ott.app.service.web;

import android.app.Activity;

/**
 * A link to open from an activity.
 */
public final class WebLinkRequest {
    public final Activity activity;
    public String url;
    public String title;

    /**
     * Only the activity is kept.
     */
    public WebLinkRequest(Activity activity, boolean chooser) {
        this.activity = activity;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
