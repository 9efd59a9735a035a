/*
 * Drives the clock-in screens under Robolectric against the server held by StandInServerRule,
 * whose attendance records the tests edit before a screen is built and read back after a punch.
 * Most tests set today's shift or the user's group, fix the device position, build ClockInActivity
 * and then call located(), so the screen's location, range and timer work has run before anything
 * is asserted. A punch is made by clicking the clock button. It is then checked twice: in today's
 * records on the server and in the texts of the detail layout. The month view is reached through
 * statistics(), and dialogs are read through ShadowDialog.
 */
package com.braberel.manager.ui.clockin

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.DeviceLocation
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.clockin.fragment.ClockInFragment
import com.braberel.manager.ui.clockin.fragment.StatisticsFragment
import com.braberel.manager.ui.signedInHome
import com.braberel.manager.ui.texts
import com.braberel.manager.ui.waitBeforeTapping
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Punches with the device's position against the attendance place, the shift's button states, field clock-in and the month. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class ClockInTest {
    /**
     * A new rule runs for each test; the records that shift(), user() and todaysStatuses() read
     * and change belong to its server.
     */
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()
    private val today = LocalDate.now()
    /**
     * The detail text checked later, 31.230500, 121.473800, is this pair printed with six
     * decimals.
     */
    private val inRange = 31.2305 to 121.4738 // zhangwei's attendance place is 31.2304, 121.4737 within 500 m

    /**
     * Not cached: each helper below goes through this call to reach the server's attendance
     * object.
     */
    private fun attendance() = standIn.server.records().getAsJsonObject("attendance")

    private fun user(id: String) = attendance().getAsJsonObject("users").getAsJsonObject(id)

    /**
     * today.toString() gives the yyyy-MM-dd form, so records are matched by that string. The
     * userStatus values come in record order, so listOf("1") means exactly one record for today.
     */
    private fun todaysStatuses(id: String) = attendance().getAsJsonArray("records").map { it.asJsonObject }
            .filter { it["userId"].asString == id && it["punchinDate"].asString == today.toString() }.map { it["userStatus"].asString }

    /** Today is a working day whose punch window opens at [start] and whose work begins at [work] (HH:mm). */
    private fun shift(id: String, start: String, work: String) {
        // An empty restWeekdays array leaves no rest weekday, so today is a working day whatever
        // weekday the test runs on.
        user(id).add("restWeekdays", JsonArray())
        user(id).getAsJsonObject("shift").run {
            addProperty("start", start)
            addProperty("work", work)
            // offWork and end at 23:59 keep the rest of the day inside the shift whatever time the
            // test runs.
            addProperty("offWork", "23:59")
            addProperty("end", "23:59")
        }
    }

    /** The fix (AMap finds none here, the device's position follows), the range check, the day's detail and the timer's ticks. */
    private fun located() = repeat(3) { standIn.settle(7000) }

    /**
     * The user id and the device position are set before the activity is built, so both are in
     * place when the screen starts. The location work is then settled before the screen is
     * returned.
     */
    private fun clockIn(userId: String, at: Pair<Double, Double>): ClockInActivity {
        LMManagerSharePref.putUserId(userId)
        DeviceLocation.set(at.first, at.second)
        return Robolectric.buildActivity(ClockInActivity::class.java).setup().get().also { located() }
    }

    /**
     * The clock fragment is the first fragment that is not a StatisticsFragment, so this works
     * whether or not the month tab was opened.
     */
    private fun ClockInActivity.clock() = supportFragmentManager.fragments.first { it !is StatisticsFragment }.requireView()

    /**
     * Clicks the month tab and settles the server's reply. single() fails the test unless exactly
     * one StatisticsFragment is present.
     */
    private fun ClockInActivity.statistics(): View {
        findViewById<View>(R.id.layout_statistics).performClick()
        standIn.settle()
        return supportFragmentManager.fragments.filterIsInstance<StatisticsFragment>().single().requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The dialog on top (a closed progress dialog may have come after it). */
    private fun dialog() = ShadowDialog.getShownDialogs().last { it.isShowing }

    @Test
    fun punchInWithinRangeShowsTheRecordAndTheMonthShowsIt() {
        shift("u1001", "00:00", "23:59")
        DeviceLocation.set(inRange.first, inRange.second)
        // Signs in through the home screen so that ClockInActivity is reached by a real tap on the
        // home tile; the position is set before that.
        val home = standIn.signedInHome("zhangwei", "abc12345")
        waitBeforeTapping()
        Finger.tap(home.window.decorView, "考勤打卡")
        // The screen is built from the intent the home screen recorded, so whatever extras the tap
        // put there reach ClockInActivity.
        val screen = Robolectric.buildActivity(ClockInActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        located()
        val clock = screen.clock()
        assertEquals(app.getString(R.string.txt_location_result_type_can_clock), clock.text(R.id.tv_location_result))
        clock.findViewById<View>(R.id.layout_clock).performClick()
        located()
        // Exactly one record today with status "1"; a second punch would lengthen the list and
        // fail.
        assertEquals(listOf("1"), todaysStatuses("u1001"))
        assertTrue(texts(clock.findViewById(R.id.layout_detail)).containsAll(listOf("正常", "31.230500, 121.473800")))
        // The confirm dialog is closed first, so the later dialog() call finds the day's dialog
        // and not this one.
        dialog().findViewById<View>(R.id.tv_confirm).performClick()
        screen.statistics()
        // Today's calendar cell is found by its text: the day of month, a newline, then 假. On the
        // 7th the tap looks for "7\n假".
        Finger.tap(screen.window.decorView, "${today.dayOfMonth}\n假")
        standIn.settle()
        // The day's dialog must show the same coordinates the punch recorded.
        assertTrue(texts(dialog().window!!.decorView).contains("31.230500, 121.473800"))
    }

    @Test
    fun outOfRangeWithFieldWorkOpensFieldClockInWhoseSuccessReloadsTheScreen() {
        shift("u1001", "00:00", "23:59")
        // 31.26 is about 0.03° of latitude, roughly 3 km, north of the place, far beyond 500 m.
        val screen = clockIn("u1001", 31.26 to 121.50)
        val clock = screen.clock()
        assertEquals(app.getString(R.string.txt_location_out_of_range), clock.text(R.id.tv_location_result))
        clock.findViewById<View>(R.id.layout_clock).performClick()
        located()
        // With field work allowed, the click starts FieldClockActivity instead of punching; the
        // started intent's component is checked.
        val request = shadowOf(screen).nextStartedActivity
        assertEquals(FieldClockActivity::class.java.name, request.component!!.className)
        val field = Robolectric.buildActivity(FieldClockActivity::class.java, request).setup().get()
        located()
        field.findViewById<EditText>(R.id.et_field_remark).setText("小区外巡查")
        field.findViewById<View>(R.id.tv_field_submit).performClick()
        standIn.settle()
        // The field submission leaves today's only record with status "4".
        assertEquals(listOf("4"), todaysStatuses("u1001"))
        // The clock screen built earlier now shows 外勤 without being rebuilt, so the submission
        // reloaded it.
        assertTrue(texts(clock.findViewById(R.id.layout_detail)).contains("外勤"))
    }

    @Test
    fun outOfRangeWithoutFieldWorkCannotPunch() {
        shift("u2001", "00:00", "23:59")
        val screen = clockIn("u2001", 31.26 to 121.50)
        // Unlike clock(), this looks the fragment up by type ClockInFragment and needs exactly
        // one.
        val clock = screen.supportFragmentManager.fragments.filterIsInstance<ClockInFragment>().single().requireView()
        // The button is disabled, so no click is attempted.
        assertFalse(clock.findViewById<View>(R.id.layout_clock).isEnabled)
        assertEquals(app.getString(R.string.txt_location_result_type_can_not_clock), clock.text(R.id.tv_location_result))
    }

    @Test
    fun withoutAnAttendancePlaceOnlyTheTimeShows() {
        // Removing lat from the user's group leaves the attendance place without a latitude.
        user("u1001").getAsJsonObject("group").remove("lat")
        val clock = clockIn("u1001", inRange).clock()
        assertFalse(clock.findViewById<View>(R.id.layout_clock).isEnabled)
        assertEquals(View.GONE, clock.findViewById<View>(R.id.view_clock).visibility)
        assertEquals(app.getString(R.string.txt_location_no_permission), clock.text(R.id.tv_location_result))
    }

    @Test
    fun beforeTheWindowTheButtonWaitsAndAfterWorkBeganAPunchIsLate() {
        // A window opening at 23:59 is still closed at nearly any time the test runs, so the
        // button waits.
        shift("u1001", "23:59", "23:59")
        val early = clockIn("u1001", inRange).clock()
        assertFalse(early.findViewById<View>(R.id.layout_clock).isEnabled)
        assertEquals(app.getString(R.string.txt_location_cant_check), early.text(R.id.tv_location_result))
        // With start and work both at 00:00 the window is open and work has begun, so a punch now
        // is late.
        shift("u1001", "00:00", "00:00")
        // A second activity is built for the changed shift; the first is left as it is.
        val late = clockIn("u1001", inRange).clock()
        val button = late.findViewById<View>(R.id.layout_clock)
        assertTrue(button.isEnabled)
        // createdFromResId shows which drawable the button's background was made from.
        assertEquals(R.mipmap.icon_time_bg_late, shadowOf(button.background).createdFromResId)
        button.performClick()
        located()
        assertEquals(listOf("2"), todaysStatuses("u1001"))
        assertTrue(texts(late.findViewById(R.id.layout_detail)).contains("迟到"))
    }

    @Test
    fun tabTappedBeforeThePunchInTypeArrivesIsIgnored() {
        shift("u1001", "00:00", "23:59")
        LMManagerSharePref.putUserId("u1001")
        DeviceLocation.set(inRange.first, inRange.second)
        // The tab click happens while the lock is held, so it reaches the screen before the
        // punch-in type does. After release and located(), the clock text must still be the
        // in-range one, which shows the tap was ignored.
        val screen = synchronized(standIn.server) { // the stand-in answers only after the tap
            Robolectric.buildActivity(ClockInActivity::class.java).setup().get().also { it.findViewById<View>(R.id.layout_statistics).performClick() }
        }
        located()
        assertEquals(app.getString(R.string.txt_location_result_type_can_clock), screen.clock().text(R.id.tv_location_result))
    }

    @Test
    fun monthWithoutRecordsHasNoMarksAndNoCounts() {
        // No shift is set. The month picked below lies a year ahead, so it holds no records.
        val statistics = clockIn("u1001", inRange).statistics()
        statistics.findViewById<View>(R.id.layout_current_date).performClick()
        val picker = dialog()
        // Only the year changes. In month 5 of year Y, the header must read "Y+1年5月".
        picker.findViewById<NumberPicker>(R.id.year).value = today.year + 1
        picker.findViewById<View>(R.id.btnSubmit).performClick()
        standIn.settle()
        assertEquals("${today.year + 1}年${today.monthValue}月", statistics.text(R.id.tv_current_date))
        assertEquals("本月出勤:0天", statistics.text(R.id.tv_work_days))
        // The normal, abnormal and attendance counts are all zero.
        assertEquals(listOf("0", "0", "0"), listOf(R.id.tv_normal_count, R.id.tv_abnormal_count, R.id.tv_attendance_count).map { statistics.text(it) })
        assertFalse(texts(statistics.findViewById(R.id.calendarView)).any { it.contains("假") })
    }
}
