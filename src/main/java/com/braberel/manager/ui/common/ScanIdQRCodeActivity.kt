/*
 * Base screen that scans QR codes through a camera preview fragment and turns recognized codes
 * into business data for subclasses. onCreate wires the header controls and then calls
 * showCaptureFragment, which either requests camera permission or installs the capture fragment
 * with a decode callback. Text starting with "UM_" goes to getIdInfo, whose server result reaches
 * onIdInfoGet; other text is offered to onOtherCode first. After every outcome the preview
 * restarts one second later through the fragment's handler, so scanning continues. Subclasses
 * supply the hint text and result handling, and may enable a manual input button.
 */
package com.braberel.manager.ui.common

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer

import com.google.zxing.Result
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.core.util.RuntimePermissionHelper
import com.braberel.manager.ui.universalqrcode.api.UniversalQRCodeService
import com.braberel.manager.ui.universalqrcode.bean.UQBusinessBean
import com.braberel.manager.uitls.AnimUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.QRCodeUtils
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.yanzhenjie.permission.AndPermission

/**
 * 扫描识别二维码信息
 */
abstract class ScanIdQRCodeActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the system permission settings screen; onActivityResult matches it to
         * retry showing the preview.
         */
        private const val REQUEST_CODE_PERMISSION_SETTING = 99
    }

    /**
     * Created once and reused, so a retry after permission is granted installs this same instance
     * again.
     */
    private val captureFragment: CaptureFragment by lazy { CaptureFragment() }
    private val apiService: UniversalQRCodeService by lazy { RetrofitManager.createService(UniversalQRCodeService::class.java) }
    /**
     * Torch state toggled by the flashlight button; it starts off.
     */
    private var isFlashlightOn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scan_id_qrcode_activity)
        AnimUtils.scanMask(findViewById<ImageView>(R.id.scanLineView))
        findViewById<ImageView>(R.id.finishButton).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.flashlightButton).setOnClickListener {
            // Without camera permission the tap is ignored and the torch state stays unchanged.
            if (!RuntimePermissionHelper.hasCameraPermission(this)) {
                return@setOnClickListener
            }
            isFlashlightOn = !isFlashlightOn
            if (isFlashlightOn) {
                findViewById<ImageView>(R.id.flashlightButton).setImageResource(R.drawable.turnon)
            } else {
                findViewById<ImageView>(R.id.flashlightButton).setImageResource(R.drawable.turnoff)
            }
            CodeUtils.isLightEnable(isFlashlightOn)
        }
        findViewById<TextView>(R.id.manualInputButton).setOnClickListener { onManualInputButtonClick() }
        findViewById<TextView>(R.id.titleView).text = getTitleText()
        findViewById<TextView>(R.id.scanHintView).text = getScanHintText()
        // The subclass hook decides whether manual input is offered; the same hook also governs
        // how a camera denial is handled.
        if (showManualInputButton()) {
            findViewById<TextView>(R.id.manualInputButton).visible()
        } else {
            findViewById<TextView>(R.id.manualInputButton).gone()
        }
        // Runs last, after the views are set up; it may start the permission request instead of
        // the preview.
        showCaptureFragment()
    }

    private fun showCaptureFragment() {
        // onGranted calls back into this method, so the preview starts once permission arrives.
        if (!RuntimePermissionHelper.hasCameraPermission(this)) {
            requestCameraPermission()
            return
        }
        CodeUtils.setFragmentArgs(captureFragment, R.layout.patrol_carmera)
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: Result?) {
                // A null result or null text counts as not starting with "UM_". For example,
                // "UM_123" goes to getIdInfo, while any other text, or "" when null, goes to
                // onOtherCode.
                if (!(result?.text?.startsWith("UM_") ?: false)) {
                    if (onOtherCode(result?.text ?: "")) return
                    CustomToast.makeToast(this@ScanIdQRCodeActivity, R.string.this_type_of_qrcode_is_not_supported)
                    // Decoding pauses the preview; the restart_preview message sent after 1000 ms
                    // resumes scanning.
                    captureFragment.handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000)
                    return
                }
                getIdInfo(result?.text ?: "")
            }

            override fun onAnalyzeFailed() {
                CustomToast.makeToast(this@ScanIdQRCodeActivity, R.string.invalid_qrcode)
                captureFragment.handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000)
            }
        })

        // replace rather than add, so a repeated call does not stack a second preview.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, captureFragment)
                .commit()
    }

    private fun requestCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted {
                    showCaptureFragment()
                }
                .onDenied {
                    // After a permanent denial, the dialog offers the settings screen. Without
                    // manual input, cancel finishes the screen and the dialog cannot be dismissed;
                    // a plain denial likewise finishes only when manual input is hidden.
                    if (AndPermission.hasAlwaysDeniedPermission(this, it)) {
                        AlertDialog.Builder(this)
                                .setTitle(R.string.request_permissions_dialog_title)
                                .setMessage(R.string.scan_need_camera_permission_message)
                                .setPositiveButton(R.string.go_authorize_permissions) { _, _->
                                    AndPermission.with(this)
                                        .runtime()
                                        .setting()
                                        .start(REQUEST_CODE_PERMISSION_SETTING)
                                }
                                .setNegativeButton(R.string.cancel) { _, _->
                                    if (!showManualInputButton()) finish()
                                }
                                .setCancelable(showManualInputButton())
                                .show()
                    } else if (!showManualInputButton()){
                        finish()
                    }
                }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Returning from settings retries; showCaptureFragment checks permission again and
            // re-prompts if it is still missing.
            REQUEST_CODE_PERMISSION_SETTING -> showCaptureFragment()
        }
    }

    /**
     * Receives the whole scanned text, including the "UM_" prefix.
     */
    private fun getIdInfo(businessNumber: String) {
        // doAfterTerminate dismisses this dialog on both success and error.
        val dialog = DialogManager.showProgressDialog(this, null)
        apiService.getUQBusinessList(businessNumber)
                .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                .map { it.data }
                .doAfterTerminate { DialogManager.dismiss(dialog) }
                .subscribe({
                    // The preview restarts before the bean is handed to the subclass.
                    captureFragment.handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000)
                    onIdInfoGet(it)
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp?) {
                        // Shows the message from the failed response, if any.
                        CustomToast.makeNetErrorToast(mContext, baseResp?.msg)
                        captureFragment.handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000)
                    }
                })
    }

    open fun getTitleText(): String = ""

    abstract fun getScanHintText(): String

    /**
     * Receives the data field of a successful response.
     */
    abstract fun onIdInfoGet(bean: UQBusinessBean)

    /** A code that is no universal code, for a subclass that reads its own kinds; true when it took it. */
    open fun onOtherCode(code: String): Boolean = false

    open fun isQRCodeTypeValid(codeType: QRCodeUtils.CodeType): Boolean {
        return true
    }

    open fun showManualInputButton(): Boolean {
        return false
    }

    /**
     * Called when the manual input button is tapped.
     */
    open fun onManualInputButtonClick() {
        // Do Nothing
    }

}
