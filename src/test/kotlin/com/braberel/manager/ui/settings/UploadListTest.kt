/*
 * Saves upload items straight into LMmanagerApplicaotion.dbUtils, then checks two parts
 * separately: the UplaodParkedFragment tab page that lists one kind, and NewUploadService sending
 * one kind to standIn's server. The upload helper starts the service and keeps settling until that
 * kind's rows are gone from the database. The tests then read what the server recorded and which
 * broadcasts were sent. The second test follows a saved patrol's photo path through the upload and
 * checks that the address the server received serves a JPEG.
 */
package com.braberel.manager.ui.settings

import android.content.Intent
import android.os.Environment
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.braberel.manager.R
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.service.NewUploadService
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.fragment.UplaodParkedFragment
import com.braberel.manager.model.entity.PatrolFedBackEntity
import com.braberel.manager.ui.maintain.bean.MaintFedBackBean
import com.braberel.manager.ui.patrol.bean.PatrolFedbackBean
import com.braberel.manager.ui.report.bean.ToUploadReportBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** The to-upload list: a tab page lists the saved items of its kind, and the service uploads one kind's items. */
@RunWith(RobolectricTestRunner::class)
class UploadListTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun listsAndUploadsSavedItems() {
        LMmanagerApplicaotion.dbUtils.save(ToUploadReportBean().apply { orderRemark = "楼道灯坏了"; time = "2026-12-01 10:00:00" })
        val maint = MaintFedBackBean().apply { name = "3号楼电梯维修"; time = "2026-12-02 09:00:00"; params = "{\"remark\":\"已修好\"}" }
        // One report item and one maintenance item are saved, so the checks below can tell the
        // kinds apart.
        LMmanagerApplicaotion.dbUtils.save(maint)

        // a tab page of UploadListActivity, and the service that its "upload all" starts, on their own
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A plain FragmentActivity hosts the page; commitNow adds it at once, so its list exists
        // before settle and findViewById.
        activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, UplaodParkedFragment.newInstance("2")).commitNow()
        standIn.settle()
        val list = activity.findViewById<ListView>(R.id.upload_parked_list)
        // Only one of the two saved items belongs to page "2", so the count is 1, not 2.
        assertEquals(1, list.adapter.count)

        val service = upload("5", MaintFedBackBean::class.java)
        // Uploading type 5 must empty the MaintFedBackBean table while the report row stays, so
        // the service removes only the kind it was started for.
        assertEquals(0, LMmanagerApplicaotion.dbUtils.findAll(MaintFedBackBean::class.java).size)
        assertEquals(1, LMmanagerApplicaotion.dbUtils.findAll(ToUploadReportBean::class.java).size)
        val uploaded = standIn.server.records().getAsJsonArray("uploadedItems")
        assertEquals("5", uploaded[0].asJsonObject["type"].asString)
        // The server keeps each item's type and data; the data's name is the saved bean's name.
        assertEquals("3号楼电梯维修", uploaded[0].asJsonObject["data"].asJsonObject["name"].asString)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == NewUploadService.ACTION_UPLOAD })
        // destroy runs the service's onDestroy, so it does not stay running after the test.
        service.destroy()
    }

    @Test
    fun savedPatrolSendsItsPhotoAsAnUploadedAddress() {
        // mkdirs makes the pictures folder if it does not exist yet; the three bytes make a real
        // file for the upload to read.
        val photo = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }, "pump.jpg").apply { writeBytes(byteArrayOf(4, 5, 6)) }
        // The photo's path is stored inside the patrol's PatrolFedbackBean, which the saved
        // PatrolFedBackEntity carries.
        LMmanagerApplicaotion.dbUtils.save(PatrolFedBackEntity().apply { setPatrolFedBacBean(PatrolFedbackBean().apply { setPath(listOf(photo.path)) }) })
        upload("3", PatrolFedBackEntity::class.java).destroy()
        // single() at both levels fails the test unless exactly one item with exactly one image
        // address was recorded.
        val sent = standIn.server.records().getAsJsonArray("uploadedItems").single().asJsonObject["imageUrls"].asJsonArray.single().asString
        assertEquals("image/jpeg", URL(sent).openConnection().contentType) // not the JSON of an unknown path
    }

    /** Runs the service that "upload all" starts for one kind, until its saved items are gone. */
    private fun upload(type: String, saved: Class<*>) = Robolectric.buildService(NewUploadService::class.java,
            Intent().putExtra("type", type)).create().startCommand(0, 1).also {
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1. Each of up to 30
        // rounds settles only while rows of the kind remain, and a final settle lets replies and
        // broadcasts that come after the last deletion run.
        repeat(30) { if (LMmanagerApplicaotion.dbUtils.findAll(saved).isNotEmpty()) standIn.settle() }
        standIn.settle()
    }
}
