/*
 * Builds a slide-in filter panel with three single-choice option rows (category, status, group)
 * and reports the chosen ids through the callback. Each row is an OptionAdapter that inflates one
 * selectable TextView per OptionBean into a FlexboxLayout and keeps the row's highlight in step
 * with its selected id. The outer selectedXxxId fields hold the last confirmed choice. show()
 * copies them into the adapters, so picks made and then dismissed without confirming are
 * discarded. confirm() copies the adapters' picks back out before calling the callback.
 */
package com.braberel.manager.ui.maintain.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.google.android.flexbox.FlexboxLayout
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.inflate
import com.braberel.manager.core.extension.throttleFirstClick
import com.braberel.manager.core.extension.visible
import com.braberel.manager.model.bean.MenuTypeBean
import com.braberel.manager.ui.maintain.bean.MaintStatusEnum
import com.braberel.manager.uitls.JSONHelper

class DeviceMaintFilterView(
    private val parent: ViewGroup,
    private val confirmCallback: (categoryId: String, statusId: String, groupId: String) -> Unit
) {

    private val filterView: View by lazy {
        parent.inflate(R.layout.device_maint_filter_layout)
    }

    /**
     * Id and name are both the localized "all" text, so choosing it passes that text to the
     * callback, not an empty string.
     */
    private val allOption: OptionBean by lazy {
        OptionBean(
            LMmanagerApplicaotion.context.getString(R.string.all),
            LMmanagerApplicaotion.context.getString(R.string.all)
        )
    }

    /**
     * Built on first access, normally from show(). Categories are read from preferences only once,
     * so later preference changes are not picked up.
     */
    private val categoryOptionAdapter: OptionAdapter by lazy {
        OptionAdapter(filterView.findViewById<FlexboxLayout>(R.id.categoryFlexboxLayout)).also { adapter ->
            val categoryBeans = JSON.parseArray(LMManagerSharePref.getDeviceCategories(), MenuTypeBean::class.java)
            // A null parse result leaves the row with only the "all" option.
            val options = categoryBeans?.map { menuTypeBean ->
                OptionBean(menuTypeBean.caseTypeId, menuTypeBean.caseTypeName)
            }?.toMutableList() ?: mutableListOf()
            options.add(0, allOption)
            adapter.setData(options)
        }
    }

    private val statusOptionAdapter: OptionAdapter by lazy {
        OptionAdapter(filterView.findViewById<FlexboxLayout>(R.id.statusFlexboxLayout)).also { adapter ->
            val options = MaintStatusEnum
                .getFilterTypeList()
                .map { menuTypeBean ->
                    OptionBean(menuTypeBean.caseTypeId, menuTypeBean.caseTypeName)
                }
                .toMutableList()
                .also {
                    it.add(0, allOption)
                }
            adapter.setData(options)

        }

    }
    private val groupOptionAdapter: OptionAdapter by lazy {
        OptionAdapter(filterView.findViewById<FlexboxLayout>(R.id.groupFlexboxLayout)).also { adapter ->
            val data =
                LMManagerSharePref.getMenuGroup(LMmanagerApplicaotion.context)?.takeIf { it.isNotEmpty() }?.let {
                    JSONHelper.fromJsonList(it, MenuTypeBean::class.java).map {
                        OptionBean(it.caseTypeId, it.caseTypeName)
                    }
                } ?: listOf()
            adapter.setData(data.toMutableList().also { it.add(0, allOption) })
        }
    }

    var selectedCategoryId: String = ""
    var selectedStatusId: String = ""
    var selectedGroupId: String = ""

    init {
        // The panel is added to the parent immediately, but it stays hidden until show().
        parent.addView(filterView)
        filterView.gone()
        filterView.findViewById<TextView>(R.id.confirmButton).throttleFirstClick {
            confirm()
        }
        // Clicking the panel's own background closes it without confirming.
        filterView.setOnClickListener {
            dismiss()
        }
    }

    private fun confirm() {
        selectedCategoryId = categoryOptionAdapter.selectedId
        selectedStatusId = statusOptionAdapter.selectedId
        selectedGroupId = groupOptionAdapter.selectedId

        confirmCallback(
            selectedCategoryId,
            selectedStatusId,
            selectedGroupId
        )
        dismiss()
    }

    /**
     * 显示筛选视图
     */
    fun show() {
        // Setting these triggers the adapters' lazy creation, which resets each adapter to "". On
        // first show nothing is highlighted unless an option id happens to be empty.
        categoryOptionAdapter.selectedId = selectedCategoryId
        statusOptionAdapter.selectedId = selectedStatusId
        groupOptionAdapter.selectedId = selectedGroupId
        filterView.visible()
        filterView.alpha = 0f
        filterView
            .animate()
            .alpha(1f)
            .setDuration(300)
            .start()
    }

    /**
     * 关闭筛选视图
     */
    fun dismiss() {
        filterView
            .animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction {
                filterView.gone()
            }
            .start()
    }

    fun toggle() {
        // isShown stays true while the dismiss fade runs, because gone() is only called in the end
        // action.
        if (filterView.isShown) dismiss() else show()
    }

    fun isShown() = filterView.isShown

    data class OptionBean(val id: String, val name: String)

    private class OptionAdapter(
        private val parent: ViewGroup,
        private var _selectedId: String = ""
    ) {
        private val options = ArrayList<OptionBean>()

        var selectedId: String
            get() = _selectedId
            set(value) {
                // Skips the redraw when the selection is unchanged.
                if (_selectedId == value) return
                _selectedId = value
                notifyDataSetChanged()
            }

        fun setData(data: List<OptionBean>) {
            options.clear()
            options.addAll(data)
            // Clears the selection because the old id may not exist in the new list.
            _selectedId = ""

            setupOptions()
        }

        private fun setupOptions() {
            parent.removeAllViews()
            options.forEach { (id, name) ->
                parent.inflate(R.layout.device_patrol_filter_option)
                    .apply {
                        // The option layout's root must be a TextView, or this cast throws.
                        this as TextView
                        text = name
                        isSelected = id == _selectedId
                        // Qualified because a bare parent would resolve to the TextView's own
                        // parent.
                        this@OptionAdapter.parent.addView(this)
                        setOnClickListener {
                            selectedId = id
                        }
                    }
            }
        }

        private fun notifyDataSetChanged() {
            repeat(parent.childCount) {
                // Relies on child i being the view for options[i], which holds because
                // setupOptions removes all children and then adds them in list order.
                parent.getChildAt(it).isSelected = options[it].id == _selectedId
            }
        }
    }
}
