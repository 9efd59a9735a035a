/*
 * Loads the article list from the server and checks each row's texts in the order shown. Rows are
 * read with texts(), which skips hidden and blank views, so each article adds exactly its title,
 * tag and number. A tap on a title then starts the web page screen, with the article's URL and
 * page type as extras.
 */
package com.braberel.manager.ui.blueberry

import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.texts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The articles from the server, newest first; a tap opens the article's page. */
@RunWith(RobolectricTestRunner::class)
class BlueberryTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun articlesAreListedAndOpen() {
        val screen = Robolectric.buildActivity(LifeBlueberryListActivity::class.java).setup().get()
        standIn.settle()
        val list = screen.findViewById<RecyclerView>(R.id.rcv_blueberry)
        // Three texts per row in view order: title, tag, then the number the row shows.
        assertEquals(listOf("冬季室内取暖安全小贴士", "#安全#", "1280", "小区垃圾分类新规解读", "#环保#", "963",
                "老人冬季养生的五个习惯", "#健康#", "2104"), texts(list))
        Finger.tap(list, "小区垃圾分类新规解读")
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(SSWebView::class.java.name, page.component!!.className)
        assertEquals("https://h5.example/blueberry/a2", page.getStringExtra("h5Url"))
        assertEquals("article", page.getStringExtra("pageType"))
    }
}
