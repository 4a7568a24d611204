/*
 * Callback that writes a received string into the fragment's title view and then has FragmentViews
 * update the header so it reflects the new text.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TitleUpdater extends Lambda<Unit> implements Function1<String, Unit> {
    public final TitleOwner owner;

    public TitleUpdater(TitleOwner titleOwner) {
        super(1);
        this.owner = titleOwner;
    }

    @Override
    public Unit invoke(String text) {
        Intrinsics.checkNotNullParameter(text, "it");
        FragmentViews.titleView(owner.fragment).setText(text);
        FragmentViews.updateHeader(owner.fragment, false, 1);
        return Unit.INSTANCE;
    }
}
