/*
 * Runs the first step of password recovery: request an SMS code for a phone number, then verify
 * the number and code before handing both to the host. setContent must inject the fragment first
 * so viewModelFactory can build the two view models. getCode answers through codeData and
 * verifyCode through loadData, and both view models' errors go to the same toast. The resend
 * countdown lives in CountDownManager under codeTag, so onPause detaches from it and onResume
 * reattaches or resets the button.
 */
package com.braberel.manager.ui.findpsd.fragment

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import cn.com.uama.retrofitmanager.bean.BaseResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.core.extension.observe
import com.braberel.manager.ui.findpsd.inter.FindPassWordFragmentListener
import com.braberel.manager.ui.findpsd.viewmodel.FindPassWordViewModel
import com.braberel.manager.ui.findpsd.viewmodel.VerifyCodeViewModel
import com.braberel.manager.uitls.CodeListener
import com.braberel.manager.uitls.CountDownManager
import com.braberel.manager.uitls.CustomToast
import kotlinx.android.synthetic.main.fragment_find_password.*
import kotlin.math.roundToInt

/** 找回密码第一步：手机号与验证码，验证通过后交给宿主去设置新密码。 */
class FindPassWordFragment : BaseFragment() {

    companion object {
        /**
         * Key of this screen's countdown in the shared CountDownManager, used alike by
         * registerAndStart, unRegister and isRunning.
         */
        const val codeTag = "FindPassWordFragment"
    }

    private var listener: FindPassWordFragmentListener? = null
    private lateinit var findPassWordViewModel: FindPassWordViewModel
    private lateinit var verifyCodeViewModel: VerifyCodeViewModel
    /**
     * phone and code are captured when Next is tapped, so handleVerified hands on the verified
     * pair even if the fields are edited meanwhile.
     */
    private var phone = ""
    private var code = ""

    fun setFindPassWordFragment(listener: FindPassWordFragmentListener) {
        this.listener = listener
    }

    override fun getLayoutResId(): Int = R.layout.fragment_find_password

    override fun setContent() {
        getAppComponent().findPassWordComponet().build().inject(this)
        val factory = viewModelFactory.get()
        findPassWordViewModel = ViewModelProvider(this, factory)[FindPassWordViewModel::class.java].apply {
            observe(codeData, ::handleCodeSent)
            observe(error, ::handleError)
        }
        verifyCodeViewModel = ViewModelProvider(this, factory)[VerifyCodeViewModel::class.java].apply {
            observe(loadData, ::handleVerified)
            observe(error, ::handleError)
        }
        get_code_btn.setOnClickListener {
            val phoneNum = phone_number_ed.text.toString().trim()
            // Only the length is checked, so any 11 characters pass.
            if (phoneNum.length == 11) {
                // The countdown starts before the request, so the button stays disabled for the
                // full minute even if sending fails.
                startCountDown()
                findPassWordViewModel.getCode(phoneNum)
            } else {
                CustomToast.makeToast(mContext, "手机号不正确")
            }
        }
        next_btn.setOnClickListener {
            phone = phone_number_ed.text.toString().trim()
            code = verification_ed.text.toString().trim()
            if (phone.length != 11) {
                CustomToast.makeToast(mContext, "手机号不正确")
            } else if (TextUtils.isEmpty(code)) {
                CustomToast.makeToast(mContext, "请输入验证码")
            } else {
                verifyCodeViewModel.verifyCode(phone, code)
            }
        }
    }

    private fun handleCodeSent(resp: BaseResp?) {
        CustomToast.makeToast(mContext, "验证码已发送")
    }

    private fun handleVerified(resp: BaseResp?) {
        listener?.toSetNewPassWord(phone, code)
    }

    private fun handleError(error: BaseResp?) {
        CustomToast.makeToast(mContext, error?.msg)
    }

    private fun startCountDown() {
        CountDownManager.getInstance().registerAndStart(codeTag, 60000, 1000, object : CodeListener {
            override fun onTick(millisUntilFinished: Long) {
                get_code_btn.isEnabled = false
                // The countdown runs 60000 ms in 1000 ms ticks and the remaining time is rounded,
                // e.g. 59500 ms gives 59.5, rounded to 60, so the button reads "60秒后重发".
                get_code_btn.text = (millisUntilFinished / 1000f).roundToInt().toString() + "秒后重发"
            }

            override fun onFinish() {
                get_code_btn.isEnabled = true
                get_code_btn.text = "重发"
            }
        })
    }

    override fun onPause() {
        super.onPause()
        CountDownManager.getInstance().unRegister(codeTag)
    }

    override fun onResume() {
        super.onResume()
        // A countdown still running gets the listener registered again under the same tag;
        // otherwise the button is reset, since it may have paused while disabled.
        if (CountDownManager.getInstance().isRunning(codeTag)) {
            startCountDown()
        } else {
            get_code_btn.isEnabled = true
            get_code_btn.text = "获取验证码"
        }
    }
}
