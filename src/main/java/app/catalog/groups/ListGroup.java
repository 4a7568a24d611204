package app.catalog.groups;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.model.Category;
import app.model.Channel;
import app.model.GroupKind;
import base.media.epg.EpgData;
import base.platform.AppEnvironment;

/**
 * An entry of the channel list: a group, one of the root's own lists, or a channel. Entries are
 * equal when they stand for the same thing, so a rebuilt list finds the entry that was selected.
 */
public final class ListGroup {
    public final Category category;
    public final GroupKind kind;
    public final Channel channel;
    public final EpgData epg = new EpgData();
    public final boolean hidden;
    public final long expiry;
    /** A group's entries: its own groups, then its channels. */
    public final List<ListGroup> children = new ArrayList<>();

    public ListGroup(Category category, GroupKind kind) {
        this.category = category;
        this.kind = kind;
        this.channel = null;
        boolean group = kind == GroupKind.Category;
        this.hidden = group && category.hidden;
        this.expiry = group ? category.expiry : Long.MAX_VALUE;
        if (group) {
            epg.id = category.id;
            epg.title = category.title;
            epg.priority = category.priority;
            epg.position = category.position;
            for (Category child : category.children) {
                children.add(new ListGroup(child, GroupKind.Category));
            }
            for (Channel item : category.channels) {
                children.add(new ListGroup(item));
            }
        }
    }

    /** A channel's entry, hidden when its group is; its subtitle is the programme on air. */
    public ListGroup(Channel channel) {
        this.category = channel.category;
        this.kind = GroupKind.Channel;
        this.channel = channel;
        this.hidden = channel.category.hidden;
        this.expiry = Long.MAX_VALUE;
        epg.id = channel.id;
        epg.title = channel.name;
        epg.position = channel.order;
        EpgData now = channel.programAt(System.currentTimeMillis() + AppEnvironment.timeOffset);
        epg.subtitle = now != null ? now.title : null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListGroup && ((ListGroup) other).kind == kind && Intrinsics.areEqual(((ListGroup) other).epg.id, epg.id);
    }

    @Override
    public int hashCode() {
        return kind.hashCode() * 31 + (epg.id != null ? epg.id.hashCode() : 0);
    }
}
