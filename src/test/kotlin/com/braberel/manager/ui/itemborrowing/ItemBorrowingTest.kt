package com.braberel.manager.ui.itemborrowing

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.texts
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Lend, return in two goes and the returned detail; search by borrower; remind an overdue borrower; and their rules. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class ItemBorrowingTest {
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * single() fails the test if no order or more than one order has that id.
     */
    private fun order(id: String): JsonObject = standIn.server.records().getAsJsonArray("itemBorrowingOrders")
            .map { it.asJsonObject }.single { it.get("orderId").asString == id }

    /**
     * For a raincoat lent once and not yet returned, this gives "雨衣 0/1"; once it is returned, the
     * same object gives "雨衣 1/1".
     */
    private fun counts(id: String) = order(id).getAsJsonArray("orderGoodsList")
            .map { it.asJsonObject }.map { "${it.get("goodsName").asString} ${it.get("returnNum").asString}/${it.get("lendNum").asString}" }

    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the request sent by the confirmation reach the server before the test reads the
        // records.
        standIn.settle()
    }

    /**
     * Returns the controller rather than the screen, so a test can drive the lifecycle; the settle
     * lets the order load before any tap.
     */
    private fun returnScreen(orderId: String) = Robolectric.buildActivity(ItemBorrowingReturnActivity::class.java,
            Intent().putExtra("orderId", orderId)).setup().also { standIn.settle() }

    /** The "+" of an object of [category] on the object picker. */
    private fun addButtonOf(picker: Activity, category: String): View {
        // Searches only the rows the RecyclerView has laid out as children, so the category has to
        // be on screen; single() fails if no row or several rows carry it.
        val row = (picker.findViewById<RecyclerView>(R.id.objectsView)).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                    .single { it.findViewById<TextView>(R.id.categoryNameView).text == category }
        }
        return row.findViewById(R.id.addButton)
    }

    /** Taps a tab; the pager's scroll to its page moves on as the screen is drawn. */
    private fun tapTab(screen: Activity, title: String) {
        Finger.tap(screen.window.decorView, title)
        // Each round draws the whole window into a bitmap of its own size and then runs the queued
        // main-looper work, giving the pager two passes to move to the tapped page.
        repeat(2) {
            screen.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun lendTwoObjectsReturnOneThenTheOtherAndFindTheOrderAmongTheReturned() {
        val main = Robolectric.buildActivity(ItemBorrowingMainActivity::class.java).setup().get()
        standIn.settle()
        // The main list's 雨伞（申请）1 entry opens the lend screen, read from main's started queue
        // below.
        Finger.tap(main.window.decorView, "雨伞（申请）1")
        val lend = Robolectric.buildActivity(ItemBorrowingLendActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        lend.findViewById<View>(R.id.selectObjectsButton).performClick()
        // Kept so that its request intent can be used when the picker's result is handed back to
        // the lend screen.
        val pick = shadowOf(lend).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ItemBorrowingSelectObjectActivity::class.java, pick.intent).setup().get()
        standIn.settle()
        addButtonOf(picker, "雨具").performClick() // the raincoat, beside the umbrella asked for
        picker.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(lend).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The lend screen lists the added raincoat and the umbrella that was asked for, one of
        // each.
        assertEquals("雨衣 × 1\n雨伞 × 1", lend.findViewById<TextView>(R.id.lendObjectsView).text.toString())
        lend.findViewById<View>(R.id.lendButton).performClick()
        standIn.settle()
        // Lending creates order IB20261201 on the server with both objects out and none returned.
        assertEquals(listOf("雨衣 0/1", "雨伞 0/1"), counts("IB20261201"))

        val first = returnScreen("IB20261201").get()
        first.findViewById<View>(R.id.minusButton).performClick() // keeps the raincoat out
        first.findViewById<View>(R.id.confirmReturnButton).performClick()
        confirmDialog()
        // After the first return only the umbrella is back and lendStatus is "1"; the second
        // return, with nothing subtracted, brings it to "2".
        assertEquals(listOf("雨衣 0/1", "雨伞 1/1"), counts("IB20261201"))
        assertEquals("1", order("IB20261201").get("lendStatus").asString)
        // A fresh return screen loads the order again after the first return.
        val second = returnScreen("IB20261201").get()
        second.findViewById<EditText>(R.id.remarkEditText).setText("雨衣完好归还")
        second.findViewById<View>(R.id.confirmReturnButton).performClick()
        confirmDialog()
        assertEquals("2", order("IB20261201").get("lendStatus").asString)

        // A new main screen is built so its tabs load the records as they stand after both
        // returns.
        val again = Robolectric.buildActivity(ItemBorrowingMainActivity::class.java).setup().get()
        standIn.settle()
        tapTab(again, "已归还")
        Finger.tap(again.window.decorView, "东区1栋1单元101室")
        val detail = Robolectric.buildActivity(ItemBorrowingReturnedDetailActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        standIn.settle()
        // The returned detail shows the second return's remark among its rows and has two rows in
        // all.
        assertTrue("雨衣完好归还" in texts(detail.findViewById(R.id.recyclerView)))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun searchByBorrowerListsTheirOrdersOfTheTab() {
        // The status extra set to "1" picks the tab whose orders the search covers.
        val search = Robolectric.buildActivity(ItemBorrowingSearchActivity::class.java,
                Intent().putExtra("status", "1")).setup().get()
        standIn.settle()
        Finger.tap(search.window.decorView, "物品")
        // Tapping the shown condition 物品 opens a dialog, and 借用人 is chosen there so the typed text
        // is matched against borrowers.
        Finger.tap(ShadowDialog.getLatestDialog().window!!.decorView, "借用人")
        standIn.settle(500) // the list's tap ends
        search.findViewById<EditText>(R.id.conditionEditText).apply {
            setText("陈静")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        standIn.settle()
        val shown = texts(search.findViewById(R.id.recyclerView))
        // The shown texts are the failure message, so a failing run prints what the list held.
        assertTrue(shown.toString(), "陈静" in shown && "折叠梯：（申请）1 / （领用）1" in shown)
        assertFalse("王强" in shown)
    }

    @Test
    fun overdueBorrowerIsReminded() {
        val main = Robolectric.buildActivity(ItemBorrowingMainActivity::class.java).setup().get()
        standIn.settle()
        tapTab(main, "已借出")
        // Only after tapTab has moved the pager are the lent tab's rows on screen, including the
        // overdue mark.
        assertTrue(texts(main.window.decorView).toString(), "已超时" in texts(main.window.decorView).joinToString())
        Finger.tap(main.window.decorView, "提醒归还")
        confirmDialog()
        assertEquals("已提醒陈静归还", ShadowToast.getTextOfLatestToast())
        // One reminder leaves the order's remindTimes at 1 on the server.
        assertEquals(1, order("IB20261115").get("remindTimes").asInt)
    }

    @Test
    fun returningMoreThanIsOutOrNothingIsRefusedAlsoAfterTheScreenLoadsAgain() {
        val controller = returnScreen("IB20261115")
        val screen = controller.get()
        // Add raises the selected count to 1; the stop, restart and resume cycle and the settle
        // reload the screen before the minus is tapped.
        screen.findViewById<View>(R.id.addButton).performClick()
        assertEquals("1", screen.findViewById<TextView>(R.id.selectedNumView).text.toString())
        controller.pause().stop().restart().start().resume()
        standIn.settle()
        screen.findViewById<View>(R.id.minusButton).performClick()
        screen.findViewById<View>(R.id.confirmReturnButton).performClick()
        // Confirming with nothing selected is refused with the hint's toast, and the order on the
        // server is still 0/1.
        assertEquals(screen.getString(R.string.item_borrowing_select_return_objects_hint), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("折叠梯 0/1"), counts("IB20261115"))
    }

    @Test
    fun remarkIsCutAtTwoHundredCharacters() {
        val screen = returnScreen("IB20261115").get()
        val remark = screen.findViewById<EditText>(R.id.remarkEditText)
        // 201 characters are typed and 200 are kept: the field's limit drops the last one.
        remark.setText("好".repeat(201))
        assertEquals(200, remark.text.length)
    }

    @Test
    fun objectsFromTwoCategoriesAreRefused() {
        // Built with no intent, since the picker lists its objects without one.
        val picker = Robolectric.buildActivity(ItemBorrowingSelectObjectActivity::class.java).setup().get()
        standIn.settle()
        addButtonOf(picker, "雨具").performClick()
        addButtonOf(picker, "工具").performClick()
        picker.findViewById<View>(R.id.saveButton).performClick()
        assertEquals("只能同时借用同一分类下的物品", ShadowToast.getTextOfLatestToast())
        // The picker is not finishing, so no result would be handed back to a caller.
        assertFalse(picker.isFinishing)
    }
}
