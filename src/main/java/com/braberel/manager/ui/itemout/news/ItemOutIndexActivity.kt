/*
 * Builds the item release screen. It creates one ItemsOutFragment per title in the
 * item_out_tab_names array, tells each fragment its tab through the "type" argument, and binds
 * them all to the view pager through the tab layout. The title bar's right button opens
 * ItemOutAddActivity.
 */
package com.braberel.manager.ui.itemout.news

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.uitls.UIHelper
import kotlinx.android.synthetic.main.activity_item_out_index.*

/** 物品放行: one ItemsOutFragment a tab (its argument "type": 1 waiting, 2 allowed, 3 released, 4 prohibited); the title bar's right button adds a record. */
class ItemOutIndexActivity : BaseTitleLoadViewActivity() {

    override fun getTitleString(): String = getString(R.string.title_item_out)

    override fun getLayoutResId(): Int = R.layout.activity_item_out_index

    override fun getBarRightText(): String = getString(R.string.item_out_add)

    override fun barRightOnclick() {
        UIHelper.jump(this, ItemOutAddActivity::class.java)
    }

    override fun setContent() {
        val titles = resources.getStringArray(R.array.item_out_tab_names)
        val fragments = ArrayList<Fragment>()
        for (i in titles.indices) {
            // type is the tab index plus one, so the first title gets type 1 and the fourth gets
            // type 4; the order of the titles array therefore fixes which type each tab shows.
            fragments.add(ItemsOutFragment.newInstance(Bundle().apply { putInt("type", i + 1) }))
        }
        tab_layout.setTextSelectColor(Color.parseColor("#4186FF"))
        tab_layout.setTextUnselectColor(Color.parseColor("#666666"))
        tab_layout.setViewPager(view_pager, titles, this, fragments)
    }
}
