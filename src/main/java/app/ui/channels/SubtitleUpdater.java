package app.ui.channels;

/**
 * Writes the new text to the subtitle view, then updates the header with false and 1, the same as
 * the other updaters.
 */
public final class SubtitleUpdater extends n1.p.c.k implements n1.p.b.l<String, n1.k> {
    public final SubtitleOwner owner;

    public SubtitleUpdater(SubtitleOwner subtitleOwner) {
        super(1);
        this.owner = subtitleOwner;
    }

    @Override
    public n1.k invoke(String text) {
        n1.p.c.j.e(text, "it");
        FragmentViews.subtitleView(owner.fragment).setText(text);
        FragmentViews.updateHeader(owner.fragment, false, 1);
        return n1.k.a;
    }
}
