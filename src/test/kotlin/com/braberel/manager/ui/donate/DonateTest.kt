/*
 * Drives the donation screens under Robolectric against the rule's server. The list screen starts
 * the form, and the form starts an address picker. No screen hands off to the next by itself, so
 * each started intent is taken from a shadow, the next activity is built from it, and results are
 * passed back by hand with receiveResult. Submits are checked by toast text, result code and the
 * server's records. standIn.settle runs queued server answers and main-looper work; it follows
 * every step that waits on the server or on a delayed tap.
 */
package com.braberel.manager.ui.donate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.checkin.address.SelectAddressActivity
import com.braberel.manager.ui.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A donation added through the form (house, owner, date, item row, photo) is saved and listed. */
@RunWith(RobolectricTestRunner::class)
class DonateTest {
    /**
     * The rule's server answers the app's requests. Its records can be read or changed while
     * holding its lock, as the photo test does.
     */
    @get:Rule
    val standIn = StandInServerRule()

    /** What the list's "新增" opened. */
    private lateinit var opened: Intent

    /**
     * setup() takes the list through create, start and resume. The settle afterwards lets the
     * server's first page reach the screen before any assertion reads it.
     */
    private fun listScreen() = Robolectric.buildActivity(DonateListActivity::class.java).setup().get().also { standIn.settle() }

    /** The form opened from the list's "新增", with house 东区1栋1单元101室 and its owner 王芳 chosen. */
    private fun formWithHouseAndOwner(list: DonateListActivity): DonateActivity {
        list.findViewById<View>(R.id.tool_right_txt).performClick()
        // Stored in the field because the list's result must later be delivered with this same
        // intent; receiveResult looks the request up by it.
        opened = shadowOf(list).nextStartedActivityForResult.intent
        val form = Robolectric.buildActivity(DonateActivity::class.java, opened).setup().get()
        // The click only records a start-for-result, so the picker is built by hand from that
        // recorded intent.
        form.findViewById<View>(R.id.roomIdLayout).performClick()
        val pick = shadowOf(form).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(SelectAddressActivity::class.java, pick).setup().get()
        standIn.settle()
        Finger.tap(picker.window.decorView, "东区1栋1单元101室")
        standIn.settle(500) // the list hands on a tap once the finger is up
        // Fails here if the tap did not finish the picker with RESULT_OK, before its result
        // reaches the form.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Delivers the picker's result to the form as if the picker had returned. The owner choice
        // then appears in a dialog once the next settle has run.
        shadowOf(form).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        standIn.settle()
        // The owner entry is found by its shown text, which joins the name and phone number with a
        // dash.
        Finger.tap(ShadowDialog.getLatestDialog().window!!.decorView, "王芳-13900000001")
        standIn.settle(500)
        return form
    }

    /** The text of the latest toast, which the form shows in a view of its own. */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(android.R.id.message).text.toString()

    /**
     * Takes the second child of the item list. The tests fill this child's fields as the
     * donated-item row.
     */
    private fun row(form: DonateActivity) = form.findViewById<RecyclerView>(R.id.donateList).getChildAt(1)

    @Test
    fun addedDonationIsSavedAndListed() {
        val list = listScreen()
        // Seeing a seeded house on the list confirms that the server's first page arrived.
        assertTrue(texts(list.window.decorView).contains("东区1栋2单元101室"))
        val form = formWithHouseAndOwner(list)
        // Opening the date field shows a picker dialog. Pressing its submit button accepts the
        // date it opens on.
        form.findViewById<View>(R.id.donateTimeLayout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSubmit).performClick()
        row(form).findViewById<EditText>(R.id.et_donateName).setText("书包")
        row(form).findViewById<EditText>(R.id.et_donateUnit).setText("个")
        row(form).findViewById<EditText>(R.id.et_donateAmount).setText("2")
        row(form).findViewById<EditText>(R.id.et_donateRemark).setText("给社区儿童")
        // An 8×8 PNG in the cache directory gives the faked photo result a real file path.
        val photo = File(form.cacheDir, "bag.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Finger.tap(form.window.decorView, "捐赠物图片") // scrolls the form down to its photos
        standIn.settle()
        form.findViewById<View>(R.id.photoLayout).performClick()
        val picker = shadowOf(form).nextStartedActivityForResult.intent
        // The photo picker is never run. Its answer is RESULT_OK with the file path under the
        // SELECTED_PHOTOS key.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(photo.path)))
        Finger.tap(form.window.decorView, "提交")
        standIn.settle()
        assertEquals("提交成功", toast())
        // The form finishes with result code 200, not RESULT_OK, and the list is given that same
        // code below.
        assertEquals(200, shadowOf(form).resultCode)

        // The data is null, so only code 200 tells the list to reload. settle then waits for the
        // new page.
        shadowOf(list).receiveResult(opened, 200, null)
        standIn.settle()
        val shown = texts(list.window.decorView)
        // The item row is listed as name, amount and unit, with no space between the last two.
        // Passing shown as the message prints every visible text if the check fails.
        assertTrue(shown.toString(), shown.containsAll(listOf("东区1栋1单元101室", "王芳", "书包 2个")))
    }

    @Test
    fun photoAddedAndDeletedWhileEditingLeavesTheSavedImages() {
        // Gives the first seeded donation one saved image path before the list loads. The lock
        // keeps the server thread from reading the records mid-change. saved holds that record
        // object and is read again after the submit.
        val saved = synchronized(standIn.server) { // 孙丽's donation, saved with one image
            standIn.server.records().getAsJsonObject("donations").getAsJsonArray("records")[0].asJsonObject.apply { addProperty("imgs", "donate/coat.jpg") }
        }
        val list = listScreen()
        Finger.tap(list.window.decorView, "东区1栋2单元101室")
        standIn.settle(500)
        // The form is opened from a tap on the existing donation, so it edits that record rather
        // than creating one.
        val form = Robolectric.buildActivity(DonateActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        val photo = File(form.cacheDir, "toy.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Finger.tap(form.window.decorView, "捐赠物图片")
        val grid = form.findViewById<RecyclerView>(R.id.gridView)
        // Child 0 of the grid is the saved image, so the add slot is child 1.
        grid.getChildAt(1).findViewById<View>(R.id.photoLayout).performClick() // the add slot after the saved image
        val picker = shadowOf(form).nextStartedActivityForResult.intent
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(photo.path)))
        // A short settle lets the grid show the new photo before its delete button is pressed.
        standIn.settle(100)
        grid.getChildAt(1).findViewById<View>(R.id.iv_donatedel).performClick() // the new photo
        Finger.tap(form.window.decorView, "提交")
        standIn.settle()
        assertEquals("提交成功", toast())
        // After a photo is added and deleted again, the submitted record must still carry exactly
        // the one saved path.
        assertEquals("donate/coat.jpg", synchronized(standIn.server) { saved["imgs"].asString })
    }

    @Test
    fun rowWithoutNameIsRefused() {
        val form = formWithHouseAndOwner(listScreen())
        form.findViewById<View>(R.id.donateTimeLayout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSubmit).performClick()
        // The item row is left empty, with house, owner and date set, so only the missing name can
        // cause the refusal.
        Finger.tap(form.window.decorView, "提交")
        standIn.settle()
        assertEquals("捐赠物名称不能为空", toast())
        // A refused submit leaves the form open.
        assertTrue(!form.isFinishing)
    }
}
