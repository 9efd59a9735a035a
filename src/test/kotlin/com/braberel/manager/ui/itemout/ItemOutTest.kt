package com.braberel.manager.ui.itemout

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.checkin.address.SelectAddressActivity
import com.braberel.manager.ui.itemout.news.ItemOutAddActivity
import com.braberel.manager.ui.itemout.news.ItemOutIndexActivity
import com.braberel.manager.ui.scan.ScanActivity
import com.braberel.manager.ui.signedInHome
import com.braberel.manager.ui.texts
import com.braberel.manager.ui.visitowner.VisitOwnerChooseActivity
import com.braberel.manager.ui.waitBeforeTapping
import com.google.gson.JsonObject
import com.hjq.permissions.Permission
import com.zhihu.matisse.ui.MatisseActivity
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
import java.io.File
import com.braberel.manager.ui.itemout.news.ItemOutDetailActivity as ModuleDetailActivity

/** The old item-out screens (register, list, search, detail, scanned pass) and the item-out module. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class ItemOutTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Shared by the helpers to grant permissions and to find the pictures directory.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The screen that [from] started, opened. */
    private inline fun <reified T : Activity> opened(from: Activity): T {
        // Takes the next started intent off the queue, so each call moves on by one screen; the
        // class check fails at once if a different screen was started.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { standIn.settle() }
    }

    /** Taps [text] on the picker that [from] started for a result, and hands the pick back to [from]. */
    private inline fun <reified T : Activity> pick(from: Activity, text: String) {
        var started = shadowOf(from).nextStartedActivityForResult // Robolectric lists every started screen here
        // Skips started screens until it reaches the picker of type T, so a screen started earlier
        // for a result does not get this picker's taps.
        while (started.intent.component?.className != T::class.java.name) started = shadowOf(from).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(T::class.java, started.intent).setup().get()
        standIn.settle()
        Finger.tap(picker.window.decorView, text)
        standIn.settle(1000) // the list's tap
        // The picker's result code and intent are handed back under the caller's own request
        // intent, as if the picker had finished.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        standIn.settle()
    }

    /** The pass that the scan screen, opened from home's scan icon, opens for the code the camera sees. */
    private inline fun <reified T : Activity> scanned(home: Activity, code: String): T {
        // The camera permission is granted and the code set before the scan icon is tapped.
        shadowOf(app).grantPermissions(Permission.CAMERA)
        System.setProperty("scan.code", code) // what the camera reads
        waitBeforeTapping()
        home.findViewById<View>(R.id.iv_scan_icon).performClick()
        standIn.settle()
        // The scan screen is opened from home and given a second to read the code; the pass it
        // then starts is opened and returned as T.
        val scan = opened<ScanActivity>(home)
        standIn.settle(1000)
        return opened(scan)
    }

    private fun record(id: String): JsonObject =
            standIn.server.records().getAsJsonArray("itemsOut").map { it.asJsonObject }.single { it["goodsOutId"].asString == id }

    /**
     * Only the newest when the server appends each added record at the end of itemsOut.
     */
    private fun newest(): JsonObject = standIn.server.records().getAsJsonArray("itemsOut").last().asJsonObject

    /**
     * A settle follows each click, so any request the click sent has reached the server before the
     * next line runs.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { standIn.settle() }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Writes a three-byte file into the app's pictures directory, creating the directory when it
     * is missing, so the forms get a real path to upload.
     */
    private fun photo(name: String) = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }, name)
            .apply { writeBytes(byteArrayOf(1, 2, 3)) }

    @Test
    fun registerFindAllowAndReleaseThroughTheScannedPass() {
        val home = standIn.signedInHome("zhangwei", "abc12345")
        // a released pass of the old register leads to the old list
        val pass = scanned<ItemOutDetailForScanActivity>(home, "ITEM_OUT_2")
        // ITEM_OUT_2 opens the old pass showing 电脑主机; submitting sets record 2's outStatus to "2",
        // and the pass then opens the old main list.
        assertTrue(texts(pass.window.decorView).contains("电脑主机"))
        pass.click(R.id.submitButton)
        assertEquals("2", record("2")["outStatus"].asString)
        val main = opened<ItemOutMainActivity>(pass)

        main.click(R.id.tool_right_txt)
        val register = opened<ItemOutRegisterActivity>(main)
        register.click(R.id.selectDormLayout)
        pick<SelectAddressActivity>(register, "东区1栋1单元101室")
        register.click(R.id.selectNameLayout)
        pick<VisitOwnerChooseActivity>(register, "王芳  13900000001")
        register.type(R.id.selectedItemView, "台灯")
        // Storage as well as camera is granted before the photo cell is tapped, since the cell
        // opens the album.
        shadowOf(app).grantPermissions(Permission.CAMERA, *Permission.Group.STORAGE)
        register.click(R.id.img1)
        val album = shadowOf(register).nextStartedActivityForResult.intent
        // The album's request is answered with one selected path, in the extra where the album
        // screen returns its selection.
        shadowOf(register).receiveResult(album, Activity.RESULT_OK, Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo("lamp.jpg").path)))
        standIn.settle()
        register.click(R.id.submitButton)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val added = newest()
        // The new record carries the picked room's and owner's ids, the typed goods, the code
        // ITEM_OUT_5 and checkStatus "0".
        assertEquals(listOf("E1U1R00", "o001", "台灯", "ITEM_OUT_5", "0"),
                listOf("roomId", "userId", "goods", "qrCode", "checkStatus").map { added[it].asString })
        // One uploaded image for the one photo picked.
        assertEquals(1, added.getAsJsonArray("imageUrls").size())

        // the list (again on top) shows it; its detail reads it from the server
        Robolectric.buildActivity(ItemOutMainActivity::class.java).setup().get().also { standIn.settle() }.apply {
            Finger.tap(window.decorView, "台灯")
            val detail = opened<ItemOutDetailActivity>(this)
            assertTrue(texts(detail.window.decorView).containsAll(listOf("东区1栋1单元101室", "王芳", "无备注")))
        }

        // allowed in the module's detail, it is released through its scanned pass
        val moduleDetail = Robolectric.buildActivity(ModuleDetailActivity::class.java,
                Intent(app, ModuleDetailActivity::class.java).putExtra("goodsOutId", "5")).setup().get()
        standIn.settle()
        // Allowing record 5 in the module's detail sets its checkStatus to "1" before its pass is
        // scanned and released.
        moduleDetail.click(R.id.tvAllow)
        assertEquals("1", record("5")["checkStatus"].asString)
        // The scan starts from home's icon again, which is why home is passed and not the detail.
        scanned<ItemOutDetailForScanActivity>(home, "ITEM_OUT_5").click(R.id.submitButton)
        assertEquals("2", record("5")["outStatus"].asString)
    }

    @Test
    fun addInTheModuleThenAllowOrProhibit() {
        val home = standIn.signedInHome("zhangwei", "abc12345")
        // The module is reached through the application tab, which has to load before 物品放行 can be
        // tapped.
        Finger.tap(home.window.decorView, "应用")
        standIn.settle()
        Finger.tap(home.window.decorView, "物品放行")
        standIn.settle()
        val index = opened<ItemOutIndexActivity>(home)
        assertTrue(texts(index.window.decorView).contains("旧沙发")) // the waiting tab

        index.click(R.id.tool_right_txt)
        val add = opened<ItemOutAddActivity>(index)
        add.click(R.id.llChooseRoom)
        pick<SelectAddressActivity>(add, "东区1栋1单元202室")
        add.click(R.id.llSelectName)
        pick<VisitOwnerChooseActivity>(add, "赵磊  13900000004")
        add.type(R.id.etGoodName, "书柜")
        // Written before the add cell is tapped, so the album finds a picture in the pictures
        // directory.
        photo("bookcase.jpg")
        add.click(R.id.ivImage) // the add cell: the album picks the picture
        add.click(R.id.tvAdd)
        val added = newest()
        // The module's form gives a GOODS_OUT_ code, where the old register gave ITEM_OUT_ to its
        // record.
        assertEquals(listOf("E1U1R03", "o004", "书柜", "GOODS_OUT_5", "0"),
                listOf("roomId", "userId", "goods", "qrCode", "checkStatus").map { added[it].asString })
        assertTrue(add.isFinishing)

        // Record 5 is allowed and record 1 prohibited, each in a fresh detail screen, which sets
        // checkStatus to "1" and "2".
        for ((id, button, status) in listOf(Triple("5", R.id.tvAllow, "1"), Triple("1", R.id.tvProhibit, "2"))) {
            val detail = Robolectric.buildActivity(ModuleDetailActivity::class.java,
                    Intent(app, ModuleDetailActivity::class.java).putExtra("goodsOutId", id)).setup().get()
            standIn.settle()
            detail.click(button)
            assertEquals(status, record(id)["checkStatus"].asString)
        }
        // the new pass is released through the module's scanned pass, which leads back to the module
        val pass = scanned<ItemOutDetailForScanActivity1>(home, "GOODS_OUT_5")
        // The module's pass releases with tvConfirmRelease rather than submitButton, and
        // afterwards it opens the module's index, not the old list.
        pass.click(R.id.tvConfirmRelease)
        assertEquals("2", record("5")["outStatus"].asString)
        opened<ItemOutIndexActivity>(pass)
    }

    @Test
    fun theFormsAskForRoomOwnerGoodsAndPhotoInTurn() {
        // Signed in first; both forms below are then built directly, with no intent.
        standIn.signedInHome("zhangwei", "abc12345")
        val register = Robolectric.buildActivity(ItemOutRegisterActivity::class.java).setup().get()
        val toasts = ArrayList<String>()
        // Each attempt clicks submit, settles and records the latest toast, so toasts holds one
        // message per attempt.
        val submit = { register.click(R.id.submitButton); toasts.add(ShadowToast.getTextOfLatestToast()) }
        submit()
        register.click(R.id.selectDormLayout)
        pick<SelectAddressActivity>(register, "东区1栋1单元102室")
        submit()
        register.click(R.id.selectNameLayout)
        pick<VisitOwnerChooseActivity>(register, "刘强  13900000002")
        submit()
        register.type(R.id.selectedItemView, "鱼缸")
        submit()
        // Each field filled in moves the refusal on to the next one, and no attempt adds a record:
        // the server still holds 4.
        assertEquals(listOf("请选择房号", "请选择业主", "请填写物品名称", "请至少上传一张图片"), toasts)
        assertEquals(4, standIn.server.records().getAsJsonArray("itemsOut").size())

        // the module's form asks for the room before it lists owners
        val add = Robolectric.buildActivity(ItemOutAddActivity::class.java).setup().get()
        // Tapped before any room has been picked.
        add.click(R.id.llSelectName)
        assertEquals("请先选择房号", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRemarkKeepsItsHundredCharacters() {
        standIn.signedInHome("zhangwei", "abc12345")
        val add = Robolectric.buildActivity(ItemOutAddActivity::class.java).setup().get()
        // The counter shows what is left: "100/100" when empty, "0/100" once the 120 typed
        // characters are cut to 100.
        assertEquals("100/100", add.findViewById<TextView>(R.id.tvRemarkCount).text.toString())
        add.type(R.id.etRemark, "备".repeat(120))
        assertEquals(100, add.findViewById<EditText>(R.id.etRemark).length())
        assertEquals("0/100", add.findViewById<TextView>(R.id.tvRemarkCount).text.toString())
    }

    @Test
    fun aReleasedPassIsNotReleasedAgain() {
        val home = standIn.signedInHome("zhangwei", "abc12345")
        // GOODS_OUT_3 opens the module's pass for record 3, which is already released.
        val pass = scanned<ItemOutDetailForScanActivity1>(home, "GOODS_OUT_3")
        val before = record("3").toString()
        pass.click(R.id.tvConfirmRelease)
        assertEquals("该物品已放行", ShadowToast.getTextOfLatestToast())
        // The whole record is compared as text, so no field may change when the release is
        // refused.
        assertEquals(before, record("3").toString())
    }
}
