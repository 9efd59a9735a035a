/*
 * Shows the plain screen first, so the title bar and back button appear at once. It then fetches
 * the visit through SharedParkingService and replaces the extras text with the visit's fields.
 * Subclasses change screenTitle and may add a pass-state line by overriding passStatusLine.
 */
package com.braberel.manager.ui.sharedparking

import android.os.Bundle
import android.widget.TextView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.showPlainScreen
import com.braberel.manager.ui.sharedparking.api.SharedParkingService
import com.braberel.manager.ui.sharedparking.bean.VisitInfoBean
import com.braberel.manager.uitls.CustomToast
import retrofit2.Call

/**
 * A shared-parking visit, loaded by its "visitorId".
 */
open class SharedParkingDetailActivity : BaseActivity() {

    /**
     * Open so that a subclass can reuse this screen under its own title.
     */
    protected open val screenTitle = "共享停车详情"

    /** The pass-state line after the phone number, where the screen shows one. */
    protected open fun passStatusLine(bean: VisitInfoBean): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen(screenTitle)
        // Without a visitorId the screen keeps its plain form and no request is made.
        val visitorId = intent.getStringExtra("visitorId") ?: return
        showLoading()
        advanceEnqueue(RetrofitManager.createService(SharedParkingService::class.java).getVisitInfoDetail(visitorId), object : SimpleRetrofitCallback<SimpleResp<VisitInfoBean>>() {
            override fun onSuccess(call: Call<SimpleResp<VisitInfoBean>>?, resp: SimpleResp<VisitInfoBean>?) {
                // A response without data leaves the plain text as it was.
                val bean = resp?.data ?: return
                // tv_plain_extras comes from the layout set by showPlainScreen. listOfNotNull
                // drops a null pass-state line, and a null field shows as its label alone, for
                // example 车牌号：.
                findViewById<TextView>(R.id.tv_plain_extras).text = listOfNotNull(
                        "访客：${bean.visitorName.orEmpty()}",
                        "手机号：${bean.visitorMobile.orEmpty()}",
                        passStatusLine(bean),
                        "车牌号：${bean.plateNumber.orEmpty()}",
                        "拜访地址：${bean.roomAddress.orEmpty()}",
                        "来访时间：${bean.visitTime.orEmpty()}").joinToString("\n")
            }

            override fun onError(call: Call<SimpleResp<VisitInfoBean>>?, errorCode: String?, msg: String?) {
                CustomToast.makeNetErrorToast(mContext, msg)
            }

            override fun onEnd(call: Call<SimpleResp<VisitInfoBean>>?) {
                misLoading()
            }
        })
    }
}
