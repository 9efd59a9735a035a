/*
 * Shows one goods-out record that was looked up by a scanned code, and lets the user confirm its
 * release. startForResult queries the detail by QR code, packs the returned bean, the user token
 * and the code into an Intent, and launches this screen for a result. initViewsAndEvents builds
 * the image grid, fills the views from the bean through refresh and setupViews, and then wires the
 * confirm button to sureToOut. The record id saved by setupViews is the key sent by sureToOut,
 * passGoodsOut and checkGoodsOut. Every successful submit sets RESULT_OK and finishes, so the
 * launcher can react to the outcome.
 */
package com.braberel.manager.ui.itemout

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer

import com.braberel.manager.R
import com.braberel.manager.ui.itemout.api.ItemOutService
import com.braberel.manager.ui.itemout.bean.ItemOutBean
import com.braberel.manager.ui.itemout.news.ItemOutIndexActivity
import com.braberel.manager.ui.itemout.news.ItemsOutHelper
import com.braberel.manager.ui.itemout.news.adapter.ImageListAdapter
import com.braberel.manager.ui.query.DisplayActivity
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import com.mpt.android.stv.Slice
import com.wi.share.common.lang.Strings
import com.wi.share.common.ui.activity.BaseActivity
import com.wi.share.common.ui.utils.Dimension
import com.wi.share.common.ui.utils.GridDividerItemDecoration
import com.wi.share.xiang.yuan.entity.body.AddItemOutBody
import com.wi.share.xiang.yuan.entity.body.CheckGoodsOutBody
import com.wi.share.xiang.yuan.manager.ItemOutManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_item_out_detail.*

import kotlin.jvm.JvmStatic

class ItemOutDetailForScanActivity1 : BaseActivity() {

    /**
     * Created on first use, which here is the first sureToOut call.
     */
    private val apiService: ItemOutService by lazy { RetrofitManager.createService(ItemOutService::class.java) }

    private val itemOutManager: ItemOutManager by lazy { ItemOutManager() }

    /**
     * Filled from the bean's goodsOutId in setupViews; every submit sends it as the record key, so
     * it must be set before any button is clicked.
     */
    private var id: String = ""
    private var userPhone: String = ""

    private lateinit var itemOutImageAdapter: ImageListAdapter
    override fun getContentViewLayoutID() = R.layout.activity_item_out_detail

    /**
     * initItemOutImageAdapter must run before refresh, because setupViews hands photos to the
     * lateinit adapter and would throw if the adapter were not yet assigned.
     */
    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        setTitle("物品出门")

        initItemOutImageAdapter()

