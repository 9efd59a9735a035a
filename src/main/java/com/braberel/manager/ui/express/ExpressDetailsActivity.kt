/*
 * Shows one parcel as lines of text. For a parcel not yet collected it adds a toolbar action that
 * confirms collection on the server. The parcel arrives as the Serializable extra "data", and
 * accept posts its expressId. Only a successful answer sets RESULT_OK and closes the screen.
 */
package com.braberel.manager.ui.express

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.model.bean.UserExpressBean
import com.braberel.manager.ui.express.api.ExpService
import com.braberel.manager.ui.settings.showPlainScreen
import com.braberel.manager.uitls.CustomToast
import retrofit2.Call

/**
 * A parcel ("data"). One not yet collected can be marked collected here; that answers RESULT_OK so
 * the list that opened it refreshes.
 */
class ExpressDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = showPlainScreen("快递详情")
        // Without a parcel the screen keeps only its title.
        val bean = intent.getSerializableExtra("data") as? UserExpressBean ?: return
        show(bean)
        // Collected parcels get no button, so accept can only run for uncollected ones.
        if (!bean.isAccepted) {
            toolbar.setRight("确认领取")
            toolbar.right_text.setOnClickListener { accept(bean.expressId) }
        }
    }

    private fun show(bean: UserExpressBean) {
        // Null fields show as empty text, and the state line is derived from isAccepted.
        findViewById<TextView>(R.id.tv_plain_extras).text = listOf(
                "快递公司：${bean.expressCompany.orEmpty()}",
                "快递单号：${bean.expressNo.orEmpty()}",
                "收件人：${bean.userName.orEmpty()}",
                "手机号：${bean.userMobile.orEmpty()}",
                "地址：${bean.userAddress.orEmpty()}",
                "到件时间：${bean.intime.orEmpty()}",
                "状态：${if (bean.isAccepted) "已领取" else "待领取"}").joinToString("\n")
    }

    private fun accept(expressId: String?) {
        // The loading view starts here; onEnd runs misLoading after success and error alike.
        showLoading()
        advanceEnqueue(RetrofitManager.createService(ExpService::class.java).acceptExpress(expressId), object : SimpleRetrofitCallback<SimpleResp<UserExpressBean>>() {
            override fun onSuccess(call: Call<SimpleResp<UserExpressBean>>?, resp: SimpleResp<UserExpressBean>?) {
                CustomToast.makeToast(mContext, "已确认领取")
                setResult(Activity.RESULT_OK)
                finish()
            }

            // On error the screen stays open with its button, so the user can try again.
            override fun onError(call: Call<SimpleResp<UserExpressBean>>?, errorCode: String?, msg: String?) {
                CustomToast.makeNetErrorToast(mContext, msg)
            }

            override fun onEnd(call: Call<SimpleResp<UserExpressBean>>?) {
                misLoading()
            }
        })
    }
}
