/*
 * Wraps a Retrofit interface for the three recovery requests, each a form-encoded POST that
 * carries the phone number as field mobile. Every method passes its arguments straight through,
 * and getSubmission maps to resetPassword.
 */
package com.braberel.manager.ui.findpsd.repository

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import javax.inject.Inject

/** Password-recovery endpoints: send a code, check it, set the new password. */
class FindPassWordService @Inject constructor() {

    /**
     * Lazy, so RetrofitManager creates the proxy on the first request rather than at injection.
     */
    private val api by lazy { RetrofitManager.createService(FindPassWordApi::class.java) }

    fun getCode(phone: String): Observable<BaseResp> = api.getCode(phone)

    fun verifyCode(phone: String, code: String): Observable<BaseResp> = api.verifyCode(phone, code)

    fun getSubmission(phone: String, password: String, code: String): Observable<SimpleResp<Boolean>> =
            api.resetPassword(phone, password, code)

    interface FindPassWordApi {
        @FormUrlEncoded
        @POST("user/getVerificationCode")
        fun getCode(@Field("mobile") mobile: String): Observable<BaseResp>

        @FormUrlEncoded
        @POST("user/verifyCode")
        fun verifyCode(@Field("mobile") mobile: String, @Field("code") code: String): Observable<BaseResp>

        /** password: MD5 of the new password. */
        @FormUrlEncoded
        @POST("user/resetPassword")
        fun resetPassword(@Field("mobile") mobile: String, @Field("password") password: String,
                          @Field("code") code: String): Observable<SimpleResp<Boolean>>
    }
}
