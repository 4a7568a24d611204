package tv.ott.app.service.player;

/**
 * Whether the player has a stream open.
 */
public enum PlaybackStatus {
    Idle,
    Ready
}
