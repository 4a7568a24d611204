/*
 * Drives the channel list screen. open replaces the list's contents through a GroupLoader, which
 * builds the entries of a group, of the recent channels or of the favorite or suggested channels,
 * and posts them to ListRefreshTask on the view's queue. The history stack keeps the groups left
 * behind so back can return to them. search matches names on the ServiceHub worker thread and
 * hands the result to SearchResultTask on the main handler. The MENU key cycles sortMode and
 * reopens the same group. A click plays a channel or opens any other entry.
 */
package app.ui.channels;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.Presenter;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import studio.scillarium.ottnavigatot.R;

import app.catalog.groups.ListGroup;
import app.common.Strings;
import app.common.Toaster;
import app.data.PlaylistRepository;
import app.data.ServiceHub;
import app.display.mode.PlayerLaunchAction;
import app.display.mode.VoiceRecognizerLauncher;
import app.display.mode.VoiceSearch;
import app.model.Category;
import app.model.Channel;
import app.model.GroupKind;
import app.tv.grid.GridController;
import app.tv.grid.LayoutPresenter;
import base.platform.AppEnvironment;
import tv.ott.app.display.Breadcrumb;

/**
 * The channel list screen: a header, the search field, the list of the open group's entries and,
 * in search, a grid of the groups found.
 */
public final class ChannelListFragment extends Fragment {
    /**
     * The same column count goes to setGridLayout and applyColumnWidth, so both use three columns.
     */
    private static final int SEARCH_COLUMNS = 3;

    /**
     * Set to false in the constructor so that back, which unboxes getValue(), never meets null. It
     * turns true only when a search finds something, and back resets it.
     */
    public final MutableLiveData<Boolean> inSearch = new MutableLiveData<>();
    /** The search grid. */
    public GridController<ListGroup> grid;
    /** The list of the open group's entries. */
    public GridController<ListGroup> list;
    /** The search field. */
    public TextView textDirName;
    /** 1 title ascending, 2 title descending, 3 priority; the MENU key moves through them. */
    public int sortMode;
    /** The loader of the open group. */
    public GroupLoader loader;
    /**
     * The groups left by forward opens, the most recent on top. back pops them; refresh and back
     * open with back true and never push.
     */
    private final ArrayDeque<ListGroup> history = new ArrayDeque<>();

