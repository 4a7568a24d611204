package app.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import base.media.epg.EpgData;

/**
 * A channel of a playlist: its stream and its daily programme.
 */
public final class Channel implements Serializable {
    public final String id;
    public final String name;
    public final String url;
    public final Category category;
    /** Place in its group. */
    public final int order;
    private final boolean locked;
    /** "HH:MM title" entries in time order; each runs until the next one, the last until midnight. */
    public final List<String> schedule;

    public Channel(String id, String name, String url, Category category, int order, boolean locked, List<String> schedule) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.category = category;
        this.order = order;
        this.locked = locked;
        this.schedule = schedule;
    }

    /** A protected channel asks for confirmation before it is switched to or unchecked. */
    public final boolean isProtected() {
        return locked;
    }

    /** The programme on air at the given time (ms), or null when the schedule has a gap there. */
    public final EpgData programAt(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        for (int i = 0; i < schedule.size(); i++) {
            long from = midnight + minutes(schedule.get(i)) * 60000L;
            long to = midnight + (i + 1 < schedule.size() ? minutes(schedule.get(i + 1)) : 24 * 60) * 60000L;
            if (from <= time && time < to) {
                EpgData program = new EpgData();
                program.id = id;
                program.title = schedule.get(i).substring(6);
                program.subtitle = name;
                program.from = from;
                program.to = to;
                program.startTime = from;
                return program;
            }
        }
        return null;
    }

    private static int minutes(String entry) {
        return Integer.parseInt(entry.substring(0, 2)) * 60 + Integer.parseInt(entry.substring(3, 5));
    }
}
