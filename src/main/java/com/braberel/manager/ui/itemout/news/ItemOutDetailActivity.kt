/*
 * Shows one goods-out record, fetched by an id taken from the launch bundle, and lets the user
 * approve, reject or release it. getBundleExtras stores the id, and initViewsAndEvents builds the
 * image grid and remark counter, then calls detail(). detail() fills the text views, picks the
 * bottom buttons from checkStatus and hands the photo list to the adapter. Each button sends the
 * id and the trimmed remark through itemOutManager: checkGoodsOut with status 1 or 2, or
 * passGoodsOut to release. The id must be set before initViewsAndEvents runs, because every
 * request reads it.
 */
package com.braberel.manager.ui.itemout.news

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huantansheng.easyphotos.models.album.entity.Photo
import com.braberel.manager.R
import com.braberel.manager.ui.itemout.news.adapter.ImageListAdapter
import com.braberel.manager.ui.query.DisplayActivity
import com.mpt.android.stv.Slice
import com.mpt.android.stv.SpannableTextView
import com.wi.share.common.lang.Strings
import com.wi.share.common.ui.activity.BaseActivity
import com.wi.share.common.ui.utils.Dimension
import com.wi.share.common.ui.utils.GridDividerItemDecoration
import com.wi.share.xiang.yuan.entity.ItemOutDetail
import com.wi.share.xiang.yuan.entity.body.AddItemOutBody
import com.wi.share.xiang.yuan.entity.body.CheckGoodsOutBody
import com.wi.share.xiang.yuan.manager.ItemOutManager

class ItemOutDetailActivity : BaseActivity() {
    /**
     * Assigned only in getBundleExtras when a bundle is present; detail, checkGoodsOut and
     * passGoodsOut all read it.
     */
    private lateinit var goodsOutId: String
    /**
     * Built on first access, which is the detail() call during initViewsAndEvents.
     */
    private val itemOutManager: ItemOutManager by lazy { createItemOutManager() }
    lateinit var itemOutImageAdapter: ImageListAdapter

    override fun getBundleExtras(bundle: Bundle?) {
        super.getBundleExtras(bundle)
        if (bundle != null) {
            // If the key is absent, the id becomes "-1", and that value is then sent with every
            // request.
            goodsOutId = bundle.getString("goodsOutId", "-1")
        }
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        setTitle("物品详情")

        // The adapter must exist before detail() runs, because its onNext writes into
        // itemOutImageAdapter.data.
        initItemOutImageAdapter()

        //备注框 剩余字数
        val remainingTextHelper = RemainingTextHelper(findViewById<EditText>(R.id.etRemark))
        // The counter limit and the "100" in the label below must be kept equal by hand.
        remainingTextHelper.setMaxLength(100)
        // Receives the current length, so 37 typed characters show as "37/100".
        remainingTextHelper.setMaxLengthWatcher { length ->
            findViewById<TextView>(R.id.tvRemarkCount).text = String.format("%s/%s", length, "100")
        }

        // Loads the record once per screen creation; the buttons do not reload it here.
        detail()

        //允许出门
        findViewById<TextView>(R.id.tvAllow).setOnClickListener {
            // Sends 1 as the check status.
            checkGoodsOut(1)
        }

        //申请禁止
        findViewById<TextView>(R.id.tvProhibit).setOnClickListener {
            // Sends 2 as the check status.
            checkGoodsOut(2)
        }

        //确认放行
        findViewById<TextView>(R.id.tvConfirmRelease).setOnClickListener {
            passGoodsOut()
        }
    }

    fun passGoodsOut() {
        val builder = AddItemOutBody.AddItemOutBodyBuilder.anAddItemOutBody()
        builder.withGoodsOutId(goodsOutId)
        // Leading and trailing whitespace is trimmed; an empty box sends an empty string.
        builder.withRemark(findViewById<EditText>(R.id.etRemark).text.trim().toString())
        // Handling of the release response is left to PassGoodsOutObserver, which gets this
        // activity.
        itemOutManager.passGoodsOut(builder.build()).subscribe(PassGoodsOutObserver(this))
    }

