package com.braberel.manager.ui.home.workbench.api

import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.switchaddress.bean.GroupInformationBean
import com.braberel.manager.ui.switchaddress.util.CurrentSelectedAddress
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Addresses a leader can work on, and the group a community belongs to.
 */
interface SelectAddressApiService {

    /** The group (company) of a community. */
    @GET("workbench/groupInformation")
    fun getGroupInformationByCommunityId(
        @Query("communityId") communityId: String,
        @Query("orgId") orgId: String
    ): Call<SimpleResp<GroupInformationBean>>

    /** The addresses a leader may switch to (type 1 community, 2 subsidiary). */
    @GET("workbench/addressList")
    fun getAddressList(@Query("keyWord") keyWord: String): Call<SimpleListResp<CurrentSelectedAddress>>
}
