/*
 * Binds RuleBean items to list rows for BlueberryFragment on top of a load-more adapter base. Each
 * row shows an optional image, the title, the type wrapped in '#' marks and the view count. An
 * extra setData overload hides the given RecyclerView when the data is empty.
 */
package com.braberel.manager.ui.blueberry

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.braberel.manager.R
import com.braberel.manager.adapter.recyclerAdapter.BaseQuickLoadMoreAdapter
import com.braberel.manager.ui.blueberry.service.RuleBean
import com.braberel.manager.uitls.ListUtils
import com.braberel.manager.uitls.StringUtils
import com.braberel.manager.view.UamaImageView

class ConsultAdapter(
    context: Context,
    recyclerView: RecyclerView,
    layoutResId: Int
) : BaseQuickLoadMoreAdapter<RuleBean>(context, recyclerView, layoutResId) {

    override fun convert(helper: BaseViewHolder, item: RuleBean) {
        // The image view is shown only when picUrl is non-empty. The image is loaded under the
        // same condition, so rows without a picture never call setImage.
        helper.setVisible(R.id.uiv_classroom_knowledge, !TextUtils.isEmpty(item.picUrl))
        if (!TextUtils.isEmpty(item.picUrl)) {
            val uiv_classroom_knowledge = helper.getView<UamaImageView>(R.id.uiv_classroom_knowledge)
            uiv_classroom_knowledge.setImage(item.picUrl)
        }
        helper.setText(R.id.ll_classroom_item_title, item.title)
            .setText(
                R.id.ll_classroom_item_time,
                String.format("#%s#", StringUtils.newString(item.type))
            ).setText(
                R.id.view_count,
                StringUtils.newString(
                    item.viewCount
                )
            )
    }

    /**
     * On empty data this overload only hides the list and does not call setData, so any rows
     * loaded earlier stay in the adapter.
     */
    fun setData(recyclerView: RecyclerView, data: List<RuleBean>) {
        if (ListUtils.isListEmpty(data)) {
            recyclerView.visibility = View.GONE
        } else {
            setData(data)
            recyclerView.visibility = View.VISIBLE
        }
    }
}
