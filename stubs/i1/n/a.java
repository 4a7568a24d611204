package i1.n;

import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.ItemBridgeAdapter;

/**
 * Stands for androidx.leanback.widget.FocusHighlightHelper under a shortened name.
 */
public final class a {
    public static void d(ItemBridgeAdapter adapter, int zoomIndex, boolean useDimmer) {
        FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, zoomIndex, useDimmer);
    }
}
