/*
 * Base presenter that inflates one layout per view holder, makes each view focusable and
 * clickable, and passes holder and item, cast to the subclass's types, to bindItem.
 */
package app.tv.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

import androidx.leanback.widget.Presenter

@Suppress("UNCHECKED_CAST")
internal abstract class LayoutPresenter<out AViewHolder: Presenter.ViewHolder, in AItemType: Any?>(
	protected val inflator: LayoutInflater,
	@LayoutRes protected val layoutRes: Int,
	protected val viewHolderFactory: (view: View) -> @UnsafeVariance AViewHolder
): Presenter() {
	protected abstract fun bindItem(viewHolder: @UnsafeVariance AViewHolder, item: AItemType)

	/**
	 * Both casts are unchecked generic casts, so the item's type is not verified here.
	 */
	override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, rawItem: Any?) {
		val item = rawItem as AItemType
		bindItem(viewHolder as AViewHolder, item)
	}
	override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
		val view = inflator.inflate(layoutRes, parent, false)
		// Make sure both focussable and clickable are on.
		view.isFocusable = true
		view.isFocusableInTouchMode = true
		view.isClickable = true
		// The subclass's factory wraps the view in its own holder type.
		return viewHolderFactory(view)
	}
	override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
		// Nothing to release; the holder must still be present.
		viewHolder as AViewHolder
	}
}
