/*
 * Stand-in for two members of BaseGridView that leanback 1.1 added and leanback 1.0.0, the only
 * leanback on Maven Central, lacks. The pending-move limit goes to 1.0.0's own layout manager,
 * which applies it. 1.0.0's smooth scroller has a fixed speed and takes no factor, so the speed
 * factor is accepted and has no effect.
 */
package androidx.leanback.widget

fun BaseGridView.setSmoothScrollMaxPendingMoves(moves: Int) {
	(layoutManager as GridLayoutManager).mMaxPendingMoves = moves
}

@Suppress("UNUSED_PARAMETER")
fun BaseGridView.setSmoothScrollSpeedFactor(factor: Float) {
}
