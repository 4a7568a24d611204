package app.ui.channels;

/**
 * Writes the new text to the name view, then updates the header with false and 1.
 */
public final class NameUpdater extends n1.p.c.k implements n1.p.b.l<String, n1.k> {
    public final NameOwner owner;

    public NameUpdater(NameOwner nameOwner) {
        super(1);
        this.owner = nameOwner;
    }

    @Override
    public n1.k invoke(String text) {
        n1.p.c.j.e(text, "it");
        FragmentViews.nameView(owner.fragment).setText(text);
        FragmentViews.updateHeader(owner.fragment, false, 1);
        return n1.k.a;
    }
}
