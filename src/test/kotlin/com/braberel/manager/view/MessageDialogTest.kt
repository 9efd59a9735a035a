/*
 * Shows MessageDialog's agreement and privacy consent dialog over a CommonWebViewActivity and
 * records the listener's calls in answers. Confirming reports accept and closes the dialog only
 * while the tick is on, and a second tap on the tick turns it off again. Declining reports denied
 * and leaves the dialog showing. The privacy link starts CommonWebViewActivity with
 * Constant.PRIVACY_URL as its url extra.
 */
package com.braberel.manager.view

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.listener.OnAgreePolicyListener
import com.braberel.manager.ui.user.CommonWebViewActivity
import com.braberel.manager.uitls.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {
    private lateinit var activity: Activity
    /**
     * Calls are kept in order, so a test can tell no answer, one answer and a repeated answer
     * apart.
     */
    private val answers = mutableListOf<String>()
    private val listener = object : OnAgreePolicyListener {
        override fun onAccept() { answers.add("accept") }
        override fun onDenied() { answers.add("denied") }
    }

    @Before
    fun setUp() {
        // The dialog needs a running activity as its host; using CommonWebViewActivity means the
        // privacy-link test reads started intents from the same activity.
        activity = Robolectric.buildActivity(CommonWebViewActivity::class.java).setup().get()
    }

    /**
     * The app name and the time string are passed in, and the time must appear in the privacy tips
     * text.
     */
    private fun consent(time: String): Dialog = MessageDialog.ShowAgreeAndPrivacyDialog(activity, "示例物业助手", time, listener)

    private fun Dialog.click(id: Int) {
        findViewById<android.view.View>(id).performClick()
    }

    @Test
    fun consentNeedsTheTickBeforeAccepting() {
        val dialog = consent("2026-12-01 10:00:00")
        assertTrue(dialog.findViewById<TextView>(R.id.tv_privacy_tips).text.contains("2026-12-01 10:00:00"))

        dialog.click(R.id.tv_true_false_sure)
        // Without the tick, confirming only toasts: nothing reaches the listener and the dialog
        // stays open.
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertTrue(answers.isEmpty())
        assertTrue(dialog.isShowing)

        dialog.click(R.id.layout_checked)
        dialog.click(R.id.tv_true_false_sure)
        assertEquals(listOf("accept"), answers)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun untickingTheBoxBlocksAcceptingAgain() {
        val dialog = consent("")
        dialog.click(R.id.layout_checked)
        // The second tap turns the tick off again, so confirming is refused as though it had never
        // been ticked.
        dialog.click(R.id.layout_checked)
        dialog.click(R.id.tv_true_false_sure)
        assertTrue(answers.isEmpty())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun declineTellsTheListenerAndLeavesTheDialog() {
        val dialog = consent("")
        dialog.click(R.id.tv_true_false_cancel)
        assertEquals(listOf("denied"), answers)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        // The link starts CommonWebViewActivity from the host activity, which is why the host's
        // shadow holds the intent.
        consent("").click(R.id.tv_go_agreement2)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, started.component!!.className)
        assertEquals(Constant.PRIVACY_URL, started.getStringExtra("url"))
    }
}
