/*
 * Feeds the notice marquee: for each NoticeItemBean the marquee asks getItemView for a view that
 * shows the notice's noticeTitle.
 */
package com.braberel.manager.ui.home.workbench.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.ui.notification.bean.NoticeItemBean
import com.xj.marqueeview.base.MultiItemTypeAdapter

/**
 * The workbench's notice marquee: one notice title per line.
 */
class SimpleTextAdapter(private val context: Context, data: List<NoticeItemBean>) :
    MultiItemTypeAdapter<NoticeItemBean>(context, data) {

    override fun getItemView(parent: ViewGroup, item: NoticeItemBean, position: Int): View {
        // A new view is inflated on every call. The layout's root must be a TextView, or the cast
        // throws ClassCastException.
        val view = LayoutInflater.from(context).inflate(R.layout.home_workbench_item_notice, parent, false) as TextView
        view.text = item.noticeTitle
        return view
    }
}
