package tv.ott.app.display;

import java.io.Serializable;
import java.util.EnumMap;

/**
 * The path that led to what the player plays: its group, then its channel.
 */
public final class Breadcrumb implements Serializable {
    public enum BreadcrumbType {
        Category,
        Channel
    }

    private final EnumMap<BreadcrumbType, Object> steps = new EnumMap<>(BreadcrumbType.class);

    public final void put(BreadcrumbType type, Object value) {
        steps.put(type, value);
    }
}
