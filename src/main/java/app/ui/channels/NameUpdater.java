/*
 * Callback that writes a received string into the fragment's name view and then has FragmentViews
 * update the header so it reflects the new text.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NameUpdater extends Lambda<Unit> implements Function1<String, Unit> {
    public final NameOwner owner;

    public NameUpdater(NameOwner nameOwner) {
        super(1);
        this.owner = nameOwner;
    }

    @Override
    public Unit invoke(String text) {
        Intrinsics.checkNotNullParameter(text, "it");
        FragmentViews.nameView(owner.fragment).setText(text);
        FragmentViews.updateHeader(owner.fragment, false, 1);
        return Unit.INSTANCE;
    }
}
