/*
 * Checks the express screen's recipient choice. Tapping the recipient text starts the contacts
 * screen for a result, and that screen is built from the recorded intent and loads its names from
 * the server. A tap on a name finishes it with RESULT_OK, and the result fed back sets the
 * recipient text.
 */
package com.braberel.manager.ui.express

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The express screen's recipient is chosen from the server's recipients. */
@RunWith(RobolectricTestRunner::class)
class ExpContactsTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun chosenRecipientComesBackToTheExpressScreen() {
        val express = Robolectric.buildActivity(ExpMainActivity::class.java).setup().get()
        express.findViewById<TextView>(R.id.tv_plain_extras).performClick()
        // Kept whole so that the same intent can be matched when the result is delivered.
        val open = shadowOf(express).nextStartedActivityForResult
        val contacts = Robolectric.buildActivity(ExpContactsActivity::class.java, open.intent).setup().get()
        standIn.settle()
        // No settle follows the tap, because the contacts screen must set its result on the tap
        // itself.
        Finger.tap(contacts.window.decorView, "刘强")
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).resultCode)
        shadowOf(express).receiveResult(open.intent, shadowOf(contacts).resultCode, shadowOf(contacts).resultIntent)
        // The label joins a prefix, the chosen name and the phone number.
        assertEquals("收件人：刘强 13900000002", express.findViewById<TextView>(R.id.tv_plain_extras).text.toString())
    }
}
