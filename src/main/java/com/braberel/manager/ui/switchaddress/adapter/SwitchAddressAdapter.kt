/*
 * Keeps its own copy of the rows and the id of the checked address. A row click records that id,
 * redraws every row and then calls clickCallback. Sticky headers come from groupName: rows with
 * equal names get the same header id, so consecutive rows of one group share one header.
 */
package com.braberel.manager.ui.switchaddress.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import kotlin.math.abs

/** Address rows under sticky group headers; the row of [selectedAddressId] is checked. */
class SwitchAddressAdapter(private var selectedAddressId: String = "") :
    RecyclerView.Adapter<SwitchAddressViewHolder>(), StickyRecyclerHeadersAdapter<SwitchAddressHeaderViewHolder> {

    private val data = mutableListOf<SwitchAddressItem>()

    /**
     * Giving the setter a different JVM name avoids a clash with setClickCallback, which has the
     * same JVM signature.
     */
    @set:JvmName("assignClickCallback")
    var clickCallback: ((SwitchAddressItem) -> Unit)? = null

    fun setClickCallback(callback: (SwitchAddressItem) -> Unit) {
        clickCallback = callback
    }

    /**
     * Copies the list, so later changes to the caller's list do not show until setData is called
     * again.
     */
    fun setData(list: List<SwitchAddressItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /** Position of the checked row, or RecyclerView.NO_POSITION. */
    fun currentSelectedPosition(): Int = data.indexOfFirst { it.addressId == selectedAddressId }

    fun removeSelection() {
        selectedAddressId = ""
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SwitchAddressViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.switch_address_recycler_item, parent, false)
    )

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: SwitchAddressViewHolder, position: Int) {
        val item = data[position]
        with(holder.itemView as CheckedTextView) {
            text = item.addressName
            // Every row whose addressId equals the stored id is checked.
            isChecked = item.addressId == selectedAddressId
            setOnClickListener {
                selectedAddressId = item.addressId
                notifyDataSetChanged()
                // The check moves to the clicked row even when no callback is set.
                clickCallback?.invoke(item)
            }
        }
    }

    override fun getHeaderId(position: Int): Long = abs(data[position].groupName.hashCode()).toLong()

    override fun onCreateHeaderViewHolder(parent: ViewGroup) = SwitchAddressHeaderViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.switch_address_recycler_item_header, parent, false)
    )

    override fun onBindHeaderViewHolder(holder: SwitchAddressHeaderViewHolder, position: Int) {
        (holder.itemView as TextView).text = data[position].groupName
    }

    /**
     * True for the last row and for any row whose next row has another groupName. With groups A,
     * A, B, positions 1 and 2 are true and position 0 is false; out-of-range positions are false.
     */
    fun isLastInGroup(position: Int): Boolean =
        position in data.indices && (position == data.size - 1 || data[position].groupName != data[position + 1].groupName)
}
