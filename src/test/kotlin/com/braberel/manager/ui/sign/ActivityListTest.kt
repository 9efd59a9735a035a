/*
 * Opens ActivityListActivity, checks that it first lists seven sign-ins, filters them through the
 * pop-up from the sort button, and then opens one row. After one activity is chosen in the pop-up,
 * the list must hold that activity's two sign-ins and not a third person's. Tapping a row must
 * then start EventCheckInDetailActivity with that sign-in's QR code.
 */
package com.braberel.manager.ui.sign

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.eventcheckin.EventCheckInDetailActivity
import com.braberel.manager.ui.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sign-in list filtered by an activity through the pop-up; a row opens its sign-in record. */
@RunWith(RobolectricTestRunner::class)
class ActivityListTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun filterByActivityThenOpenASignIn() {
        val screen = Robolectric.buildActivity(ActivityListActivity::class.java).setup().get()
        standIn.settle()
        val list = screen.findViewById<RecyclerView>(R.id.activity_list)
        assertEquals(7, list.adapter!!.itemCount)
        screen.findViewById<View>(R.id.active_sort_btn).performClick()
        standIn.settle()
        // The pop-up is not part of the screen's view tree, so it is found through the
        // application's shadow as the latest PopupWindow shown.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        Finger.tap(popup.contentView, "社区义诊")
        standIn.settle()
        val shown = texts(list)
        // The shown texts are the failure message, so a wrong filter prints everything the list
        // held.
        assertTrue(shown.toString(), shown.contains("孙丽  13900005555") && shown.contains("赵磊  13900004444") && !shown.contains("王芳  13900001111"))
        Finger.tap(list, "孙丽  13900005555")
        // A longer settle than elsewhere gives the tapped row time before the started activity is
        // read.
        standIn.settle(500)
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(EventCheckInDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("QR-SG05", detail.getStringExtra("qrCode"))
    }
}
