package com.braberel.manager.ui.visit

import android.content.Context
import android.content.Intent
import com.braberel.manager.ui.sharedparking.SharedParkingDetailActivity
import com.braberel.manager.ui.sharedparking.bean.VisitInfoBean
import com.braberel.manager.uitls.UIHelper

/**
 * A visit, loaded by its "visitorId"; "passStatus" is the pass state the list showed.
 */
class VisitorInquiryDetailActivity : SharedParkingDetailActivity() {

    companion object {
        @JvmStatic
        fun startForResult(context: Context, visitorId: String?, passStatus: String?, requestCode: Int) {
            val intent = Intent(context, VisitorInquiryDetailActivity::class.java)
            intent.putExtra("visitorId", visitorId)
            intent.putExtra("passStatus", passStatus)
            UIHelper.jumpForResult(context, intent, requestCode)
        }
    }

    override val screenTitle = "访客详情"

    override fun passStatusLine(bean: VisitInfoBean) =
            "通行状态：${bean.passStatus ?: intent.getStringExtra("passStatus").orEmpty()}"
}
