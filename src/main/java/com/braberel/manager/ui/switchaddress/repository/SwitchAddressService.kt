/*
 * Wraps the Retrofit Api for the switch-address list; the type is passed as the query parameter
 * type.
 */
package com.braberel.manager.ui.switchaddress.repository

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import javax.inject.Inject

/** The switch-address endpoints. */
class SwitchAddressService @Inject constructor() {
    /**
     * The Api is created on first use, not when Dagger builds this class, and is then reused for
     * every call.
     */
    private val api: Api by lazy { RetrofitManager.createService(Api::class.java) }

    /** The addresses of [type] (1 project, 2 company, 3 group) the signed-in leader may switch to. */
    fun getAddressList(type: String): Observable<SimpleListResp<SwitchAddressItem>> = api.getAddressList(type)

    interface Api {
        @GET("switchAddress/list")
        fun getAddressList(@Query("type") type: String): Observable<SimpleListResp<SwitchAddressItem>>
    }
}