    public ChannelListFragment() {
        inSearch.setValue(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channels, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A channel starts live play (mode 0) with its group and itself in the breadcrumb. Any
        // other entry, a group or one of the root's lists, opens with mask 6: no focus item, and
        // the current group is pushed onto history.
        Function1<ListGroup, Unit> click = new Function1<ListGroup, Unit>() {
            @Override
            public Unit invoke(ListGroup item) {
                if (item.kind == GroupKind.Channel) {
                    Breadcrumb breadcrumb = new Breadcrumb();
                    breadcrumb.put(Breadcrumb.BreadcrumbType.Category, item.channel.category);
                    breadcrumb.put(Breadcrumb.BreadcrumbType.Channel, item.channel);
                    new PlayerLaunchAction(getActivity(), 0, item.channel, null, breadcrumb).invoke();
                } else {
                    open(ChannelListFragment.this, item, null, false, 6);
                }
                return Unit.INSTANCE;
            }
        };
        // Keeps the header's title and subtitle in step with the selected entry; a null subtitle
        // is shown as empty text.
        Function2<Integer, Integer, Unit> selected = new Function2<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer oldPosition, Integer newPosition) {
                ListGroup item = list.getSelectedItem();
                if (item != null) {
                    new TitleUpdater(new TitleOwner(ChannelListFragment.this)).invoke(item.epg.title);
                    new SubtitleUpdater(new SubtitleOwner(ChannelListFragment.this)).invoke(item.epg.subtitle != null ? item.epg.subtitle : "");
                }
                return Unit.INSTANCE;
            }
        };
        View.OnKeyListener keys = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; key-up returns false so it reaches the default
                // handling.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // Cycles 0, 1, 2, 3 and then back to 0. refresh reopens the same group on the
                    // selected entry without touching history.
                    sortMode = (sortMode + 1) % 4;
                    refresh();
                    return true;
                }
                // DPAD_RIGHT is consumed only when tryFocus moves focus to the right of the list;
                // otherwise the key goes on.
                return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && GridController.Companion.tryFocus(list, View.FOCUS_RIGHT);
            }
        };
        // The list gets the key listener and the selection callback; the search grid shares only
        // the click handler.
        list = new GridController<>((BaseGridView) view.findViewById(R.id.list), new EntryPresenter(getLayoutInflater()), null, keys, false, click, selected);
        grid = new GridController<>((BaseGridView) view.findViewById(R.id.search_grid), new EntryPresenter(getLayoutInflater()), null, null, false, click, null);
        // 160 dp in pixels, for example 320 at density 2.0.
        int columnWidth = Toaster.metrics.dp(160);
        grid.setGridLayout(SEARCH_COLUMNS, columnWidth);
        GridController.Companion.applyColumnWidth(grid, getActivity(), columnWidth, SEARCH_COLUMNS, Toaster.metrics.screenSize(getActivity()).getFirst());
        textDirName = view.findViewById(R.id.text_dir_name);
        textDirName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only Done, searches the field's current text; returning
                // true stops the default action handling.
                search(v.getText().toString());
                return true;
            }
        });
        view.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recognizer's result comes back to the activity under request 1008 and
                // reaches this screen's search through the SearchOwner.
                new VoiceRecognizerLauncher(null, null, new VoiceSearch(getActivity(), new SearchOwner(ChannelListFragment.this))).run();
            }
        });
        // The first open: loader is still null, so nothing is pushed and the root becomes the
        // bottom of the navigation.
        open(this, new ListGroup(ServiceHub.groupRepo.rootCategory, GroupKind.Category), null, false, 6);
    }

    public final View findView(int id) {
        return getView().findViewById(id);
    }

    public static View emptyView(ChannelListFragment fragment) {
        return fragment.findView(R.id.empty_view);
    }

    /**
     * Returns the entry list, not the search grid.
     */
    public static GridController<ListGroup> gridOf(ChannelListFragment fragment) {
        return fragment.list;
    }

    public static View listView(ChannelListFragment fragment) {
        return fragment.list.gridView;
    }

    /**
     * Shows a group's entries. Unless going back, the group shown so far is kept for back(). Bits 2
     * and 4 of the mask take the defaults: no focus item, and back false.
     */
    public static void open(ChannelListFragment fragment, ListGroup group, ListGroup focusItem, boolean back, int mask) {
        // A set bit overrides its argument, so mask 6 drops the focus item and forces a forward
        // open. Mask 0 keeps both arguments as passed.
        if ((mask & 2) != 0) {
            focusItem = null;
        }
        if ((mask & 4) != 0) {
            back = false;
        }
        // The group shown so far is loader.opened, and it is pushed before the loader is replaced.
        // The very first open has no loader, so nothing is pushed.
        if (!back && fragment.loader != null) {
            fragment.history.push(fragment.loader.opened);
        }
        // The list stays empty until the ListRefreshTask posted by the new loader fills it.
        fragment.list.clearItems();
        fragment.loader = new GroupLoader(fragment, group, focusItem);
        // run builds the entries on the caller's thread, here the main one, and only the display
        // step is posted.
        fragment.loader.run();
    }

    /** Shows the open group again, on the entry selected. */
    public final void refresh() {
        // back true leaves history unchanged. The selected entry becomes the focus item, and
        // because ListGroup equality is by kind and id, the matching entry of the rebuilt list can
        // be found.
        open(this, loader.opened, list.getSelectedItem(), true, 0);
    }

    /** Leaves search and shows the group shown before; false when there is none. */
    public final boolean back() {
        // Search is left and the empty view hidden even when history is empty and false is
        // returned.
        if (inSearch.getValue()) {
            inSearch.setValue(false);
            emptyView(this).setVisibility(View.GONE);
        }
        if (history.isEmpty()) {
            return false;
        }
        // The group being left is passed as the focus item, so the parent reopens on the entry
        // that was opened.
        open(this, history.pop(), loader.opened, true, 0);
        return true;
    }

    /** Looks for groups and channels named with the text; blank text only asks for some. */
    public final void search(final String text) {
        View view = getView();
        // Null or blank text never reaches the worker; only a focus task for the current loader is
        // posted.
        if (Strings.nullIfBlank(text) == null) {
            view.post(new EmptySearchFocusTask(new WeakReference<>(view), null, loader));
            return;
        }
        final SearchOwner owner = new SearchOwner(this);
        owner.loader.show();
        // The match walks every group on the worker thread under code 10, and the result is posted
        // back to the main thread before any view is touched.
        ServiceHub.INSTANCE.post(10, new Runnable() {
            @Override
            public void run() {
                // Trimmed text, matched without regard to case against group titles and channel
                // names; the result is null when nothing matches.
                final ListGroup found = ServiceHub.groupRepo.search(text.trim());
                AppEnvironment.mainHandler.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        // In search only once a result is shown; nothing found keeps the open group.
                        if (found != null) {
                            inSearch.setValue(true);
                        }
                        new SearchResultTask(null, null, owner, found).run();
                    }
                });
            }
        });
    }

    /** A search of the screen, with the bar that shows while it runs. */
    public static final class SearchOwner {
        public final ChannelListFragment fragment;
        public final ContentLoadingProgressBar loader;
        public final Activity activity;

        public SearchOwner(ChannelListFragment fragment) {
            this.fragment = fragment;
            // Looked up when the owner is built, so the fragment's view must exist at that point.
            this.loader = (ContentLoadingProgressBar) fragment.findView(R.id.loader);
            this.activity = fragment.getActivity();
        }
    }

    /** Loads an opened entry's entries and hands them to ListRefreshTask. */
    public static final class GroupLoader implements Runnable {
        public final ChannelListFragment fragment;
        public final ListGroup opened;
        /** The opened group; the root's own lists get one of their own, apart from the root. */
        public final Category group;
        public final ListGroup focusItem;

        public GroupLoader(ChannelListFragment fragment, ListGroup opened, ListGroup focusItem) {
            this.fragment = fragment;
            this.opened = opened;
            // The root's own lists carry the root as their category. A separate Category, named
            // after the kind and titled with the entry's title, keeps run from taking them for the
            // root.
            this.group = opened.kind == GroupKind.Category ? opened.category
                    : new Category(opened.kind.name(), opened.epg.title, null, false, 0, 0, Long.MAX_VALUE);
            this.focusItem = focusItem;
        }

        @Override
        public void run() {
            Ref.ObjectRef entries = new Ref.ObjectRef();
            // The entries are built synchronously before the post; the Ref carries the list into
            // ListRefreshTask.
            entries.element = entries();
            // Category does not override equals, so this is an identity check: only the
            // repository's root shows the app name, and everything else shows its entry title.
            boolean root = Intrinsics.areEqual(group, ServiceHub.groupRepo.rootCategory);
            new NameUpdater(new NameOwner(fragment)).invoke(root ? fragment.getString(R.string.app_name) : opened.epg.title);
            View view = fragment.getView();
            view.post(new ListRefreshTask(new WeakReference<>(view), null, this, entries));
        }

        private List<ListGroup> entries() {
            // Recent entries are rebuilt from the repository on each open, most recently watched
            // first.
            if (opened.kind == GroupKind.Recent) {
                return ServiceHub.groupRepo.recentGroup().children;
            }
            if (opened.kind != GroupKind.Favorite && opened.kind != GroupKind.Suggest) {
                // Any other kind rebuilds its ListGroup from the category, so hidden flags, titles
                // and on-air subtitles are recomputed on each open.
                return new ListGroup(opened.category, GroupKind.Category).children;
            }
            ArrayList<Channel> channels = new ArrayList<>();
            Function1<Channel, Unit> collect = opened.kind == GroupKind.Favorite ? new CollectFlaggedChannels(channels) : new CollectEnabledChannels(channels);
            // Mask 6 makes the walk deep and sorted. Whichever collector the kind picked sees
            // every channel under the root in channel order, and the entries keep the order left
            // in channels.
            for (Channel channel : PlaylistRepository.channelsOf(ServiceHub.playlistRepo, ServiceHub.groupRepo.rootCategory, false, false, 6)) {
                collect.invoke(channel);
            }
            List<ListGroup> found = new ArrayList<>();
            for (Channel channel : channels) {
                found.add(new ListGroup(channel));
            }
            return found;
        }
    }

    /** An entry as a line: its title over its subtitle. */
    static final class EntryPresenter extends LayoutPresenter<Presenter.ViewHolder, ListGroup> {
        EntryPresenter(LayoutInflater inflater) {
            super(inflater, R.layout.item_entry, new Function1<View, Presenter.ViewHolder>() {
                @Override
                public Presenter.ViewHolder invoke(View view) {
                    return new Presenter.ViewHolder(view);
                }
            });
        }

        /**
         * Each bind looks the two views up by id; a null subtitle clears that line.
         */
        @Override
        protected void bindItem(Presenter.ViewHolder holder, ListGroup item) {
            ((TextView) holder.view.findViewById(R.id.entry_title)).setText(item.epg.title);
            ((TextView) holder.view.findViewById(R.id.entry_subtitle)).setText(item.epg.subtitle);
        }
    }
}
