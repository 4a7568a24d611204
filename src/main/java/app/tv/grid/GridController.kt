/*
 * Wraps a leanback grid so callers work with typed items and positions instead of raw adapters.
 * Items live in one ArrayObjectAdapter that an ItemBridgeAdapter hands to the grid, and every
 * selection index refers to that list. The constructor sets up the adapter, layout, selection
 * callbacks and key handling, in that order. Scroll smoothness and focus zoom come from a stored
 * speed level. Page Down and Page Up move the selection by roughly one screen of attached
 * children.
 */
package app.tv.grid

import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.setSmoothScrollMaxPendingMoves
import androidx.leanback.widget.setSmoothScrollSpeedFactor

import base.platform.AppEnvironment
import app.prefs.PrefKey
import app.common.Settings
import app.common.Toaster

internal class GridController<T>(
	@JvmField val gridView: BaseGridView,
	private val presenter: Presenter? = null,
	private val adapterListener: PresenterSelector? = null,
	private val keyListener: View.OnKeyListener? = null,
	private val allowTouchScroll: Boolean = false,
	val onItemClick: ((T) -> Unit)? = null,
	private val onPositionChanged: ((oldPosition: Int, newPosition: Int) -> Unit)? = null
) {
	/**
	 * The single backing list: the grid's adapter reads from it, and every position passed to or
	 * returned by this controller indexes into it.
	 */
	private val items = ArrayObjectAdapter()
	/**
	 * Read lazily, on the first selection callback, not at construction.
	 */
	private val focusEnabled: Boolean by lazy { Settings.focusView == Settings.FocusView.ALWAYS }
	/**
	 * Set only by setGridLayout; the grid starts at one span.
	 */
	private var spanCount = 0
	private var isMultiSpan = false
	private var itemSize = 0
	/**
	 * Gap in pixels, used on both axes here and again in applyColumnWidth.
	 */
	private val spacing = if(!PrefKey.ListSpacing.bool()) 0
	else Toaster.metrics.dp(2)
	/**
	 * Both timestamps include AppEnvironment.timeOffset; item changes refresh lastDataChangeTime,
	 * and selectPosition and notifyDataChanged refresh lastSelectTime.
	 */
	private var lastSelectTime = System.currentTimeMillis() + AppEnvironment.timeOffset
	private var lastDataChangeTime = System.currentTimeMillis() + AppEnvironment.timeOffset
	// -1, 0 or any other value select the scroll tuning below.
	private val scrollSpeedLevel: Int by lazy { Settings.scrollSpeedLevel }
	private val isVertical = gridView is VerticalGridView

	/**
	 * setupAdapter must run first, because applyScrollSpeed, called from setupStaticLayoutValues,
	 * casts gridView.adapter to ItemBridgeAdapter.
	 */
	init {
		setupAdapter()
		setupStaticLayoutValues()
		setupListeners()
	}

	fun addItem(item: T) {
		lastDataChangeTime = System.currentTimeMillis() + AppEnvironment.timeOffset
		items.add(item)
	}
	fun addItems(newItems: Collection<T>) {
		lastDataChangeTime = System.currentTimeMillis() + AppEnvironment.timeOffset
		items.addAll(items.size(), newItems)
	}
	fun clearItems() {
		lastDataChangeTime = System.currentTimeMillis() + AppEnvironment.timeOffset
		items.clear()
	}

	@Suppress("unused")
	fun pageDown() {
		// childCount counts attached child views, so the step is about one screen minus two; from
		// 10 with 8 children the target is 16, clamped to the last index.
		val rows = gridView.childCount
		val currentSelection = gridView.selectedPosition
		if(currentSelection != -1) {
			val targetSelection = (currentSelection + rows - 2).coerceAtMost(items.size() - 1)
			selectPosition(targetSelection)
		}
	}
	@Suppress("unused")
	fun pageUp() {
		val rows = gridView.childCount
		val currentSelection = gridView.selectedPosition
		if(currentSelection != -1) {
			// From 10 with 8 children the target is 4; results below 0 clamp to 0.
			val targetSelection = (currentSelection - rows + 2).coerceAtLeast(0)
			selectPosition(targetSelection)
		}
	}

	/**
	 * Matches by item first; getIndex is called only when the item is absent, and an out-of-range
	 * result is ignored.
	 */
	fun selectItem(item: T?, getIndex: (() -> Int)? = null) {
		val index = items.indexOf(item)
		if(index != -1) selectPosition(index)
		else if(getIndex != null) {
			val newIndex = getIndex()
			val maxIndex = items.size()
			if(newIndex in 0 until maxIndex) selectPosition(newIndex)
		}
	}
	fun selectPosition(index: Int) {
		// Out-of-range indexes, including any index on an empty list, are ignored without updating
		// lastSelectTime.
		if(index in 0 until items.size()) {
			lastSelectTime = System.currentTimeMillis() + AppEnvironment.timeOffset
			gridView.selectedPosition = index
		}
	}
	/**
	 * Returns null when the grid has no selection (-1).
	 */
	fun getSelectedItem(): T? {
		val position = gridView.selectedPosition
		@Suppress("UNCHECKED_CAST")
		if(position != -1) return items.get(position) as T
		return null
	}

	fun notifyDataChanged() {
		lastSelectTime = System.currentTimeMillis() + AppEnvironment.timeOffset
		gridView.adapter?.notifyDataSetChanged()
		gridView.invalidate()
	}
	/**
	 * spanSize is applied only when spanCount is not 1 and spanSize is positive, so a single span
	 * keeps its default width or height.
	 */
	fun setGridLayout(spanCount: Int, spanSize: Int = 0) {
		this.isMultiSpan = spanCount != 1
		this.spanCount = spanCount
		this.itemSize = spanSize
		gridView.setAnimateChildLayout(false)
		when(gridView) {
			is VerticalGridView -> {
				gridView.setNumColumns(spanCount)
				if(spanCount != 1 && spanSize > 0)
					gridView.setColumnWidth(spanSize)
			}
			is HorizontalGridView -> {
				gridView.setNumRows(spanCount)
				if(spanCount != 1 && spanSize > 0)
					gridView.setRowHeight(spanSize)
			}
		}
	}
	fun applyScrollSpeed(level: Int, allowPull: Boolean) {
		// In touch mode this returns without changes unless allowTouchScroll is set.
		if(!allowTouchScroll && gridView.isInTouchMode) return
		// The stored setting picks the tuning, not the level argument: -1 forces level 0, 0 caps
		// the level at 1, and any other value keeps both level and allowPull.
		val (speedLevel, wasFastPull) = when(scrollSpeedLevel) {
			-1 -> {
				gridView.setSmoothScrollSpeedFactor(0.05f)
				gridView.setSmoothScrollMaxPendingMoves(2)
				gridView.setAnimateChildLayout(false)
				0 to false
			}
			0 -> {
				gridView.setSmoothScrollSpeedFactor(0.25f)
				gridView.setSmoothScrollMaxPendingMoves(4)
				gridView.setAnimateChildLayout(true)
				minOf(1, level) to false
			}
			else -> {
				gridView.setSmoothScrollSpeedFactor(0.75f)
				gridView.setSmoothScrollMaxPendingMoves(8)
				gridView.setAnimateChildLayout(true)
				level to allowPull
			}
		}
		// The cast holds because setupAdapter always installs an ItemBridgeAdapter.
		val itemAdapter = gridView.adapter as ItemBridgeAdapter
		// Maps the level to the focus highlight's zoom index.
		val defaultSpeed = when(speedLevel) {
			0 -> 0
			1 -> 4
			2 -> 1
			3 -> 2
			else -> 3
		}
		// With setting 0 and level 1, speedLevel is min(1, 1) = 1, so zoom index 4 is passed with
		// fast pull off.
		FocusHighlightHelper.setupBrowseItemFocusHighlight(itemAdapter, defaultSpeed, wasFastPull)
	}

	private fun setupAdapter() {
		// An explicit adapterListener wins; otherwise DefaultAdapterListener is used only when a
		// presenter exists.
		val adapter = adapterListener ?: presenter?.let { DefaultAdapterListener(this) }
		gridView.setAdapter(ItemBridgeAdapter(items, adapter))
		// Starts with a single column or row; setGridLayout can change this later.
		when(gridView) {
			is VerticalGridView -> gridView.setNumColumns(1)
			is HorizontalGridView -> gridView.setNumRows(1)
		}
		gridView.setVerticalSpacing(spacing)
		gridView.setHorizontalSpacing(spacing)
	}
	private fun setupStaticLayoutValues() {
		gridView.setOnChildSelectedListener(ChildSelectedListener(this))

		// Initial tuning at level 1 without pull; the setting still decides the final values.
		applyScrollSpeed(1, false)
	}
	private fun setupListeners() {
		gridView.setOnKeyInterceptListener(KeyInterceptListener(this))
		gridView.setOnUnhandledKeyListener(UnhandledKeyListener(this))
	}

	fun getItemCount() = items.size()
	/**
	 * Builds a new list each call, so later item changes do not show in the result.
	 */
	fun getItems(): List<T> {
		return ArrayList<T>().apply {
			for(index in 0 until items.size())
				@Suppress("UNCHECKED_CAST")
				add(items.get(index) as T)
		}
	}
	fun setClickOnTouch(view: View, setClick: Boolean) {
		if(!setClick) return
		view.setOnTouchListener(ClickOnTouchListener)
	}

	/**
	 * Clicks on finger-up and consumes only that event; every other action falls through to the
	 * view's own touch handling.
	 */
	private object ClickOnTouchListener: View.OnTouchListener {
		override fun onTouch(view: View, event: MotionEvent): Boolean {
			if(event.action == MotionEvent.ACTION_UP) view.performClick()
			return event.action == MotionEvent.ACTION_UP
		}
	}

	/** Hands each item to the presenter, and a click on its view to onItemClick. */
	class DefaultAdapterListener<T>(private val controller: GridController<T>): PresenterSelector() {
		private val clickable = object: Presenter() {
			// The !! holds because setupAdapter creates this selector only when presenter is
			// non-null.
			override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = controller.presenter!!.onCreateViewHolder(parent)
			override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
				controller.presenter!!.onBindViewHolder(viewHolder, item)
				@Suppress("UNCHECKED_CAST")
				viewHolder.view.setOnClickListener { controller.onItemClick?.invoke(item as T) }
				// Without touch scrolling, a touch on an item is a click.
				controller.setClickOnTouch(viewHolder.view, !controller.allowTouchScroll)
			}
			override fun onUnbindViewHolder(viewHolder: ViewHolder) = controller.presenter!!.onUnbindViewHolder(viewHolder)
		}
		/**
		 * Every item gets the same wrapping presenter.
		 */
		override fun getPresenter(item: Any?): Presenter = clickable
	}

	/** Hands each selection move to onPositionChanged; with focusView ALWAYS the selected view takes focus. */
	class ChildSelectedListener(private val controller: GridController<*>): OnChildSelectedListener {
		/**
		 * Starts at -1, so the first callback reports -1 as the old position.
		 */
		private var position = -1
		override fun onChildSelected(parent: ViewGroup?, view: View?, position: Int, id: Long) {
			if(controller.focusEnabled) view?.requestFocus()
			controller.onPositionChanged?.invoke(this.position, position)
			this.position = position
		}
	}

	/** A held key is dropped while the grid still scrolls, so moves don't pile up behind it. */
	class KeyInterceptListener(private val controller: GridController<*>): BaseGridView.OnKeyInterceptListener {
		override fun onInterceptKeyEvent(event: KeyEvent): Boolean =
			event.repeatCount > 0 && controller.gridView.scrollState != BaseGridView.SCROLL_STATE_IDLE
	}

	/** Page keys page the grid; any other key goes to keyListener. */
	class UnhandledKeyListener(private val controller: GridController<*>): BaseGridView.OnUnhandledKeyListener {
		override fun onUnhandledKey(event: KeyEvent): Boolean {
			val code = event.keyCode
			// Keys other than the page keys go to keyListener; without one they are left
			// unhandled.
			if(code != KeyEvent.KEYCODE_PAGE_DOWN && code != KeyEvent.KEYCODE_PAGE_UP)
				return controller.keyListener?.onKey(controller.gridView, code, event) ?: false
			// Page keys are consumed on both down and up, but page only on down, so the matching
			// up never reaches keyListener.
			if(event.action == KeyEvent.ACTION_DOWN) {
				if(code == KeyEvent.KEYCODE_PAGE_DOWN) controller.pageDown() else controller.pageUp()
			}
			return true
		}
	}

	companion object {
		/** selectItem with its defaults; bit 2 of the mask takes getIndex = null. */
		@JvmStatic
		fun <T> selectItemDefault(gridController: GridController<T>, item: T?, getIndex: (() -> Int)?, mask: Int) =
			gridController.selectItem(item, if(mask and 2 != 0) null else getIndex)

		/**
		 * Searches from the grid view itself; returns false when no view lies that way, and true
		 * once a target has been asked to take focus.
		 */
		fun tryFocus(gridController: GridController<*>, direction: Int): Boolean {
			val view = gridController.gridView.focusSearch(direction) ?: return false
			view.requestFocus(direction)
			return true
		}

		fun applyColumnWidth(gridController: GridController<*>, activity: Activity, width: Int, columns: Int = gridController.items.size(), maxWidth: Int = Toaster.metrics.screenSize(activity).first) {
			// With width 200, spacing 0 and 5 columns, totalWidth is 1000; on a 1920-wide screen
			// the grid is set 1000 wide, and at or above maxWidth the layout is left untouched.
			val totalWidth = columns * (width + gridController.spacing)
			if(totalWidth < maxWidth) {
				val params = gridController.gridView.getLayoutParams()
				if(totalWidth != 0) params.width = totalWidth
				gridController.gridView.setLayoutParams(params)
			}
		}
	}
}
