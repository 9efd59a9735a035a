/*
 * Lets the user set quantities of borrowable objects grouped by category and returns the chosen
 * ones to the caller as an activity result. refresh asks the view model for all selectable
 * objects. Its allObjects observer restores earlier quantities from the launching intent, fills
 * the object list, and rebuilds the category tab bar and the summary line. Tabs and list stay in
 * step both ways: tapping a tab scrolls the list, and scrolling the list selects a tab, with a
 * shared flag holding back the second while the first runs. The save button gathers every object
 * with a positive quantity and returns them only if they all share one category.
 */
package com.braberel.manager.ui.itemborrowing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.allapps.utils.CommonUtils
import com.braberel.manager.ui.itemborrowing.adapter.ItemBorrowingSelectObjectsAdapter
import com.braberel.manager.ui.itemborrowing.adapter.ItemBorrowingSelectObjectsCategoryAdapter
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingCategoryTabBean
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingObjectBean
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingObjectCategoryBean
import com.braberel.manager.ui.itemborrowing.viewmodels.ItemBorrowingSelectObjectsViewModel
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.LoadView
import kotlinx.android.synthetic.main.item_borrowing_activity_object_list.*

class ItemBorrowingSelectObjectActivity : BaseTitleLoadViewActivity() {
    companion object {
        private const val EXTRA_SELECTED_OBJECTS = "selectedObjects"
        /**
         * Any already chosen objects go in under the same key the result uses, so handleAllObjects
         * can prefill their quantities.
         */
        fun startForResult(
            context: Context, selectedObjects: java.util.ArrayList<ItemBorrowingObjectBean>? = null,
            requestCode: Int
        ) {
            val intent = Intent(context, ItemBorrowingSelectObjectActivity::class.java)
            intent.putExtra(EXTRA_SELECTED_OBJECTS, selectedObjects)
            UIHelper.jumpForResult(context, intent, requestCode)
        }
    }

    // The observers are registered on the first access to viewModel, which refresh triggers.
    // loading and loadingError feed the base class's loading state.
    private val viewModel: ItemBorrowingSelectObjectsViewModel by lazy {
        ViewModelProvider(this).get(
            ItemBorrowingSelectObjectsViewModel::class.java
        ).apply {
            observe(this@ItemBorrowingSelectObjectActivity, allObjects, {
                handleAllObjects(it)
            })
            observe(this@ItemBorrowingSelectObjectActivity, errorMessage, {
                CustomToast.showErrorMessage(
                    this@ItemBorrowingSelectObjectActivity, it
                )
            })
            observe(this@ItemBorrowingSelectObjectActivity, loading, ::setLoading)
            observe(this@ItemBorrowingSelectObjectActivity, loadingError, {
                setLoadingError(it)
            })
        }
    }

    private val categoryAdapter by lazy {
        ItemBorrowingSelectObjectsCategoryAdapter()
            .apply {
                // The tab index is used directly as a list position. This works because both
                // adapters are filled from the same category list in the same order, one row per
                // category.
                setOnTabSelectedListener {
                    // Keep the tab bar from following the scroll we trigger ourselves
                    tabSelectionCanBeAffectedByObjectScrolling = false
                    objectsView.scrollToPosition(it)
                }
            }
    }
    private val objectsAdapter by lazy {
        ItemBorrowingSelectObjectsAdapter()
    }

    private val loadView: LoadView by lazy {
        LoadView.create(this).apply {
            setReloadListener { refresh() }
        }
    }

    // Set to false when a tab tap starts a scroll, and back to true once the list goes idle, so
    // onScrolled does not move the tab selection during that scroll.
    private var tabSelectionCanBeAffectedByObjectScrolling = true

    override fun getLayoutResId() = R.layout.item_borrowing_activity_object_list

    override fun getTitleString(): String {
        return getString(R.string.item_borrowing_select_objects_title)
    }


