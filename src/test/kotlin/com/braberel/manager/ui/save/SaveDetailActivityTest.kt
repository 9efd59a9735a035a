/*
 * Robolectric tests for a deposit's detail screen and its pickup form, with StandInServerRule
 * answering. Before each test the system properties picker.photos and standin.uploads are set, and
 * they are cleared after it. The pickup test expects the stored image URL to match a file written
 * under the TemporaryFolder. That test goes from the detail screen to SaveDetailTwoActivity, then
 * to PhotoPickerActivity and back, delivering each result by hand. The other tests open a deposit
 * by its number and check that the form refuses a missing remark or a missing photo.
 */
package com.braberel.manager.ui.save

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.ui.StandInServerRule
import me.iwf.photopicker.PhotoPickerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A deposit's detail and its pickup with a remark and photos. */
@RunWith(RobolectricTestRunner::class)
class SaveDetailActivityTest {
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * A new folder for each test; its path is passed as standin.uploads.
     */
    @get:Rule
    val uploads = TemporaryFolder()

    @Before
    fun photosAndUploads() {
        System.setProperty("picker.photos", "stubs/data/static/deposit-parcel.png")
        System.setProperty("standin.uploads", uploads.root.path)
    }

    @After
    fun clear() {
        // Cleared after each test, so the properties do not carry over to other tests in the same
        // JVM.
        System.clearProperty("picker.photos")
        System.clearProperty("standin.uploads")
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * single fails unless exactly one stored deposit has the id.
     */
    private fun stored(id: String) = standIn.server.records().getAsJsonArray("deposits").map { it.asJsonObject }.single { it["id"].asString == id }

    @Test
    fun depositPickedUpWithRemarkAndPhotoShowsClaimed() {
        val detail = Robolectric.buildActivity(SaveDetailActivity::class.java, Intent().putExtra(SaveDetailActivity.EXTRA_DEPOSIT_ID, "d01")).setup().get()
        standIn.settle()
        assertEquals("待领取", detail.text(R.id.save_status))
        // The deposit has one image before pickup; get_img_group, which holds the pickup photos,
        // is checked afterwards.
        assertEquals(1, detail.findViewById<LinearLayout>(R.id.img_group).childCount)
        detail.findViewById<View>(R.id.commit_now).performClick()
        val pickup = shadowOf(detail).nextStartedActivityForResult
        val form = Robolectric.buildActivity(SaveDetailTwoActivity::class.java, pickup.intent).setup().get()
        form.findViewById<EditText>(R.id.memo_edit).setText("王芳本人领取")
        form.findViewById<View>(R.id.camare_img1).performClick()
        val pick = shadowOf(form).nextStartedActivityForResult
        // Only created, not fully set up; its result is read straight after creation.
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, pick.intent).create().get()
        // Hands the picker's code and intent to the form, as if the picker had finished.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        form.findViewById<View>(R.id.commit_now).performClick()
        standIn.settle()
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        shadowOf(detail).receiveResult(pickup.intent, Activity.RESULT_OK, shadowOf(form).resultIntent)
        standIn.settle()
        assertEquals("已领取", detail.text(R.id.save_status))
        assertEquals("王芳本人领取", detail.text(R.id.remrak))
        assertEquals(1, detail.findViewById<LinearLayout>(R.id.get_img_group).childCount)
        // The detail screen gives its caller status "2" as a string extra.
        assertEquals("2", shadowOf(detail).resultIntent.getStringExtra("status"))
        val photo = stored("d01")["imgurls"].asJsonArray.single().asString
        // The stored URL must end with the name of a file that was written to the uploads folder.
        assertTrue(uploads.root.walk().any { it.isFile && photo.endsWith(it.name) })
    }

    @Test
    fun depositOpensByItsCodeAndAnUnknownCodeClosesTheScreen() {
        val byCode = Robolectric.buildActivity(SaveDetailActivity::class.java, Intent().putExtra("depositNo", "JC20261202")).setup().get()
        standIn.settle()
        assertEquals("业主寄存", byCode.text(R.id.save_type))
        assertEquals("刘强", byCode.text(R.id.saver))
        val unknown = Robolectric.buildActivity(SaveDetailActivity::class.java, Intent().putExtra("depositNo", "JC0")).setup().get()
        standIn.settle(300)
        // The unknown number JC0 makes the detail request fail, so a toast shows and the screen
        // finishes.
        assertEquals("获取物品寄存详情数据失败", ShadowToast.getTextOfLatestToast())
        assertTrue(unknown.isFinishing)
    }

    @Test
    fun pickupWithoutRemarkOrPhotoIsRefused() {
        val form = Robolectric.buildActivity(SaveDetailTwoActivity::class.java).setup().get()
        form.findViewById<View>(R.id.commit_now).performClick()
        // The remark is checked first; the photo is checked only once a remark is present.
        assertEquals("请填写备注信息", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.memo_edit).setText("王芳本人领取")
        form.findViewById<View>(R.id.commit_now).performClick()
        assertEquals("请录入物品照片", ShadowToast.getTextOfLatestToast())
        standIn.settle()
        assertFalse(form.isFinishing)
        // Neither refusal uploads anything, so the folder holds no file.
        assertFalse(uploads.root.walk().any { it.isFile })
    }
}
