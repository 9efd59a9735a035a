package com.braberel.manager.core.main.repository

import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.core.main.bean.FaceBean
import com.braberel.manager.core.main.bean.FaceBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Returns a Call, not an Observable, so the caller must execute or enqueue it itself.
 */
interface FaceApi {
    /** The skin of the home screen for the business key in [body]. */
    @POST("common/getFaceType")
    fun getFaceType(@Body body: FaceBody = FaceBody()): Call<SimpleListResp<FaceBean>>
}
