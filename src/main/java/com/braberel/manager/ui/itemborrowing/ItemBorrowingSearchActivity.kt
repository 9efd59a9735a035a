/*
 * Hosts an ItemBorrowingListFragment under a condition input, and turns the chosen field and its
 * value into a search on that fragment. onCreate builds the field choices from two string arrays
 * and wires the editor action to a query key. It then adds the fragment under FRAGMENT_TAG so that
 * the listener can look it up again. Activity results are handed on to the input view.
 */
package com.braberel.manager.ui.itemborrowing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.view.conditionInputView.ConditionPopBean
import kotlinx.android.synthetic.main.item_borrowing_activity_search.*

class ItemBorrowingSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_borrowing_activity_search)

        conditionInputView.showCancelButton(true) { finish() }

        // The hints array is read by each name's index, so it must be at least as long as the
        // names array or mapIndexed throws.
        with(resources) {
            val itemNames = getStringArray(R.array.item_borrowing_search_item_names)
            val itemHints = getStringArray(R.array.item_borrowing_search_item_hints)
            // Position 3 gets item type 3 and every other position gets type 1. Only position 2
            // uses phone input.
            conditionInputView.setConditionItems(itemNames.mapIndexed { index, name ->
                        ConditionPopBean(name,
                                if (index == 3) 3 else 1, //3为房间
                                itemHints[index],
                                if (index == 2) InputType.TYPE_CLASS_PHONE else InputType.TYPE_CLASS_TEXT
                        )
                    }
            )
        }
        // The hard cast below needs the fragment added in onCreate to still be registered under
        // FRAGMENT_TAG. Search is only forwarded once that fragment is added.
        conditionInputView.setOnEditorListener {
            // Maps the selected field to the key passed to search. For field 3 the value is the
            // house id, not the typed text, and any unknown index gives an empty key.
            val (type, value) =
                    when (conditionInputView.getItemIndex()) {
                        0 -> "goodsName" to
                                conditionInputView.getSearchInput()
                        1 -> "lendUserName" to
                                conditionInputView.getSearchInput()
                        2 -> "lendUserMobile" to
                                conditionInputView.getSearchInput()
                        3 -> "lendUserRoomId" to
                                conditionInputView.getHouseId()
                        else -> "" to conditionInputView.getSearchInput()
                    }
            (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as ItemBorrowingListFragment).also { fragment -> if (fragment.isAdded) fragment.search(type, value) }
        }

            // The status extra goes through toString, so a missing extra reaches the fragment as
            // the text "null". The second argument is always true here.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container,
                        ItemBorrowingListFragment.newInstance(intent.getStringExtra(EXTRA_STATUS).toString(),
                            true), FRAGMENT_TAG).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the condition input view after the base handling.
        conditionInputView.setActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val FRAGMENT_TAG = "item_borrowing_search"
        private const val EXTRA_STATUS = "status"

        /**
         * The status is read back in onCreate and passed on to the list fragment.
         */
        fun start(context: Context, status: String) {
            UIHelper.jump(context, Intent(context, ItemBorrowingSearchActivity::class.java).apply {
                putExtra(EXTRA_STATUS, status)
            })
        }
    }
}
