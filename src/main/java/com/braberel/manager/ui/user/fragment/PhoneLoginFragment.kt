/*
 * Phone-number sign-in screen that fills in the last saved number and only acts when the agreement
 * box is ticked and the number is 11 characters long. Code requests and sign-in go to the host
 * activity through PhoneLoginListener. A CountDownManager timer keyed by codeTag locks the code
 * button for 60 seconds after each request. onPause unregisters that timer, and onResume registers
 * it again if it is still running. Two text links add common parameters to a page address and open
 * it with a view intent.
 */
package com.braberel.manager.ui.user.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.user.SignInActivity
import com.braberel.manager.ui.user.view.PhoneLoginListener
import com.braberel.manager.uitls.CodeListener
import com.braberel.manager.uitls.CountDownManager
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.Utils

import kotlinx.android.synthetic.main.fragment_phone_login.*

import kotlin.math.roundToInt

class PhoneLoginFragment:BaseFragment() {
    companion object {
        /**
         * Key for this fragment's timer in CountDownManager; starting, unregistering and the
         * running check all use it.
         */
        const val codeTag = "PhoneLoginFragment"
    }
    lateinit var code:String
    /**
     * Set on first setContent by casting the host activity, so hosting this fragment outside
     * SignInActivity throws ClassCastException.
     */
    private var phoneLoginListener:PhoneLoginListener?=null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_phone_login
    }

    override fun setContent(){
        if (null==phoneLoginListener){
            phoneLoginListener= activity as SignInActivity
        }
        // When an earlier login saved a number, the cursor goes to its end and focus moves to the
        // code field, since only the code is left to type.
        val lastLoginPhoneNum = LMManagerSharePref.getLoginPhoneNum()
        if (!TextUtils.isEmpty(lastLoginPhoneNum)){
            phone_number_ed.setText(lastLoginPhoneNum)
            phone_number_ed.setSelection(lastLoginPhoneNum.length)
            verification_ed.requestFocus()
        }
        get_code_btn.setOnClickListener {
            if(!cb_agreement.isChecked) {
                Toast.makeText(requireContext(), "请先勾选页面下方的“我已阅读并同意《用户协议和隐私政策》”", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Only the length is checked, so any 11 characters pass. The countdown starts before
            // the request is sent, so the button stays locked even if the request fails.
            if (!TextUtils.isEmpty(phone_number_ed.text.toString())&&phone_number_ed.text.toString().length==11){
                startCountDown()
                phoneLoginListener!!.getVerificationCode(phone_number_ed.text.toString())
            }else{
                CustomToast.makeToast(mContext,"手机号不正确")
            }
        }
        submission_btn.setOnClickListener {
            if(!cb_agreement.isChecked) {
                Toast.makeText(requireContext(), "请先勾选页面下方的“我已阅读并同意《用户协议和隐私政策》”", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Read fresh on every submit click; being lateinit, it cannot be read before the first
            // submit.
            code=verification_ed.text.toString()
            if (!TextUtils.isEmpty(phone_number_ed.text.toString())&&phone_number_ed.text.toString().length==11){
                if (TextUtils.isEmpty(code)){
                    CustomToast.makeToast(mContext,"请输入验证码")
                }else{
                    phoneLoginListener!!.signIn(phone_number_ed.text.toString(),code,"verification")
                }
            }else{
                CustomToast.makeToast(mContext,"手机号不正确")
            }
        }
        //隐私政策
        tv_privacy_policy.setOnClickListener {
            val url = "https://portal.example//h5/community/hybridH5/#/protocol"

            // Epoch seconds as a string, e.g. 1700000000123 ms becomes "1700000000".
            val timestamp = (System.currentTimeMillis() / 1000).toString()

            val params = com.braberel.manager.uitls.Utils.getCommonParams(timestamp)

            val stringBuilder = StringBuilder()

            // The base has no "?", so the query starts with "?". Every pair ends in "&", which
            // lets the type pair close the string cleanly, e.g. params {a=1} give
            // "?a=1&level=2&type=31".
            if (!url.contains("?")){
                stringBuilder.append("?")
            }else{
                stringBuilder.append("&")
            }
            for (key in params.keys) {
                stringBuilder.append(key)
                    .append("=")
                    .append(params[key])
                    .append("&")
            }
            stringBuilder.append("level=2").append("&")
            //协议 type=31 隐私政策
//    type=5 用户注册协议
            val h5Url = url + ""+stringBuilder.toString()+"type=31"

            val uri = Uri.parse(h5Url)

            val intent = Intent(Intent.ACTION_VIEW, uri)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // context!! throws if the fragment is detached when the link is tapped.
            context!!.startActivity(intent)
        }
        //用户协议
        tv_agreement.setOnClickListener {
            // Built the same way as the privacy link; only the final type value differs.
            val url = "https://portal.example//h5/community/hybridH5/#/protocol"

            val timestamp = (System.currentTimeMillis() / 1000).toString()

            val params = Utils.getCommonParams(timestamp)

            val stringBuilder = StringBuilder()

            if (!url.contains("?")){
                stringBuilder.append("?")
            }else{
                stringBuilder.append("&")
            }
            for (key in params.keys) {
                stringBuilder.append(key)
                    .append("=")
                    .append(params[key])
                    .append("&")
            }
            stringBuilder.append("level=2").append("&")

            val h5Url = url + ""+stringBuilder.toString()+"type=5"

            val uri = Uri.parse(h5Url)

            val intent = Intent(Intent.ACTION_VIEW, uri)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context!!.startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the registration under codeTag; onResume uses isRunning to decide whether to
        // register again.
        CountDownManager.getInstance().unRegister(codeTag)
    }

    private fun startCountDown() {
        // Runs 60000 ms in all, with a tick every 1000 ms.
        CountDownManager.getInstance().registerAndStart(codeTag, 60000, 1000, object : CodeListener {
            override fun onTick(millisUntilFinished: Long) {//每次间隔结束之后回调
                get_code_btn.setEnabled(false)
                // Remaining milliseconds are rounded to whole seconds, e.g. 59400 gives 59 and
                // 59600 gives 60.
                get_code_btn.text =
                    (millisUntilFinished / 1000f).roundToInt()
                        .toString() + "秒后重发"
            }

            override fun onFinish() {//回调完成之后
                get_code_btn.isEnabled = true
                get_code_btn.text = "重发"
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A running timer gets a new listener bound to the current views; otherwise the button is
        // enabled again and its first label is restored.
        if (CountDownManager.getInstance().isRunning(codeTag)) {
            startCountDown()
        } else {
            get_code_btn.setEnabled(true);
            get_code_btn.text = "获取验证码"
        }
    }
}
