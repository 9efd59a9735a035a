package com.braberel.manager.ui.report.api

import cn.com.uama.retrofitmanager.bean.BaseResp
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Callers differ: AddReportHelper leaves out empty values, while the new-report screen sends them
 * as empty strings.
 */
interface ReportService {
    /**
     * Adds a report (work order): orderRemark, and as known deviceId, warningInfoId (ties it to a device
     * warning), orderType, subCode, timeType, userAddress, userPhone, userName, images.
     */
    @FormUrlEncoded
    @POST("report/addReport")
    fun addReport(@FieldMap params: Map<String, String>): Call<BaseResp>
}
