/*
 * Builds a sort picker inside a given parent. Construction inflates the sort layout, adds it to
 * the parent and sets up the choice list, so the popup exists as soon as the object does.
 * Selection is held by SortAdapter, which receives this view. The popup is shown and hidden by
 * fading its root over 300 ms, and overlay clicks dismiss it.
 */
package com.braberel.manager.view.newFilterDialogView

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braberel.manager.R
import com.braberel.manager.core.extension.inflate
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * @desc:顶部排序筛选
 */
class NewSortPopUpView(
    private val parent: ViewGroup,
    val choices: List<String>?,
    private val confirmCallback: NewSortConfirmCallback?,
) {

    /**
     * This is still 0 when init runs, so the first choice is selected at construction whenever the
     * list is non-empty.
     */
    private var defaultSelection: Int = 0
    private lateinit var view: View
    private lateinit var recyclerView: RecyclerView

    private val filterView: View by lazy {
        parent.inflate(R.layout.dialog_general_sort)
    }

    private val sortAdapter: SortAdapter by lazy { SortAdapter(this) }

    init {
        parent.addView(filterView)
        filterView.setOnClickListener { onFilterViewClick(it) }
        initRecyclerView()
    }


    private fun initRecyclerView() {
        view = parent.findViewById<View>(R.id.view)
        recyclerView = parent.findViewById<View>(com.qishizhengtu.qishistaff.R.id.recycler_view) as RecyclerView
        val ctx = recyclerView.context
        recyclerView.setLayoutManager(LinearLayoutManager(ctx))
        recyclerView.setHasFixedSize(true)
        val itemDecoration = HorizontalDividerItemDecoration.Builder(recyclerView.context)
            .color(Color.parseColor("#dadada"))
            .size(1).marginResId(R.dimen.sort_item_margin)
            .build()
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = (sortAdapter)
//It is just a safety check to ensure that not selected by default a choice greater than number of choices list size!
        if (defaultSelection >= 0 && defaultSelection < choices!!.size) {
            sortAdapter.select(defaultSelection)
        }
        view.setOnClickListener { onOverlayClick(it) }
    }

    private fun onOverlayClick(view: View?) {//空白位置点击
        if (isShown) {
            dismiss()
        }
    }

    val selected: Int
        get() = sortAdapter.selectedPosition

    fun setDefaultSelected(position: Int) {
        // An out-of-range position is still stored but leaves the adapter's selection unchanged;
        // for example, with 3 choices, position 3 changes nothing.
        defaultSelection = position
        if (defaultSelection >= 0 && defaultSelection < choices!!.size) {
            sortAdapter.select(defaultSelection)
        }
    }

    val listener: NewSortConfirmCallback?
        get() = confirmCallback

    //Reset status to last selected item
    fun resetToLastState() {
        sortAdapter.resetToLastState()
    }

    fun show() {
        // Alpha is reset to 0 before animating, so each show fades in from fully transparent even
        // if a dismiss fade was midway.
        filterView.visibility = View.VISIBLE
        filterView.alpha = 0F
        filterView.animate().alpha(1F).setDuration(300).start()
    }

    fun dismiss() {
        // Visibility becomes GONE only when the fade ends, so isShown stays true during those 300
        // ms, and a toggle in that window starts another dismiss.
        filterView.animate().alpha(0F).setDuration(300).withEndAction {
            hideFilterView()
        }.start()
    }

    private fun hideFilterView() {
        filterView.visibility = View.GONE
    }

    fun toggle() {
        if (filterView.isShown) {
            dismiss()
        } else {
            show()
        }
    }

    private fun onFilterViewClick(view: View?) {
        // to prevent click on empty area in dialog
    }


    val isShown: Boolean
        get() {
            // View.isShown also requires every ancestor to be visible, so this is false while the
            // parent itself is hidden.
            return filterView.isShown
        }
}
