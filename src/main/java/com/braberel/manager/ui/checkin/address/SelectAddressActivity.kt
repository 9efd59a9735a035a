package com.braberel.manager.ui.checkin.address

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.model.bean.BuildChooseBean
import com.braberel.manager.retrofit.service.MainService
import com.braberel.manager.uitls.CustomToast
import kotlinx.android.synthetic.main.layout_pick_list.*
import retrofit2.Call

/**
 * Room picker: the community's houses. A pick stores the house (address, building id, room id) in the preferences,
 * where the caller reads it, and returns RESULT_OK.
 */
class SelectAddressActivity : BaseTitleLoadViewActivity() {

    private var houses: List<BuildChooseBean> = emptyList()

    override fun getTitleString(): String = getString(R.string.select_room_title)

    override fun getLayoutResId(): Int = R.layout.layout_pick_list

    override fun setContent() {
        pick_list.setOnItemClickListener { _, _, position, _ ->
            val house = houses[position]
            LMManagerSharePref.putAddress(mContext, house.address)
            LMManagerSharePref.putBuildingId(mContext, house.userAddress?.building?.roomId)
            LMManagerSharePref.putRoomId(mContext, house.userAddress?.room?.roomId)
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    override fun refresh() {
        showLoading()
        val params = mapOf<String, Any>("curPage" to 1, "pageSize" to 1000)
        advanceEnqueue(RetrofitManager.createService(MainService::class.java).getBuildOwner(params),
                object : SimpleRetrofitCallback<SimplePagedListResp<BuildChooseBean>>() {
                    override fun onSuccess(call: Call<SimplePagedListResp<BuildChooseBean>>?, resp: SimplePagedListResp<BuildChooseBean>) {
                        houses = resp.data?.resultList.orEmpty().distinctBy { it.userAddress?.room?.roomId }
                        pick_list.adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, houses.map { it.address })
                    }

                    override fun onError(call: Call<SimplePagedListResp<BuildChooseBean>>?, baseResp: BaseResp?) {
                        CustomToast.makeNetErrorToast(mContext, baseResp?.msg)
                    }

                    override fun onEnd(call: Call<SimplePagedListResp<BuildChooseBean>>?) {
                        misLoading()
                    }
                })
    }
}
