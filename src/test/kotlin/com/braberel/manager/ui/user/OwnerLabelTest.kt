/*
 * Runs the owner label flow on OwnerInfoActivity and OwnerLabelActivity, each built on its own,
 * with results handed between them by receiveResult. The first test opens the label screen from an
 * owner's info, picks two labels and leaves with back. It then checks both what the server stored
 * for that owner and the label line the info screen shows. The other two tests build the label
 * screen straight from a labelBeanList extra. One starts with five labels already chosen and a
 * sixth tap is refused; the other starts empty and a label added by dialog must appear once.
 */
package com.braberel.manager.ui.user

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.model.bean.LabelBean
import com.braberel.manager.model.bean.OwnerSearchBean
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.texts
import com.google.gson.Gson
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
import java.io.Serializable

/** Owner labels: an owner's info screen picks labels on the label screen and saves them; a sixth is refused. */
@RunWith(RobolectricTestRunner::class)
class OwnerLabelTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun ownerGetsTwoLabels() {
        // Only userId and userName are set; o2 is also the key the server's stored labels are read
        // back under.
        val owner = Gson().fromJson("{\"userId\":\"o2\",\"userName\":\"王建国\"}", OwnerSearchBean::class.java)
        val info = Robolectric.buildActivity(OwnerInfoActivity::class.java,
                Intent(app, OwnerInfoActivity::class.java).putExtra("entity", owner)).setup().get()
        standIn.settle()
        Finger.tap(info.window.decorView, "标签")
        val asked = shadowOf(info).nextStartedActivityForResult
        val labels = Robolectric.buildActivity(OwnerLabelActivity::class.java, asked.intent).setup().get()
        standIn.settle()
        Finger.tap(labels.window.decorView, "常年在外")
        Finger.tap(labels.window.decorView, "独居老人")
        // The result code and intent read right after back are what the info screen receives.
        labels.onBackPressed()
        shadowOf(info).receiveResult(asked.intent, shadowOf(labels).resultCode, shadowOf(labels).resultIntent)
        standIn.settle()

        // The records are read inside synchronized on the server object, so the read cannot
        // overlap code holding the same lock.
        val saved = synchronized(standIn.server) { standIn.server.records().getAsJsonObject("ownerLabels").getAsJsonObject("owners")["o2"].toString() }
        // L2 and L3 are the ids of the two tapped labels.
        assertEquals("[\"L2\",\"L3\"]", saved)
        assertTrue(texts(info.window.decorView).any { it.contains("标签：常年在外、独居老人") })
    }

    @Test
    fun sixthLabelIsRefused() {
        // Five LabelBeans, all marked true, fill the chosen list; it - 1 maps 1..5 onto the name
        // list, so it = 3 gives the third name with id L3.
        val chosen = ArrayList((1..5).map { LabelBean(listOf("热心业主", "常年在外", "独居老人", "宠物主人", "车主")[it - 1], "L$it", true) })
        val labels = Robolectric.buildActivity(OwnerLabelActivity::class.java,
                Intent(app, OwnerLabelActivity::class.java).putExtra("labelBeanList", chosen as Serializable)).setup().get()
        standIn.settle()
        // The tapped label is none of the five, so what refuses it is the cap and not a duplicate.
        Finger.tap(labels.window.decorView, "新入住")
        assertEquals("您已超过选择上限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newLabelIsListedOnce() {
        val labels = Robolectric.buildActivity(OwnerLabelActivity::class.java,
                Intent(app, OwnerLabelActivity::class.java).putExtra("labelBeanList", ArrayList<LabelBean>() as Serializable)).setup().get()
        standIn.settle()
        // The toolbar's right text opens the add dialog, which ShadowDialog finds because it is
        // not among the activity's views.
        labels.findViewById<View>(R.id.tool_right_txt).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_label_name).setText("养猫")
        dialog.findViewById<View>(R.id.tx_save).performClick()
        standIn.settle()
        // Counting exact matches catches the new label listed twice, not only a missing one.
        assertEquals(1, texts(labels.findViewById(R.id.recycler_view_all_label)).count { it == "养猫" })
    }
}
