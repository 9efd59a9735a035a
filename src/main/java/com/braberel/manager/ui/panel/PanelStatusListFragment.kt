/*
 * Fetches the panels of one state from PanelService and shows them in the list that
 * PanelListFragment sets up. The state comes from the int argument stored by newInstance. The
 * type, frequency, group and keyword filters come from the base class, and each one is sent as an
 * empty string when it is null. The first load runs right after the base setContent, and later
 * loads go through onRefresh.
 */
package com.braberel.manager.ui.panel

import android.os.Bundle
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.model.bean.PanelBean
import com.braberel.manager.ui.panel.api.PanelService
import com.braberel.manager.uitls.CustomToast
import retrofit2.Call

/** The panels in one of PanelStatusEnum's states, by the type and frequency chosen in the filter. */
class PanelStatusListFragment : PanelListFragment() {

    override fun setContent() {
        super.setContent()
        onRefresh()
    }

    /** No screen of the app searches panels; the list is its own search. */
    override fun goSearch() {
    }

    override fun onRefresh() {
        // requireArguments throws IllegalStateException when the fragment was built without
        // newInstance's bundle; getInt gives 0 if the key is missing.
        val params = hashMapOf("status" to requireArguments().getInt(EXTRA_STATUS).toString(), "type" to (filterType ?: ""),
                "frequency" to (filterFrequency ?: ""), "groupId" to (filterGroup ?: ""), "keyword" to (keyword ?: ""))
        advanceEnqueue(RetrofitManager.createService(PanelService::class.java).getPanelList(params),
                object : SimpleRetrofitCallback<SimpleListResp<PanelBean>>() {
                    override fun onSuccess(call: Call<SimpleListResp<PanelBean>>?, resp: SimpleListResp<PanelBean>?) {
                        // A null response shows as an empty list, and an empty result then brings
                        // up the empty view.
                        adapter.setNewData(resp?.data ?: emptyList())
                        if (adapter.data.isEmpty()) showEmptyView()
                    }

                    override fun onError(call: Call<SimpleListResp<PanelBean>>?, errorCode: String?, msg: String?) {
                        // On error only a toast appears; the rows already in the list stay.
                        CustomToast.makeNetErrorToast(mContext, msg)
                    }
                })
    }

    companion object {
        const val EXTRA_STATUS = "status"

        /**
         * The state is kept in the arguments Bundle, so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(status: Int) = PanelStatusListFragment().apply {
            arguments = Bundle().apply { putInt(EXTRA_STATUS, status) }
        }
    }
}
