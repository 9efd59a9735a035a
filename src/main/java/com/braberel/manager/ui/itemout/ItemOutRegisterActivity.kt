/*
 * Registers an item going out: the user picks a dorm room and a resident, enters the item and an
 * optional remark, and adds at least one image. The room comes back through onActivityResult,
 * which reads the address and building/room ids from LMManagerSharePref. Picking a different room
 * clears the chosen resident. Submit checks the fields, shows a progress dialog, then compresses
 * and uploads the images. After the upload succeeds it calls registerItemOut with the form map. On
 * success it sets RESULT_OK and finishes. The dialog is dismissed when the request ends, or at
 * once if the upload fails.
 */
package com.braberel.manager.ui.itemout

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import cn.com.uama.imageuploader.LMImageUploader
import cn.com.uama.imageuploader.UploadListener
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer

import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.checkin.address.SelectAddressActivity
import com.braberel.manager.ui.itemout.api.ItemOutService
import com.braberel.manager.ui.livingpayment.bean.LivingPaymentOwnerBean
import com.braberel.manager.ui.visitowner.VisitOwnerChooseActivity
import com.braberel.manager.uitls.ContentUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager

import kotlinx.android.synthetic.main.item_out_activity_register.*

/**
 * 物品外出登记界面
 */
class ItemOutRegisterActivity : BaseTitleLoadViewActivity() {

    // Created lazily, so the service is only built on the first submit.
    private val apiService: ItemOutService by lazy { ItemOutService.Factory.create() }

    // Set with userId from the resident picker result and cleared to empty whenever the room
    // changes.
    private var userName: String = ""

    // An empty userId blocks submit, so a resident must be picked again after each room change.
    private var userId: String = ""

    // Holds the number dialled by makecallButton. It is not cleared on a room change, but the
    // button is hidden then.
    private var userPhoneNumStr: String = ""

    override fun getTitleString(): String = getString(R.string.item_out_main_title)

    override fun setContent() {
        selectDormLayout.setOnClickListener {
            // The result is handled under REQUEST_CODE_SELECT_DORM in onActivityResult.
            startActivityForResult(
                Intent(mContext, SelectAddressActivity::class.java),
                REQUEST_CODE_SELECT_DORM
            )
        }

        selectNameLayout.setOnClickListener {
            // The resident list depends on the room, so this tap does nothing until a room has
            // been chosen.
            if (TextUtils.isEmpty(roomId)) {
                return@setOnClickListener
            }
            // Once a resident is chosen, the current name and id are passed to the picker as well.
            if (TextUtils.isEmpty(userName)) {
                VisitOwnerChooseActivity.startVisitOwnerChooseActivityWithNoAdd(mContext, roomId)
            } else {
                VisitOwnerChooseActivity.startVisitOwnerChooseActivityWithNoAdd(
                    mContext,
                    roomId,
                    userName,
                    userId
                )
            }
        }

        makecallButton.setOnClickListener { DialogManager.sendCall(mContext, userPhoneNumStr) }

        submitButton.setOnClickListener {
            // Checks run in the order room, resident, item, images. The first missing value shows
            // its toast and stops, so only one error shows per tap. The remark may be left out.
            val params = HashMap<String, String>()
            if (!TextUtils.isEmpty(roomId)) {
                params["roomId"] = roomId
            } else {
                CustomToast.showError(mContext, getString(R.string.item_out_register_dorm_select_hint))
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(userId)) {
                params["userId"] = userId
            } else {
                CustomToast.showError(mContext, getString(R.string.item_out_register_name_select_hint))
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(selectedItemView.text.toString())) {
                params["goods"] = selectedItemView.text.toString()
            } else {
                CustomToast.showError(mContext, getString(R.string.item_out_register_item_select_hint))
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(remarkEditText.text.toString())) {
                params["remark"] = remarkEditText.text.toString()
            }
            // Images are required and are checked after all text fields.
            if (uploadLayout.imagePaths.isEmpty()) {
                CustomToast.showError(mContext, getString(R.string.add_imgs_tips))
                return@setOnClickListener
            }

            // 上传图片
            val progressDialog = DialogManager.showDialog(mContext, getString(R.string.watting_for_upload))
            // The dialog is passed along so that whichever step ends the flow can dismiss it.
            uploadImages(progressDialog, uploadLayout.imagePaths, params)
        }
    }

