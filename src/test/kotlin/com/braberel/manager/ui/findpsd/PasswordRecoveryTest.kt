package com.braberel.manager.ui.findpsd

import android.net.Uri
import android.os.Looper
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.ui.findpsd.repository.FindPassWordRepository
import com.braberel.manager.ui.findpsd.repository.FindPassWordService
import com.braberel.manager.ui.findpsd.usercase.GetCode
import com.braberel.manager.ui.findpsd.usercase.GetSubmission
import com.braberel.manager.ui.findpsd.usercase.VerifyCode
import com.braberel.manager.ui.findpsd.viewmodel.FindPassWordViewModel
import com.braberel.manager.ui.findpsd.viewmodel.SetNewPassWordViewModel
import com.braberel.manager.ui.findpsd.viewmodel.VerifyCodeViewModel
import com.braberel.manager.ui.user.api.LoginService
import com.braberel.manager.ui.user.bean.LoginBean
import com.braberel.manager.uitls.SecureUtils
import cn.com.uama.retrofitmanager.RetrofitManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Password recovery through the app's view models and the stand-in server: a code is sent, a wrong code is
 * refused, the right one sets the new password, after which only the new password signs in.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordRecoveryTest {
    private lateinit var server: StandInServer
    private val phone = "13800001001"

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandInServer.start(Uri.parse(app.getString(R.string.server_url)).port, "stubs/data/server-data.json")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun settle() {
        repeat(15) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun login(password: String): SimpleResp<LoginBean> =
            RetrofitManager.createService(LoginService::class.java)
                    .login("zhangwei", SecureUtils.getMD5(password), "password").execute().body()!!

    @Test
    fun recoverThePasswordAndSignInWithTheNewOne() {
        val repository = FindPassWordRepository.NetWork(FindPassWordService())
        val findViewModel = FindPassWordViewModel(GetCode(repository))
        val verifyViewModel = VerifyCodeViewModel(VerifyCode(repository))
        val setViewModel = SetNewPassWordViewModel(GetSubmission(repository))

        findViewModel.getCode(phone)
        settle()
        assertEquals("100", findViewModel.codeData.value?.status)
        val code = synchronized(server) { server.records().getAsJsonObject("signInCodes").get(phone).asString }

        verifyViewModel.verifyCode(phone, if (code == "000000") "111111" else "000000")
        settle()
        assertEquals("验证码错误", verifyViewModel.error.value?.msg)
        assertNull(verifyViewModel.loadData.value)

        verifyViewModel.verifyCode(phone, code)
        settle()
        assertNotNull(verifyViewModel.loadData.value)

        setViewModel.getSubmission(phone, SecureUtils.getMD5("newpass88"), code)
        settle()
        assertEquals(true, setViewModel.loadData.value?.data)

        assertEquals("用户名或密码错误", login("abc12345").msg)
        assertEquals("u1001", login("newpass88").data?.userId)
    }

    @Test
    fun codeLoginNeedsTheCodeLastSent() {
        val service = RetrofitManager.createService(LoginService::class.java)
        assertEquals("该手机号未注册", service.getVerificationCode("13900000000").execute().body()!!.msg)
        assertEquals("100", service.getVerificationCode(phone).execute().body()!!.status)
        val code = synchronized(server) { server.records().getAsJsonObject("signInCodes").get(phone).asString }
        assertEquals("验证码错误", service.login(phone, if (code == "000000") "111111" else "000000", "verification").execute().body()!!.msg)
        assertEquals("u1001", service.login(phone, code, "verification").execute().body()!!.data?.userId)
        // a code signs in once
        assertEquals("验证码错误", service.login(phone, code, "verification").execute().body()!!.msg)
    }
}