    override fun setContent() {
        categoryTabView.layoutManager = LinearLayoutManager(this)
        categoryTabView.adapter = categoryAdapter
        val objectsLayoutManager = LinearLayoutManager(this)
        objectsView.layoutManager = objectsLayoutManager
        objectsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!tabSelectionCanBeAffectedByObjectScrolling) return
                // Each row is a whole category. For example, if category 2 is at the top, tab 2 is
                // selected and the tab bar scrolls to it. NO_POSITION, as on an empty list, is
                // skipped.
                objectsLayoutManager.findFirstVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
                    ?.let {
                        categoryAdapter.select(it)
                        categoryTabView.smoothScrollToPosition(it)
                    }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) tabSelectionCanBeAffectedByObjectScrolling =
                    true
            }
        })
        // The listener gets the full category list after any quantity change, so tab totals and
        // the summary are rebuilt from it.
        objectsAdapter.setOnSelectionChangedListener { onSelectionChanged(it) }
        objectsView.adapter = objectsAdapter
        saveButton.setOnClickListener {
            // Collects selected objects across all categories. A category with a null goodsList
            // adds nothing.
            val dataList = ArrayList(
                objectsAdapter.data.flatMap { it.goodsList ?: emptyList() }
                    .filter { it.selectedNum > 0 })
            if (dataList.isEmpty())
                CustomToast.makeToast(
                    this@ItemBorrowingSelectObjectActivity,
                    R.string.item_borrowing_select_lend_objects_hint
                )
            else if (dataList.size == 1) {
                checkReturnTime(dataList)
            } else {
                val firstObject = dataList[0]
                // Every object after the first must have the same category name as the first. For
                // example, two objects in A and one in B gives a toast and no result. A single
                // object never reaches this check.
                if (dataList.drop(1).all { CommonUtils.equals(firstObject.categoryName, it.categoryName) }) {
                    returnData(dataList)
                } else CustomToast.makeToast(mContext, "只能同时借用同一分类下的物品")
            }
        }
    }

    private fun checkReturnTime(dataList: ArrayList<ItemBorrowingObjectBean>) {
        if (dataList[0].needReturn == 0) {
            returnData(dataList)
        } else returnData(dataList)
    }

    private fun returnData(
        dataList: ArrayList<ItemBorrowingObjectBean>
    ) {
        // The result uses the same extra key as the input, so the caller can pass this list back
        // on the next launch to keep the selection.
        Intent().apply {
            putExtra(
                EXTRA_SELECTED_OBJECTS,
                dataList
            )
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    // A null list counts as empty. Quantities are written into the loaded beans in place. Any
    // object missing from the earlier selection gets 0, and the same category objects are passed
    // on.
    private fun handleAllObjects(all: List<ItemBorrowingObjectCategoryBean>?) {
        // 选中的项
        val selectedObjects =
            intent.getSerializableExtra(EXTRA_SELECTED_OBJECTS) as ArrayList<ItemBorrowingObjectBean>?
                ?: emptyList<ItemBorrowingObjectBean>()
        val objectCategories = (all ?: emptyList()).map { category ->
            category.goodsList?.forEach { goods ->
                goods.selectedNum = selectedObjects.find { it.goodsId == goods.goodsId }?.selectedNum
                    ?: 0
            }
            category
        }
        objectsAdapter.setNewData(objectCategories)
        // Builds the tab totals and summary for the freshly loaded data.
        onSelectionChanged(objectCategories)
    }

    private fun onSelectionChanged(data: List<ItemBorrowingObjectCategoryBean>) {
        // Each tab shows the category name, or an empty string if it is null, plus the summed
        // quantity. For example, objects with 2 and 3 give 5.
        categoryAdapter.setNewData(data.map {
            ItemBorrowingCategoryTabBean(
                it.categoryName ?: "",
                (it.goodsList ?: emptyList()).sumBy { goods -> goods.selectedNum })
        })

        val selectedObjects = data.flatMap { it.goodsList ?: emptyList() }
            .filter { it.selectedNum > 0 }
        // Entries look like "name × 2" joined by a full-width semicolon. With nothing selected the
        // string is empty and the view is hidden.
        val brief = selectedObjects.joinToString("；") { "${it.goodsName} × ${it.selectedNum}" }

        if (brief.isEmpty()) briefInfoView.gone()
        else {
            briefInfoView.visible()
            briefInfoView.text = brief
        }
    }

    override fun refresh() {
        // Also runs from the load view's reload listener.
        viewModel.getAllSelectableObjects()
    }
}
