package com.braberel.manager.ui.decoration

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.photographWithOcrCamera
import com.braberel.manager.ui.texts
import com.zhihu.matisse.ui.MatisseActivity
import me.iwf.photopicker.PhotoPagerActivity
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
    /**
     * JUnit applies this rule around every test; its server and settle calls are shared by all
     * helpers below.
     */
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * The application context, used to build intents and to locate the cache dir for photo files.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The owners of the room that the list's address wheel chose, and what a tap on the first opens. */
    private fun tapOwnerOf(room: String, name: String): Intent {
        // A bare FragmentActivity acts as the caller so go has something to start from; the owners
        // screen is not launched but taken back out as the shadow's next started intent.
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DecorationApplyUserActivity.go(list, "DecorationMainActivity", "东区", "1", "1", room)
        val owners = Robolectric.buildActivity(DecorationApplyUserActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Settled once after setup and once after the tap, so the owner list is loaded before
        // tapping and the tap's result exists before it is read.
        standIn.settle()
        Finger.tap(owners.window.decorView, name)
        standIn.settle()
        // For room 101 this opens the base-input screen, and for room 102 the detail screen, as
        // roomAlreadyDecoratingOpensItsDetail checks.
        return shadowOf(owners).nextStartedActivity
    }

    /**
     * Writes a 40 by 30 PNG under the given name and returns its path; a repeated name overwrites
     * the same file.
     */
    private fun photo(name: String): String = File(app.cacheDir, name).apply {
        FileOutputStream(this).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    /** What the photo viewer answers when it is left without deleting. */
    private fun viewerLeft(path: String): Intent {
        // The viewer is given a one-photo list and then backed out of, so its result carries that
        // photo unchanged.
        val viewer = Robolectric.buildActivity(PhotoPagerActivity::class.java,
                Intent(app, PhotoPagerActivity::class.java).putStringArrayListExtra(PhotoPagerActivity.EXTRA_PHOTOS, arrayListOf(path))).setup().get()
        viewer.onBackPressed()
        return shadowOf(viewer).resultIntent
    }

    /** The base info of a decoration of room 101 saved, its scene charger 钱师傅; the input screen asks whether to complete it. */
    private fun applyForRoom101(viewFront: Boolean = false): DecorationBaseInputActivity {
        // The base-input screen is built from the exact intent the owners screen produced, keeping
        // whatever extras it set.
        val input = Robolectric.buildActivity(DecorationBaseInputActivity::class.java, tapOwnerOf("101", "王芳")).setup().get()
        input.findViewById<EditText>(R.id.et_begin_date).setText("2026-12-20")
        input.findViewById<EditText>(R.id.et_end_date).setText("2027-02-20")
        // Next is pressed after the dates so the second step, with the charger fields, is in
        // place.
        input.findViewById<android.view.View>(R.id.tv_next).performClick()
        standIn.settle()
        input.findViewById<EditText>(R.id.et_name).setText("钱师傅")
        input.findViewById<EditText>(R.id.et_mobile).setText("13700009999")
        input.findViewById<EditText>(R.id.et_id_card).setText("320102198502025670")
        // single() fails the test unless exactly one charger fragment is attached.
        val charger = input.supportFragmentManager.fragments.filterIsInstance<DecorationBaseInputSceneChargerInfoFragment>().single()
        // Each request code is answered as if a photo had been picked, with a fresh file as the
        // selection.
        for ((request, name) in listOf(10112 to "front.png", 10113 to "back.png")) {
            charger.onActivityResult(request, Activity.RESULT_OK,
                    Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo(name))))
        }
        // When viewFront is set, the first code is answered again with the viewer's result, as
        // after previewing the photo and leaving.
        if (viewFront) charger.onActivityResult(10112, Activity.RESULT_OK, viewerLeft(photo("front.png")))
        input.findViewById<android.view.View>(R.id.tv_commit).performClick()
        // Commit opens a confirm dialog; its button is tapped to send the save.
        Finger.tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        standIn.settle()
        standIn.settle()
        // The returned screen's latest dialog is the one asking whether to complete; the second
        // test taps it.
        return input
    }

    private fun fill(form: DecorationBasePersonInputFragment, name: String, mobile: String, idNumber: String) {
        form.requireView().findViewById<EditText>(R.id.et_name).setText(name)
        form.requireView().findViewById<EditText>(R.id.et_mobile).setText(mobile)
        form.requireView().findViewById<EditText>(R.id.et_id_card).setText(idNumber)
    }

    /**
     * Person forms in fragment-manager order; the tests index this list, so the order matters.
     */
    private fun forms(detail: DecorationDetailActivity) = detail.supportFragmentManager.fragments.filterIsInstance<DecorationBasePersonInputFragment>()

    /**
     * With isToComplete true the screen adds a blank form for a new person; with false only saved
     * persons get forms, as the failing-save test shows by getting an empty list.
     */
    private fun openDetail(id: String, toComplete: Boolean): DecorationDetailActivity = Robolectric.buildActivity(DecorationDetailActivity::class.java,
            Intent(app, DecorationDetailActivity::class.java).putExtra("id", id).putExtra("isToComplete", toComplete)).setup().get().also { standIn.settle() }

    /** The save button below the last form (the new person's). */
    private fun saveLast(detail: DecorationDetailActivity) {
        val persons = detail.findViewById<ViewGroup>(R.id.ll_persons)
        // The last child of the persons layout is taken as the save button under the newest form.
        persons.getChildAt(persons.childCount - 1).performClick()
        standIn.settle()
        standIn.settle()
    }

    @Test
    fun decorationAppliedForARoomAppearsInTheList() {
        applyForRoom101()
        // Records are read while holding the server's monitor; the room chosen as 101 is stored
        // under roomId 1001.
        val saved = synchronized(standIn.server) {
            standIn.server.records().getAsJsonObject("decoration").getAsJsonArray("decorations").map { it.asJsonObject }.single { it["roomId"].asString == "1001" }
        }
        assertEquals("钱师傅", saved["sceneChargerName"].asString)
        val list = Robolectric.buildActivity(DecorationMainActivity::class.java).setup().get()
        // A longer settle, then a plain one, before the list text is read.
        standIn.settle(1000)
        standIn.settle()
        // The list shows district, building, unit and room joined into one address.
        assertTrue(texts(list.window.decorView).contains("东区1栋1单元101室"))
    }

    @Test
    fun decorationCompletedWithANewPersonShowsItsPeopleWhenOpenedAgain() {
        val input = applyForRoom101()
        // The complete button on the dialog left by applyForRoom101 starts the detail screen; its
        // intent is reused below.
        Finger.tap(ShadowDialog.getLatestDialog().window!!.decorView, "去完善")
        val opened = shadowOf(input).nextStartedActivity
        val detail = Robolectric.buildActivity(DecorationDetailActivity::class.java, opened).setup().get()
        standIn.settle()
        val forms = forms(detail)
        // Two forms: the saved charger's, and a blank one for a new person.
        assertEquals(listOf("钱师傅", ""), forms.map { it.requireView().findViewById<EditText>(R.id.et_name).text.toString() })
        fill(forms[1], "孙师傅", "13700008888", "320102199003033451")
        for ((request, name) in listOf(59112 to "front.png", 59113 to "back.png", 59111 to "head.png")) {
            forms[1].onActivityResult(request, Activity.RESULT_OK,
                    Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo(name))))
        }
        saveLast(detail)
        // After saving, the blank form is emptied and a third form is added, so the saved person
        // and a new blank both appear.
        assertEquals("", forms[1].requireView().findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals(3, forms(detail).size)

        // Reopened not-to-complete, only the two saved persons get forms.
        val again = forms(openDetail(opened.getStringExtra("id")!!, false))
        assertEquals(listOf("钱师傅" to "13700009999", "孙师傅" to "13700008888"), again.map {
            it.requireView().findViewById<EditText>(R.id.et_name).text.toString() to it.requireView().findViewById<EditText>(R.id.et_mobile).text.toString()
        })
        assertEquals("320102199003033451", again[1].old_person.identityCard)
        assertEquals(2, again[1].old_person.identityCardImgs.size)
        assertTrue(again[1].old_person.headerImg.startsWith("http://127.0.0.1:18080/"))
    }

    @Test
    fun idPhotosViewedAndLeftAreKept() {
        applyForRoom101(viewFront = true)
        val decorations = synchronized(standIn.server) { standIn.server.records().getAsJsonObject("decoration").getAsJsonArray("decorations").map { it.asJsonObject } }
        assertEquals("钱师傅", decorations.single { it["roomId"].asString == "1001" }["sceneChargerName"].asString)

        val form = forms(openDetail("dec002", true)).single()
        fill(form, "孙师傅", "13700008888", "320102199003033451")
        for ((request, name) in listOf(59112 to "front.png", 59113 to "back.png")) {
            form.onActivityResult(request, Activity.RESULT_OK, Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo(name))))
        }
        // The front photo is previewed and left; both card images must still be saved afterwards.
        form.onActivityResult(59112, Activity.RESULT_OK, viewerLeft(form.path_positive))
        saveLast(form.requireActivity() as DecorationDetailActivity)
        assertEquals(2, forms(openDetail("dec002", false)).single().old_person.identityCardImgs.size)
    }

    @Test
    fun personWithoutACardTypeIsShown() {
        synchronized(standIn.server) {
            // The first stored person loses its cardType before the detail screen loads it.
            standIn.server.records().getAsJsonObject("decoration").getAsJsonArray("persons")[0].asJsonObject.remove("cardType")
        }
        val form = forms(openDetail("dec001", false)).single()
        assertEquals("李师傅", form.requireView().findViewById<EditText>(R.id.et_name).text.toString())
    }

    @Test
    fun personFormThatFailsItsChecksSavesNothing() {
        val detail = openDetail("dec002", true)
        // A seven-digit mobile fails validation, so the save shows a toast and nothing is stored.
        fill(forms(detail).single(), "孙师傅", "1370000", "320102199003033451")
        saveLast(detail)
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), forms(openDetail("dec002", false)))
    }

    @Test
    fun roomAlreadyDecoratingOpensItsDetail() {
        val opened = tapOwnerOf("102", "刘强")
        assertEquals(DecorationDetailActivity::class.java.name, opened.component?.className)
        assertEquals("dec001", opened.getStringExtra("id"))
    }

    @Test
    fun idCardScanFillsThePersonFormOrSaysItFailed() {
        // Set before the detail screen is built.
        LMManagerSharePref.putOcrOpen(true, false)
        val detail = Robolectric.buildActivity(DecorationDetailActivity::class.java,
                Intent(app, DecorationDetailActivity::class.java).putExtra("id", "dec001")).setup().get()
        standIn.settle()
        /** Scans a card while recognition answers with these settings. */
        fun scan(vararg answer: Pair<String, String>) {
            // Recognition answers come from these system properties; they are cleared in finally
            // so later scans and tests do not see them.
            answer.forEach { System.setProperty(it.first, it.second) }
            try {
                detail.findViewById<android.view.View>(R.id.img_scan).performClick()
                photographWithOcrCamera(detail)
                standIn.settle()
            } finally {
                answer.forEach { System.clearProperty(it.first) }
            }
        }
        // With no properties set, recognition fails.
        scan() // the recognition service is not reachable
        assertEquals("身份证识别失败", ShadowToast.getTextOfLatestToast())

        scan("ocr.name" to "赵师傅", "ocr.idNumber" to "320102199001011235")
        assertEquals("赵师傅", detail.findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals("320102199001011235", detail.findViewById<EditText>(R.id.et_id_card).text.toString())

        // An empty id number leaves the earlier filled name as it was.
        scan("ocr.idNumber" to "") // the back of the card: no name, no number
        assertEquals("赵师傅", detail.findViewById<EditText>(R.id.et_name).text.toString())
    }
}
