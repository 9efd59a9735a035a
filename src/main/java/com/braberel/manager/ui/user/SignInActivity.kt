package com.braberel.manager.ui.user

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.findpsd.FindPassWordActivity
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.user.api.LoginService
import com.braberel.manager.ui.user.bean.LoginBean
import com.braberel.manager.ui.user.fragment.PhoneLoginFragment
import com.braberel.manager.ui.user.fragment.UserNameLoginFragment
import com.braberel.manager.ui.user.view.PhoneLoginListener
import com.braberel.manager.ui.user.view.UserLoginListener
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import retrofit2.Call

/**
 * 登录：账号密码登录与手机验证码登录两个表单，忘记密码进入找回密码。
 * 登录成功后保存 token 与用户信息并进入首页。
 */
open class SignInActivity : BaseActivity(), UserLoginListener, PhoneLoginListener {

    private lateinit var userNameFragment: UserNameLoginFragment
    private lateinit var phoneFragment: PhoneLoginFragment
    private lateinit var userNameTab: TextView
    private lateinit var phoneTab: TextView
    private var signingIn = false

    private val loginService by lazy { RetrofitManager.createService(LoginService::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        userNameTab = findViewById(R.id.tv_tab_user_name)
        phoneTab = findViewById(R.id.tv_tab_phone)

        userNameFragment = UserNameLoginFragment.newInstance(false, true, "", "")
        userNameFragment.relogin = intent.getBooleanExtra(EXTRA_RELOGIN, false)
        phoneFragment = PhoneLoginFragment()
        supportFragmentManager.beginTransaction()
                .add(R.id.sign_in_container, userNameFragment)
                .add(R.id.sign_in_container, phoneFragment)
                .hide(phoneFragment)
                .commit()
        selectTab(true)

        userNameTab.setOnClickListener { showForm(userNameFragment, phoneFragment, true) }
        phoneTab.setOnClickListener { showForm(phoneFragment, userNameFragment, false) }
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener {
            UIHelper.jump(this, FindPassWordActivity::class.java)
        }
    }

    private fun showForm(show: Fragment, hide: Fragment, userNameForm: Boolean) {
        supportFragmentManager.beginTransaction().show(show).hide(hide).commit()
        selectTab(userNameForm)
    }

    private fun selectTab(userNameForm: Boolean) {
        val selected = ContextCompat.getColor(this, R.color.colorPrimary)
        val normal = ContextCompat.getColor(this, R.color.text_gray)
        userNameTab.setTextColor(if (userNameForm) selected else normal)
        phoneTab.setTextColor(if (userNameForm) normal else selected)
    }

    override fun getVerificationCode(phone: String) {
        AdvancedRetrofitHelper.enqueue(this, loginService.getVerificationCode(phone), object : SimpleRetrofitCallback<BaseResp>() {
            override fun onSuccess(call: Call<BaseResp>, resp: BaseResp) {
                CustomToast.makeToast(mContext, getString(R.string.sign_code_sent))
            }

            override fun onError(call: Call<BaseResp>, errorCode: String, msg: String?) {
                CustomToast.makeToast(mContext, msg)
            }
        })
    }

    /** type "password": account is the user name and credential the password's MD5; "verification": phone and code. */
    override fun signIn(userName: String, password: String, type: String) {
        if (signingIn) return
        signingIn = true
        closeKeyboard()
        AdvancedRetrofitHelper.enqueue(this, loginService.login(userName, password, type), object : SimpleRetrofitCallback<SimpleResp<LoginBean>>() {
            override fun onSuccess(call: Call<SimpleResp<LoginBean>>, resp: SimpleResp<LoginBean>) {
                val bean = resp.data
                if (bean == null || bean.token.isNullOrEmpty()) {
                    CustomToast.makeToast(mContext, resp.msg)
                    return
                }
                saveLogin(bean, userName, type)
                HomeActivity.start(mContext, true)
                finish()
            }

            override fun onError(call: Call<SimpleResp<LoginBean>>, errorCode: String, msg: String?) {
                CustomToast.makeToast(mContext, msg)
            }

            override fun onEnd(call: Call<SimpleResp<LoginBean>>) {
                signingIn = false
            }
        })
    }

    private fun saveLogin(bean: LoginBean, account: String, type: String) {
        LMManagerSharePref.putToken(bean.token)
        LMManagerSharePref.putUserId(bean.userId)
        LMManagerSharePref.putUserType(bean.userType)
        LMManagerSharePref.putUserName(bean.userName)
        LMManagerSharePref.putOrgId(bean.orgId)
        LMManagerSharePref.putOrgName(bean.orgName)
        LMManagerSharePref.putUserImgUrl(bean.headImg)
        LMManagerSharePref.putCurrentCommunityId(mContext, bean.communityId)
        if (type == TYPE_PASSWORD) {
            LMManagerSharePref.putLoginUsername(account)
        } else {
            LMManagerSharePref.putLoginPhoneNum(account)
        }
    }

    companion object {
        const val EXTRA_RELOGIN = "relogin"
        private const val TYPE_PASSWORD = "password"
    }
}
