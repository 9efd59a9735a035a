/*
 * Shows the caller's mutable list of pinned apps in a grid, and lets the drag grid reorder that
 * same list, so the caller sees the new order without a copy. setEidtStatus switches the remove
 * badge on or off for every row and redraws.
 */
package com.braberel.manager.ui.allapps.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.allapps.view.DragGridView

/**
 * The pinned apps (the caller's list, changed in place). While editing, each shows a remove badge and
 * the grid can drag them into a new order.
 */
class MyAppAdapter(private val context: Context, private val topList: MutableList<MainModelEntity>) :
        BaseAdapter(), DragGridView.DragAdapter {
    private var editStatus = false

    fun setEidtStatus(edit: Boolean) {
        editStatus = edit
        notifyDataSetChanged()
    }

    override fun reorder(from: Int, to: Int) {
        // Ignores a move to the same place and any index outside the list. For example, reorder(0,
        // 2) on [A, B, C, D] removes A to get [B, C, D], then inserts it at 2, giving [B, C, A,
        // D].
        if (from == to || from !in topList.indices || to !in topList.indices) return
        val moved = topList.removeAt(from)
        topList.add(to, moved)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = topList.size

    override fun getItem(position: Int): Any = topList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_all_apps_app, parent, false)
        val entity = topList[position]
        view.findViewById<TextView>(R.id.all_apps_app_name).text = entity.title ?: ""
        loadAppIcon(view.findViewById(R.id.all_apps_app_icon), entity.imgUrl)
        val badge = view.findViewById<ImageView>(R.id.all_apps_app_badge)
        // GONE rather than INVISIBLE, so the badge takes no space outside editing.
        badge.visibility = if (editStatus) View.VISIBLE else View.GONE
        badge.setImageResource(R.drawable.shape_all_apps_remove)
        return view
    }
}
