/*
 * Shows MineFragment and carries out the profile changes its rows ask for through MineMainView.
 * For phone, birthday and sex, a dialog or picker collects the new value; the avatar goes through
 * the Matisse picker, then onActivityResult, then an image upload. Every path ends in update,
 * which posts userId together with the one changed field. Only after the server accepts it does
 * update store the value and run the callback that refreshes the fragment. A failure shows a toast
 * and leaves both the stored profile and the fragment unchanged.
 */
package com.braberel.manager.ui.mine

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cn.com.uama.imageuploader.LMImageUploader
import cn.com.uama.imageuploader.UploadListener
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.util.UserInfoManager
import com.braberel.manager.ui.mine.api.MineService
import com.braberel.manager.ui.mine.event.UserAvatarChangeEvent
import com.braberel.manager.ui.mine.inter.MineMainView
import com.braberel.manager.ui.settings.ChangePswActivity
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.RxBus
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.Utils
import com.braberel.manager.widget.Toolbar
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import retrofit2.Call

/** 个人信息: hosts MineFragment and changes what its rows ask for on the server. */
class MineActivity : BaseActivity(), MineMainView {

    /**
     * The same instance is put in the container and receives the new values after each successful
     * update.
     */
    private val mineFragment = MineFragment()
    /**
     * Created on the first update request.
     */
    private val apiService: MineService by lazy { RetrofitManager.createService(MineService::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency)
        Toolbar.create(this).apply {
            setTitle("个人信息")
            back()
        }
        supportFragmentManager.beginTransaction().add(R.id.container, mineFragment).commit()
    }

    override fun mineMainChangePassWord() {
        UIHelper.jump(mContext, ChangePswActivity::class.java)
    }

    override fun mineMainChangeHeadImage() {
        // Lets the user choose at most one item; the result comes back to onActivityResult under
        // REQUEST_HEAD_IMAGE.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .maxSelectable(1)
                .imageEngine(GlideEngine())
                .forResult(REQUEST_HEAD_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results from other requests, a cancelled picker, and results without data.
        if (requestCode != REQUEST_HEAD_IMAGE || resultCode != Activity.RESULT_OK || data == null) return
        val paths = Matisse.obtainPathResult(data)
        if (paths.isEmpty()) return
        // On an upload error the loading is hidden below; on success it stays up while update
        // sends its own request.
        showLoading()
        LMImageUploader.compressAndUpload(this, paths, "user", object : UploadListener {
            override fun onSuccess(imageUrls: String) {
                // The uploader reports a JSON array of URLs; only its first entry is used because
                // one image was uploaded.
                val url = Gson().fromJson(imageUrls, Array<String>::class.java).first()
                update("headPicName", url) {
                    LMManagerSharePref.putUserImgUrl(url)
                    mineFragment.setHeadImage(url)
                    // Sent after the stored URL has changed so that other screens showing the
                    // avatar reload it.
                    RxBus.getInstance().send(UserAvatarChangeEvent())
                }
            }

            override fun onError(errorCode: String, message: String) {
                misLoading()
                CustomToast.makeToast(mContext, message)
            }
        })
    }

    override fun mineMainChangePhoneNum() {
        val input = EditText(this)
        // Opens with the phone keypad and the current number filled in.
        input.inputType = InputType.TYPE_CLASS_PHONE
        input.setText(UserInfoManager.getUserPhone())
        AlertDialog.Builder(this)
                .setTitle("修改手机号")
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val phone = input.text.toString().trim()
                    // An invalid number only shows a toast and sends no request; the dialog closes
                    // in either case.
                    if (Utils.isPhoneNum(phone)) {
                        update("mobileNum", phone) { mineFragment.setPhoneNum(phone) }
                    } else {
                        CustomToast.makeToast(mContext, "手机号不正确")
                    }
                }
                .show()
    }

    override fun mineChangeBirthday(year: Int, month: Int, day: Int) {
        DatePickerDialog(this, { _, y, m, d ->
            val birthday = String.format("%04d-%02d-%02d", y, m + 1, d)
            update("birthday", birthday) { mineFragment.setBirthdayTv(birthday) }
        }, year, month, day).show()
    }

    override fun mineSelectSex(sexItem: Int) {
        // Picker index 0 is sent as "1" and index 1 as "2"; sexItem chooses which row starts
        // selected.
        DialogManager.showPicker(this, listOf("男", "女"), sexItem) { index ->
            val sex = (index + 1).toString()
            update("sex", sex) { mineFragment.setSex(sex) }
        }
    }

    /** Saves one field of the profile on the server; once it took it, keeps it and shows it. */
    private fun update(field: String, value: String, done: () -> Unit) {
        showLoading()
        // The map holds two entries, for example userId with its value and sex with "2".
        val params = mapOf("userId" to LMManagerSharePref.getUserId(), field to value)
        advanceEnqueue(apiService.updateUserInfo(params), object : SimpleRetrofitCallback<BaseResp>() {
            override fun onSuccess(call: Call<BaseResp>, resp: BaseResp) {
                // The value is stored before done runs, so the refreshed fragment and the stored
                // profile agree.
                LMManagerSharePref.putUserProfile(field, value)
                done()
                CustomToast.makeToast(mContext, "修改成功")
            }

            // Nothing is stored and done is not called, so the fragment keeps its old value.
            override fun onError(call: Call<BaseResp>, errorCode: String, msg: String?) {
                CustomToast.makeToast(mContext, msg)
            }

            override fun onEnd(call: Call<BaseResp>) {
                // Hides the loading shown in update.
                misLoading()
            }
        })
    }

    companion object {
        /**
         * The request code that onActivityResult checks to recognise the picker result.
         */
        private const val REQUEST_HEAD_IMAGE = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, MineActivity::class.java))
        }
    }
}
