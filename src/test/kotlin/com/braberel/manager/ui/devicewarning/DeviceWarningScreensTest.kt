/*
 * Walks a device warning through its list, detail and handling activities, each built by
 * Robolectric from the intent the previous screen started for a result. settle() runs after each
 * server call so the screens have their data. The handling screen's result is handed back to the
 * detail screen by hand, after which the detail must show the handled state. The second test
 * checks that the handling remark is capped in length.
 */
package com.braberel.manager.ui.devicewarning

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.devicewarning.newui.DeviceWarningActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Device warnings through their screens: the list opens a warning, handling it shows it handled. */
@RunWith(RobolectricTestRunner::class)
class DeviceWarningScreensTest {
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * Builds the handling screen from the intent the detail screen started for a result, so it
     * must follow the deal button's click.
     */
    private fun dealScreen(detail: Activity) =
            Robolectric.buildActivity(DeviceWarningDealActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()

    @Test
    fun handleAWarning() {
        val list = Robolectric.buildActivity(DeviceWarningActivity::class.java).setup().get()
        standIn.settle()
        Finger.tap(list.window.decorView, "1号楼生活水泵")
        // The list tap starts the detail for a result, and that intent is taken from the list's
        // shadow.
        val detail = Robolectric.buildActivity(DeviceWarningDetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        standIn.settle()
        assertEquals("紧急", detail.findViewById<TextView>(R.id.warningLevelView).text.toString())
        assertEquals("待处理", detail.findViewById<TextView>(R.id.dealStatusView).text.toString())

        detail.findViewById<View>(R.id.dealButton).performClick()
        val deal = dealScreen(detail)
        deal.findViewById<EditText>(R.id.editText).setText("已更换压力传感器")
        deal.findViewById<View>(R.id.submitButton).performClick()
        standIn.settle()
        // Separately built activities do not pass results to each other here, so the handling
        // screen's result code is delivered to the detail by hand, with no data intent.
        shadowOf(detail).receiveResult(deal.intent, shadowOf(deal).resultCode, null)
        standIn.settle()
        assertEquals("已处理", detail.findViewById<TextView>(R.id.dealStatusView).text.toString())
        assertEquals("已更换压力传感器", detail.findViewById<TextView>(R.id.handleResultRemarkView).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.dealButton).visibility)
    }

    @Test
    fun remarkOver500IsCut() {
        // Opened straight from getStartIntent for w2002, skipping the list.
        val detail = Robolectric.buildActivity(DeviceWarningDetailActivity::class.java,
                DeviceWarningDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "w2002")).setup().get()
        standIn.settle()
        detail.findViewById<View>(R.id.dealButton).performClick()
        val remark = dealScreen(detail).findViewById<EditText>(R.id.editText)
        remark.setText("电".repeat(520))
        // 520 characters are typed and 500 are kept: the field drops the 20 beyond its limit.
        assertEquals(500, remark.text.length)
    }
}
