package com.braberel.manager.ui.checkin

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.photographWithOcrCamera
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
import org.robolectric.shadows.ShadowToast

/** Visitors: earlier visits found by ID number and registered again; the room picker; an invalid ID number refused. */
@RunWith(RobolectricTestRunner::class)
class VisitorTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    private fun visitsOf(idCard: String) = Robolectric.buildActivity(VisitationByIdCardActivity::class.java,
            Intent(app, VisitationByIdCardActivity::class.java).putExtra(VisitationByIdCardActivity.PARAMS_ID_CARD, idCard)).setup().get()

    @Test
    fun visitorFoundByIdIsRegisteredAgain() {
        val visits = visitsOf("320105199003151238")
        standIn.settle()
        Finger.tap(visits.window.decorView, "2026-12-01 10:20")
        val started = shadowOf(visits).nextStartedActivityForResult
        val mark = Robolectric.buildActivity(VisitorMarkActivity::class.java, started.intent).setup().get()
        mark.findViewById<View>(R.id.sign_commit_btn).performClick()
        standIn.settle()

        val last = synchronized(standIn.server) { standIn.server.records().getAsJsonArray("visits").last().asJsonObject }
        assertEquals("周明", last["surname"].asString)
        assertEquals("E1U1R00", last["roomId"].asString)
        assertEquals("探亲访友", last["visitorPurpose"].asString)
        assertTrue(mark.isFinishing)
    }

    @Test
    fun roomIsPicked() {
        val buildings = Robolectric.buildActivity(SelectBuildingActivity::class.java).setup().get()
        standIn.settle()
        Finger.tap(buildings.window.decorView, "东区 1栋")
        standIn.settle(500) // a list row's click comes a moment after the touch
        val rooms = Robolectric.buildActivity(SelectRoomActivity::class.java, shadowOf(buildings).nextStartedActivity).setup().get()
        standIn.settle()
        Finger.tap(rooms.window.decorView, "1-102")
        standIn.settle(500)
        assertEquals("E1U1R01", LMManagerSharePref.getRoomId(app))
        assertEquals("东区-1栋-1-102", LMManagerSharePref.getAddress(app))
        assertTrue(rooms.isFinishing && buildings.isFinishing)
    }

    @Test
    fun invalidIdNumberIsRefused() {
        val visits = visitsOf("320105199003151239")
        standIn.settle()
        assertEquals(app.getString(R.string.check_id_card_msg), ShadowToast.getTextOfLatestToast())
        assertTrue(texts(visits.window.decorView).none { it.startsWith("周明") })
    }

    @Test
    fun scansFillTheVisitorAndThePlate() {
        val mark = Robolectric.buildActivity(VisitorMarkActivity::class.java,
                Intent(app, VisitorMarkActivity::class.java).putExtra("IS_CAR_CHECK_IN", true)).setup().get()
        mapOf("ocr.name" to "孙丽", "ocr.idNumber" to "320105199003151238", "ocr.plate" to "苏A12345").forEach { (k, v) -> System.setProperty(k, v) }
        try {
            mark.findViewById<View>(R.id.iv_idcard_scan).performClick()
            photographWithOcrCamera(mark)
            standIn.settle()
            mark.findViewById<View>(R.id.check_vehicle).performClick()
            photographWithOcrCamera(mark)
            standIn.settle()
        } finally {
            listOf("ocr.name", "ocr.idNumber", "ocr.plate").forEach { System.clearProperty(it) }
        }
        assertEquals(listOf("孙丽", "320105199003151238", "苏", "A12345"),
                listOf(R.id.name_edit, R.id.vis_id, R.id.show_province_name1, R.id.input_car_num1).map { mark.findViewById<TextView>(it).text.toString() })
    }
}
