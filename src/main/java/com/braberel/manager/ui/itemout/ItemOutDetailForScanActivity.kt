/*
 * Displays an item-out record fetched by a scanned code and lets the user confirm that the item
 * leaves, with an optional remark. The companion's startForResult fetches the record by qrCode
 * first, then opens this screen with the record, token and code packed into the intent. refresh
 * reads the record back and fills the views and the id and phone fields. The submit and call
 * listeners rely on those fields, so they are only meaningful after refresh. A confirmed submit
 * returns the code to the caller as "passCode" and closes the screen.
 */
package com.braberel.manager.ui.itemout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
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
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.UIHelper

import java.util.HashMap

import kotlinx.android.synthetic.main.item_out_activity_detail_for_scan.*

@Deprecated("请使用最新的 ItemOutDetailForScanActivity1", level = DeprecationLevel.WARNING)
class ItemOutDetailForScanActivity : BaseTitleLoadViewActivity() {

    private val apiService by lazy { RetrofitManager.createService(ItemOutService::class.java) }
    // Stays empty until setupViews copies goodsOutId here; sureToOut sends it as goodsOutId.
    private var id: String = ""
    private var userPhone: String = ""

    override fun getTitleString(): String {
        return getString(R.string.item_out_main_title)
    }

    override fun setContent() {
        submitButton.setOnClickListener {
            val map:HashMap<String, String> = HashMap<String, String>()
            // The remark key is only added when the text is non-empty, so a blank remark leaves it
            // out of the request.
            if (!TextUtils.isEmpty(remarkView.text.toString())) {
                map["remark"] = remarkView.text.toString()
            }
            sureToOut(map)
        }
        nameView.setOnClickListener {
            // Dials the ownerMobile value stored by setupViews.
            DialogManager.sendCall(mContext, userPhone)
        }
    }

    // Adds goodsOutId and userToken to the map built by the click listener. The loading view is
    // hidden after the call terminates, on success or on error.
    private fun sureToOut(params:HashMap<String, String>) {
        showLoading()
        params["goodsOutId"] = id
        // If the extra is absent, toString on the null value sends the literal text "null".
        params["userToken"] = intent.getStringExtra(ItemOutDetailForScanActivity.USER_TOKEN).toString()
        // Read before the request so the success callback can hand it back to the caller.
        val idCode = intent.getStringExtra(ItemOutDetailForScanActivity.ID_CODE)
        apiService.sureToOut(params)
                .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                .doAfterTerminate { misLoading() }
                .subscribe({
                    CustomToast.makeToast(mContext, R.string.item_out_register_success)
                    // Opens the main screen, then also sets the result and finishes this one.
                    UIHelper.jump(mContext, ItemOutMainActivity::class.java)
                    val intent = Intent()
                    intent.putExtra("passCode", idCode)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp?) {
                        CustomToast.makeNetErrorToast(mContext, baseResp?.msg, getString(R.string.item_out_register_failed))
                    }
                })
    }

    override fun refresh() {
        // Requires the record extra that startForResult puts in the intent; a missing extra makes
        // the cast throw.
        setupViews(intent.getSerializableExtra(RESULT_BEAN) as ItemOutBean)
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_out_activity_detail_for_scan
    }

    private fun setupViews(itemOutBean: ItemOutBean) {
        // These non-null assertions throw if the record lacks an id or mobile number.
        id = itemOutBean.goodsOutId!!
        userPhone = itemOutBean.ownerMobile!!
        dormView.text = itemOutBean.roomAddress?: ""
        nameView.text = itemOutBean.ownerName?: ""
        registerItemView.text = itemOutBean.goods?: ""
        // Both a null and an empty remark show as empty text.
        remarkView.setText(itemOutBean.remark?.let {s -> if (s.isEmpty()) null else s }?: "")
        val imageUrls = itemOutBean.imageUrls
        // No more than four pictures are shown, matching the four slots in the size formula below.
        val picsUrls = (imageUrls ?: listOf()).take(4)
        if (picsUrls.isEmpty()) {
            picsLayout.gone()
            return
        }
        picsLayout.visible()
        picsLayout.removeAllViews()
        // Example: a 1080 px wide screen, 48 px side margins and a 66 px middle margin give (1080
        // − 96 − 198) / 4 = 196 px per image.
        val middleMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.displayMetrics).toInt()
        val sideMargin = resources.getDimensionPixelSize(R.dimen.margin_large)
        // Four square images share one row between the side margins
        val imageSize = (resources.displayMetrics.widthPixels - sideMargin * 2 - middleMargin * 3) / 4
        picsUrls.forEachIndexed { index, s ->
            val imageView = ImageView(this)
            val params = LinearLayout.LayoutParams(imageSize, imageSize)
            // The first image has no left margin, so four images use exactly the three middle gaps
            // counted in the size formula.
            if (index > 0) {
                params.leftMargin = middleMargin
            }
            imageView.layoutParams = params
            picsLayout.addView(imageView)
            Glide.with(this).load(s)
                    .placeholder(R.drawable.item_out_no_pic_placeholder)
                    .error(R.drawable.item_out_no_pic_placeholder)
                    .centerCrop()
                    .into(imageView)
            imageView.setOnClickListener {
                // Opens the viewer at the tapped position with all shown URLs.
                DisplayActivity.start(this, index, picsUrls)
            }
        }
    }

    companion object {

        private const val RESULT_BEAN = "result_bean"
        private const val ID_CODE = "idCode"
        private const val USER_TOKEN = "userToken"

        /**
         * The screen is not started directly. It opens only after the detail request succeeds with
         * non-null data; on an error, a toast is shown instead.
         */
        @JvmStatic fun startForResult(context: Context, idCode: String = "", userToken: String = "", requestCode : Int) {
            val intent = Intent()
            intent.putExtra(ID_CODE, idCode)
            val map = HashMap<String, String>()
            // Reads back the idCode that was just put, so qrCode equals idCode, with null turned
            // into "".
            val cardNo = intent.getStringExtra(ID_CODE)
            map["qrCode"] = cardNo?: ""
            RetrofitManager.createService(ItemOutService::class.java)
                    .getItemOutDetail(map)
                    .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                    .filter { it.data != null }
                    .map { it.data }
                    .doAfterTerminate { }
                    .subscribe({
                        it?.let {
                            intent.putExtra(RESULT_BEAN, it)
                            intent.putExtra(USER_TOKEN, userToken)
                            // Puts the same code under ID_CODE again alongside the record and
                            // token.
                            intent.putExtra(ID_CODE, map["qrCode"])
                            intent.setClass(context, ItemOutDetailForScanActivity::class.java)
                            UIHelper.jumpForResult(context, intent, requestCode)
                        }
                    }, object : ErrorConsumer() {
                        override fun onError(baseResp: BaseResp?) {
                            // Passes null as the fallback text, unlike sureToOut, which supplies a
                            // failure string.
                            CustomToast.makeNetErrorToast(context, baseResp?.msg, null)
                        }
                    })
        }
    }
}
