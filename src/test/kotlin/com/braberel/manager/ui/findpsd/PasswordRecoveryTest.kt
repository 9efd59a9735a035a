package com.braberel.manager.ui.findpsd

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.braberel.manager.R
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.user.SignInCopyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/**
 * Job 3: from the sign-in screen's "forgot password" to a new password: a code is sent, a wrong code is
 * refused, the right one leads to the new password, after which only the new password signs in.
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

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent()).setup().get().also { settle() }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    private fun signIn(password: String): Intent? {
        val screen = open(SignInCopyActivity::class.java)
        screen.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        screen.type(R.id.uname_edit, "zhangwei")
        screen.type(R.id.passd_word_edit, password)
        screen.click(R.id.signin_btn)
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun recoverThePasswordThenSignInWithTheNewOne() {
        val signIn = open(SignInCopyActivity::class.java)
        signIn.click(R.id.tv_forget_password)
        val find = open(FindPassWordActivity::class.java, shadowOf(signIn).nextStartedActivity)

        find.type(R.id.phone_number_ed, phone)
        find.click(R.id.get_code_btn)
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        val code = synchronized(server) { server.records().getAsJsonObject("signInCodes").get(phone).asString }

        find.type(R.id.verification_ed, if (code == "000000") "111111" else "000000")
        find.click(R.id.next_btn)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(find).nextStartedActivity)

        find.type(R.id.verification_ed, code)
        find.click(R.id.next_btn)
        val setNew = open(SetNewPassWordActivity::class.java, shadowOf(find).nextStartedActivity)
        setNew.type(R.id.pwd_edit, "newpass88")
        setNew.click(R.id.sure_btn)
        assertEquals("密码修改成功。请使用新密码登录", ShadowToast.getTextOfLatestToast())
        assertTrue(setNew.isFinishing)
        assertEquals(99, shadowOf(setNew).resultCode)

        assertNull(signIn("abc12345"))
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(HomeActivity::class.java.name, signIn("newpass88")!!.component!!.className)
    }
}
