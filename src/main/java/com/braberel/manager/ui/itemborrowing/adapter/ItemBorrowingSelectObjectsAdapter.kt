/*
 * Object picker list in which each row binds one category and inflates one child row per object,
 * showing its surplus, the chosen count and the plus and minus buttons. A click changes
 * selectedNum on the bean itself, then redraws the whole list. The listener then receives the full
 * category list, so callers read the choices from the same beans the adapter holds.
 */
package com.braberel.manager.ui.itemborrowing.adapter

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.core.extension.inflate
import com.braberel.manager.core.extension.invisible
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingObjectCategoryBean
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingObjectBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** One row a category: its objects, each with the number chosen (0 up to what is left). */
class ItemBorrowingSelectObjectsAdapter :
        BaseQuickAdapter<ItemBorrowingObjectCategoryBean>(R.layout.item_borrowing_select_objects_item, null) {
    /**
     * When this is null, changes are only redrawn and never reported.
     */
    private var onSelectionChanged: ((data: List<ItemBorrowingObjectCategoryBean>) -> Unit)? = null

    fun setOnSelectionChangedListener(listener: (data: List<ItemBorrowingObjectCategoryBean>) -> Unit) {
        onSelectionChanged = listener
    }

    override fun convert(holder: BaseViewHolder, item: ItemBorrowingObjectCategoryBean) {
        holder.getView<TextView>(R.id.categoryNameView).text = item.categoryName
        val container = holder.getView<LinearLayout>(R.id.objectsContainer)
        container.removeAllViews()
        // Child rows are rebuilt on every bind because a recycled holder still carries the
        // children of its previous category. A null goodsList leaves the container empty.
        item.goodsList.orEmpty().forEach { goods ->
            val row = container.inflate(R.layout.item_borrowing_select_object_item)
            row.findViewById<TextView>(R.id.objectNameView).text = goods.goodsName
            // A null surplusNum is shown as "0". Otherwise the string is shown as given.
            row.findViewById<TextView>(R.id.surplusNumView).text =
                    mContext.getString(R.string.item_borrowing_surplus_number_format, goods.surplusNum ?: "0")
            showSelected(row.findViewById(R.id.selectedNumView), row.findViewById(R.id.minusButton),
                    row.findViewById(R.id.addButton), goods)
            row.findViewById<ImageButton>(R.id.addButton).setOnClickListener { change(goods, 1) }
            row.findViewById<ImageButton>(R.id.minusButton).setOnClickListener { change(goods, -1) }
            container.addView(row)
        }
    }

    private fun showSelected(numView: TextView, minus: ImageButton, add: ImageButton, goods: ItemBorrowingObjectBean) {
        numView.text = goods.selectedNum.toString()
        if (goods.selectedNum > 0) {
            numView.visible()
            minus.visible()
            add.setBackgroundResource(R.drawable.item_borrowing_select_object_non_zero_add_bg)
        } else {
            numView.invisible()
            minus.invisible()
            add.setBackgroundResource(R.drawable.item_borrowing_select_object_zero_add_bg)
        }
    }

    private fun change(goods: ItemBorrowingObjectBean, delta: Int) {
        // For example, with surplusNum "3" and selectedNum 3 a plus gives 4 and is ignored, and a
        // minus at 0 gives -1 and is ignored. A surplusNum that is null or not a number counts as
        // 0, so nothing can be added to it.
        val num = goods.selectedNum + delta
        if (num < 0 || num > (goods.surplusNum?.toIntOrNull() ?: 0)) return
        goods.selectedNum = num
        // The whole list is redrawn because each category's child rows exist only as built in
        // convert. The listener runs after the bean has changed.
        notifyDataSetChanged()
        onSelectionChanged?.invoke(data)
    }
}
