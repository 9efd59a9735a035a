/*
 * Second step of password recovery. It reads the phone and verification code passed by
 * FindPassWordActivity, validates the typed password and submits its SecureUtils.getMD5 digest
 * through SetNewPassWordViewModel. A failure from the view model's error stream shows its message.
 * A value on loadData shows a toast, sets result code 99 and finishes, which also closes
 * FindPassWordActivity. The eye icon flips showPWD and switches the field between masked and plain
 * text.
 */
package com.braberel.manager.ui.findpsd

import android.graphics.Color
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.observe
import com.braberel.manager.ui.findpsd.viewmodel.SetNewPassWordViewModel
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.SecureUtils
import com.braberel.manager.uitls.Utils
import com.rengwuxian.materialedittext.MaterialEditText

class SetNewPassWordActivity : BaseTitleLoadViewActivity() {

    lateinit var phone: String
    lateinit var verCode: String
    private lateinit var setNewPassWordViewModel: SetNewPassWordViewModel
    var showPWD = false

    override fun getLayoutResId(): Int = R.layout.activity_setnewpsd

    override fun getTitleString(): String = "找回密码"

    override fun setContent() {
        findViewById<RelativeLayout>(R.id.rl_title_main).setBackgroundColor(Color.parseColor("#2862C7"))
        getAppComponent().findPassWordComponet().build().inject(this)
        findViewById<ImageView>(R.id.pwd_eye).setOnClickListener {
            showPWD = !showPWD
            showPassWord(showPWD)
        }
        findViewById<Button>(R.id.sure_btn).setOnClickListener {

            val pwdStr = findViewById<MaterialEditText>(R.id.pwd_edit).text.toString()
            // The password must be non-empty, 6 to 12 characters long and pass
            // Utils.isMatchPassword. For example, a 5-character entry goes to the toast branch and
            // sends no request.
            if (!TextUtils.isEmpty(pwdStr) && pwdStr.length in 6..12 && Utils.isMatchPassword(pwdStr)) {
                // Only the MD5 digest of the field's text is sent, never the typed password
                // itself.
                setNewPassWordViewModel.getSubmission(phone, SecureUtils.getMD5(findViewById<MaterialEditText>(R.id.pwd_edit).text.toString()), verCode)
            } else {
                CustomToast.makeToast(mContext, "请输入8-12位英文、字符、数字组合密码")
            }
        }

        // These values are assigned after the click listeners are set up. The listeners only read
        // them on a tap, and by then the assignment has run.
        phone = intent.getStringExtra("phone").toString()
        verCode = intent.getStringExtra("verCode").toString()
        setNewPassWordViewModel = ViewModelProvider(this, viewModelFactory.get())[SetNewPassWordViewModel::class.java]
                .apply {
                    observe(error, ::handleError)
                    observe(loadData, ::loadSucess)
                }
    }

    /**
     * The response body is not read; any value arriving on loadData counts as success.
     */
    private fun loadSucess(bean: SimpleResp<Boolean>?) {
        CustomToast.makeToast(mContext, "密码修改成功。请使用新密码登录")
        // 99 is the result code FindPassWordActivity checks in onActivityResult to finish itself.
        setResult(99)
        finish()
    }

    private fun handleError(error: BaseResp?) {
        CustomToast.makeToast(mContext, error?.msg)
    }

    fun showPassWord(isShow: Boolean) {
        if (isShow) {
            findViewById<ImageView>(R.id.pwd_eye).background = ContextCompat.getDrawable(mContext, R.drawable.pwd_open_icon_white)
            findViewById<MaterialEditText>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            findViewById<ImageView>(R.id.pwd_eye).background = ContextCompat.getDrawable(mContext, R.drawable.pwd_close_icon_white)
            findViewById<MaterialEditText>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text, or at 0 when the field is empty.
        if (!TextUtils.isEmpty(findViewById<MaterialEditText>(R.id.pwd_edit).text))
            findViewById<MaterialEditText>(R.id.pwd_edit).setSelection(findViewById<MaterialEditText>(R.id.pwd_edit).text!!.length)
        else
            findViewById<MaterialEditText>(R.id.pwd_edit).setSelection(0)
    }
}
