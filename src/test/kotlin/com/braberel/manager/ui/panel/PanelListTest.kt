/*
 * Robolectric test for the meter-reading panel list. It stores the type and frequency lists in
 * LMManagerSharePref before PanelMainActivity is built, then reads panel names from the first
 * fragment's PanelMainAdapter. It opens the filter dialog, picks 每月 and confirms, and expects the
 * list reloaded from StandInServerRule to keep only the water meter.
 */
package com.braberel.manager.ui.panel

import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.panel.adapter.PanelMainAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The meter-reading panels: the tab of panels to read, filtered by type and frequency. */
@RunWith(RobolectricTestRunner::class)
class PanelListTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun panelListFiltersByTypeAndFrequency() {
        // the type and frequency lists that the workbench keeps
        LMManagerSharePref.putMeterReadingTypes("[{\"caseTypeId\":\"1\",\"caseTypeName\":\"水表\"},{\"caseTypeId\":\"2\",\"caseTypeName\":\"电表\"}]")
        // Frequencies use the same caseTypeId and caseTypeName shape as types; 每月 has id 2.
        LMManagerSharePref.putMeterReadingFrequencies("[{\"caseTypeId\":\"1\",\"caseTypeName\":\"每日\"},{\"caseTypeId\":\"2\",\"caseTypeName\":\"每月\"}]")
        val screen = Robolectric.buildActivity(PanelMainActivity::class.java).setup().get()
        standIn.settle()
        val page = screen.supportFragmentManager.fragments.first().requireView()
        // A lambda, so each call reads the adapter's data again after the filter reloads it.
        val names = { (page.findViewById<RecyclerView>(R.id.recyclerView).adapter as PanelMainAdapter).data.map { it.panelName } }
        assertEquals(listOf("1号楼总水表", "1号楼公区电表"), names())

        Finger.tap(screen.window.decorView, "筛选")
        // The filter opens as a dialog, so its options are looked up in the dialog's window, not
        // the activity's.
        val filter = ShadowDialog.getLatestDialog().window!!.decorView
        Finger.tap(filter, "每月")
        Finger.tap(filter, "确定")
        standIn.settle()
        assertEquals(listOf("1号楼总水表"), names())
    }
}
