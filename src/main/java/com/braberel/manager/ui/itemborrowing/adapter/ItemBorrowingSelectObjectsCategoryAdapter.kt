/*
 * Category tabs for the object picker. selectedPosition marks one tab, which gets a different
 * background. A click moves the selection, redraws every tab and then reports the position to the
 * listener.
 */
package com.braberel.manager.ui.itemborrowing.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.braberel.manager.R
import com.braberel.manager.core.extension.setNotDoneCount
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingCategoryTabBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The category tabs of the object picker: name and count of objects chosen; one is selected. */
class ItemBorrowingSelectObjectsCategoryAdapter :
        BaseQuickAdapter<ItemBorrowingCategoryTabBean>(R.layout.item_borrowing_select_objects_category_item, null) {
    private var onTabSelected: ((position: Int) -> Unit)? = null
    /**
     * This starts at 0, so the first tab is marked before any click. A host calling select() moves
     * the mark without the listener firing.
     */
    private var selectedPosition = 0

    fun setOnTabSelectedListener(listener: (position: Int) -> Unit) {
        onTabSelected = listener
    }

    fun select(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ItemBorrowingCategoryTabBean) {
        // The position read at bind time is captured by the click listener. select() rebinds every
        // row, so each captured position is refreshed.
        val position = holder.adapterPosition
        val selected = position == selectedPosition
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context,
                if (selected) R.color.white else R.color.main_ac_divider_color))
        holder.getView<TextView>(R.id.categoryNameView).text = item.categoryName
        holder.getView<TextView>(R.id.categoryCountView).setNotDoneCount(item.selectedObjectsNum)
        holder.itemView.setOnClickListener {
            select(position)
            onTabSelected?.invoke(position)
        }
    }
}
