/*
 * Binds a list of projects to checkable rows and keeps track of which project is selected by its
 * communityId. When a row is tapped, the adapter first changes the selection and redraws, then
 * passes the tapped project to the callback. If headers are shown, rows are grouped by regionName,
 * so the caller has to supply the list already ordered by region for each region to appear as one
 * block.
 */
package com.braberel.manager.ui.middlepage.adapter

import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.core.extension.inflate
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.switchaddress.adapter.SwitchAddressHeaderViewHolder
import com.braberel.manager.ui.switchaddress.adapter.SwitchAddressViewHolder
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import kotlin.math.abs

/** Projects for a task, under sticky region headers when [showHeader]; the selected one is checked. */
class MiddlePageTaskAdapter(private val showHeader: Boolean = true, private var selectedProjectId: String = "") :
    RecyclerView.Adapter<SwitchAddressViewHolder>(), StickyRecyclerHeadersAdapter<SwitchAddressHeaderViewHolder> {
    /**
     * Stays null until setClickCallback is called; until then a tap still changes the selection.
     */
    private var clickCallback: ((MiddlePageProject) -> Unit)? = null
    /**
     * The adapter keeps its own list, so changing the caller's list later has no effect on it.
     */
    private val data = mutableListOf<MiddlePageProject>()

    fun getSelectedProjectId(): String = selectedProjectId

    fun select(id: String) {
        // Choosing the project that is already selected does not redraw the list.
        if (id != selectedProjectId) {
            selectedProjectId = id
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the whole list; the selected id stays the same even if that project is no longer in
     * the list.
     */
    fun setData(data: List<MiddlePageProject>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun setClickCallback(callback: (MiddlePageProject) -> Unit) {
        clickCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SwitchAddressViewHolder(parent.inflate(R.layout.switch_address_recycler_item))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: SwitchAddressViewHolder, position: Int) {
        val item = data[position]
        with(holder.itemView as CheckedTextView) {
            text = item.communityName
            // Only a row whose communityId equals the selected id is checked; with the empty
            // default id, no row is checked.
            isChecked = selectedProjectId == item.communityId
            setOnClickListener {
                select(item.communityId)
                clickCallback?.invoke(item)
            }
        }
    }

    /**
     * Rows with the same region name get the same id and so share one header; without headers
     * every row gets -1, which the sticky-header decoration treats as having no header.
     */
    override fun getHeaderId(position: Int): Long =
        if (showHeader) abs(data[position].regionName.hashCode()).toLong() else -1

    override fun onCreateHeaderViewHolder(parent: ViewGroup) =
        SwitchAddressHeaderViewHolder(parent.inflate(R.layout.switch_address_recycler_item_header))

    override fun onBindHeaderViewHolder(holder: SwitchAddressHeaderViewHolder, position: Int) {
        (holder.itemView as TextView).text = data[position].regionName
    }

    /**
     * With regions A, A, B, positions 1 and 2 return true and position 0 returns false; an index
     * outside the list returns false, and the check on the last index keeps position + 1 within
     * bounds.
     */
    fun isLastInGroup(position: Int): Boolean =
        position in data.indices && (position == data.size - 1 || data[position].regionName != data[position + 1].regionName)
}
