/*
 * Lists a popup's string choices and colours the chosen row. A tap makes that row the selection
 * and the state to return to, passes its position to the popup's listener, then dismisses the
 * popup.
 */
package com.braberel.manager.view.newFilterDialogView

import android.graphics.Color
import android.widget.TextView
import com.braberel.manager.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The choices of a [NewSortPopUpView]; a tap selects one, tells the popup's listener and closes the popup. */
class SortAdapter(private val popUp: NewSortPopUpView) : BaseQuickAdapter<String>(R.layout.item_activity_sort, popUp.choices ?: ArrayList()) {
    var selectedPosition = -1
        private set
    /**
     * The last committed choice, which resetToLastState copies back into selectedPosition; -1 in
     * both means no row is highlighted.
     */
    private var lastPosition = -1

    fun select(position: Int) {
        selectedPosition = position
        lastPosition = position
        // Rebinding every row moves the highlight, so the previously chosen row returns to the
        // plain colour.
        notifyDataSetChanged()
    }

    fun resetToLastState() {
        selectedPosition = lastPosition
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val name = helper.getView<TextView>(R.id.tv_activity_sort_name)
        name.text = item
        name.setTextColor(if (helper.adapterPosition == selectedPosition) Color.parseColor("#2E9CFF") else Color.parseColor("#333333"))
        helper.itemView.setOnClickListener {
            select(helper.adapterPosition)
            // The listener is optional: with none set, the tap still selects the row and closes
            // the popup.
            popUp.listener?.onSortConfirm(selectedPosition)
            popUp.dismiss()
        }
    }
}
