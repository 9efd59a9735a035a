/*
 * Shows a form where the user enters a handling remark, optionally with images, for the device
 * warning whose ID arrives in the launching intent. setContent injects dependencies, obtains the
 * view model, observes its success and error data, and wires the submit button. submit validates
 * the remark and shows a progress dialog; it uploads any images first, then posts the form through
 * the view model. The observed result dismisses the dialog; success returns RESULT_OK and closes
 * the screen. onActivityResult forwards picker results to the upload layout, which supplies
 * imagePaths.
 */
package com.braberel.manager.ui.devicewarning

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import cn.com.uama.imageuploader.LMImageUploader
import cn.com.uama.imageuploader.UploadListener
import cn.com.uama.retrofitmanager.bean.BaseResp

import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.observe
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningConfirmViewModel
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.EditTextUtils
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.NormalUploadLayout4DeviceWarningDealWith

import kotlinx.android.synthetic.main.device_warning_activity_deal_new.*

class DeviceWarningDealActivity : BaseTitleLoadViewActivity() {

    private lateinit var viewModel: DeviceWarningConfirmViewModel
    private var progressDialog: Dialog? = null

    override fun getTitleString(): String = getString(R.string.device_warning_deal_title)

    override fun getLayoutResId(): Int = R.layout.device_warning_activity_deal_new

    // inject runs first so the factory is available when it is read on the next line.
    override fun setContent(): Unit = with(appComponent.deviceWarningConfirmComponent().build()) {
        inject(this@DeviceWarningDealActivity)
        val factory: ViewModelProvider.Factory = viewModelFactory.get()
        // The provider is scoped to this activity, so the view model outlives configuration
        // changes while observers are reattached here.
        viewModel = ViewModelProvider(this@DeviceWarningDealActivity, factory)[DeviceWarningConfirmViewModel::class.java].apply {
            this@DeviceWarningDealActivity.observe(successData) { handleSuccessData(it) }
            this@DeviceWarningDealActivity.observe(defaultError) { handleErrorData(it) }
        }
        EditTextUtils.limit(editText, 500)
        submitButton.setOnClickListener { submit(it) }
    }

    // Both handlers dismiss the dialog stored by submit; only success sets RESULT_OK for the
    // caller that used startForResult.
    private fun handleSuccessData(baseResp: BaseResp?) {
        DialogManager.dismiss(progressDialog)
        CustomToast.makeToast(this, "提交成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun handleErrorData(baseResp: BaseResp?) {
        DialogManager.dismiss(progressDialog)
        // baseResp may be null, in which case null is passed as the message.
        CustomToast.makeNetErrorToast(mContext, baseResp?.msg, "提交失败")
    }

    private fun submit(view: View) {
        val remark = editText.text.toString().trim()
        // Because of trim, a remark of only spaces counts as empty, so no dialog is shown and
        // nothing is sent.
        if (remark.isEmpty()) {
            CustomToast.makeToast(this, R.string.device_warning_confirm_edit_hint)
            return
        }

        // Kept in a field so the asynchronous upload callbacks and the view model handlers can
        // dismiss it.
        progressDialog = DialogManager.showProgressDialog(this, null)
        if (uploadLayout.imagePaths.isEmpty()) {
            postFormData(remark)
        } else {
            // On upload success the returned URL string is attached to the form; on error the
            // dialog is dismissed and no form is posted.
            LMImageUploader.compressAndUpload(this, uploadLayout.imagePaths, "device", object : UploadListener {
                override fun onSuccess(imageUrls: String) {
                    postFormData(remark, imageUrls)
                }

                override fun onError(errorCode: String, message: String) {
                    CustomToast.makeNetErrorToast(mContext, message, "提交失败")
                    DialogManager.dismiss(progressDialog)
                }
            })
        }
    }

    private fun postFormData(remark: String, imageUrls: String? = null) {
        // If the extra is missing, calling toString on null stores the text "null" as the ID.
        val args = mutableMapOf(
                EXTRA_WARNING_INFO_ID to intent.getStringExtra(EXTRA_WARNING_INFO_ID).toString(),
                "sureContent" to remark
        )

        // With no images, or an empty URL string, the map holds only the ID and the remark.
        if (!imageUrls.isNullOrEmpty()) {
            args["imageUrls"] = imageUrls
        }
        viewModel.submit(args)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the upload layout take in images picked in another screen, which updates
        // imagePaths.
        uploadLayout.onActvityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val EXTRA_WARNING_INFO_ID = "warningInfoId"

        /**
         * The caller receives RESULT_OK under requestCode once submission succeeds.
         */
        fun startForResult(context: Context, warningInfoId: String, requestCode: Int) {
            Intent(context, DeviceWarningDealActivity::class.java).apply {
                putExtra(EXTRA_WARNING_INFO_ID, warningInfoId)
            }.also {
                UIHelper.jumpForResult(context, it, requestCode)
            }
        }
    }
}