    fun detail() {
        itemOutManager.itemDetail(goodsOutId).subscribe(object : BaseObserver<ItemOutDetail>() {
            override fun onNext(detail: ItemOutDetail) {
                super.onNext(detail)

                findViewById<TextView>(R.id.tvRoom).text = getString(R.string.formart_string, detail.roomAddress)
                findViewById<TextView>(R.id.tvName).text = getString(R.string.formart_string, detail.ownerName)

                findViewById<SpannableTextView>(R.id.tvItemName).text = getString(R.string.formart_string, detail.goods)
                // A blank pass time is shown as placeholder text instead of an empty field.
                val pass = if (Strings.isBlank(detail.passTime)) "暂无" else detail.passTime
                findViewById<TextView>(R.id.tvRegisterTime).text = getString(R.string.formart_string, pass)
                findViewById<TextView>(R.id.tvOutOfTime).text = getString(R.string.out_of_time, detail.planOutDate, detail.planOutTime)
                findViewById<TextView>(R.id.tvRemark).text = getString(R.string.formart_string, detail.remark)
                // Runs before the outStatus check below, so that check can still hide the bottom
                // bar.
                bottomButtonVisibility(detail.checkStatus)

                // The goods name is appended as a slice, and display() renders all added slices at
                // the end.
                findViewById<SpannableTextView>(R.id.tvItemName).addSlice(Slice.Builder(detail.goods + " ").textColor(Color.parseColor("#1B1C33")).textSize(Dimension.sp2px(16f).toInt()).style(Typeface.NORMAL).build())
                // The coloured status badge is added only when outStatus is 1; the badge text and
                // colours come from checkStatus.
                if (detail.outStatus != null && detail.outStatus == 1) {
                    findViewById<SpannableTextView>(R.id.tvItemName).addSlice(Slice.Builder(" " + ItemsOutHelper.getText(detail.checkStatus) + " ")
                        .backgroundColor(ItemsOutHelper.backgroundColor(mContext, detail.checkStatus))
                        .textColor(ItemsOutHelper.textColor(mContext, detail.checkStatus))
                        .setCornerRadius(Dimension.dp2px(2f).toInt())
                        .textSize(Dimension.sp2px(15f).toInt()).build())
                }
                findViewById<SpannableTextView>(R.id.tvItemName).display()

                //已领取
                if (detail.outStatus != null && detail.outStatus == 2) {
                    // Overrides any buttons shown by bottomButtonVisibility for a record with
                    // outStatus 2.
                    findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                }

                // The list is replaced wholesale, so a full notifyDataSetChanged follows.
                itemOutImageAdapter.data = ItemsOutHelper.getPhotos(detail.imageUrls)
                itemOutImageAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun checkGoodsOut(status: Int) {
        val builder = CheckGoodsOutBody.CheckGoodsOutBodyBuilder.aCheckGoodsOutBody()
        builder.withId(goodsOutId)
        builder.withCheckStatus(status)
        builder.withRemark(findViewById<EditText>(R.id.etRemark).text.trim().toString())
        // Handling of the response is left to CheckGoodsOutObserver.
        itemOutManager.checkGoodsOut1(builder.build()).subscribe(CheckGoodsOutObserver(this))
    }

    /**
     * Any checkStatus other than 0, 1 or 2 leaves every view at its layout default. Status 0 shows
     * allow and prohibit. Status 1 shows release and replaces the remark editor with the read-only
     * remark. Status 2 hides the whole bar.
     */
    fun bottomButtonVisibility(checkStatus: Int) {
        when (checkStatus) {
            0 -> {
                findViewById<TextView>(R.id.tvAllow).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvProhibit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvConfirmRelease).visibility = View.GONE
            }

            1 -> {
                findViewById<TextView>(R.id.tvConfirmRelease).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAllow).visibility = View.GONE
                findViewById<TextView>(R.id.tvProhibit).visibility = View.GONE
                findViewById<TextView>(R.id.tvRemark).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llRemark).visibility = View.GONE
            }

            2 -> {
                findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llRemark).visibility = View.GONE
                findViewById<TextView>(R.id.tvRemark).visibility = View.VISIBLE
            }
        }
    }

    private fun initItemOutImageAdapter() {
        // The grid below also uses 4 columns.
        itemOutImageAdapter = ImageListAdapter(mContext, 4)
        itemOutImageAdapter.setDelVisibility(View.GONE)
        itemOutImageAdapter.setAddVisibility(false)
        itemOutImageAdapter.setRecyclerView(findViewById(R.id.rvImageItemOut))
        // Adds 16dp spacing horizontally and vertically between cells.
        findViewById<RecyclerView>(R.id.rvImageItemOut).addItemDecoration(GridDividerItemDecoration(mContext, Dimension.dp2px(16f).toInt(), Dimension.dp2px(16f).toInt(), true))
        findViewById<RecyclerView>(R.id.rvImageItemOut).layoutManager = GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.rvImageItemOut).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvImageItemOut).adapter = itemOutImageAdapter
        itemOutImageAdapter.setOnItemClickListener { _: View?, position: Int ->
            if (position < itemOutImageAdapter.data.size) {
                val urls = ArrayList<String>()
                for (photo: Photo in itemOutImageAdapter.data) {
                    urls.add(photo.path)
                }
                // Opens the viewer at the tapped index, passing the paths of all photos.
                DisplayActivity.start(mContext, position, urls)
            }
        }
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_item_out_detail
}
