package com.braberel.manager.ui.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.model.bean.LabelBean
import com.braberel.manager.model.bean.OwnerSearchBean
import com.braberel.manager.ui.settings.showPlainScreen
import com.braberel.manager.ui.user.api.LabelService
import com.braberel.manager.uitls.CustomToast
import retrofit2.Call
import java.io.Serializable

/**
 * An owner found by the search ("entity"): name, identity, mobile, room and labels; "标签" on the right of the
 * title bar picks the labels (OwnerLabelActivity), which are saved on the server.
 */
class OwnerInfoActivity : BaseActivity() {
    private var bean: OwnerSearchBean? = null
    private var labels: List<LabelBean> = emptyList()
    private val service by lazy { RetrofitManager.createService(LabelService::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = showPlainScreen("业主信息")
        bean = intent.getSerializableExtra("entity") as? OwnerSearchBean ?: return
        show()
        toolbar.setRight("标签")
        toolbar.right_text.visibility = View.VISIBLE
        toolbar.right_text.setOnClickListener {
            startActivityForResult(Intent(this, OwnerLabelActivity::class.java)
                    .putExtra("labelBeanList", ArrayList(labels) as Serializable), REQUEST_LABELS)
        }
        AdvancedRetrofitHelper.enqueue(this, service.getOwnerLabels(bean?.userId.orEmpty()), object : SimpleRetrofitCallback<SimpleListResp<LabelBean>>() {
            override fun onSuccess(call: Call<SimpleListResp<LabelBean>>, resp: SimpleListResp<LabelBean>) {
                labels = resp.data.orEmpty()
                show()
            }
        })
    }

    private fun show() {
        val owner = bean ?: return
        findViewById<TextView>(R.id.tv_plain_extras).text = listOf(
                "姓名：${owner.userName.orEmpty()}",
                "身份：${owner.identity.orEmpty()}",
                "手机号：${owner.mobileNum.orEmpty()}",
                "房号：${owner.roomAddress.orEmpty()}",
                "标签：${labels.joinToString("、") { it.labelName }}").joinToString("\n")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_LABELS || resultCode != Activity.RESULT_OK || data == null) return
        @Suppress("UNCHECKED_CAST")
        val chosen = data.getSerializableExtra("labelBeanList") as? List<LabelBean> ?: return
        AdvancedRetrofitHelper.enqueue(this, service.saveOwnerLabels(bean?.userId.orEmpty(), chosen.joinToString(",") { it.labelId }),
                object : SimpleRetrofitCallback<BaseResp>() {
                    override fun onSuccess(call: Call<BaseResp>, resp: BaseResp) {
                        labels = chosen
                        show()
                    }

                    override fun onError(call: Call<BaseResp>, errorCode: String, msg: String?) {
                        CustomToast.makeNetErrorToast(mContext, msg)
                    }
                })
    }

    companion object {
        private const val REQUEST_LABELS = 41
    }
}
