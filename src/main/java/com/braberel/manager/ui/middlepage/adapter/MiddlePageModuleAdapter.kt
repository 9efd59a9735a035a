/*
 * Shows a selectable list of projects, with an optional located project pinned at index 0 and the
 * other rows grouped under sticky region headers. The list, the located project and the selected
 * id are shared state. setLocatedProject inserts the project into the current list, and setData
 * rebuilds the list with that project kept in front. A row click updates the selection, redraws
 * every row and reports the project along with whether it is the located one.
 */
package com.braberel.manager.ui.middlepage.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.braberel.manager.R
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.extension.inflate
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.switchaddress.adapter.SwitchAddressHeaderViewHolder
import com.braberel.manager.ui.switchaddress.adapter.SwitchAddressViewHolder
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import kotlin.math.abs

class MiddlePageModuleAdapter(private val showHeader: Boolean = true, var selectedProjectId: String = "") : RecyclerView.Adapter<SwitchAddressViewHolder>(), StickyRecyclerHeadersAdapter<SwitchAddressHeaderViewHolder> {
    private var clickCallback: ((MiddlePageProject, Boolean) -> Unit)? = null
    private val data = mutableListOf<MiddlePageProject>()
    /**
     * Kept apart from data so that setData can put it back in front and binding can tell the
     * pinned row from the rest.
     */
    private var locatedProject: MiddlePageProject? = null

    /**
     * Skips the full redraw when the id is already selected.
     */
    fun select(id: String) {
        if (id != selectedProjectId) {
            selectedProjectId = id
            notifyDataSetChanged()
        }
    }

    fun setData(data: List<MiddlePageProject>) {
        this.data.clear()
        this.locatedProject?.let {
            this.data.add(it)
        }
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun setLocatedProject(project: MiddlePageProject) {
        this.locatedProject = project
        this.data.add(0, project)
        notifyDataSetChanged()
    }

    fun setClickCallback(callback: (MiddlePageProject, Boolean) -> Unit) {
        this.clickCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchAddressViewHolder {
        return SwitchAddressViewHolder(parent.inflate(R.layout.switch_address_recycler_item))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SwitchAddressViewHolder, position: Int) {
        val item = data[position]
        // The pinned row gets a coloured prefix and a locating icon, while other rows clear any
        // icon left over from a recycled view.
        val isLocationItem = locatedProject == item
        with(holder.itemView as CheckedTextView) {
            if (isLocationItem) {
                text = getLocatedProjectText(item.communityName)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.middle_page_locating_icon, 0, 0, 0)
            } else {
                text = item.communityName
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Checked state comes from comparing communityId with the selected id, not from the
            // row's position.
            isChecked = selectedProjectId == item.communityId
            setOnClickListener {
                select(item.communityId)
                clickCallback?.invoke(item, locatedProject?.communityId == item.communityId)
            }
        }
    }

    private fun getLocatedProjectText(communityName: String): CharSequence {
        val spannableString = SpannableString("\u5f53\u524d\u5b9a\u4f4d\uff1a" + communityName)
        // Colours only characters 0 to 5, which is the five-character prefix placed before the
        // name.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(LMmanagerApplicaotion.context, R.color.main_tint_blue)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun getHeaderId(position: Int): Long {
        // Returns -1 for every row when headers are off, and for the pinned row at index 0, so
        // that row takes no region id. Other rows get the absolute hash of their region name, so
        // adjacent rows with equal names share one header.
        return if (showHeader && (locatedProject == null || position != 0)) {
            abs(data[position].regionName.hashCode()).toLong()
        } else -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): SwitchAddressHeaderViewHolder {
        return SwitchAddressHeaderViewHolder(parent.inflate(R.layout.switch_address_recycler_item_header))
    }

    override fun onBindHeaderViewHolder(holder: SwitchAddressHeaderViewHolder, position: Int) {
        (holder.itemView as TextView).text = data[position].regionName
    }

    /**
     * True when the row ends its run of one region. For regions A, A, B, positions 1 and 2 give
     * true and position 0 gives false. Any index outside the list gives false.
     */
    fun isLastInGroup(position: Int): Boolean {
        return (position in data.indices) && (position == data.size - 1 || data[position].regionName != data[position + 1].regionName)
    }
}
