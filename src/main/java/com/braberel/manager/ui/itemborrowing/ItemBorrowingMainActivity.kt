/*
 * Tabbed list screen with one ItemBorrowingListFragment per code in statuses. The tab titles come
 * from a string array that must list the same statuses in the same order. The search icon opens
 * the search for the tab shown.
 */
package com.braberel.manager.ui.itemborrowing

import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import kotlinx.android.synthetic.main.item_borrowing_activity_main.*

/** 物品借用: a list a lendStatus ("0" to lend, "1" lent, "2" returned) in tabs; the search icon searches the tab shown. */
class ItemBorrowingMainActivity : BaseTitleLoadViewActivity() {

    private val statuses = listOf("0", "1", "2")

    override fun getLayoutResId() = R.layout.item_borrowing_activity_main

    override fun getTitleString(): String = getString(R.string.title_item_borrowing)

    override fun getBarRightResId() = R.mipmap.icon_search_new

    override fun refreshOnStart() = false

    override fun setContent() {
        val fragments = ArrayList<Fragment>(statuses.map { ItemBorrowingListFragment.newInstance(it) })
        // A limit equal to the page count keeps all pages alive, so switching tabs does not
        // rebuild them.
        viewPager.offscreenPageLimit = statuses.size
        tabLayout.setViewPager(viewPager, resources.getStringArray(R.array.item_borrowing_status_names), this, fragments)
    }

    override fun barRightOnclick() {
        // The page index selects the code, e.g. page 1 searches "1".
        ItemBorrowingSearchActivity.start(this, statuses[viewPager.currentItem])
    }
}
