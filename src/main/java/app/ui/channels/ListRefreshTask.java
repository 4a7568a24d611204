/*
 * Rebuilds a group's channel list: it sets the background image, adds Favorite, Suggest and recent
 * entries for the root category, optionally drops hidden groups, sorts, removes expired groups and
 * hands the results to the fragment's grid and list. listRef is a mutable holder, so replacing its
 * element during filtering is visible to whoever else holds it. Any exception is logged and ends
 * the run.
 */
package app.ui.channels;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import studio.scillarium.ottnavigatot.R;

import app.App;
import app.catalog.groups.ListGroup;
import app.common.SortComparators;
import app.data.IndexLookup;
import app.data.ServiceHub;
import app.model.GroupKind;
import app.prefs.PrefKey;
import app.tv.grid.GridController;
import base.media.epg.EpgData;
import base.platform.AppEnvironment;

public final class ListRefreshTask implements Runnable {
    public final WeakReference viewRef;
    public final ChannelListFragment.GroupLoader owner;
    public final Ref.ObjectRef listRef;

    public ListRefreshTask(WeakReference weakRef, WeakReference lifecycleScope, ChannelListFragment.GroupLoader groupLoader, Ref.ObjectRef listRef) {
        this.viewRef = weakRef;
        this.owner = groupLoader;
        this.listRef = listRef;
    }

