/*
 * Robolectric tests for device patrol. Most tests build PatrolMainActivity against
 * StandInServerRule, open feedback for a row by tapping its name, enter panel readings, and answer
 * the camera request by writing a JPEG to the Uri the app passed in EXTRA_OUTPUT. Outcomes are
 * checked in three stores: the server's devicePatrols records, the DBFlow table of
 * PatrolDeviceBean, and the dbUtils store of PatrolFedBackEntity used for feedback saved for
 * later. The last test calls DevicePatrolHelper.checkIsAfterIntervalTime directly, with a
 * four-hour interval.
 */
package com.braberel.manager.ui.patrol

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.host.Finger
import com.braberel.manager.model.entity.PatrolFedBackEntity
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.forgetFileProviderFolders
import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean
import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean_Table
import com.braberel.manager.ui.patrol.utils.DevicePatrolHelper
import com.braberel.manager.ui.patrol.utils.No
import com.braberel.manager.ui.patrol.utils.Yes
import com.braberel.manager.ui.texts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor

/** Device patrol: the task list and its filter, feedback submitted or saved for later, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class DevicePatrolTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun allowStorage() {
        // Storage permissions are granted before each test, so the photo step in fill can reach
        // the camera request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // the permission library checks again in an AsyncTask: run it at once
        ShadowPausedAsyncTask.overrideExecutor(Executor { it.run() })
    }

    /**
     * Builds the list and settles once, so the server's tasks are bound before any tap.
     */
    private fun patrolList() = Robolectric.buildActivity(PatrolMainActivity::class.java).setup().get().also { standIn.settle() }

    /**
     * Every text under the recycler, used to find status labels such as 待上传.
     */
    private fun rows(list: Activity) = texts(list.findViewById(R.id.recyclerView))

    /**
     * Names come from the adapter's data rather than laid-out rows. The cast is unchecked because
     * of the adapter's generic type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun listed(list: Activity) = (list.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<PatrolDeviceBean>).data.map { it.name }

    /** Taps the task's row and opens the feedback screen that it starts. */
    private fun feedback(list: Activity, name: String): PatrolFedbackActivity {
        Finger.tap(list.window.decorView, name)
        // The row starts feedback for a result, so the intent is taken from the result-request
        // queue.
        return Robolectric.buildActivity(PatrolFedbackActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
    }

    /** Enters the readings and has the camera app take a photo. */
    private fun fill(screen: PatrolFedbackActivity, vararg readings: String) {
        val panels = screen.findViewById<LinearLayout>(R.id.ll_panel)
        // Readings fill the panel views in order; with fewer readings than panels the rest stay
        // blank, which missingReadingIsRefused relies on.
        readings.forEachIndexed { i, reading -> (panels.getChildAt(i) as PatrolPanelView).etPatrolPanel.setText(reading) }
        forgetFileProviderFolders()
        screen.findViewById<View>(R.id.camare_img1).performClick()
        // Settles only while no camera request has started, up to ten times. peek leaves the
        // request in the queue for the next line.
        repeat(10) { if (shadowOf(screen).peekNextStartedActivityForResult() == null) standIn.settle() }
        forgetFileProviderFolders()
        val camera = shadowOf(screen).nextStartedActivityForResult.intent
        // Writes a 64×48 JPEG at quality 90 to the Uri the app gave the camera, so the app finds
        // an image file there.
        screen.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // An OK result with an empty intent is what the app receives once the photo sits at
        // EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, Intent())
    }

    /**
     * Looks the task up by patrolID in the server's records; first throws if the id is absent.
     */
    private fun task(id: String) = standIn.server.records().getAsJsonArray("devicePatrols").map { it.asJsonObject }.first { it["patrolID"].asString == id }

    /**
     * single throws unless exactly one local row has the id.
     */
    private fun stored(id: String) = SQLite.select().from(PatrolDeviceBean::class.java).where(PatrolDeviceBean_Table.patrolID.eq(id)).queryList().single()

    @Test
    fun submitPatrolWithReadings() {
        val list = patrolList()
        val screen = feedback(list, "1号楼生活水泵")
        fill(screen, "0.45", "12.3")
        screen.findViewById<View>(R.id.commit_now).performClick()
        standIn.settle()

        // The server's status is 2 after submitting; a task left unsubmitted stays at 1, as the
        // tests below show.
        assertEquals(2, task("p3001")["patrolStatus"].asInt)
        // Panel content is sent as a JSON array of id, name, unit and the entered value, in panel
        // order.
        assertEquals("[{\"panelId\":\"pp1\",\"panelName\":\"出口压力\",\"panelUnit\":\"MPa\",\"panelData\":\"0.45\"},{\"panelId\":\"pp2\",\"panelName\":\"运行电流\",\"panelUnit\":\"A\",\"panelData\":\"12.3\"}]",
                task("p3001")["feedback"].asJsonObject["panelContent"].toString())
        assertEquals(2, shadowOf(screen).resultIntent.getIntExtra("status", 0))
        assertEquals(2, stored("p3001").patrolStatus)
        assertTrue(screen.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // 提交中，请稍后 closed with its screen
        // the next patrol of the device waits for its four hours (tapped again later than a double tap's 300 ms)
        standIn.settle(300)
        Finger.tap(list.window.decorView, "1号楼生活水泵")
        assertEquals("两次巡检至少间隔4小时，下次巡检的时间还没到", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveForLater() {
        val list = patrolList()
        val screen = feedback(list, "2号楼客梯")
        fill(screen, "26")
        screen.findViewById<View>(R.id.commit_latter).performClick()
        standIn.settle()

        // Saving for later keeps one PatrolFedBackEntity locally and marks the local task 5, while
        // the server's status stays 1.
        assertEquals(1, LMmanagerApplicaotion.dbUtils.findAll(PatrolFedBackEntity::class.java).size)
        assertEquals(5, stored("p3002").patrolStatus)
        assertEquals(1, task("p3002")["patrolStatus"].asInt)
        // Hands the feedback screen's result back to the list, which then shows 待上传 on the row.
        shadowOf(list).receiveResult(screen.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        standIn.settle()
        assertTrue(rows(list).contains("待上传"))
    }

    @Test
    fun filterPatrolList() {
        val list = patrolList()
        // Four tasks are listed before filtering; selecting only 已超时 leaves one.
        assertEquals(4, listed(list).size)
        list.findViewById<View>(R.id.tool_right_txt).performClick()
        val states = list.findViewById<ViewGroup>(R.id.statusFlexboxLayout)
        (0 until states.childCount).map { states.getChildAt(it) as TextView }.first { it.text == "已超时" }.performClick()
        list.findViewById<View>(R.id.confirmButton).performClick()
        standIn.settle()
        assertEquals(listOf("消防泵房稳压泵"), listed(list))
    }

    @Test
    fun missingReadingIsRefused() {
        val screen = feedback(patrolList(), "1号楼生活水泵")
        fill(screen, "0.45")
        screen.findViewById<View>(R.id.commit_now).performClick()
        standIn.settle()
        // One reading for two panels is refused with a toast. The screen stays open and the
        // server's status stays 1.
        assertEquals("抄表度数不可为空", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertEquals(1, task("p3001")["patrolStatus"].asInt)
    }

    @Test
    fun nextPatrolWaitsForTheInterval() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // Builds a bean for a device finished the given number of hours ago, with timespan 4 and
        // timespanUnit 1. Finished 5 hours ago gives Yes and 1 hour ago gives No, against the
        // four-hour wait.
        fun finishedHoursAgo(hours: Int) = PatrolDeviceBean().apply {
            deviceID = "d9"
            timespan = "4"
            timespanUnit = "1"
            // The Long literal keeps the product in Long: 5 hours gives 18,000,000 ms, subtracted
            // from now.
            lastFinishedTime = format.format(System.currentTimeMillis() - hours * 3_600_000L)
        }
        assertTrue(DevicePatrolHelper.checkIsAfterIntervalTime(finishedHoursAgo(5)) is Yes)
        assertTrue(DevicePatrolHelper.checkIsAfterIntervalTime(finishedHoursAgo(1)) is No)
    }
}
