package com.braberel.manager.ui.decoration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.model.bean.DecorationInfoBean
import com.braberel.manager.ui.decoration.api.DecorationService
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.widget.Toolbar
import retrofit2.Call

/** A decoration's detail (opened with its id, and whether to go on completing it): the house, owner and period, and the form of each of its site people. */
class DecorationDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decoration_detail)
        val toolbar = Toolbar.create(this)
        toolbar.back()
        toolbar.setTitle(getString(R.string.decoration_detail_title))
        AdvancedRetrofitHelper.enqueue(this, RetrofitManager.createService(DecorationService::class.java).getDecorationDetail(intent.getStringExtra("id")),
                object : SimpleRetrofitCallback<SimpleResp<DecorationInfoBean>>() {
                    override fun onSuccess(call: Call<SimpleResp<DecorationInfoBean>>, resp: SimpleResp<DecorationInfoBean>) {
                        resp.data?.let { show(it) }
                    }

                    override fun onError(call: Call<SimpleResp<DecorationInfoBean>>, errorCode: String, msg: String?) {
                        CustomToast.makeNetErrorToast(mContext, msg)
                    }
                })
    }

    private fun show(bean: DecorationInfoBean) {
        findViewById<TextView>(R.id.tv_decoration_address).text = bean.address
        findViewById<TextView>(R.id.tv_decoration_owner).text = "${bean.userName}  ${bean.userMobile}"
        findViewById<TextView>(R.id.tv_decoration_period).text = "${bean.beginDate} 至 ${bean.endDate}"
        findViewById<TextView>(R.id.tv_decoration_status).text = if ("1" == bean.status) "已完善" else "待完善"
        val persons = findViewById<LinearLayout>(R.id.ll_persons)
        val transaction = supportFragmentManager.beginTransaction()
        bean.persons.orEmpty().forEach { person ->
            val slot = FrameLayout(this).apply { id = View.generateViewId() }
            persons.addView(slot)
            transaction.add(slot.id, DecorationBasePersonInputFragment.newInstance(person.id, person.type))
        }
        transaction.commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun go(context: Context, id: String?, isToComplete: Boolean) {
            context.startActivity(Intent(context, DecorationDetailActivity::class.java)
                    .putExtra("id", id).putExtra("isToComplete", isToComplete))
        }
    }
}
