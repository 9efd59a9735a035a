package com.braberel.manager.ui.decoration

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.photographWithOcrCamera
import com.braberel.manager.ui.texts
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** Decorations: the owner of a room chosen on the address wheel, the two steps of base info saved, and the list. */
@RunWith(RobolectricTestRunner::class)
class DecorationTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /** The owners of the room that the list's address wheel chose, and what a tap on the first opens. */
    private fun tapOwnerOf(room: String, name: String): Intent {
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DecorationApplyUserActivity.go(list, "DecorationMainActivity", "东区", "1", "1", room)
        val owners = Robolectric.buildActivity(DecorationApplyUserActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        standIn.settle()
        Finger.tap(owners.window.decorView, name)
        standIn.settle()
        return shadowOf(owners).nextStartedActivity
    }

    private fun photo(name: String): String = File(app.cacheDir, name).apply {
        FileOutputStream(this).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun decorationAppliedForARoomAppearsInTheList() {
        val input = Robolectric.buildActivity(DecorationBaseInputActivity::class.java, tapOwnerOf("101", "王芳")).setup().get()
        input.findViewById<EditText>(R.id.et_begin_date).setText("2026-12-20")
        input.findViewById<EditText>(R.id.et_end_date).setText("2027-02-20")
        input.findViewById<android.view.View>(R.id.tv_next).performClick()
        standIn.settle()
        input.findViewById<EditText>(R.id.et_name).setText("钱师傅")
        input.findViewById<EditText>(R.id.et_mobile).setText("13700009999")
        input.findViewById<EditText>(R.id.et_id_card).setText("320102198502025670")
        val charger = input.supportFragmentManager.fragments.filterIsInstance<DecorationBaseInputSceneChargerInfoFragment>().single()
        for ((request, name) in listOf(10112 to "front.png", 10113 to "back.png")) {
            charger.onActivityResult(request, Activity.RESULT_OK,
                    Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo(name))))
        }
        input.findViewById<android.view.View>(R.id.tv_commit).performClick()
        Finger.tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        standIn.settle()
        standIn.settle()

        val saved = synchronized(standIn.server) {
            standIn.server.records().getAsJsonObject("decoration").getAsJsonArray("decorations").map { it.asJsonObject }.single { it["roomId"].asString == "1001" }
        }
        assertEquals("钱师傅", saved["sceneChargerName"].asString)
        val list = Robolectric.buildActivity(DecorationMainActivity::class.java).setup().get()
        standIn.settle(1000)
        standIn.settle()
        assertTrue(texts(list.window.decorView).contains("东区1栋1单元101室"))
    }

    @Test
    fun roomAlreadyDecoratingOpensItsDetail() {
        val opened = tapOwnerOf("102", "刘强")
        assertEquals(DecorationDetailActivity::class.java.name, opened.component?.className)
        assertEquals("dec001", opened.getStringExtra("id"))
    }

    @Test
    fun idCardScanFillsThePersonFormOrSaysItFailed() {
        LMManagerSharePref.putOcrOpen(true, false)
        val detail = Robolectric.buildActivity(DecorationDetailActivity::class.java,
                Intent(app, DecorationDetailActivity::class.java).putExtra("id", "dec001")).setup().get()
        standIn.settle()
        detail.findViewById<android.view.View>(R.id.img_scan).performClick()
        photographWithOcrCamera(detail) // the recognition service is not reachable
        standIn.settle()
        assertEquals("身份证识别失败", ShadowToast.getTextOfLatestToast())

        System.setProperty("ocr.name", "赵师傅")
        System.setProperty("ocr.idNumber", "320102199001011235")
        try {
            detail.findViewById<android.view.View>(R.id.img_scan).performClick()
            photographWithOcrCamera(detail)
            standIn.settle()
        } finally {
            System.clearProperty("ocr.name")
            System.clearProperty("ocr.idNumber")
        }
        assertEquals("赵师傅", detail.findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals("320102199001011235", detail.findViewById<EditText>(R.id.et_id_card).text.toString())
    }
}
