package com.braberel.manager.ui.settings.interfaces

/** The screen that hosts FeedBackListFragment: loads its list and opens a feedback. */
interface FeedBackListView {
    fun loadList()

    /**
     * adviceId is the id carried by FeedBackListBean.
     */
    fun toDetail(adviceId: String)
}
