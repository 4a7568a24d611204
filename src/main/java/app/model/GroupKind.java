package app.model;

/**
 * What a list entry stands for. Channel entries are listed apart from the rest in search.
 */
public enum GroupKind {
    Category,
    Favorite,
    Suggest,
    Recent,
    Channel
}
