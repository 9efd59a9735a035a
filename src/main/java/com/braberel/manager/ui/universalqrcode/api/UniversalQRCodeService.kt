package com.braberel.manager.ui.universalqrcode.api

import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.universalqrcode.bean.UQBusinessBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The universal ("UM_") QR codes: what business a scanned code stands for. */
interface UniversalQRCodeService {
    /**
     * code is the scanned content, sent as the "code" query; the reply describes one business.
     */
    @GET("universalqrcode/getBusinessList")
    fun getUQBusinessList(@Query("code") code: String): Observable<SimpleResp<UQBusinessBean>>
}
