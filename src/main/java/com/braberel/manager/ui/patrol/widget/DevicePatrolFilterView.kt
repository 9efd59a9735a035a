/*
 * Adds a hidden overlay panel to the parent that lets the user pick one patrol status and one menu
 * group, then reports both ids through confirmCallback. Two OptionAdapter instances render the
 * choices as selectable text views. show restores the last confirmed ids into the adapters.
 * confirm copies the adapters' picks back before calling back, and the panel fades in and out over
 * 300 ms.
 */
package com.braberel.manager.ui.patrol.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.inflate
import com.braberel.manager.core.extension.throttleFirstClick
import com.braberel.manager.core.extension.visible
import com.braberel.manager.model.bean.MenuTypeBean
import com.braberel.manager.ui.patrol.bean.PatrolStatusEnum
import com.braberel.manager.uitls.JSONHelper

class DevicePatrolFilterView(
    private val parent: ViewGroup, private val confirmCallback: (String, String) -> Unit
) {
    private val filterView: View by lazy {
        parent.inflate(R.layout.device_patrol_filter_layout)
    }

    /**
     * These are the last confirmed choices. An empty string means no filter and is also the
     * initial value.
     */
    var selectedStatusId: String = ""
    var selectedGroupId: String = ""

    // 空 id 表示不筛选
    private val allOption: OptionBean by lazy {
        OptionBean("", "全部")
    }
    /**
     * Created on first use, normally the first show. It offers the all option plus status ids 1 to
     * 3, named by PatrolStatusEnum.
     */
    private val statusOptionAdapter: OptionAdapter by lazy {
        OptionAdapter(filterView.findViewById<FlexboxLayout>(R.id.statusFlexboxLayout)).apply {
            setData(
                mutableListOf<OptionBean>(allOption).apply {
                    for (i in 1 until 4) {
                        add(OptionBean("$i", PatrolStatusEnum.getStatusName(i)))
                    }
                }
            )
        }
    }

    private val groupOptionAdapter: OptionAdapter by lazy {
        OptionAdapter(filterView.findViewById<FlexboxLayout>(R.id.groupFlexboxLayout)).apply {
            setData(mutableListOf<OptionBean>(allOption).apply {
                // The group list is read from shared preferences only once, when this adapter is
                // created. A missing or empty value leaves just the all option.
                val menuGroup = LMManagerSharePref.getMenuGroup(LMmanagerApplicaotion.context)
                if (!menuGroup.isNullOrEmpty()) {
                    JSONHelper.fromJsonList(menuGroup, MenuTypeBean::class.java).forEach {
                        add(OptionBean(it.caseTypeId, it.caseTypeName))
                    }
                }
            })
        }
    }

    init {
        parent.addView(filterView)
        filterView.gone()
        filterView.findViewById<TextView>(R.id.confirmButton).throttleFirstClick { confirm() }
        // A click on the panel itself closes it without confirming.
        filterView.setOnClickListener { dismiss() }
    }

    private fun confirm() {
        selectedStatusId = statusOptionAdapter.selectedId
        selectedGroupId = groupOptionAdapter.selectedId
        confirmCallback(selectedStatusId, selectedGroupId)
        dismiss()
    }

    /**
     * Holds one selected id for a layout of option views. Child i must match options[i], which
     * setupOptions keeps by rebuilding every child in list order.
     */
    private class OptionAdapter(
        private val parent: ViewGroup, private var _selectedId: String = ""
    ) {
        private val options = mutableListOf<OptionBean>()
        var selectedId: String
            get() = _selectedId
            set(value) {
                if (_selectedId != value) {
                    _selectedId = value
                    notifyDataSetChanged()
                }
            }

        fun setData(data: List<OptionBean>) {
            options.clear()
            options.addAll(data)
            // The selection resets without notifying, because setupOptions applies it while
            // recreating the views.
            _selectedId = ""
            setupOptions()
        }

        private fun setupOptions() {
            parent.removeAllViews()
            for (option in options) {
                val optionView = parent.inflate(R.layout.device_patrol_filter_option) as TextView
                optionView.text = option.name
                optionView.isSelected = option.id == _selectedId
                parent.addView(optionView)
                optionView.setOnClickListener {
                    // Tapping the already selected option leaves it selected, since the setter
                    // ignores an unchanged value.
                    selectedId = option.id
                }
            }
        }

        private fun notifyDataSetChanged() {
            for (i in 0 until parent.childCount) {
                parent.getChildAt(i).isSelected = options[i].id == _selectedId
            }
        }
    }

    data class OptionBean(val id: String, val name: String)

    fun show() {
        /**
         * Reapplying the confirmed ids discards picks made before the panel was dismissed without
         * confirming.
         */
        statusOptionAdapter.selectedId = selectedStatusId
        groupOptionAdapter.selectedId = selectedGroupId
        filterView.visible()
        filterView.alpha = 0f
        filterView.animate().alpha(1f).setDuration(300).start()
    }

    fun dismiss() {
        filterView.animate().alpha(0f).setDuration(300).withEndAction { filterView.gone() }.start()
    }

    fun toggle() {
        // isShown stays true during the fade-out, because the view is set gone only at its end, so
        // toggling then dismisses again instead of showing.
        if (filterView.isShown) {
            dismiss()
        } else {
            show()
        }
    }

    val isShown get() = filterView.isShown
}
