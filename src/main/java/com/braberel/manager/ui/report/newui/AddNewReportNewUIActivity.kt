/*
 * Screen for reporting a fault on one device. It receives the device and a warning id through
 * goForResult, shows the device's name, code and install site, and takes a text description.
 * Submit posts the report at once through ReportService and ends with RESULT_OK. Save-for-later
 * stores a ToUploadReportBean in the local database and ends with RESULT_SAVED. Both paths first
 * call content(), which stops an empty description.
 */
package com.braberel.manager.ui.report.newui

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.model.bean.DeviceDetailBean
import com.braberel.manager.ui.report.api.ReportService
import com.braberel.manager.ui.report.bean.ToUploadReportBean
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.widget.Toolbar
import retrofit2.Call
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 新增报事（设备报修）：提交成功返回 RESULT_OK；“稍后上传”保存到待上传列表并返回 [RESULT_SAVED]。
 */
class AddNewReportNewUIActivity : BaseActivity() {

    private lateinit var device: DeviceDetailBean
    private lateinit var warningInfoId: String
    private lateinit var contentEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_activity_add_new)
        Toolbar.create(this).apply {
            setTitle(getString(R.string.report_add_title))
            back()
        }
        // A missing extra falls back to an empty DeviceDetailBean and an empty warning id, so the
        // screen still opens and the device fields become empty strings.
        device = intent.getSerializableExtra(EXTRA_DEVICE) as? DeviceDetailBean ?: DeviceDetailBean()
        warningInfoId = intent.getStringExtra(EXTRA_WARNING_INFO_ID) ?: ""
        findViewById<TextView>(R.id.deviceInfoView).text =
                getString(R.string.report_device_info, device.deviceName ?: "", device.deviceCode ?: "", device.installSite ?: "")
        contentEditText = findViewById(R.id.contentEditText)
        findViewById<Button>(R.id.submitButton).setOnClickListener { submit() }
        findViewById<Button>(R.id.saveButton).setOnClickListener { saveForLater() }
    }

    /**
     * Returns the trimmed text, or null after a toast when only blanks were entered; for example,
     * "  " yields null and the caller returns.
     */
    private fun content(): String? {
        val content = contentEditText.text.toString().trim()
        if (content.isEmpty()) {
            CustomToast.makeToast(mContext, getString(R.string.report_content_empty))
            return null
        }
        return content
    }

    private fun submit() {
        val content = content() ?: return
        val service = RetrofitManager.createService(ReportService::class.java)
        // Unlike AddReportHelper, this path sends absent values as empty strings instead of
        // dropping them.
        val params = mapOf("deviceId" to (device.deviceId ?: ""), "warningInfoId" to warningInfoId, "orderRemark" to content,
                "userAddress" to (device.installSite ?: ""))
        AdvancedRetrofitHelper.enqueue(this, service.addReport(params),
                object : SimpleRetrofitCallback<BaseResp>() {
                    override fun onSuccess(call: Call<BaseResp>, resp: BaseResp) {
                        CustomToast.makeToast(mContext, "提交成功")
                        // RESULT_OK tells the caller the report reached the server; on error the
                        // toast shows the server's message and the screen stays open.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onError(call: Call<BaseResp>, errorCode: String, msg: String?) {
                        CustomToast.makeToast(mContext, msg)
                    }
                })
    }

    private fun saveForLater() {
        val content = content() ?: return
        val bean = ToUploadReportBean()
        bean.orderRemark = content
        bean.warningInfoId = warningInfoId
        bean.deviceId = device.deviceId
        bean.userAddress = device.installSite
        // Stored as text in yyyy-MM-dd HH:mm:ss. This screen takes no photos, so images is the
        // empty JSON array and the later upload goes straight to posting.
        bean.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        bean.images = "[]"
        try {
            // If the save throws, the screen stays open and sets no result.
            LMmanagerApplicaotion.dbUtils.save(bean)
        } catch (e: Exception) {
            CustomToast.makeToast(mContext, "保存失败")
            return
        }
        CustomToast.makeToast(mContext, "已保存到待上传")
        setResult(RESULT_SAVED)
        finish()
    }

    companion object {
        private const val EXTRA_DEVICE = "device"
        private const val EXTRA_WARNING_INFO_ID = "warningInfoId"
        /** A report was saved on the phone for later upload. */
        const val RESULT_SAVED = 2

        /**
         * The device goes in as a Serializable extra that onCreate reads back with
         * getSerializableExtra. requestCode comes back with RESULT_OK, RESULT_SAVED (2, distinct
         * from Activity's RESULT_OK -1 and RESULT_CANCELED 0) or a cancel.
         */
        @JvmStatic
        fun goForResult(activity: Activity, device: DeviceDetailBean, warningInfoId: String, requestCode: Int) {
            val intent = android.content.Intent(activity, AddNewReportNewUIActivity::class.java)
            intent.putExtra(EXTRA_DEVICE, device)
            intent.putExtra(EXTRA_WARNING_INFO_ID, warningInfoId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
