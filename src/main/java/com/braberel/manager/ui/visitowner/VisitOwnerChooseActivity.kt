package com.braberel.manager.ui.visitowner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.model.bean.BuildChooseBean
import com.braberel.manager.retrofit.service.MainService
import com.braberel.manager.ui.livingpayment.bean.LivingPaymentOwnerBean
import com.braberel.manager.uitls.CustomToast
import kotlinx.android.synthetic.main.layout_pick_list.*
import retrofit2.Call

/**
 * Owner chooser: the owners of one house (extra roomId), the chosen one (extra userId) checked. A pick returns it as
 * "result_bean" to request 33 of the screen that opened it.
 */
class VisitOwnerChooseActivity : BaseTitleLoadViewActivity() {

    private var owners: List<LivingPaymentOwnerBean> = emptyList()

    override fun getTitleString(): String = getString(R.string.choose_owner_title)

    override fun getLayoutResId(): Int = R.layout.layout_pick_list

    override fun setContent() {
        pick_list.choiceMode = ListView.CHOICE_MODE_SINGLE
        pick_list.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("result_bean", owners[position]))
            finish()
        }
    }

    override fun refresh() {
        showLoading()
        val params = mapOf<String, Any>("curPage" to 1, "pageSize" to 100, "roomId" to intent.getStringExtra(EXTRA_ROOM_ID).orEmpty())
        advanceEnqueue(RetrofitManager.createService(MainService::class.java).getBuildOwner(params),
                object : SimpleRetrofitCallback<SimplePagedListResp<BuildChooseBean>>() {
                    override fun onSuccess(call: Call<SimplePagedListResp<BuildChooseBean>>?, resp: SimplePagedListResp<BuildChooseBean>) {
                        owners = resp.data?.resultList.orEmpty().map { LivingPaymentOwnerBean(it.userID, it.userName, it.userMobile) }
                        pick_list.adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_single_choice, owners.map { "${it.userName}  ${it.mobileNum}" })
                        pick_list.setItemChecked(owners.indexOfFirst { it.id == intent.getStringExtra(EXTRA_USER_ID) }, true)
                        if (owners.isEmpty()) CustomToast.makeToast(mContext, R.string.choose_owner_none)
                    }

                    override fun onError(call: Call<SimplePagedListResp<BuildChooseBean>>?, baseResp: BaseResp?) {
                        CustomToast.makeNetErrorToast(mContext, baseResp?.msg)
                    }

                    override fun onEnd(call: Call<SimplePagedListResp<BuildChooseBean>>?) {
                        misLoading()
                    }
                })
    }

    companion object {
        private const val EXTRA_ROOM_ID = "roomId"
        private const val EXTRA_USER_ID = "userId"

        /** Opens the chooser for request 33 of the activity [context]; without an "add owner" button. */
        fun startVisitOwnerChooseActivityWithNoAdd(context: Context, roomId: String, userName: String = "", userId: String = "") {
            val intent = Intent(context, VisitOwnerChooseActivity::class.java)
                    .putExtra(EXTRA_ROOM_ID, roomId).putExtra("userName", userName).putExtra(EXTRA_USER_ID, userId)
            (context as Activity).startActivityForResult(intent, 33)
        }
    }
}
