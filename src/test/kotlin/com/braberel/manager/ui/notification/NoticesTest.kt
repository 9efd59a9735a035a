package com.braberel.manager.ui.notification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.notification.bean.NoticeItemBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Notices: list all / unread from the stand-in server; opening one reads it, so it leaves the unread list. */
@RunWith(RobolectricTestRunner::class)
class NoticesTest {
    @get:Rule
    val standIn = StandInServerRule()

    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_notice_title)?.text?.toString() }
    }

    @Test
    fun listSwitchesToUnreadAndOpensDetail() {
        val activity = Robolectric.buildActivity(NotificationListActivity::class.java).setup().get()
        standIn.settle()
        val list = activity.findViewById<RecyclerView>(R.id.notifyList)
        assertEquals(listOf("12月消防安全检查通知", "冬季供暖设备巡检安排", "年终考核说明", "员工培训报名"), titles(list))

        activity.findViewById<View>(R.id.tool_right_txt).performClick()
        standIn.settle()
        assertEquals(listOf("12月消防安全检查通知", "冬季供暖设备巡检安排"), titles(list))

        val detail = Robolectric.buildActivity(NoticeDetailWebView::class.java,
            android.content.Intent(activity, NoticeDetailWebView::class.java)
                .putExtra(NoticeDetailActivity.NOTICEDETAIL_BEAN, (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*>).getItem(1) as NoticeItemBean))
            .setup().get()
        standIn.settle()
        assertEquals("通知", detail.findViewById<TextView>(R.id.noticeTitleText).text.toString())
        // Opening the detail read the notice on the server: the unread list now holds only the other one.
        activity.findViewById<View>(R.id.tool_right_txt).performClick()
        standIn.settle()
        activity.findViewById<View>(R.id.tool_right_txt).performClick()
        standIn.settle()
        assertEquals(listOf("12月消防安全检查通知"), titles(list))
    }
}