    private fun uploadImages(progressDialog: Dialog, images: List<String>, params: MutableMap<String, String>) {
        // If the returned imageUrls string is null or empty, the form is still submitted, just
        // without an imageUrls key.
        LMImageUploader.compressAndUpload(mContext, images, "community", object : UploadListener {
            override fun onSuccess(imageUrls: String?) {
                if (imageUrls != null && imageUrls.isNotEmpty()) {
                    params["imageUrls"] = imageUrls
                }
                submitFormData(progressDialog, params)
            }

            override fun onError(code: String?, message: String?) {
                // The dialog must be dismissed here, because submitFormData is never reached on an
                // upload failure.
                DialogManager.dismiss(progressDialog)
                CustomToast.makeNetErrorToast(mContext, message, getString(R.string.item_out_register_failed))
            }

        })
    }

    // Uses doAfterTerminate, so the progress dialog is dismissed after both success and error.
    fun submitFormData(progressDialog: Dialog, params: Map<String, String>) {
        apiService.registerItemOut(params)
                .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                .doAfterTerminate { DialogManager.dismiss(progressDialog) }
                .subscribe({
                    // RESULT_OK lets the caller know a record was added before this screen closes.
                    CustomToast.makeToast(mContext, R.string.item_out_register_success)
                    setResult(Activity.RESULT_OK)
                    finish()
                }, object : ErrorConsumer() {
                    // Shows the server message when there is one, else the generic failure string.
                    override fun onError(baseResp: BaseResp?) {
                        CustomToast.makeNetErrorToast(
                            mContext, baseResp?.msg,
                            getString(R.string.item_out_register_failed)
                        )
                    }

                })

    }

    override fun getLayoutResId(): Int {
        return R.layout.item_out_activity_register
    }

    private var dormAddress: String? = null
    // Stays empty until a room is picked. It is built from the stored building id and room id by
    // ContentUtils.getHouseId.
    private var roomId: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no data Intent are ignored for every request code, including those meant
        // for uploadLayout.
        if (data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SELECT_DORM -> {
                // The address is read from shared preferences, not from the Intent. If it is
                // empty, the current selection is kept.
                dormAddress = LMManagerSharePref.getAddress(mContext)
                if (TextUtils.isEmpty(dormAddress)) {
                    return
                }
                // Picking the same room again keeps the chosen resident. A different house id
                // replaces the room and clears the name, id, label and call button.
                if (roomId != ContentUtils.getHouseId(
                        LMManagerSharePref.getBuildingId(mContext), LMManagerSharePref.getRoomId(mContext)
                    )
                ) {
                    roomId = ContentUtils.getHouseId(
                        LMManagerSharePref.getBuildingId(mContext), LMManagerSharePref.getRoomId(mContext)
                    )
                    selectedDormView.text = dormAddress
                    selectedDormView.setTextColor(Color.parseColor("#1B1C33"))
                    userName = ""
                    userId = ""
                    selectedNameView.text = ""
                    makecallButton.visibility = View.GONE
                }
            }
            33 -> {
                // Results with request code 33 carry a LivingPaymentOwnerBean under "result_bean",
                // which supplies the name, id and phone number.
                val visitOwnerBean = data.getSerializableExtra("result_bean") as LivingPaymentOwnerBean
                userName = visitOwnerBean.userName

                selectedNameView.text = visitOwnerBean.userName
                selectedNameView.setTextColor(Color.parseColor("#1B1C33"))
                userId = visitOwnerBean.id
                userPhoneNumStr = visitOwnerBean.mobileNum
                selectedNameView.setTextColor(mContext.resources.getColor(R.color.tx_black))
                makecallButton.visibility = View.VISIBLE
            }
            else -> {
                // Any other request code is passed on to the upload layout.
                uploadLayout.onActvityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {

        /**
         * The request code for the dorm picker, compared in onActivityResult.
         */
        const val REQUEST_CODE_SELECT_DORM = 0x01

    }

}