    @Override
    public final void run() {
        try {
            // With a view reference, the task stops once the view is collected or is not attached
            // to a window; with no reference it always continues.
            WeakReference weakReference = viewRef;
            if (weakReference != null) {
                View view = (View) weakReference.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(view, "viewRef.get() ?: return@Runnable");
                if (!ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // LinkedHashSet keeps insertion order and ignores a group equal to one already added,
            // so entries appear once and in the order added.
            LinkedHashSet listItems = new LinkedHashSet();
            // Outside search both names point at one set, so the root entries added below lead the
            // list ahead of the sorted groups; in search the grid gets a set of its own.
            LinkedHashSet gridItems = owner.fragment.inSearch.getValue().booleanValue() ? new LinkedHashSet<>() : listItems;
            if (owner.group.imageUrl != null) {
                SimpleDraweeView vod_list_bg = (SimpleDraweeView) owner.fragment.findView(R.id.vod_list_bg);
                Intrinsics.checkNotNullExpressionValue(vod_list_bg, "vod_list_bg");
                // The background shows only when the group has an imageUrl.
                vod_list_bg.setVisibility(View.VISIBLE);
                ((SimpleDraweeView) owner.fragment.findView(R.id.vod_list_bg)).setImageRequest(ImageRequest.fromUri(owner.group.imageUrl));
            } else {
                SimpleDraweeView vod_list_bg2 = (SimpleDraweeView) owner.fragment.findView(R.id.vod_list_bg);
                Intrinsics.checkNotNullExpressionValue(vod_list_bg2, "vod_list_bg");
                vod_list_bg2.setVisibility(View.GONE);
            }
            // Only the root category gets extra entries, added in this order: Favorite, then
            // Suggest when not on TV, then the recent group.
            if (Intrinsics.areEqual(owner.group, ServiceHub.groupRepo.rootCategory)) {
                // Stored value first, then the default one
                PrefKey favoritePref = PrefKey.Favorite;
                String favoriteValue = favoritePref.getValue();
                if (favoriteValue == null) {
                    favoriteValue = favoritePref.getDefaultValue();
                }
                // A stored value that is null or not a number falls back to the default; a null
                // default gives 0, and a non-numeric default throws NumberFormatException, which
                // the outer catch logs.
                long favoriteSetting;
                favorite: {
                    if (favoriteValue != null) {
                        try {
                            favoriteSetting = Long.parseLong(favoriteValue);
                            break favorite;
                        } catch (NumberFormatException ignored) {}
                    }
                    String favoriteDefault = favoritePref.getDefaultValue();
                    favoriteSetting = favoriteDefault == null ? 0L : Long.parseLong(favoriteDefault);
                }
                // The value is narrowed to int, and any result from 0 up shows Favorite, e.g. a
                // stored "2" shows it and "-1" hides it.
                if (((int) favoriteSetting) >= 0) {
                    ListGroup favorites = new ListGroup(ServiceHub.groupRepo.rootCategory, GroupKind.Favorite);
                    EpgData epg2 = favorites.epg;
                    String string = App.getApp().getString(R.string.category_by_favorite);
                    Intrinsics.checkNotNullExpressionValue(string, "MainApplication.app.getString(this)");
                    epg2.setTitle(string);
                    gridItems.add(favorites);
                }
                // The Suggest entry is never added when the app runs as TV.
                if (!App.getApp().isTv()) {
                    PrefKey suggestPref = PrefKey.Suggest;
                    String suggestValue = suggestPref.getValue();
                    if (suggestValue == null) {
                        suggestValue = suggestPref.getDefaultValue();
                    }
                    // Starting at 0 means a null default leaves the setting at 0, which shows the
                    // entry; a non-numeric default still throws.
                    long suggestSetting = 0L;
                    suggest: {
                        if (suggestValue != null) {
                            try {
                                suggestSetting = Long.parseLong(suggestValue);
                                break suggest;
                            } catch (NumberFormatException ignored) {}
                        }
                        String suggestDefault = suggestPref.getDefaultValue();
                        if (suggestDefault != null) {
                            suggestSetting = Long.parseLong(suggestDefault);
                        }
                    }
                    // Only exactly 0 shows the entry, e.g. a stored "1" hides it.
                    if (((int) suggestSetting) == 0) {
                        ListGroup suggestions = new ListGroup(ServiceHub.groupRepo.rootCategory, GroupKind.Suggest);
                        EpgData epg3 = suggestions.epg;
                        String string2 = App.getApp().getString(R.string.cat_vr_continue);
                        Intrinsics.checkNotNullExpressionValue(string2, "MainApplication.app.getString(this)");
                        epg3.setTitle(string2);
                        gridItems.add(suggestions);
                    }
                }
                // The recent group is added for the root whatever the two settings say, always
                // last among the root entries.
                gridItems.add(ServiceHub.groupRepo.recentGroup());
            }
            // With DisableAdult off, no filtering runs and hidden groups remain in the list.
            if (PrefKey.DisableAdult.bool()) {
                Ref.ObjectRef ref = listRef;
                Iterable groups = (List) ref.element;
                ArrayList visible = new ArrayList<>();
                for (Object element : groups) {
                    ListGroup group = (ListGroup) element;
                    // Keep visible groups that are not made only of hidden children
                    boolean keep;
                    if (!group.hidden) {
                        // An empty children list keeps a visible group; e.g. children [hidden,
                        // visible] keep the parent and [hidden, hidden] drop it.
                        if (!group.children.isEmpty()) {
                            boolean allHidden = true;
                            for (ListGroup child : group.children) {
                                if (!child.hidden) {
                                    allHidden = false;
                                    break;
                                }
                            }
                            keep = !allHidden;
                        } else {
                            keep = true;
                        }
                    } else {
                        keep = false;
                    }
                    if (keep) {
                        visible.add(element);
                    }
                }
                // listRef.element is replaced with the filtered list, so the sort and expiry steps
                // below see only kept groups.
                ref.element = CollectionsKt.toMutableList(visible);
            }
            // Sorts listRef.element in place. sortMode 1 sorts by title ascending, 2 by title
            // descending and 3 by priority descending; other modes compare equal. Ties fall back to
            // title, position, index, then subtitle, with a null subtitle counted as empty.
            CollectionsKt.sortWith((List) listRef.element, new Comparator() {
                @Override
                public int compare(Object first, Object second) {
                    ListGroup a = (ListGroup) first;
                    ListGroup b = (ListGroup) second;
                    SortComparators comparators = SortComparators.INSTANCE;
                    int result;
                    switch (owner.fragment.sortMode) {
                        case 1:
                            result = comparators.compare(a.epg.title, b.epg.title);
                            break;
                        case 2:
                            result = comparators.compare(b.epg.title, a.epg.title);
                            break;
                        case 3:
                            // Higher priority sorts first, e.g. priority 5 before 2.
                            result = Intrinsics.compare(b.epg.priority, a.epg.priority);
                            break;
                        default:
                            result = 0;
                            break;
                    }
                    if (result == 0) {
                        // This tiebreak ignores case, so "news" and "News" compare equal here and
                        // are ordered by position next.
                        result = StringsKt.compareTo(a.epg.title, b.epg.title, true);
                    }
                    if (result == 0) {
                        result = a.epg.position - b.epg.position;
                    }
                    if (result == 0) {
                        result = a.epg.index - b.epg.index;
                    }
                    return result == 0 ? StringsKt.compareTo(a.epg.subtitle != null ? a.epg.subtitle : "", b.epg.subtitle != null ? b.epg.subtitle : "", true) : result;
                }
            });
            // In search, expired groups are removed and the rest are split by kind between the
            // grid set and the list set.
            if (owner.fragment.inSearch.getValue().booleanValue()) {
                Iterable groups = (List) listRef.element;
                ArrayList current = new ArrayList();
                for (Object element : groups) {
                    ListGroup group = (ListGroup) element;
                    // A group stays only while device time plus timeOffset is before its
                    // expiry, so an expiry equal to that time drops it.
                    if (System.currentTimeMillis() + AppEnvironment.timeOffset < group.expiry) {
                        current.add(element);
                    }
                }
                // Groups keep their sorted order within each destination set.
                for (ListGroup group : (ArrayList<ListGroup>) current) {
                    // In search, channel entries go to the list and all other groups go to the
                    // grid, together with any root entries.
                    if (group.kind != GroupKind.Channel) {
                        gridItems.add(group);
                    } else {
                        listItems.add(group);
                    }
                }
                // emptyView is made visible when the grid set has items and hidden otherwise; the
                // grid field may be null, and then its steps are skipped.
                if (!gridItems.isEmpty()) {
                    GridController<ListGroup> grid = owner.fragment.grid;
                    if (grid != null) {
                        // The grid is cleared before its items are added, so a repeat run replaces
                        // its content; no clear is done on the list side here.
                        grid.clearItems();
                    }
                    GridController grid2 = owner.fragment.grid;
                    if (grid2 != null) {
                        grid2.addItems(gridItems);
                    }
                    ChannelListFragment.emptyView(owner.fragment).setVisibility(View.VISIBLE);
                } else {
                    ChannelListFragment.emptyView(owner.fragment).setVisibility(View.GONE);
                }
                ChannelListFragment.gridOf(owner.fragment).addItems(listItems);
                // Focus goes to the grid and its focusItem selection when the grid set has items;
                // otherwise focusItem is selected in the list, which then takes focus.
                if (!gridItems.isEmpty()) {
                    GridController<ListGroup> grid3 = owner.fragment.grid;
                    if (grid3 != null) {
                        grid3.selectItem(owner.focusItem, null);
                    }
                    GridController grid4 = owner.fragment.grid;
                    if (grid4 != null) {
                        grid4.gridView.requestFocus();
                    }
                } else {
                    GridController.selectItemDefault(ChannelListFragment.gridOf(owner.fragment), owner.focusItem, null, 2);
                    ChannelListFragment.listView(owner.fragment).requestFocus();
                }
            } else {
                // Outside search, unexpired groups are appended after any root entries already in
                // listItems, and the list selects focusItem together with an IndexFinder over the
                // same set.
                Iterable groups = (List) listRef.element;
                ArrayList current = new ArrayList();
                for (Object element : groups) {
                    ListGroup group = (ListGroup) element;
                    if (System.currentTimeMillis() + AppEnvironment.timeOffset < group.expiry) {
                        current.add(element);
                    }
                }
                listItems.addAll(current);
                ChannelListFragment.gridOf(owner.fragment).addItems(listItems);
                ChannelListFragment.gridOf(owner.fragment).selectItem(owner.focusItem, new IndexFinder(listItems));
                ChannelListFragment.listView(owner.fragment).requestFocus();
            }
        } catch (Exception e2) {
            AppEnvironment.INSTANCE.logError(e2, null);
        }
    }

    /**
     * Derives a position in the item set from IndexLookup results; the set is read when invoked,
     * so items added after construction are included.
     */
    public static final class IndexFinder extends Lambda<Integer> implements Function0<Integer> {
        public final LinkedHashSet set;

        public IndexFinder(LinkedHashSet items) {
            super(0);
            this.set = items;
        }

        @Override
        public Integer invoke() {
            // An empty set returns -1 without any lookup.
            Iterator<IndexedValue> indexedIterator = CollectionsKt.withIndex(this.set.iterator());
            // First position whose lookup does not report -1, or -1 when there is none
            while (indexedIterator.hasNext()) {
                IndexedValue indexed = indexedIterator.next();
                Pair<EpgData, Integer> lookup = IndexLookup.INSTANCE.find(((ListGroup) indexed.getValue()).epg);
                // A null lookup counts as a match, so a group unknown to IndexLookup returns its
                // own position; e.g. lookups [(x, -1), null] give 1.
                if (lookup != null && lookup.getSecond() == -1) {
                    continue;
                }
                return indexed.getIndex();
            }
            return -1;
        }
    }
}
