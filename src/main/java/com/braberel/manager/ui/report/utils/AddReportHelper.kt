/*
 * Sends a report saved on the phone in two steps. addNewReport decodes the JSON list of photo
 * paths and, if there are any, compresses and uploads them with LMImageUploader. post then builds
 * the form from the bean plus the returned image URLs and calls ReportService.addReport. Results
 * reach the caller only through AddNewReportListener. onEnd is forwarded from the request callback
 * and is also called after a failed upload. An instance holds only the Activity given to create.
 */
package com.braberel.manager.ui.report.utils

import android.app.Activity
import cn.com.uama.imageuploader.LMImageUploader
import cn.com.uama.imageuploader.UploadListener
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import com.braberel.manager.ui.report.api.ReportService
import com.braberel.manager.ui.report.bean.ToUploadReportBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call

/** Uploads a report saved on the phone: its photos first (if any), then the report. */
class AddReportHelper private constructor(private val activity: Activity) {

    interface AddNewReportListener {
        fun onSuccess()

        fun onError(errorCode: String, errorMessage: String?)

        fun onEnd()

        /** The server refused the report for a reason the caller may handle. */
        fun onIntercepted(errorResp: BaseResp)
    }

    fun addNewReport(bean: ToUploadReportBean, listener: AddNewReportListener) {
        // Null or empty images means no photos; otherwise the value must parse as a JSON string
        // array, e.g. ["/a.jpg","/b.jpg"] gives two paths to upload.
        val paths: List<String> = if (bean.images.isNullOrEmpty()) emptyList()
        else Gson().fromJson(bean.images, object : TypeToken<List<String>>() {}.type)
        if (paths.isEmpty()) {
            // With no photos, the report is posted directly, and images is left out of the form
            // because post drops empty values.
            post(bean, "", listener)
            return
        }
        LMImageUploader.compressAndUpload(activity, paths, "report", object : UploadListener {
            override fun onSuccess(imageUrls: String) {
                post(bean, imageUrls, listener)
            }

            override fun onError(errorCode: String, message: String) {
                // A failed upload posts no report; onEnd follows the error, so this path ends the
                // same way as the request path.
                listener.onError(errorCode, message)
                listener.onEnd()
            }
        })
    }

    private fun post(bean: ToUploadReportBean, imageUrls: String, listener: AddNewReportListener) {
        val params = mutableMapOf<String, String>()
        // Adds only non-empty values, so a null userPhone or an empty orderType is not sent at
        // all.
        fun put(key: String, value: String?) {
            if (!value.isNullOrEmpty()) params[key] = value
        }
        put("orderRemark", bean.orderRemark)
        put("orderType", bean.orderType)
        put("subCode", bean.subCode)
        put("timeType", bean.timeType)
        put("userAddress", bean.userAddress)
        put("userPhone", bean.userPhone)
        put("userName", bean.userName)
        put("deviceId", bean.deviceId)
        put("warningInfoId", bean.warningInfoId)
        put("images", imageUrls)
        val service = RetrofitManager.createService(ReportService::class.java)
        AdvancedRetrofitHelper.enqueue(activity, service.addReport(params), object : SimpleRetrofitCallback<BaseResp>() {
            override fun onSuccess(call: Call<BaseResp>, resp: BaseResp) {
                listener.onSuccess()
            }

            override fun onError(call: Call<BaseResp>, resp: BaseResp) {
                // Status "106" goes to onIntercepted with the whole response; any other failure
                // goes to onError, with an empty code when the status is null.
                if (resp.status == STATUS_INTERCEPTED) {
                    listener.onIntercepted(resp)
                } else {
                    listener.onError(resp.status ?: "", resp.msg)
                }
            }

            override fun onEnd(call: Call<BaseResp>) {
                listener.onEnd()
            }
        })
    }

    companion object {
        /** The warning the report names was already handled. */
        private const val STATUS_INTERCEPTED = "106"

        @JvmStatic
        fun create(activity: Activity): AddReportHelper = AddReportHelper(activity)
    }
}
