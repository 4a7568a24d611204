/*
 * Callback that writes a received string into the fragment's subtitle view and then has
 * FragmentViews update the header so it reflects the new text.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubtitleUpdater extends Lambda<Unit> implements Function1<String, Unit> {
    public final SubtitleOwner owner;

    public SubtitleUpdater(SubtitleOwner subtitleOwner) {
        super(1);
        this.owner = subtitleOwner;
    }

    @Override
    public Unit invoke(String text) {
        Intrinsics.checkNotNullParameter(text, "it");
        FragmentViews.subtitleView(owner.fragment).setText(text);
        FragmentViews.updateHeader(owner.fragment, false, 1);
        return Unit.INSTANCE;
    }
}
