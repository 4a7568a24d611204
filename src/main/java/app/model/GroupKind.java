package app.model;

/**
 * What a list entry stands for. Channel entries (ordinal 4) are listed apart from the rest in
 * search.
 */
public enum GroupKind {
    Category,
    Favorite,
    Suggest,
    Recent,
    Channel
}
