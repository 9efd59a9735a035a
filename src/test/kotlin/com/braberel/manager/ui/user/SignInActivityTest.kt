/*
 * Builds SignInCopyActivity as a SignInActivity and drives its password and phone forms through
 * the helpers here. It then reads toasts, field errors, the started activity, and what
 * LMManagerSharePref and LoginInfoManager hold. passwordSignIn fills the username form and settles
 * after the click, so each call sees the server's answer, and passwordFormRefusals reuses one
 * screen for three refusals in a row. The phone test reads the code the server recorded and types
 * a different one first. The last test checks that relogin clears the login and starts the sign-in
 * screen with EXTRA_RELOGIN.
 */
package com.braberel.manager.ui.user

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.user.fragment.PhoneLoginFragment
import com.braberel.manager.ui.user.fragment.UserNameLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The sign-in screen's two forms against the stand-in server's seeded users. */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIn = StandInServerRule()
    private val agreementToast = "请先勾选页面下方的“我已阅读并同意《用户协议和隐私政策》”"

    /**
     * The return type shows SignInCopyActivity is a SignInActivity; settle runs once before any
     * form is touched.
     */
    private fun signInScreen(): SignInActivity =
            Robolectric.buildActivity(SignInCopyActivity::class.java).setup().get().also { standIn.settle() }

    /**
     * Finds the attached fragment of type T; single() fails the test if there is none or more than
     * one, and requireView fails if its view is not created.
     */
    private inline fun <reified T : Fragment> SignInActivity.form(): View =
            supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The agreement box is set on every call, ticked by default, so an earlier unticked call does
     * not carry over to the next.
     */
    private fun passwordSignIn(screen: SignInActivity, name: String, password: String, agree: Boolean = true) {
        val form = screen.form<UserNameLoginFragment>()
        form.findViewById<CheckBox>(R.id.cb_agreement).isChecked = agree
        form.type(R.id.uname_edit, name)
        form.type(R.id.passd_word_edit, password)
        form.findViewById<View>(R.id.signin_btn).performClick()
        standIn.settle()
    }

    @Test
    fun passwordSignInStoresTheLoginAndOpensHome() {
        val screen = signInScreen()
        // This account's sign-in must store user id u1001 and the login name, and finish the
        // sign-in screen.
        passwordSignIn(screen, "zhangwei", "abc12345")
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        assertTrue(LoginInfoManager.hasLoggedIn())
        assertEquals("u1001", LMManagerSharePref.getUserId())
        assertEquals("zhangwei", LMManagerSharePref.getLoginUsername())
    }

    @Test
    fun passwordFormRefusals() {
        val screen = signInScreen()
        // Unticked, the click must end at the agreement toast.
        passwordSignIn(screen, "zhangwei", "abc12345", agree = false)
        assertEquals(agreementToast, ShadowToast.getTextOfLatestToast())

        passwordSignIn(screen, "zhangwei", "")
        // An empty password is refused with an error on the password field itself rather than a
        // toast.
        assertEquals(app.getString(R.string.sign_null_pwd), screen.form<UserNameLoginFragment>().findViewById<EditText>(R.id.passd_word_edit).error)

        passwordSignIn(screen, "zhangwei", "wrong999")
        // A wrong password must toast the server's refusal, start nothing and leave no login
        // stored.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(LoginInfoManager.hasLoggedIn())
    }

    @Test
    fun phoneSignInWithTheCodeSent() {
        val screen = signInScreen()
        // The phone tab is clicked before PhoneLoginFragment is looked up.
        screen.findViewById<View>(R.id.tv_tab_phone).performClick()
        val form = screen.form<PhoneLoginFragment>()
        form.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        form.type(R.id.phone_number_ed, "13800001001")
        val getCode = form.findViewById<TextView>(R.id.get_code_btn)
        getCode.performClick()
        standIn.settle()
        assertFalse(getCode.isEnabled)
        // No clock is advanced after the code is sent, so the disabled button still shows the
        // countdown's first value.
        assertEquals("60秒后重发", getCode.text.toString())
        // The real code is read from the server's records under the server's lock instead of being
        // known in advance.
        val code = synchronized(standIn.server) { standIn.server.records().getAsJsonObject("signInCodes").get("13800001001").asString }

        // The wrong code is 000000 unless that is the real one, then 111111, so it always differs;
        // a sent 123456, for example, gets 000000.
        form.type(R.id.verification_ed, if (code == "000000") "111111" else "000000")
        form.findViewById<View>(R.id.submission_btn).performClick()
        standIn.settle()
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)

        form.type(R.id.verification_ed, code)
        form.findViewById<View>(R.id.submission_btn).performClick()
        standIn.settle()
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("13800001001", LMManagerSharePref.getLoginPhoneNum())
    }

    @Test
    fun reloginForgetsTheLoginAndShowsSignIn() {
        val screen = signInScreen()
        // A token is stored first, so hasLoggedIn returning false afterwards shows that relogin
        // cleared it.
        LMManagerSharePref.putToken("token-1")
        SignInCopyActivity.relogin(screen)
        assertFalse(LoginInfoManager.hasLoggedIn())
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SignInCopyActivity::class.java.name, next.component!!.className)
        // The extra is read with false as its default, so true means relogin put it there.
        assertTrue(next.getBooleanExtra(SignInActivity.EXTRA_RELOGIN, false))
    }
}
