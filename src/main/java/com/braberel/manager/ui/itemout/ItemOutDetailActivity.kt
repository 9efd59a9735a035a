/*
 * Shows the details of one item-out record. start() puts an ItemOutBean into the Intent, and
 * setContent reads it back, keeps its goodsOutId and fills the views at once. refresh() asks
 * ItemOutService for the detail under that id and, when data comes back, fills the same views
 * again through setupViews. The id field is the only state linking the two paths, and a failed
 * request shows a network-error toast.
 */
package com.braberel.manager.ui.itemout

import android.content.Intent
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer

import com.bumptech.glide.Glide
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.itemout.api.ItemOutService
import com.braberel.manager.ui.itemout.bean.ItemOutBean
import com.braberel.manager.ui.query.DisplayActivity
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper

import kotlinx.android.synthetic.main.item_out_activity_detail.*

import java.util.HashMap

class ItemOutDetailActivity : BaseTitleLoadViewActivity() {

    private val apiService by lazy { RetrofitManager.createService(ItemOutService::class.java) }

    private var id: String? = null

    override fun getTitleString(): String {
        return getString(R.string.item_out_detail_title)
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_out_activity_detail
    }

    override fun setContent() {
        val itemOut = intent.getSerializableExtra(EXTRA_BEAN) as ItemOutBean?
        itemOut ?: return
        id = itemOut.goodsOutId
        setupViews(itemOut)
    }

    override fun refresh() {
        showLoading()
        val params = HashMap<String, String>()
        // A null id is sent as an empty goodsOutId rather than omitting the key.
        params["goodsOutId"] = id ?: ""
        // Responses without data are filtered out, so the views keep their earlier contents and no
        // toast appears. The loading view is hidden after success and failure alike.
        apiService.getItemOutDetail(params)
                .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                .filter { it.data != null }
                .map { it.data }
                .doAfterTerminate { misLoading() }
                .subscribe({ setupViews(it) }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp?) {
                        CustomToast.makeNetErrorToast(mContext, baseResp?.msg)
                    }
                })
    }

    private fun setupViews(itemOutBean: ItemOutBean) {
        dormView.text = itemOutBean.roomAddress ?: ""
        nameView.text = itemOutBean.ownerName ?: ""
        registerItemView.text = itemOutBean.goods ?: ""
        registerTimeView.text = itemOutBean.passTime ?: ""
        // A null or empty remark falls back to the default remark text.
        remarkView.text = itemOutBean.remark?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.item_out_detail_default_remark)

        // Only the first four image URLs are shown, and a null list hides the picture row.
        val picUrls = itemOutBean.imageUrls?.take(4) ?: listOf()
        if (picUrls.isEmpty()) {
            picsLayout.gone()
        } else {
            picsLayout.visible()
            // setupViews can run twice, once from the Intent bean and again from refresh. Clearing
            // the row first stops the thumbnails from being added twice.
            picsLayout.removeAllViews()
            val picDistanceSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0f, resources.displayMetrics).toInt()
            val detailPadding = resources.getDimensionPixelSize(R.dimen.margin_large)
            // The screen width, minus padding on both sides and three gaps, is split into four
            // squares. At 1080px wide with 48px padding and 66px gaps: (1080-96-198)/4 = 196px.
            val itemPicSize = (resources.displayMetrics.widthPixels - detailPadding * 2 - picDistanceSize * 3) / 4
            picUrls.forEachIndexed { index, s ->
                val itemView = ImageView(this@ItemOutDetailActivity)
                val params = LinearLayout.LayoutParams(itemPicSize, itemPicSize)
                // Only the second and later pictures get a left gap, so four pictures have three
                // gaps.
                if (index > 0) params.leftMargin = picDistanceSize
                itemView.layoutParams = params
                picsLayout.addView(itemView)
                Glide.with(this).load(s)
                        .placeholder(R.drawable.item_out_no_pic_placeholder)
                        .error(R.drawable.item_out_no_pic_placeholder)
                        .centerCrop()
                        .into(itemView)

                itemView.setOnClickListener {
                    // Passes the tapped index with the full list, so the viewer opens on that
                    // picture.
                    DisplayActivity.start(this@ItemOutDetailActivity, index, picUrls)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_BEAN = "bean"

        fun start(fragment: ItemOutListFragment, bean: ItemOutBean) {
            val intent = Intent(fragment.context, ItemOutDetailActivity::class.java)
            intent.putExtra(EXTRA_BEAN, bean)
            UIHelper.jump(fragment, intent)
        }
    }

}
