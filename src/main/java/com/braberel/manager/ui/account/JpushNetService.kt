package com.braberel.manager.ui.account

import cn.com.uama.retrofitmanager.bean.SimpleResp
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The push registration calls; each returns a Call the caller must run.
 */
interface JpushNetService {
    /** Registers this device's push registration id for the signed-in user. */
    @FormUrlEncoded
    @POST("user/uploadRegistrationId")
    fun uploadJpushRegistrationID(@Field("registrationId") registrationId: String): Call<SimpleResp<Void>>
}
