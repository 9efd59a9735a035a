/*
 * Searches item-out records. It sets up a condition input with three conditions (text, phone,
 * text) built from paired string arrays and selects the third by default. It also hosts an
 * ItemOutListFragment created with true under a fixed tag. Each editor action passes the condition
 * index and a value to the fragment. Activity results are forwarded to the condition view.
 */
package com.braberel.manager.ui.itemout

import android.content.Intent
import android.os.Bundle
import android.text.InputType

import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.view.conditionInputView.ConditionPopBean

import kotlinx.android.synthetic.main.item_out_activity_search.*

/**
 * 物品外出记录搜索界面
 */
class ItemOutSearchActivity : BaseActivity() {

    companion object {

        /**
         * The tag lets search() find the fragment that onCreate added.
         */
        private const val FRAGMENT_TAG = "item_out_search"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_out_activity_search)

        // Both arrays need at least three entries. names[i] is paired with hints[i].
        val names = resources.getStringArray(R.array.item_out_search_item_names)
        val hints = resources.getStringArray(R.array.item_out_search_item_hints)

        val conditionItems = listOf(
                ConditionPopBean(names[0], InputType.TYPE_CLASS_TEXT, hints[0]),
                ConditionPopBean(names[1], InputType.TYPE_CLASS_PHONE, hints[1]),
                ConditionPopBean(names[2], InputType.TYPE_CLASS_TEXT, hints[2])
        )
        conditionInputView.setConditionItems(conditionItems)
        conditionInputView.showCancelButton(true) { finish() }
        // Searches on the keyboard's editor action, since there is no separate search button.
        conditionInputView.setOnEditorListener{ search() }
        //默认的查询条件
        conditionInputView.itemIndex = 2

        val listFragment = supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ItemOutListFragment.getInstance(true), FRAGMENT_TAG)
        listFragment.commit()
    }

    private fun search() {
        // A non-null cast: this relies on onCreate having added the fragment under FRAGMENT_TAG.
        val listFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as ItemOutListFragment
        // Searches while the fragment is not visible are dropped.
        if (listFragment.isVisible) {
            val conditionItemIndex = conditionInputView.itemIndex
            // For index 1 the view's houseId is sent instead of the typed text; for indexes 0 and
            // 2, searchInput is sent.
            listFragment.search(conditionItemIndex,
                if (conditionItemIndex == 1) conditionInputView.houseId
                else conditionInputView.searchInput
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the condition view can handle any picker it started.
        conditionInputView.setActivityResult(requestCode, resultCode, data)
    }

}
