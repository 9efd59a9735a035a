/*
 * Robolectric tests for the notice list and notice detail, with StandInServerRule answering
 * requests. unreadCount calls GetNoticeCount through WorkbenchRepository.Network and blocks for
 * the first value, so the server's unread count can be read before and after the UI acts. One test
 * opens a notice and checks the detail WebView's HTML and the drop in the unread count. The other
 * switches the list to unread notices and watches the opened notice leave it.
 */
package com.braberel.manager.ui.notification

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import com.braberel.manager.ui.home.workbench.repository.WorkbenchService
import com.braberel.manager.ui.home.workbench.usecase.GetNoticeCount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notice list from the stand-in server; opening a notice reads it and shows it. */
@RunWith(RobolectricTestRunner::class)
class NoticesTest {
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * Each call builds a new list screen and settles once, so the notices are bound before rows
     * are read.
     */
    private fun listScreen() = Robolectric.buildActivity(NotificationListActivity::class.java).setup().get().also { standIn.settle() }

    private fun titles(screen: NotificationListActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.notifyList)
        // Reads only rows laid out as RecyclerView children, in display order; mapNotNull skips
        // any child without a title view.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_notice_title)?.text?.toString() }
    }

    /**
     * blockingFirst waits on the calling thread for the first count emitted.
     */
    private fun unreadCount() = GetNoticeCount(WorkbenchRepository.Network(WorkbenchService())).run(Unit).blockingFirst()

    @Test
    fun openingANoticeReadsItAndShowsIt() {
        // Two notices are unread at the start, and one fewer after a notice is opened.
        assertEquals(2, unreadCount())
        val screen = listScreen()
        Finger.tap(screen.window.decorView, "12月消防安全检查通知")
        standIn.settle()
        val detail = Robolectric.buildActivity(NoticeDetailWebView::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        standIn.settle()
        // The detail page is given as HTML through loadDataWithBaseURL, so its text is read from
        // the shadow's recorded data.
        val page = shadowOf(detail.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("12月消防安全检查通知") && page.contains("2026-12-12 09:30") && page.contains("本周五下午进行全小区消防设施检查"))
        assertEquals(1, unreadCount())
    }

    @Test
    fun unreadListHoldsOnlyUnreadNoticesAndDropsTheOneOpened() {
        val screen = listScreen()
        assertEquals(listOf("12月消防安全检查通知", "冬季供暖设备巡检安排", "年终考核说明", "员工培训报名"), titles(screen))
        // The toolbar's right text switches the list to unread notices, which arrive after
        // settling.
        screen.findViewById<View>(R.id.tool_right_txt).performClick()
        standIn.settle()
        assertEquals(listOf("12月消防安全检查通知", "冬季供暖设备巡检安排"), titles(screen))
        Finger.tap(screen.window.decorView, "冬季供暖设备巡检安排")
        // No settle is needed here: the tapped notice leaves the unread list at once.
        assertEquals(listOf("12月消防安全检查通知"), titles(screen))
    }
}
