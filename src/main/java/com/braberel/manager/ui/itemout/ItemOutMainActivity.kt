package com.braberel.manager.ui.itemout

import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.uitls.UIHelper

/** 物品出门: the records (ItemOutListFragment with its search row); the title bar's right button registers one. */
class ItemOutMainActivity : BaseTitleLoadViewActivity() {

    override fun getTitleString(): String = getString(R.string.item_out_main_title)

    override fun getLayoutResId(): Int = R.layout.item_out_activity_main

    override fun getBarRightText(): String = getString(R.string.item_out_register)

    override fun barRightOnclick() {
        UIHelper.jump(this, ItemOutRegisterActivity::class.java)
    }

    /**
     * Lazy, so the instance that setContent puts in the container is the one that onStart reaches.
     */
    private val listFragment by lazy { ItemOutListFragment.getInstance() }

    override fun setContent() {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, listFragment).commit()
    }

    /**
     * Runs on each start, so the search row is shown again whenever the screen comes back.
     */
    override fun onStart() {
        super.onStart()
        listFragment.showSearchLayout(true) // its view is there once the screen starts
    }
}
