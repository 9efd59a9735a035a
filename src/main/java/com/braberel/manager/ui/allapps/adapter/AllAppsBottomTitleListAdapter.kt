/*
 * A ListView adapter of group titles in which one index, starting at 0, is drawn as selected: blue
 * text on white. All other titles are grey text on light grey.
 */
package com.braberel.manager.ui.allapps.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.braberel.manager.R

/**
 * The group names beside the app grid; the current group is highlighted.
 */
class AllAppsBottomTitleListAdapter(private val titles: List<String>, private val context: Context) : BaseAdapter() {
    private var currentIndex = 0

    /**
     * Redraws all rows so the old selection loses its colours. An index outside the titles leaves
     * no row selected.
     */
    fun changeIndex(index: Int) {
        currentIndex = index
        notifyDataSetChanged()
    }

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Any = titles[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows arrive still coloured from their last position, so both colours are set on
        // every call.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_all_apps_title, parent, false)
        val title = view.findViewById<TextView>(R.id.all_apps_title_name)
        title.text = titles[position]
        val selected = position == currentIndex
        title.setTextColor(if (selected) Color.parseColor("#4186FF") else Color.parseColor("#666666"))
        view.setBackgroundColor(if (selected) Color.WHITE else Color.parseColor("#F5F5F5"))
        return view
    }
}
