package com.braberel.manager.ui

import android.app.Dialog
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.LmSharePrefManager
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
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.time.Duration

/** Job 1: the splash screen asks for consent when the policy time changed, then offers the sign-in. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    private val serverTime = "2026-12-01 10:00:00"

    @Before
    fun setUp() {
        server = StandInServer.start(Uri.parse(app.getString(R.string.server_url)).port, "stubs/data/server-data.json")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun settle(millis: Long = 0) {
        repeat(15) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun start(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { settle() }

    private fun consentDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun newPolicyTimeAskedThenLoginOpensSignIn() {
        val splash = start()
        val dialog = consentDialog()!!
        assertTrue(dialog.findViewById<TextView>(R.id.tv_privacy_tips).text.contains(serverTime))
        dialog.findViewById<View>(R.id.layout_checked).performClick()
        dialog.findViewById<View>(R.id.tv_true_false_sure).performClick()
        assertEquals(serverTime, LmSharePrefManager.getPrivacyPolicyTime(app))
        assertEquals("1", LmSharePrefManager.hasAgreePrivacyPolicy(app))

        settle(5000)
        val login = splash.findViewById<View>(R.id.loginButton)
        assertEquals(1f, login.alpha)
        login.performClick()
        assertEquals(SignInCopyActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun samePolicyTimeSkipsTheDialog() {
        LmSharePrefManager.setPrivacyPolicyTime(app, serverTime)
        start()
        assertNull(consentDialog())
    }

    @Test
    fun failedRequestAsksWithTheStoredTime() {
        LmSharePrefManager.setPrivacyPolicyTime(app, "2025-01-01 08:00:00")
        server.stop()
        start()
        assertTrue(consentDialog()!!.findViewById<TextView>(R.id.tv_privacy_tips).text.contains("2025-01-01 08:00:00"))
    }
}
