/*
 * Drives the splash screen against the server the rule starts, and checks the privacy-consent
 * dialog and the login button. Each test builds the activity through its whole lifecycle, then
 * settles so the policy-time answer reaches the main thread before anything is asserted. Whether
 * the dialog shows depends on the time stored in preferences compared with the one the server
 * returns. When the request fails, the stored time is shown instead.
 */
package com.braberel.manager.ui

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.LmSharePrefManager
import com.braberel.manager.ui.user.SignInCopyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The splash screen asks for consent when the policy time changed, then offers the sign-in. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Must equal the policy time the seeded server data returns; the first two tests rely on that
     * equality.
     */
    private val serverTime = "2026-12-01 10:00:00"

    private fun start(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { standIn.settle() }

    /**
     * Only the latest dialog is checked, and only while it is showing, so a dismissed dialog
     * counts as no dialog.
     */
    private fun consentDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun newPolicyTimeAskedThenLoginOpensSignIn() {
        val splash = start()
        val dialog = consentDialog()!!
        assertTrue(dialog.findViewById<TextView>(R.id.tv_privacy_tips).text.contains(serverTime))
        // The box must be ticked before the confirm button; the stored time and the agreement flag
        // are checked right after.
        dialog.findViewById<View>(R.id.layout_checked).performClick()
        dialog.findViewById<View>(R.id.tv_true_false_sure).performClick()
        assertEquals(serverTime, LmSharePrefManager.getPrivacyPolicyTime(app))
        assertEquals("1", LmSharePrefManager.hasAgreePrivacyPolicy(app))

        // Moves the main clock on five seconds so the login button is fully opaque before the
        // alpha check and the tap.
        standIn.settle(5000)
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
        // With the server stopped the policy request fails, so the dialog falls back to the time
        // stored just above.
        standIn.server.stop()
        start()
        assertTrue(consentDialog()!!.findViewById<TextView>(R.id.tv_privacy_tips).text.contains("2025-01-01 08:00:00"))
    }
}
