package app.ui.channels;

/**
 * Writes the new text to the title view, then updates the header with false and 1.
 */
public final class TitleUpdater extends n1.p.c.k implements n1.p.b.l<String, n1.k> {
    public final TitleOwner owner;

    public TitleUpdater(TitleOwner titleOwner) {
        super(1);
        this.owner = titleOwner;
    }

    @Override
    public n1.k invoke(String text) {
        n1.p.c.j.e(text, "it");
        FragmentViews.titleView(owner.fragment).setText(text);
        FragmentViews.updateHeader(owner.fragment, false, 1);
        return n1.k.a;
    }
}
