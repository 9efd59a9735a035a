package com.braberel.manager.ui.user.api

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.user.bean.LoginBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Sign-in endpoints. */
interface LoginService {
    /** type "password": account = user name, credential = MD5 of the password; "verification": account = phone, credential = code. */
    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("account") account: String, @Field("credential") credential: String,
              @Field("loginType") loginType: String): Call<SimpleResp<LoginBean>>

    /** Sends a verification code to the phone. */
    @FormUrlEncoded
    @POST("user/getVerificationCode")
    fun getVerificationCode(@Field("mobile") mobile: String): Call<BaseResp>
}
