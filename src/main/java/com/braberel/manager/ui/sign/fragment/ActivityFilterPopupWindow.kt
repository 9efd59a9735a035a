/*
 * Shows a full-width drop-down popup that lists sort options and broadcasts the one the user taps.
 * The constructor inflates the layout and fills a RecyclerView from the given list, with the
 * caller's selected index highlighted. A tap sends a SortSelectedEvent over RxBus carrying the
 * position and its bean, then dismisses the popup. Tapping the empty area also dismisses it.
 */
package com.braberel.manager.ui.sign.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.ui.sign.adapter.FragmentActivitySortAdapter
import com.braberel.manager.ui.sign.bean.ActivitySortBean
import com.braberel.manager.ui.sign.event.SortSelectedEvent
import com.braberel.manager.uitls.RxBus

class ActivityFilterPopupWindow(context: Context, selected: Int, list: ArrayList<ActivitySortBean>) : PopupWindow() {
    private var selected = -1
    var context: Context? = context
    var view: View? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.fragment_activity_sort, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = R.style.Animation_AppCompat_DropDownUp//设置动画
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        var list_activity_sort = view!!.findViewById(R.id.fragment_activity_sort_list) as RecyclerView


        // With an empty list no adapter is attached, so the popup offers only the dismiss area.
        if(list.size > 0){
            val adapter = FragmentActivitySortAdapter()
            adapter.setNewData(list)
            // Inside init, selected names the constructor argument, which shadows the property. So
            // the adapter highlights the caller's index, while the property stays -1 until a tap.
            adapter.setSelected(selected)
            list_activity_sort.layoutManager = LinearLayoutManager(context)
            list_activity_sort.adapter = adapter
            list_activity_sort.addOnItemTouchListener(object : OnItemClickListener() {
                override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>, view: View, position: Int) {
                    this@ActivityFilterPopupWindow.selected = position
                    val sortSelectedEvent = SortSelectedEvent()
                    sortSelectedEvent.position = position
                    // The bean is read from list by the adapter position, so the list must stay in
                    // the same order as the adapter's data.
                    sortSelectedEvent.activitySortBean = list[position]
                    RxBus.getInstance().send(sortSelectedEvent)
                    dismiss()
                }
            })
        }
        // The not-null assertion means the layout must contain view_empty, or construction throws.
        view?.findViewById<View>(R.id.view_empty)!!.setOnClickListener { dismiss() }
    }
}
