/*
 * Walks password recovery from the sign-in screen to the find-password screen, then through a code
 * request, a wrong code, the right code and the new-password screen. Two sign-ins follow. The code
 * is read from the server's signInCodes records, so the test never depends on its value. Each
 * screen is built from the intent the previous one started, and the helpers settle after every
 * click so server answers arrive before toasts are read.
 */
package com.braberel.manager.ui.findpsd

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.braberel.manager.R
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.user.SignInCopyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * From the sign-in screen's "forgot password" to a new password: a code is sent, a wrong code is
 * refused, the right one leads to the new password, after which only the new password signs in.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordRecoveryTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * The account's phone number. The server stores the sent code under this key.
     */
    private val phone = "13800001001"

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent()).setup().get().also { standIn.settle() }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        standIn.settle()
    }

    /**
     * Returns the intent that sign-in started, or null when nothing starts, which is how a refused
     * password shows.
     */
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
        // The lock keeps the server thread from changing the records while the code is read.
        val code = synchronized(standIn.server) { standIn.server.records().getAsJsonObject("signInCodes").get(phone).asString }

        // Whatever code the server made, the other of two fixed values is typed, so this entry is
        // always wrong. If the code is 000000, 111111 is typed; otherwise 000000 is typed.
        find.type(R.id.verification_ed, if (code == "000000") "111111" else "000000")
        find.click(R.id.next_btn)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // A refused code starts no next screen.
        assertNull(shadowOf(find).nextStartedActivity)

        find.type(R.id.verification_ed, code)
        find.click(R.id.next_btn)
        val setNew = open(SetNewPassWordActivity::class.java, shadowOf(find).nextStartedActivity)
        setNew.type(R.id.pwd_edit, "newpass88")
        setNew.click(R.id.sure_btn)
        assertEquals("密码修改成功。请使用新密码登录", ShadowToast.getTextOfLatestToast())
        assertTrue(setNew.isFinishing)
        // The new-password screen finishes with result code 99.
        assertEquals(99, shadowOf(setNew).resultCode)

        // The old password no longer signs in: nothing starts and the error toast shows.
        assertNull(signIn("abc12345"))
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(HomeActivity::class.java.name, signIn("newpass88")!!.component!!.className)
    }
}
