package com.braberel.manager.ui.itemout.news.adapter

import android.view.View

/** A row's call button and the row itself. */
interface OnItemClickListener {
    /**
     * position is the row's adapter position at the moment of the click.
     */
    fun onCallClick(v: View, position: Int)

    fun onDetailClick(v: View, position: Int)
}
