/*
 * setSelected stores the chosen data index and redraws all rows. convert then colours that row
 * blue and every other row dark grey.
 */
package com.braberel.manager.ui.sign.adapter

import android.graphics.Color
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.ui.sign.bean.ActivitySortBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Rows of the activity filter; the selected row is highlighted. */
class FragmentActivitySortAdapter : BaseQuickAdapter<ActivitySortBean>(R.layout.item_activity_sort, ArrayList()) {
    /**
     * -1 matches no row, so nothing is highlighted until setSelected is called.
     */
    private var selected = -1

    fun setSelected(selected: Int) {
        this.selected = selected
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: ActivitySortBean) {
        val name = helper.getView<TextView>(R.id.tv_activity_sort_name)
        name.text = item.activityName
        // Subtracting the header count turns the adapter position into a data index: with one
        // header, adapter position 3 is data row 2.
        name.setTextColor(if (helper.adapterPosition - headerLayoutCount == selected) Color.parseColor("#2E9CFF") else Color.parseColor("#333333"))
    }
}
