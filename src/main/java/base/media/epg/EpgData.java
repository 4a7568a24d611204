package base.media.epg;

/**
 * What a list entry or a programme shows: its title and subtitle, its place, and for a programme
 * its times (ms on the app's clock).
 */
public final class EpgData {
    public String id;
    public String title;
    public String subtitle;
    public long from;
    public long to;
    public long startTime;
    public int priority;
    public int position;
    public int index;

    public final void setTitle(String title) {
        this.title = title;
    }
}