        refresh()
        // These lines run after refresh, so they override what setupViews did: allow and prohibit
        // end hidden, confirm ends visible, and the listener set below replaces the passGoodsOut
        // listener from setupViews.
        tvAllow.visibility = View.GONE
        tvProhibit.visibility = View.GONE
        tvConfirmRelease.visibility = View.VISIBLE
        tvConfirmRelease.setOnClickListener {
            // 提交数据，返回
            val map = HashMap<String, String>()
            // The remark is sent only when non-empty; an empty field leaves the key out of the
            // map.
            if (!TextUtils.isEmpty(etRemark.text.toString())) {
                map["remark"] = etRemark.getText().toString()
            }
            sureToOut(map)
        }
    }

    /**
     * Adds the record id and the user token to the caller's map and posts it. On success it shows
     * a toast, jumps to the index screen, and returns RESULT_OK with the scanned code as
     * "passCode".
     */
    private fun sureToOut(params: HashMap<String, String>) {
        showLoading(true)
        params["goodsOutId"] = id
        // If the extra is absent, toString on the null value yields the text "null", not an empty
        // string.
        params["userToken"] = intent.getStringExtra("userToken").toString()
        val idCode =  intent.getStringExtra("idCode")
        apiService.sureToOut(params)
                .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                .doAfterTerminate { showLoading(false) }
                .subscribe(Consumer<BaseResp> {
                    CustomToast.makeToast(mContext, R.string.item_out_register_success)
                    UIHelper.jump(mContext, ItemOutIndexActivity::class.java)
                    val intent = Intent()
                    intent.putExtra("passCode", idCode);
                    setResult(RESULT_OK, intent);
                    finish()
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp?) {
                        CustomToast.makeNetErrorToast(mContext, baseResp?.msg, getString(R.string.item_out_register_failed))
                    }
                })
    }

    fun refresh() {
        // Throws if "result_bean" is missing or not an ItemOutBean; startForResult always supplies
        // it.
        setupViews(intent.getSerializableExtra("result_bean") as ItemOutBean)
    }

    private fun setupViews(itemOutBean: ItemOutBean) {
        // The !! checks throw if goodsOutId or ownerMobile is null, so the bean must carry both.
        id = itemOutBean.goodsOutId!!
        userPhone = itemOutBean.ownerMobile!!
        tvRoom.text = itemOutBean.roomAddress ?: ""
        tvName.text = itemOutBean.ownerName ?: ""
        tvItemName.addSlice(Slice.Builder((itemOutBean.goods ?: "") + " ")
                .textColor(Color.parseColor("#1B1C33"))
                .textSize(Dimension.sp2px(16f).toInt())
                .style(Typeface.NORMAL)
                .build());
        // The status label's text, background and text colour all come from ItemsOutHelper for the
        // same checkStatus, so they stay consistent.
        tvItemName.addSlice(Slice.Builder(" ${itemOutBean.checkStatus?.let { ItemsOutHelper.getText(it) }} ")
                .backgroundColor(ItemsOutHelper.backgroundColor(mContext, itemOutBean.checkStatus!!))
                .textColor(ItemsOutHelper.textColor(mContext, itemOutBean.checkStatus!!))
                .setCornerRadius(Dimension.dp2px(2f).toInt())
                .textSize(Dimension.sp2px(15f).toInt())
                .build());
        tvItemName.display();
        // A blank or null passTime shows the fixed placeholder instead.
        tvRegisterTime.text = getString(R.string.formart_string, if (Strings.isBlank(itemOutBean.passTime)) "暂无" else itemOutBean.passTime!!)
        tvOutOfTime.text = getString(R.string.out_of_time, itemOutBean.planOutDate, itemOutBean.planOutTime)
        tvRemark.text = itemOutBean.remark.takeIf { it.isNullOrEmpty() == false } ?: ""

        // At most four images are used, matching the four-column grid. Six URLs would show only
        // the first four.
        val imageUrls = itemOutBean.imageUrls.orEmpty().take(4)
        // With no images the method returns here, so bottomButtonVisibility and the three click
        // listeners below are skipped.
        if (imageUrls.isEmpty()) {
            tvAPicture.visibility = View.GONE
            rvImageItemOut.visibility = View.GONE
            return
        } else {
            tvAPicture.visibility = View.VISIBLE
            rvImageItemOut.visibility = View.VISIBLE
            itemOutImageAdapter.setData(ItemsOutHelper.getPhotos(imageUrls))
        }

        bottomButtonVisibility(itemOutBean.checkStatus!!)
        tvAllow.setOnClickListener { checkGoodsOut(1) }
        tvProhibit.setOnClickListener { checkGoodsOut(2) }
        tvConfirmRelease.setOnClickListener { passGoodsOut() }
    }

    /**
     * Builds the pass body from the record id and the trimmed remark and submits it. On the first
     * emitted item it shows a success toast and finishes with RESULT_OK and no data.
     */
    fun passGoodsOut() {
        AddItemOutBody.AddItemOutBodyBuilder
                .anAddItemOutBody()
                .apply {
                    withGoodsOutId(id)
                    withRemark(etRemark.text.trim().toString())
                    itemOutManager.passGoodsOut(build())
                            .subscribe(object : Observer<Any?> {
                                override fun onSubscribe(d: Disposable) {}

                                override fun onNext(t: Any) {
                                    CustomToast.makeToast(mContext, R.string.item_out_register_success)
                                    setResult(RESULT_OK)
                                    finish()
                                }

                                override fun onError(e: Throwable) {
                                    CustomToast.makeNetErrorToast(mContext, e.message, getString(R.string.item_out_register_failed))
                                }

                                override fun onComplete() {}
                            })
                }
    }

    /**
     * Sends an audit decision for the record: status 1 is sent by the allow button and 2 by the
     * prohibit button, the same values bottomButtonVisibility switches on. On success it finishes
     * with RESULT_OK without a toast.
     */
    private fun checkGoodsOut(status: Int) {
        CheckGoodsOutBody.CheckGoodsOutBodyBuilder
                .aCheckGoodsOutBody()
                .apply {
                    withId(id)
                    withCheckStatus(status)
                    withRemark(etRemark.text.trim().toString())
                    itemOutManager.checkGoodsOut1(build())
                            .subscribe(object : Observer<Any?> {
                                override fun onSubscribe(d: Disposable) {}

                                override fun onNext(t: Any) {
                                    setResult(RESULT_OK)
                                    finish()
                                }

                                override fun onError(e: Throwable) {
                                    CustomToast.makeNetErrorToast(mContext, e.message, getString(R.string.item_out_register_failed))
                                }

                                override fun onComplete() {}
                            })
                }
    }

    /**
     * Status 0 offers allow or prohibit, 1 offers confirm with the remark read-only, and 2 hides
     * the whole bottom bar. Any other value leaves the views unchanged.
     */
    fun bottomButtonVisibility(checkStatus: Int) {
        when (checkStatus) {
            0 -> {
                tvAllow.visibility = View.VISIBLE
                tvProhibit.visibility = View.VISIBLE
                tvConfirmRelease.visibility = View.GONE
            }
            1 -> {
                tvConfirmRelease.visibility = View.VISIBLE
                tvAllow.visibility = View.GONE
                tvProhibit.visibility = View.GONE
                tvRemark.visibility = View.VISIBLE
                llRemark.visibility = View.GONE
            }
            2 -> {
                llBottom.visibility = View.GONE
                llRemark.visibility = View.GONE
                tvRemark.visibility = View.VISIBLE
            }
        }
    }

    private fun initItemOutImageAdapter() {
        // The 4 given to the adapter matches the four grid columns below and the four-image cap in
        // setupViews.
        itemOutImageAdapter = ImageListAdapter(mContext, 4)
        itemOutImageAdapter.setRecyclerView(rvImageItemOut)
        rvImageItemOut.addItemDecoration(GridDividerItemDecoration(mContext,
                Dimension.dp2px(16f).toInt(), Dimension.dp2px(16f).toInt(), true))
        rvImageItemOut.layoutManager = GridLayoutManager(mContext, 4)
        rvImageItemOut.setHasFixedSize(true)
        rvImageItemOut.adapter = itemOutImageAdapter
        // The size check ignores clicks on positions beyond the loaded photos. A valid click opens
        // the viewer on the full path list at that position.
        itemOutImageAdapter.setOnItemClickListener { _, position ->
            if (position < itemOutImageAdapter.data.size) {
                val strings = ArrayList<String>()
                for (photo in itemOutImageAdapter.data) {
                    strings.add(photo.path)
                }
                DisplayActivity.start(mContext, position, strings)
            }
        }
        // 是否允许删除元素
        itemOutImageAdapter.setDelVisibility(View.GONE)
        // 是否允许添加
        itemOutImageAdapter.setAddVisibility(false)
    }

    companion object {
        @JvmStatic
        fun startForResult(context: Context,idCode: String="",userToken:String="", requestCode: Int) {
            val intent = Intent()
            intent.putExtra("idCode",idCode)
            val map = HashMap<String, String>()
            // Reads back the extra just stored, so this equals idCode.
            map["qrCode"] = intent.getStringExtra("idCode") ?: ""
            RetrofitManager.createService(ItemOutService::class.java)
                    .getItemOutDetail(map)
                    .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                    .filter { it.data != null }
                    .map { it.data }
                    .doAfterTerminate { }
                    .subscribe({
                        // Only the bean, the token and the code cross into the new activity. The
                        // Intent's target class is set here, after the data has arrived.
                        it?.let {
                            intent.putExtra("result_bean", it)
                            intent.putExtra("userToken",userToken)
                            intent.putExtra("idCode" ,map["qrCode"])
                            intent.setClass(context, ItemOutDetailForScanActivity1::class.java)
                            UIHelper.jumpForResult(context, intent, requestCode)
                        }
                    }, object : ErrorConsumer() {
                        override fun onError(baseResp: BaseResp?) {
                            CustomToast.makeNetErrorToast(context, baseResp?.msg, context.getString(R.string.item_out_register_failed))
                        }
                    })
        }

    }
}
