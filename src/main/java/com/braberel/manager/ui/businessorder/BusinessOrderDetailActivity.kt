package com.braberel.manager.ui.businessorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.businessorder.api.BusinessOrderService
import com.braberel.manager.ui.businessorder.bean.BusinessOrderListItemBean
import com.braberel.manager.ui.settings.showPlainScreen
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.Toolbar
import retrofit2.Call

/**
 * A business order, loaded by its "caseId". A waiting order can be accepted and an accepted one
 * finished here; the new state goes back as the result (read with getResultStatus).
 */
class BusinessOrderDetailActivity : BaseActivity() {

    companion object {
        private const val EXTRA_CASE_ID = "caseId"
        private const val EXTRA_FROM_MESSAGE = "isFromMessage"
        private const val RESULT_STATUS = "caseStatus"

        @JvmStatic
        fun startForResult(context: Context, caseId: String?, isFromMessage: Boolean, requestCode: Int) {
            val intent = Intent(context, BusinessOrderDetailActivity::class.java)
            intent.putExtra(EXTRA_CASE_ID, caseId)
            intent.putExtra(EXTRA_FROM_MESSAGE, isFromMessage)
            UIHelper.jumpForResult(context, intent, requestCode)
        }

        /** The order state the detail screen answered with, or null when it did not change it. */
        @JvmStatic
        fun getResultStatus(data: Intent?): String? {
            // Also null when no data came back.
            return data?.getStringExtra(RESULT_STATUS)
        }
    }

    private lateinit var toolbar: Toolbar
    private var caseId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar = showPlainScreen("订单详情")
        // Without a caseId nothing loads and the right button gets no listener.
        caseId = intent.getStringExtra(EXTRA_CASE_ID) ?: return
        // The text is empty for states with no action, so a tap then does nothing.
        toolbar.right_text.setOnClickListener { if (toolbar.right_text.text.isNotEmpty()) nextStatus() }
        showLoading()
        // A plain load passes false: it shows the order but sets no result.
        advanceEnqueue(service().getOrderDetail(caseId), callback(false))
    }

    private fun nextStatus() {
        showLoading()
        // Passing true sends the state the server answered back as the result.
        advanceEnqueue(service().nextStatus(caseId), callback(true))
    }

    private fun service() = RetrofitManager.createService(BusinessOrderService::class.java)

    /**
     * changed: whether the response follows nextStatus and so becomes the activity result.
     */
    private fun callback(changed: Boolean) = object : SimpleRetrofitCallback<SimpleResp<BusinessOrderListItemBean>>() {
        override fun onSuccess(call: Call<SimpleResp<BusinessOrderListItemBean>>?, resp: SimpleResp<BusinessOrderListItemBean>?) {
            // A response without data shows nothing and leaves the result as it was.
            val bean = resp?.data ?: return
            show(bean)
            if (changed) {
                // Each step sets the result again, so after accepting and then finishing the
                // caller gets the state after finishing.
                setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_STATUS, bean.caseStatus))
            }
        }

        override fun onError(call: Call<SimpleResp<BusinessOrderListItemBean>>?, errorCode: String?, msg: String?) {
            CustomToast.makeNetErrorToast(mContext, msg)
        }

        override fun onEnd(call: Call<SimpleResp<BusinessOrderListItemBean>>?) {
            misLoading()
        }
    }

    private fun show(bean: BusinessOrderListItemBean) {
        // A missing field shows as empty; the status shows its name, or the raw code when there is
        // no name.
        findViewById<TextView>(R.id.tv_plain_extras).text = listOf(
                "订单号：${bean.orderNo.orEmpty()}",
                "状态：${bean.caseStatusName ?: bean.caseStatus.orEmpty()}",
                "商品：${bean.goodsName.orEmpty()}",
                "金额：￥${bean.amount.orEmpty()}",
                "商家：${bean.shopName.orEmpty()}",
                "下单人：${bean.userName.orEmpty()}",
                "下单时间：${bean.intime.orEmpty()}").joinToString("\n")
        // "1" waiting -> accept; "2" accepted -> finish; other states have no action.
        toolbar.setRight(when (bean.caseStatus) {
            "1" -> "接单"
            "2" -> "完成"
            else -> ""
        })
    }
}
