/*
 * Reads the caseId passed in, fetches that service order, and shows its main fields as text. As
 * soon as the data arrives, the order's status is set as the OK result for the caller. Loading is
 * shown while the request runs and hidden in onEnd.
 */
package com.braberel.manager.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.order.api.OrderService
import com.braberel.manager.ui.order.bean.ServiceOrderBean
import com.braberel.manager.ui.settings.showPlainScreen
import com.braberel.manager.uitls.CustomToast
import retrofit2.Call

/**
 * A service order, loaded by its "caseId"; its state goes back as the result ("caseStatus").
 */
class OrderDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("工单详情")
        // Without a caseId, the screen stays empty, nothing is loaded, and no result is set.
        val caseId = intent.getStringExtra("caseId") ?: return
        showLoading()
        advanceEnqueue(RetrofitManager.createService(OrderService::class.java).getCaseDetail(caseId), object : SimpleRetrofitCallback<SimpleResp<ServiceOrderBean>>() {
            override fun onSuccess(call: Call<SimpleResp<ServiceOrderBean>>?, resp: SimpleResp<ServiceOrderBean>?) {
                // A response without data shows nothing and sets no result.
                val bean = resp?.data ?: return
                // The result is set when the data loads, so leaving the screen at any point
                // afterwards still passes caseStatus back.
                setResult(Activity.RESULT_OK, Intent().putExtra("caseStatus", bean.caseStatus))
                // Each label is followed by its value, and missing values become empty; the status
                // shows caseStatusName when present, otherwise the raw code.
                findViewById<TextView>(R.id.tv_plain_extras).text = listOf(
                        "工单号：${bean.caseNo.orEmpty()}",
                        "状态：${bean.caseStatusName ?: bean.caseStatus.orEmpty()}",
                        "内容：${bean.caseContent.orEmpty()}",
                        "报事人：${bean.userName.orEmpty()}",
                        "房号：${bean.roomAddress.orEmpty()}",
                        "报事时间：${bean.intime.orEmpty()}").joinToString("\n")
            }

            override fun onError(call: Call<SimpleResp<ServiceOrderBean>>?, errorCode: String?, msg: String?) {
                // A failed request only shows a toast, and the fields stay empty.
                CustomToast.makeNetErrorToast(mContext, msg)
            }

            override fun onEnd(call: Call<SimpleResp<ServiceOrderBean>>?) {
                misLoading()
            }
        })
    }
}
