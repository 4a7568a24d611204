package tv.ott.app.model;

import java.io.Serializable;

/**
 * A show of a channel's archive that a player launch may name.
 */
public final class Show implements Serializable {
    public final String title;

    public Show(String title) {
        this.title = title;
    }
}
