package com.braberel.manager.ui.advpage

import cn.com.uama.retrofitmanager.bean.SimpleResp
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * For example, a 1080×1920 screen sends "1080,1920".
 */
interface AdvServer {
    /** The advertisement to show, its picture chosen for [imageSize] ("width,height" in pixels). */
    @GET("adv/getAdv")
    fun getAdv(@Query("imageSize") imageSize: String): Call<SimpleResp<AdvBean>>
}
