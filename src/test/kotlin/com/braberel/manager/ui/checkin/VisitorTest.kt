/*
 * Runs the visitor flows: finding earlier visits by ID number and registering one again,
 * registering from the ID card entrance with scans, picking a building and room, refusing a bad ID
 * number, the landscape search, and filling the form from scans. Recognition results are fed in
 * through ocr.* system properties set before each camera flow and cleared in finally blocks. Saved
 * visits are read from the server's records while holding the server's lock, and the room choice
 * is checked in preferences. Screens open each other for results, which are built and handed back
 * by hand.
 */
package com.braberel.manager.ui.checkin

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.photographWithOcrCamera
import com.braberel.manager.ui.signedInHome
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Visitors: registered from the ID card entrance, earlier visits found by ID number and registered again; the room picker (also with zero-padded unit keys); an invalid ID number refused. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class VisitorTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The ID number is already in the intent, so the lookup runs without typing.
     */
    private fun visitsOf(idCard: String) = Robolectric.buildActivity(VisitationByIdCardActivity::class.java,
            Intent(app, VisitationByIdCardActivity::class.java).putExtra(VisitationByIdCardActivity.PARAMS_ID_CARD, idCard)).setup().get()

    @Test
    fun visitorFoundByIdIsRegisteredAgain() {
        val visits = visitsOf("320105199003151238")
        standIn.settle()
        // A past visit is picked by the time its row shows; the tap opens the mark form for a
        // result.
        Finger.tap(visits.window.decorView, "2026-12-01 10:20")
        val started = shadowOf(visits).nextStartedActivityForResult
        val mark = Robolectric.buildActivity(VisitorMarkActivity::class.java, started.intent).setup().get()
        // Submitting at once reuses the earlier visit's details, which the checks below read from
        // the new record.
        mark.findViewById<View>(R.id.sign_commit_btn).performClick()
        standIn.settle()

        // The last recorded visit is the one just submitted.
        val last = synchronized(standIn.server) { standIn.server.records().getAsJsonArray("visits").last().asJsonObject }
        assertEquals("周明", last["surname"].asString)
        assertEquals("E1U1R00", last["roomId"].asString)
        assertEquals("探亲访友", last["visitorPurpose"].asString)
        assertTrue(mark.isFinishing)
    }

    @Test
    fun idCardEntranceScansTheCardAndRegistersTheVisitor() {
        val home = standIn.signedInHome("zhangwei", "abc12345") // 翠湖花园 has ID card recognition
        Finger.tap(home.window.decorView, "应用")
        Finger.tap(home.window.decorView, "人员登记")
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(PersonCheckInEntranceActivity::class.java.name, opened.component!!.className)
        val entrance = Robolectric.buildActivity(PersonCheckInEntranceActivity::class.java, opened).setup()
        val form = entrance.get()
        System.setProperty("ocr.name", "孙丽")
        System.setProperty("ocr.idNumber", "320105199003151238")
        try {
            entrance.pause().stop() // the OCR camera screen covers the form; the room picker stores the room meanwhile
            // The room is stored while the form is stopped; the roomId in the final record shows
            // the form picked it up on restart.
            LMManagerSharePref.putRoomId(app, "E1U1R01")
            LMManagerSharePref.putAddress(app, "东区-1栋-1-102")
            photographWithOcrCamera(form)
            // Only after this restart does the form show the scan and the stored room.
            entrance.restart().start().resume()
            standIn.settle()
        } finally {
            // Cleared even when a step fails, so later tests see no scan values.
            listOf("ocr.name", "ocr.idNumber").forEach { System.clearProperty(it) }
        }
        form.findViewById<View>(R.id.visitor_goal_layout).performClick()
        val asked = shadowOf(form).nextStartedActivityForResult.intent
        val goals = Robolectric.buildActivity(VisitGoalActivity::class.java, asked).setup().get()
        Finger.tap(goals.window.decorView, "探亲访友")
        standIn.settle(500) // a list row's click comes a moment after the touch
        // The chosen purpose reaches the form only through this hand-passed result.
        shadowOf(form).receiveResult(asked, shadowOf(goals).resultCode, shadowOf(goals).resultIntent)
        form.findViewById<View>(R.id.sign_commit_btn).performClick()
        standIn.settle()

        val last = synchronized(standIn.server) { standIn.server.records().getAsJsonArray("visits").last().asJsonObject }
        assertEquals(listOf("孙丽", "320105199003151238", "E1U1R01"), listOf("surname", "idCard", "roomId").map { last[it].asString })
        assertTrue(form.isFinishing)
    }

    @Test
    fun roomIsPicked() {
        val buildings = Robolectric.buildActivity(SelectBuildingActivity::class.java).setup().get()
        standIn.settle()
        // The building's label joins area and building with a space.
        Finger.tap(buildings.window.decorView, "东区 1栋")
        standIn.settle(500) // a list row's click comes a moment after the touch
        val rooms = Robolectric.buildActivity(SelectRoomActivity::class.java, shadowOf(buildings).nextStartedActivity).setup().get()
        standIn.settle()
        Finger.tap(rooms.window.decorView, "1-102")
        standIn.settle(500)
        // Both the room id and the address are stored in preferences, and both picker screens
        // finish.
        assertEquals("E1U1R01", LMManagerSharePref.getRoomId(app))
        assertEquals("东区-1栋-1-102", LMManagerSharePref.getAddress(app))
        assertTrue(rooms.isFinishing && buildings.isFinishing)
    }

    @Test
    fun roomOfAZeroPaddedUnitIsPicked() {
        synchronized(standIn.server) { // 东区 1栋's units come back under the keys "01" and "02"
            standIn.server.records().getAsJsonArray("buildingTree")[0].asJsonObject.getAsJsonArray("buildingList")[0].asJsonObject
                    .getAsJsonArray("unitList").forEachIndexed { i, unit -> unit.asJsonObject.addProperty("unit", "0${i + 1}单元") }
        }
        val buildings = Robolectric.buildActivity(SelectBuildingActivity::class.java).setup().get()
        standIn.settle()
        Finger.tap(buildings.window.decorView, "东区 1栋")
        standIn.settle(500)
        val rooms = Robolectric.buildActivity(SelectRoomActivity::class.java, shadowOf(buildings).nextStartedActivity).setup().get()
        standIn.settle()
        Finger.tap(rooms.window.decorView, "02-102")
        standIn.settle(500)
        // The second unit's padded key still yields its room id, differing from the unpadded
        // case's first unit only in the unit part.
        assertEquals("E1U2R01", LMManagerSharePref.getRoomId(app))
    }

    @Test
    fun invalidIdNumberIsRefused() {
        // Differs from the valid number only in its last digit, and is refused before any visit is
        // listed.
        val visits = visitsOf("320105199003151239")
        standIn.settle()
        assertEquals(app.getString(R.string.check_id_card_msg), ShadowToast.getTextOfLatestToast())
        // No row starting with the seeded visitor's name is shown.
        assertTrue(texts(visits.window.decorView).none { it.startsWith("周明") })
    }

    @Test
    @Config(qualifiers = "+land")
    fun searchInLandscapeListsTheVisits() {
        val visits = Robolectric.buildActivity(VisitationByIdCardActivity::class.java).setup().get()
        val input = visits.findViewById<EditText>(R.id.et_input)
        input.setText("320105199003151238")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        standIn.settle()
        val shown = texts(visits.window.decorView)
        // Name and ID share one text, joined by two spaces; on failure the message lists
        // everything that was shown.
        assertTrue(shown.toString(), shown.containsAll(listOf("周明  320105199003151238", "2026-12-08 15:05")))
    }

    @Test
    fun scansFillTheVisitorAndThePlate() {
        // Opened with the car check-in extra set, as the vehicle scan below needs.
        val mark = Robolectric.buildActivity(VisitorMarkActivity::class.java,
                Intent(app, VisitorMarkActivity::class.java).putExtra("IS_CAR_CHECK_IN", true)).setup().get()
        mapOf("ocr.name" to "孙丽", "ocr.idNumber" to "320105199003151238", "ocr.plate" to "苏A12345").forEach { (k, v) -> System.setProperty(k, v) }
        try {
            mark.findViewById<View>(R.id.iv_idcard_scan).performClick()
            // Each scan button starts the camera screen for a result, which
            // photographWithOcrCamera completes.
            photographWithOcrCamera(mark)
            standIn.settle()
            mark.findViewById<View>(R.id.check_vehicle).performClick()
            photographWithOcrCamera(mark)
            standIn.settle()
        } finally {
            listOf("ocr.name", "ocr.idNumber", "ocr.plate").forEach { System.clearProperty(it) }
        }
        // The plate is split: its first character goes to the province field and the rest to the
        // number field.
        assertEquals(listOf("孙丽", "320105199003151238", "苏", "A12345"),
                listOf(R.id.name_edit, R.id.vis_id, R.id.show_province_name1, R.id.input_car_num1).map { mark.findViewById<TextView>(it).text.toString() })
    }
}
